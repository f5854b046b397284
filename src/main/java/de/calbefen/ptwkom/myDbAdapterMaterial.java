/*
 * Stores and reads material items in the SQLite table myMaterial of the database file myKOMDB,
 * returning them as myMaterial objects. It mirrors myDbAdapterArtikel column for column, differing
 * only in the table name and the object type. Construction opens the database and ensures the
 * table exists, so the later calls can rely on it: insertData adds rows, updateDatagesamt writes
 * an object back by search key, and getData lists and filters. deleteall and Dbaktualisieren empty
 * the table, the first keeping the table and the second dropping and recreating it.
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

public class myDbAdapterMaterial {
    myDbHelper myhelper;

    public myDbAdapterMaterial(Context context)
    {
        myhelper = new myDbHelper(context);
        // Opening the database may run onCreate for a new file, but that builds only the table of
        // whichever helper got there first. Tabellepruefen then adds myMaterial if the file came
        // from the myArtikel helper.
        SQLiteDatabase db = myhelper.getWritableDatabase();
        myhelper.Tabellepruefen(db);
    }

    /**
     * Returns the new _id, or -1 when the insert fails. Invbest and Invbestk are left NULL until a
     * later updateDatagesamt sets them.
     */
    public long insertData(String suchbegr,String wgsuchbegr,String bezeichnung,String lagerort,
                           String ean,String ean2,String einheit,Float lagerbestand )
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
        return dbb.insert(myDbHelper.TABLE_NAME, null , contentValues);

    }

    /**
     * Writes all listed fields of material into every row whose Suchbegr equals its search key and
     * returns the number of changed rows. A duplicate search key updates all matching rows alike.
     * No match gives 0, and so does a caught exception, which is also shown as a toast on act.
     */
    public long updateDatagesamt(myMaterial material, Activity act)
    {
        String sel="SUCHBEGR=?";
        String[] selArgs={String.valueOf(material.getSuchbegr())};
        SQLiteDatabase db = myhelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(myDbHelper.SUCHBEGR,material.getSuchbegr());
        contentValues.put(myDbHelper.WGSUCHBEGR, material.getWgsuchbegr());
        contentValues.put(myDbHelper.BEZEICH, material.getBezeich());
        contentValues.put(myDbHelper.EAN, material.getEan());
        contentValues.put(myDbHelper.EAN2, material.getEan2());
        contentValues.put(myDbHelper.LAGERBEST, material.getLagerbest());
        contentValues.put(myDbHelper.INVBEST, material.getInvbest());
        contentValues.put(myDbHelper.INVBESTK, material.getInvbestk());
        contentValues.put(myDbHelper.LAGERORT,material.getLagerort());
        contentValues.put(myDbHelper.EINHEIT, material.getEinheit());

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
     * Empties myMaterial by dropping it and calling onCreate, which recreates the table; the
     * myArtikel table in the same file is not affected. IF EXISTS keeps the drop from failing on a
     * missing table.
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
     * Deletes every row and returns the count removed. The table and its AUTOINCREMENT sequence
     * stay, so new ids continue above the old highest one.
     */
    public int deleteall()
    {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        int count =db.delete(myDbHelper.TABLE_NAME, null, null);
        return count;
    }

    /**
     * Picks one filter in order of priority: all strings empty lists everything, a non-empty suche
     * matches Suchbegr as a substring, then sbezeichnung matches Bezeich as a substring, and
     * otherwise eankopie must equal Ean or Ean2 exactly. Results are sorted by Lagerort in every
     * case. For example, sbezeichnung "Rohr" with suche empty gives the pattern %Rohr% and ignores
     * eankopie.
     */
    public ArrayList<myMaterial> getData( String suche,String eankopie,String sbezeichnung,Context ccx)
    {
        ArrayList<myMaterial> lsmat=new ArrayList<myMaterial>();
        SQLiteDatabase db = myhelper.getWritableDatabase();
        Cursor cursor;
        String [] columns = {myDbHelper.UID,myDbHelper.SUCHBEGR,myDbHelper.WGSUCHBEGR,myDbHelper.BEZEICH,myDbHelper.EAN,myDbHelper.EAN2,
                myDbHelper.EINHEIT,myDbHelper.LAGERORT,myDbHelper.LAGERBEST,myDbHelper.INVBEST,myDbHelper.INVBESTK};

        // With & rather than &&, isEmpty is called on all three strings, so none may be null.
        if (suche.isEmpty() & eankopie.isEmpty() & sbezeichnung.isEmpty()) {
            cursor = db.query(myDbHelper.TABLE_NAME, columns, null, null, null, null, myDbHelper.LAGERORT);

        }else if (!suche.isEmpty())
        {
            cursor = db.query(myDbHelper.TABLE_NAME, columns, myDbHelper.SUCHBEGR + " LIKE ?", new String[]{"%" + suche.trim() + "%"},null,null, myDbHelper.LAGERORT);
        }else if (!sbezeichnung.isEmpty()){
            cursor = db.query(myDbHelper.TABLE_NAME, columns, myDbHelper.BEZEICH + " LIKE ?", new String[]{"%" + sbezeichnung.trim() + "%"},null,null, myDbHelper.LAGERORT);
        }else{
            // Both placeholders receive the same untrimmed code, so a row matches when either EAN
            // column holds it exactly.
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


        // If the cursor has no columns, one placeholder myMaterial with the field names as text
        // and zero quantities is returned in place of an empty list.
        if (cursor.getColumnCount()==0){
            // Ohne Spalten wird ein Dummy-Material mitgegeben.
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

            myMaterial mkenn=new myMaterial( suchbegr, wgsuchbegr, lagerort,
                    bezeich, ean,  ean2,  einheit);

            mkenn.setLagerbest(lagerbest);
            mkenn.setInvbest(invbest);
            mkenn.setInvbestk(invbestk);

            lsmat.add(mkenn);
        } else {
            // One myMaterial is built per row. The _id is read but not handed to the object, so
            // later updates find the row through Suchbegr only.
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
                // The stored DECIMAL values pass through float here and can lose digits beyond
                // float precision.
                lagerbest = cursor.getFloat(cursor.getColumnIndex(myDbHelper.LAGERBEST));
                invbest = cursor.getFloat(cursor.getColumnIndex(myDbHelper.INVBEST));
                invbestk = cursor.getFloat(cursor.getColumnIndex(myDbHelper.INVBESTK));

                myMaterial mkenn = new myMaterial(suchbegr, wgsuchbegr, lagerort,
                        bezeich, ean, ean2, einheit);

                mkenn.setLagerbest(lagerbest);
                mkenn.setInvbest(invbest);
                mkenn.setInvbestk(invbestk);

                lsmat.add(mkenn);
            }
        }
        // The cursor is released before returning, since every value has already been copied into
        // the list.
        cursor.close();
        return lsmat;
    }

    /**
     * Holds the myMaterial schema and its SQL strings. onCreate runs only when the database file
     * is new, and Tabellepruefen creates the table in an existing file that lacks it.
     */
    static class myDbHelper extends SQLiteOpenHelper
    {

        /**
         * The same name and version as in myDbAdapterArtikel put both tables into one file under
         * one shared version number, so a version change has to be made in both classes.
         */
        private static final String DATABASE_NAME = "myKOMDB";    // Database Name
        private static final String TABLE_NAME = "myMaterial";   // Table Name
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
         * Column sizes in VARCHAR are not enforced by SQLite, and DECIMAL(13,5) only gives numeric
         * affinity. Without IF NOT EXISTS this statement throws when the table already exists,
         * which the toast in onCreate then reports.
         */
        private static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+
                " ("+UID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+SUCHBEGR+" VARCHAR(25) ,"+WGSUCHBEGR+" VARCHAR(15),"+LAGERORT+" VARCHAR(12) ,"+
                BEZEICH+" VARCHAR(80) ,"+LAGERBEST+" DECIMAL(13,5) ,"+INVBESTK+
                " DECIMAL(13,5) ,"+INVBEST+" DECIMAL(13,5) ,"+EINHEIT+
                " VARCHAR(5),"+EAN+" VARCHAR(13),"+EAN2+" VARCHAR(13));";


        /**
         * The IF NOT EXISTS form lets Tabellepruefen run on every adapter construction without
         * error.
         */
        private static final String CREATE_TABLE2 = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+
                " ("+UID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+SUCHBEGR+" VARCHAR(25) ,"+WGSUCHBEGR+" VARCHAR(15),"+LAGERORT+" VARCHAR(12) ,"+
                BEZEICH+" VARCHAR(80) ,"+LAGERBEST+" DECIMAL(13,5) ,"+INVBESTK+
                " DECIMAL(13,5) ,"+INVBEST+" DECIMAL(13,5) ,"+EINHEIT+
                " VARCHAR(5),"+EAN+" VARCHAR(13),"+EAN2+" VARCHAR(13));";

        private static final String DROP_TABLE ="DROP TABLE IF EXISTS "+TABLE_NAME;

        /**
         * The context is needed only to show schema errors as toasts.
         */
        private Context context;

        public myDbHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_Version);
            this.context=context;
        }

        /**
         * Errors are toasted, not thrown, so a failure here shows up later when queries hit a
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
         * Called only when the stored version is below DATABASE_Version. It drops myMaterial with
         * all its rows and recreates it empty through onCreate.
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
