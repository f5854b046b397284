/*
 * Stores and reads stock items in the SQLite table myArtikel inside the database file myKOMDB,
 * handing them to callers as myArtikel objects. The nested helper owns the schema, and the
 * constructor opens the database and runs a CREATE TABLE IF NOT EXISTS check before any other
 * call. Callers add rows with insertData, write a whole item back by its search key with
 * updateDatagesamt, and list items with getData. The table is emptied either row by row with
 * deleteall or by dropping and recreating it with Dbaktualisieren. Errors in update, schema and
 * recreate steps are shown as toasts instead of being thrown.
 */
package de.calbefen.ptwkom;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;

public class myDbAdapterArtikel {
    myDbHelper myhelper;

    public myDbAdapterArtikel(Context context)
    {
        myhelper = new myDbHelper(context);
        // Opening a writable database makes SQLiteOpenHelper run onCreate or onUpgrade first. The
        // following Tabellepruefen call is still needed because myDbAdapterMaterial opens the same
        // file myKOMDB at the same version, and whichever helper creates the file builds only its
        // own table in onCreate.
        SQLiteDatabase db = myhelper.getWritableDatabase();
        myhelper.Tabellepruefen(db);
    }

    /**
     * Adds one row and returns its new _id, or -1 when SQLite rejects the insert. Invbest and
     * Invbestk are not set here, so they stay NULL in the new row until updateDatagesamt writes
     * them.
     */
    public long insertData(String suchbegr,String wgsuchbegr,String bezeichnung,String lagerort,
                           String ean,String ean2,String einheit,Float lagerbestand )//hier müssen viele Parameter übergeben werden!
    {
        SQLiteDatabase dbb = myhelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(myDbHelper.SUCHBEGR, suchbegr);
        contentValues.put(myDbHelper.WGSUCHBEGR, wgsuchbegr);
        contentValues.put(myDbHelper.BEZEICH, bezeichnung);
        contentValues.put(myDbHelper.LAGERORT, lagerort);
        contentValues.put(myDbHelper.EAN, ean);
        contentValues.put(myDbHelper.EAN2, ean2);
        contentValues.put(myDbHelper.EINHEIT, einheit);
        contentValues.put(myDbHelper.LAGERBEST, lagerbestand);
        long id = dbb.insert(myDbHelper.TABLE_NAME, null , contentValues);
        return id;
    }

    /**
     * Overwrites every column except _id in all rows whose Suchbegr equals the item's search key,
     * and returns how many rows changed. If several rows share a search key they all receive the
     * same values, and if none match the result is 0. An exception is shown as a toast on act and
     * also yields 0, the same value as no match.
     */
    public long updateDatagesamt(myArtikel artikel, Activity act)
    {
        String sel="SUCHBEGR=?"; //Bedingung
        String[] selArgs={String.valueOf(artikel.getSuchbegr())};
        SQLiteDatabase db = myhelper.getWritableDatabase();
        // Inventierer and the inventory date have no column in this table, so they are not stored.
        ContentValues contentValues = new ContentValues();
        contentValues.put(myDbHelper.SUCHBEGR,artikel.getSuchbegr());
        contentValues.put(myDbHelper.WGSUCHBEGR, artikel.getWgsuchbegr());
        contentValues.put(myDbHelper.BEZEICH, artikel.getBezeich());
        contentValues.put(myDbHelper.EAN, artikel.getEan());
        contentValues.put(myDbHelper.EAN2, artikel.getEan2());
        contentValues.put(myDbHelper.LAGERBEST, artikel.getLagerbest());
        contentValues.put(myDbHelper.INVBEST, artikel.getInvbest());
        contentValues.put(myDbHelper.INVBESTK, artikel.getInvbestk());
        contentValues.put(myDbHelper.LAGERORT,artikel.getLagerort());
        contentValues.put(myDbHelper.EINHEIT, artikel.getEinheit());

        try {
            long count = db.update(myDbHelper.TABLE_NAME, contentValues, sel, selArgs);
            Toast.makeText(act, sel, Toast.LENGTH_SHORT);
            return count;
        }
        catch (Exception e){
            Toast.makeText(act,e.toString(), Toast.LENGTH_SHORT).show();
        }
        return 0;
    }

    /**
     * Drops the myArtikel table and rebuilds it empty through the helper's onCreate, discarding
     * every row while leaving other tables in myKOMDB untouched. Because DROP TABLE uses IF
     * EXISTS, this also works when the table is missing. The toast text OnUpgrade appears on each
     * call.
     */
    public void Dbaktualisieren(Context ctx){
        SQLiteDatabase ldb = myhelper.getWritableDatabase();
        try{
            Toast.makeText(ctx,"OnUpgrade",Toast.LENGTH_LONG).show();
            ldb.execSQL(myDbHelper.DROP_TABLE);            // Tabelle droppen !!
            myhelper.onCreate(ldb);
        }catch(Exception ee){
            Toast.makeText(ctx," "+ee,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes all rows but keeps the table, returning the number of rows deleted. Unlike
     * Dbaktualisieren, the AUTOINCREMENT ids of later inserts keep counting up from the highest
     * one used before.
     */
    public int deleteall()
    {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        int count =db.delete(myDbHelper.TABLE_NAME, null, null);
        return count;
    }

    /**
     * Returns items ordered by Lagerort, filtered by at most one criterion. The criterion is
     * chosen in this order: none when all three strings are empty, else a substring match on
     * Suchbegr, else a substring match on Bezeich, else an exact match of eankopie against Ean or
     * Ean2. For example, suche " 12 " with the others empty becomes the pattern %12%, which also
     * finds 0123. A % or _ typed by the user acts as a LIKE wildcard.
     */
    public ArrayList<myArtikel> getData( String suche,String eankopie,String sbezeichnung,Context ccx)
    {
        // Hier werden die Artikel geholt
        ArrayList<myArtikel> lsartikel=new ArrayList<myArtikel>();
        SQLiteDatabase db = myhelper.getWritableDatabase();
        Cursor cursor;
        String [] columns = {myDbHelper.UID,myDbHelper.SUCHBEGR,myDbHelper.WGSUCHBEGR,myDbHelper.BEZEICH,myDbHelper.EAN,myDbHelper.EAN2,
                myDbHelper.EINHEIT,myDbHelper.LAGERORT,myDbHelper.LAGERBEST,myDbHelper.INVBEST,myDbHelper.INVBESTK};

        // The non-short-circuit & evaluates all three isEmpty calls, so every argument must be
        // non-null; a null throws NullPointerException before any query runs.
        if (suche.isEmpty() & eankopie.isEmpty() & sbezeichnung.isEmpty()) {
            cursor = db.query(myDbHelper.TABLE_NAME, columns, null, null, null, null, myDbHelper.LAGERORT);

        }else if (!suche.isEmpty())
        {
            cursor = db.query(myDbHelper.TABLE_NAME, columns, myDbHelper.SUCHBEGR + " LIKE ?", new String[]{"%" + suche.trim() + "%"},null,null, myDbHelper.LAGERORT);
        }else if (!sbezeichnung.isEmpty()){
            cursor = db.query(myDbHelper.TABLE_NAME, columns, myDbHelper.BEZEICH + " LIKE ?", new String[]{"%" + sbezeichnung.trim() + "%"},null,null, myDbHelper.LAGERORT);
        }else{
            // This branch is reached only when suche and sbezeichnung are empty and eankopie is
            // not. The code is not trimmed and must equal a whole stored value.
            cursor = db.query(myDbHelper.TABLE_NAME, columns, myDbHelper.EAN + " = ? or "+ myDbHelper.EAN2 +" = ?", new String[]{eankopie, eankopie},null,null, myDbHelper.LAGERORT);
        }

        String uid="0";
        String suchbegr;
        String wgsuchbegr;

        String lagerort;
        String bezeich;

        String einheit;

        Float lagerbest=0f,invbest=0f,invbestk=0f;

        String ean;
        String ean2;

        // When the cursor reports no columns, the list gets one placeholder item instead of being
        // empty, with the field names as text and zero quantities.
        if (cursor.getColumnCount()==0){
            // Ohne Spalten wird ein Dummy-Artikel mitgegeben.

            suchbegr="Suchbegr";
            wgsuchbegr="Wgsuchbegr";

            lagerort="Lagerort";
            bezeich="Bezeich";

            einheit="Einheit";

            ean="ean";
            ean2="ean2";

            invbest=0f;
            lagerbest=0f;
            invbestk=0f;

            myArtikel mkenn=new myArtikel( suchbegr, wgsuchbegr, lagerort,
                    bezeich, ean,  ean2,  einheit);

            mkenn.setLagerbest(lagerbest);
            mkenn.setInvbest(invbest);
            mkenn.setInvbestk(invbestk);

            lsartikel.add(mkenn);
        } else {
            // Each row becomes one myArtikel. The _id value is read but not passed to the object,
            // so returned items lead back to their rows only through Suchbegr.
            while (cursor.moveToNext()) {
                int cid = cursor.getInt(cursor.getColumnIndex(myDbHelper.UID));
                uid = cursor.getString(cursor.getColumnIndex(myDbHelper.UID));

                suchbegr = cursor.getString(cursor.getColumnIndex(myDbHelper.SUCHBEGR));
                wgsuchbegr = cursor.getString(cursor.getColumnIndex(myDbHelper.WGSUCHBEGR));

                bezeich = cursor.getString(cursor.getColumnIndex(myDbHelper.BEZEICH));

                ean = cursor.getString(cursor.getColumnIndex(myDbHelper.EAN));
                ean2 = cursor.getString(cursor.getColumnIndex(myDbHelper.EAN2));

                einheit = cursor.getString(cursor.getColumnIndex(myDbHelper.EINHEIT));
                lagerort = cursor.getString(cursor.getColumnIndex(myDbHelper.LAGERORT));
                // The DECIMAL(13,5) quantities are read as float, which holds about seven
                // significant digits, so larger or more precise stored values come back rounded.
                lagerbest = cursor.getFloat(cursor.getColumnIndex(myDbHelper.LAGERBEST));
                invbest = cursor.getFloat(cursor.getColumnIndex(myDbHelper.INVBEST));
                invbestk = cursor.getFloat(cursor.getColumnIndex(myDbHelper.INVBESTK));

                myArtikel mkenn = new myArtikel(suchbegr, wgsuchbegr, lagerort,
                        bezeich, ean, ean2, einheit);

                mkenn.setLagerbest(lagerbest);
                mkenn.setInvbest(invbest);
                mkenn.setInvbestk(invbestk);

                lsartikel.add(mkenn);
            }
        }
        // Closing the cursor here is possible because the objects hold copied values and no longer
        // need the cursor.
        cursor.close();
        return lsartikel;
    }

    /**
     * Defines the myArtikel table and creates it when SQLiteOpenHelper first creates the database
     * file. Tabellepruefen repeats the creation with IF NOT EXISTS for a file that already exists
     * without this table.
     */
    static class myDbHelper extends SQLiteOpenHelper
    {

        /**
         * DATABASE_NAME and DATABASE_Version match those in myDbAdapterMaterial, so both helpers
         * share one file and one stored version number. A version changed in one class alone makes
         * the two helpers disagree about that file.
         */
        private static final String DATABASE_NAME = "myKOMDB";    // Database Name
        private static final String TABLE_NAME = "myArtikel";   // Table Name
        private static final int DATABASE_Version = 1;    // Database Version
        private static final String UID="_id";     // Column I (Primary Key)
        private static final String SUCHBEGR = "Suchbegr";    //Column II
        private static final String WGSUCHBEGR= "Wgsuchbegr";
        private static final String BEZEICH = "Bezeich";    // Name
        private static final String LAGERORT = "Lagerort";    // Lagerort
        private static final String LAGERBEST = "Lagerbest";    // Lagerbestand
        private static final String INVBESTK = "Invbestk";    // Inventurbestan kurz
        private static final String INVBEST = "Invbest";    // Inventurbestand lang
        private static final String EINHEIT = "Einheit";    // Einheit
        private static final String EAN = "Ean";    // Ean
        private static final String EAN2 = "Ean2";    // Ean2
        /**
         * SQLite treats the VARCHAR lengths only as type names and does not cut longer strings,
         * while DECIMAL gives the columns numeric affinity. This plain CREATE TABLE fails if the
         * table exists, so it is run only on a new file or right after DROP_TABLE.
         */
        private static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+
                " ("+UID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+SUCHBEGR+" VARCHAR(25) ,"+WGSUCHBEGR+" VARCHAR(15),"+LAGERORT+" VARCHAR(12) ,"+
                BEZEICH+" VARCHAR(80) ,"+LAGERBEST+" DECIMAL(13,5) ,"+INVBESTK+
                " DECIMAL(13,5) ,"+INVBEST+" DECIMAL(13,5) ,"+EINHEIT+
                " VARCHAR(5),"+EAN+" VARCHAR(13),"+EAN2+" VARCHAR(13));";


        /**
         * This has the same schema as CREATE_TABLE but is a no-op when the table is already there,
         * so it can run on every adapter construction.
         */
        private static final String CREATE_TABLE2 = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+
                " ("+UID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+SUCHBEGR+" VARCHAR(25) ,"+WGSUCHBEGR+" VARCHAR(15),"+LAGERORT+" VARCHAR(12) ,"+
                BEZEICH+" VARCHAR(80) ,"+LAGERBEST+" DECIMAL(13,5) ,"+INVBESTK+
                " DECIMAL(13,5) ,"+INVBEST+" DECIMAL(13,5) ,"+EINHEIT+
                " VARCHAR(5),"+EAN+" VARCHAR(13),"+EAN2+" VARCHAR(13));";

        private static final String DROP_TABLE ="DROP TABLE IF EXISTS "+TABLE_NAME;

        /**
         * The context is kept so that schema errors can be shown as toasts.
         */
        private Context context;

        public myDbHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_Version);
            this.context=context;
        }

        /**
         * A failed creation is only toasted, so it surfaces later as errors in queries against the
         * missing table.
         */
        public void Tabellepruefen(SQLiteDatabase db){
            try
            {
                db.execSQL(CREATE_TABLE2);
            }catch(Exception e)
            {
                Toast.makeText(context," "+e, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            try
            {
                db.execSQL(CREATE_TABLE);
            }catch(Exception e)
            {
                Toast.makeText(context," "+e, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Runs only when the stored version is lower than DATABASE_Version. It discards every row
         * of this table and rebuilds it, and the other table in the same file is left to its own
         * helper.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            try {
                Toast.makeText(context,"OnUpgrade", Toast.LENGTH_LONG).show();
                db.execSQL(DROP_TABLE);            // Tabelle droppen !!
                onCreate(db);
            }catch (Exception e)
            {
                Toast.makeText(context," "+e, Toast.LENGTH_LONG).show();
            }
        }
    }

}
