/*
 * Stores picking line items (one row per Vorgang1 and Lfdnr pair) in a local SQLite table and
 * reads them back as myVorgpos objects. The nested helper creates the table on first open and
 * drops and recreates it on a version change. Each public method opens the writable database
 * through that one shared helper, writes or queries, and returns a row id, a row count or a list.
 * Booleans are stored as integers 1 and 0 on the way in and mapped back so that only 1 reads as
 * true. Dbaktualisieren adds four later columns to a table built by an earlier schema.
 */
package de.calbefen.ptwkom;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Adapter around one SQLite table; every instance owns its own helper, and all reads and writes go
 * through it.
 */
public class myDbAdapterVorgpos {

    /**
     * Created once in the constructor and reused by every method, so each call gets its database
     * from this helper rather than opening a new one.
     */
    myDbHelper myhelper;
    /**
     * Reassigned by most methods, but no shown method formats or parses anything with it.
     */
    SimpleDateFormat dateFormat ;

    /**
     * Building the adapter opens the database at once, so table creation happens here rather than
     * on the first insert or query.
     */
    public myDbAdapterVorgpos(Context context) {

        myhelper = new myDbHelper(context);
        // Opening for write runs onCreate when the database file is new; the following
        // Tabellepruefen call then runs CREATE TABLE IF NOT EXISTS, which rebuilds the table if
        // the file exists but the table does not.
        SQLiteDatabase db = myhelper.getWritableDatabase();

        // eventuell Tabelle neu anlegen
        myhelper.Tabellepruefen(db);

    }

    /**
     * Inserts a short row holding only the basic article fields; the batch, best-before, picker,
     * Stueck, Gesendet and Palnr columns get NULL or their schema default 0. Returns the new row
     * id, or -1 when SQLite rejects the insert.
     */
    public long insertData(String vorgang1, Integer  lfdnr, String datei, String suchbegr, String bezeich,
                           String ean,  Float menge, Float karton,
                           String einheit, String lagerort, Float lagerbest , Boolean fertig , Float gewichteh)
    {

         // Assigns the shared field again, though nothing in this method formats a date.
         dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");
        //Bestimmen ob fertig true oder false
        int fertigvar = Boolean.compare(fertig, false);

        // fertig must not be null: Boolean.compare unboxes it, so null throws NullPointerException
        // before any database work; true gives 1 and false gives 0.
        SQLiteDatabase dbb = myhelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(myDbHelper.VORGANG1, vorgang1);
        contentValues.put(myDbHelper.LFDNR, lfdnr);
        contentValues.put(myDbHelper.DATEI, datei);
        contentValues.put(myDbHelper.SUCHBEGR, suchbegr);
        contentValues.put(myDbHelper.BEZEICH, bezeich);
        contentValues.put(myDbHelper.EAN, ean);
        contentValues.put(myDbHelper.MENGE, menge);
        contentValues.put(myDbHelper.KARTON, karton);
        contentValues.put(myDbHelper.EINHEIT, einheit);
        contentValues.put(myDbHelper.LAGERORT, lagerort);
        contentValues.put(myDbHelper.LAGERBEST, lagerbest);
        // Stored as 1 or 0 so that getDatafertig and deletefertig, which both test Fertig against
        // 1, find the row.
        contentValues.put(myDbHelper.FERTIG, fertigvar);
        contentValues.put(myDbHelper.GEWICHTEH, gewichteh);


        // No uniqueness constraint exists on Vorgang1 and Lfdnr, so calling this twice with the
        // same pair stores two rows.
        long id = dbb.insert(myDbHelper.TABLE_NAME, null , contentValues); // Daten einfuegen
        return id;


    }

    /**
     * Inserts one full row from a myVorgpos, writing every column except _id, which SQLite
     * assigns. Returns the new row id, or -1 when the insert fails or throws.
     */
    public long insertDatagesamt(myVorgpos myvorgpos ,Activity activity)
    {

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");

        // Each flag is mapped true to 1 and false to 0; any of the three getters returning null
        // throws here through unboxing, before the try block below.
        int fertigvar = Boolean.compare(myvorgpos.getFertig(), false);
        int gesendetvar = Boolean.compare(myvorgpos.getGesendet(), false);
        int stueckvar = Boolean.compare(myvorgpos.getStueck(), false);

        // Built only as text for the Toast inside the try; it plays no part in the insert itself.
        String condition ="VORGANG1=\'" + myvorgpos.getVorgang1() + "\' and LFDNR=" + myvorgpos.getLfdnr().toString() ;

        // getLfdnr must be non-null, because the condition string above calls toString on it
        // before this point is reached.
        SQLiteDatabase dbb = myhelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(myDbHelper.VORGANG1, myvorgpos.getVorgang1());
        contentValues.put(myDbHelper.LFDNR, myvorgpos.getLfdnr());
        contentValues.put(myDbHelper.DATEI, myvorgpos.getDatei());
        contentValues.put(myDbHelper.SUCHBEGR, myvorgpos.getSuchbegr());
        contentValues.put(myDbHelper.BEZEICH, myvorgpos.getBezeich());
        contentValues.put(myDbHelper.EAN, myvorgpos.getEan());
        contentValues.put(myDbHelper.MENGE, myvorgpos.getMenge());
        contentValues.put(myDbHelper.KARTON, myvorgpos.getKarton());
        contentValues.put(myDbHelper.EINHEIT, myvorgpos.getEinheit());
        contentValues.put(myDbHelper.LAGERORT, myvorgpos.getLagerort());
        contentValues.put(myDbHelper.CHARGE1, myvorgpos.getCharge1());
        contentValues.put(myDbHelper.CHARGE2, myvorgpos.getCharge2());
        contentValues.put(myDbHelper.CHARGE3, myvorgpos.getCharge3());
        contentValues.put(myDbHelper.MGCHARGE1, myvorgpos.getMgcharge1());
        contentValues.put(myDbHelper.MGCHARGE2, myvorgpos.getMgcharge2());
        contentValues.put(myDbHelper.MGCHARGE3, myvorgpos.getMgcharge3());
        contentValues.put(myDbHelper.MHD1, myvorgpos.getMhd1());
        contentValues.put(myDbHelper.MHD2, myvorgpos.getMhd2());
        contentValues.put(myDbHelper.MHD3, myvorgpos.getMhd3());
        contentValues.put(myDbHelper.KOMMISSIONIERER, myvorgpos.getKommissionierer());
        contentValues.put(myDbHelper.LAGERBEST, myvorgpos.getLagerbest());
        contentValues.put(myDbHelper.FERTIG, fertigvar);
        contentValues.put(myDbHelper.GESENDET, gesendetvar);
        contentValues.put(myDbHelper.STUECK, stueckvar);
        contentValues.put(myDbHelper.PALNR, myvorgpos.getPalnr());
        contentValues.put(myDbHelper.GEWICHTEH, myvorgpos.getGewichteh());


        try {
            long id;
            // SQLiteDatabase.insert reports constraint and SQL errors by returning -1 rather than
            // throwing, so the caller must check for -1 even when no Toast appears.
            id =  dbb.insert(myDbHelper.TABLE_NAME, null , contentValues); // Daten einfuegen
            Toast.makeText(activity, condition,   Toast.LENGTH_SHORT);
            return id;
        }
        catch (Exception e) {
            // Toast.makeText needs a thread with a Looper, so this error path works from the UI
            // thread; the Activity argument is used only for these messages.
            Toast.makeText(activity, e.toString(),   Toast.LENGTH_SHORT).show();
        }

        // Reached only after an exception, giving the same -1 that insert returns on its own
        // failures.
        return -1;


    }

    /**
     * Overwrites every column of all rows matching the item's Vorgang1 and Lfdnr with the item's
     * values. Returns how many rows changed: 0 if none match or an exception is caught, and more
     * than 1 if duplicates of the pair exist.
     */
    public long updateDatagesamt(myVorgpos myvorgpos , Activity activity)
    {

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");

        int fertigvar = Boolean.compare(myvorgpos.getFertig(), false);
        int gesendetvar = Boolean.compare(myvorgpos.getGesendet(), false);
        int stueckvar = Boolean.compare(myvorgpos.getStueck(), false);

        // Same text as the update's WHERE clause, but used only for the Toast; the real selection
        // below binds Vorgang1 as a parameter.
        String condition ="VORGANG1=\'" + myvorgpos.getVorgang1() + "\' and LFDNR=" + myvorgpos.getLfdnr().toString() ;

        SQLiteDatabase dbb = myhelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(myDbHelper.VORGANG1, myvorgpos.getVorgang1());
        contentValues.put(myDbHelper.LFDNR, myvorgpos.getLfdnr());
        contentValues.put(myDbHelper.DATEI, myvorgpos.getDatei());
        contentValues.put(myDbHelper.SUCHBEGR, myvorgpos.getSuchbegr());
        contentValues.put(myDbHelper.BEZEICH, myvorgpos.getBezeich());
        contentValues.put(myDbHelper.EAN, myvorgpos.getEan());
        contentValues.put(myDbHelper.MENGE, myvorgpos.getMenge());
        contentValues.put(myDbHelper.KARTON, myvorgpos.getKarton());
        contentValues.put(myDbHelper.EINHEIT, myvorgpos.getEinheit());
        contentValues.put(myDbHelper.LAGERORT, myvorgpos.getLagerort());
        contentValues.put(myDbHelper.CHARGE1, myvorgpos.getCharge1());
        contentValues.put(myDbHelper.CHARGE2, myvorgpos.getCharge2());
        contentValues.put(myDbHelper.CHARGE3, myvorgpos.getCharge3());
        contentValues.put(myDbHelper.MGCHARGE1, myvorgpos.getMgcharge1());
        contentValues.put(myDbHelper.MGCHARGE2, myvorgpos.getMgcharge2());
        contentValues.put(myDbHelper.MGCHARGE3, myvorgpos.getMgcharge3());
        contentValues.put(myDbHelper.MHD1, myvorgpos.getMhd1());
        contentValues.put(myDbHelper.MHD2, myvorgpos.getMhd2());
        contentValues.put(myDbHelper.MHD3, myvorgpos.getMhd3());
        contentValues.put(myDbHelper.KOMMISSIONIERER, myvorgpos.getKommissionierer());
        contentValues.put(myDbHelper.LAGERBEST, myvorgpos.getLagerbest());
        contentValues.put(myDbHelper.FERTIG, fertigvar);
        contentValues.put(myDbHelper.GESENDET, gesendetvar);
        contentValues.put(myDbHelper.STUECK, stueckvar);
        contentValues.put(myDbHelper.PALNR, myvorgpos.getPalnr());
        contentValues.put(myDbHelper.GEWICHTEH, myvorgpos.getGewichteh());


        try {
            // Vorgang1 and Lfdnr are also written into the values, so a row keeps its key unless
            // the object carries different values than the ones used to select it.
            long id;
            // Vorgang wird als Parameter gebunden, nicht in die Bedingung eingesetzt
            id =  dbb.update(myDbHelper.TABLE_NAME, contentValues , "VORGANG1=? and LFDNR=" + myvorgpos.getLfdnr().toString(),
                    new String[]{String.valueOf(myvorgpos.getVorgang1())}); // Daten aktualisieren
            Toast.makeText(activity,condition,   Toast.LENGTH_SHORT);
            return id;
        }
        catch (Exception e) {
            // Any exception from update ends up here and the method falls through to return 0,
            // which looks the same to the caller as no matching row.
            Toast.makeText(activity, e.toString(),   Toast.LENGTH_SHORT).show();
        }



        // The caller cannot tell a failed update from a key that matched nothing; both give 0.
        return 0;


    }


    /**
     * Returns every row whose Vorgang1 equals the argument, sorted by Lagerort ascending, each
     * turned into a myVorgpos. The Context parameter is not used; an argument matching no row
     * gives an empty list.
     */
    public ArrayList<myVorgpos> getDataVorgang1(String vorgang1, Context context) {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");

        // The single bound argument for the Vorgang1 = ? selection, so the value is never spliced
        // into the SQL text.
        String cond = vorgang1;
        String[] cargs = new String [1];
        cargs[0] = cond;

        // These locals are overwritten for every row in the loop; the start values matter only to
        // the compiler, not to any returned object.
        String vgvar = "";
        Integer lfdnrvar = 0;
        String datvar = "";
        String sucvar = "";
        String bezvar = "";
        String eanvar = "";
        Float mengevar = 0F;
        Float kartonvar = 0F;
        Float mgchg1var = 0F;
        Float mgchg2var = 0F;
        Float mgchg3var = 0F;
        String chg1var = "";
        String chg2var = "";
        String chg3var = "";
        String kommvar = "";
        String mhd1var = "";
        String mhd2var = "";
        String mhd3var = "";
        String Einheitvar = "";
        Float Lagerbestvar = 0F;
        String lagervar = "";
        Float Gewichtehvar = 0F;

        ArrayList<myVorgpos> listData = new ArrayList<>();

        // The column list must name every column read in the loop below; a name left out here
        // makes getColumnIndex return -1 for it.
        SQLiteDatabase dbb = myhelper.getWritableDatabase();
        String[] columns = {myDbHelper.UID, myDbHelper.VORGANG1, myDbHelper.LFDNR,
                myDbHelper.DATEI, myDbHelper.SUCHBEGR,
                myDbHelper.BEZEICH, myDbHelper.EAN, myDbHelper.MENGE, myDbHelper.KARTON,
                myDbHelper.EINHEIT, myDbHelper.LAGERORT,
                myDbHelper.MGCHARGE1, myDbHelper.MGCHARGE2, myDbHelper.MGCHARGE3,
                myDbHelper.CHARGE1, myDbHelper.CHARGE2, myDbHelper.CHARGE3,
                myDbHelper.MHD1, myDbHelper.MHD2, myDbHelper.MHD3,
                myDbHelper.KOMMISSIONIERER, myDbHelper.LAGERBEST , myDbHelper.FERTIG ,
                myDbHelper.GESENDET, myDbHelper.STUECK, myDbHelper.PALNR, myDbHelper.GEWICHTEH };



        // Ordering by Lagerort means callers get rows in storage-location order, for example A-01
        // before B-03, not in insert order.
        Cursor cursor = dbb.query(myDbHelper.TABLE_NAME, columns,
                myDbHelper.VORGANG1 + " = ?", cargs,
                null, null, myDbHelper.LAGERORT);

        // This check counts columns, not rows; when it is true the list gets one placeholder item
        // whose fields hold their own names as text.
        if (cursor.getColumnCount() == 0) {
            listData.add(new myVorgpos("_ID","Vorgang1", 0,
                    "Datei", "Suchbegr", "Bezeich", "ean", 0F, "Einheit", "Lagerot","Kommissionierer", false));

        }
        else {

            // moveToNext starts before the first row, so a cursor with no rows skips the loop and
            // the list stays empty.
            while (cursor.moveToNext()) {

                // _id is read twice, as int and as text; only the text form is passed to the
                // myVorgpos constructor.
                int index1 = cursor.getColumnIndex(myDbHelper.UID);
                int cid = cursor.getInt(index1);
                String id = cursor.getString(index1);

                int indexvg = cursor.getColumnIndex(myDbHelper.VORGANG1);
                vgvar = cursor.getString(indexvg);
                int indexlfdnr = cursor.getColumnIndex(myDbHelper.LFDNR);
                // Lfdnr is read as int and boxed into the Integer local, so each item carries the
                // line number used by the update methods.
                lfdnrvar = cursor.getInt(indexlfdnr);
                int indexdat = cursor.getColumnIndex(myDbHelper.DATEI);
                datvar = cursor.getString(indexdat);
                int indexsuc = cursor.getColumnIndex(myDbHelper.SUCHBEGR);
                sucvar = cursor.getString(indexsuc);
                int indexbez = cursor.getColumnIndex(myDbHelper.BEZEICH);
                bezvar = cursor.getString(indexbez);
                int indexean = cursor.getColumnIndex(myDbHelper.EAN);
                eanvar = cursor.getString(indexean);

                int indexmeng = cursor.getColumnIndex(myDbHelper.MENGE);
                // Decimal columns are read with getFloat, so a stored 12.34567 comes back as the
                // nearest float value, not the exact decimal.
                mengevar = cursor.getFloat(indexmeng);
                int indexkarton = cursor.getColumnIndex(myDbHelper.KARTON);
                kartonvar = cursor.getFloat(indexkarton);
                int indexeinheit = cursor.getColumnIndex(myDbHelper.EINHEIT);
                Einheitvar = cursor.getString(indexeinheit);
                int indexlager = cursor.getColumnIndex(myDbHelper.LAGERORT);
                lagervar = cursor.getString(indexlager);
                int indexmgchg1 = cursor.getColumnIndex(myDbHelper.MGCHARGE1);
                mgchg1var = cursor.getFloat(indexmgchg1);
                int indexmgchg2 = cursor.getColumnIndex(myDbHelper.MGCHARGE2);
                mgchg2var = cursor.getFloat(indexmgchg2);
                int indexmgchg3 = cursor.getColumnIndex(myDbHelper.MGCHARGE3);
                mgchg3var = cursor.getFloat(indexmgchg3);

                int indexchg1 = cursor.getColumnIndex(myDbHelper.CHARGE1);
                chg1var = cursor.getString(indexchg1);
                int indexchg2 = cursor.getColumnIndex(myDbHelper.CHARGE2);
                chg2var = cursor.getString(indexchg2);
                int indexchg3 = cursor.getColumnIndex(myDbHelper.CHARGE3);
                chg3var = cursor.getString(indexchg3);

                int indexhd1 = cursor.getColumnIndex(myDbHelper.MHD1);
                mhd1var = cursor.getString(indexhd1);
                int indexhd2 = cursor.getColumnIndex(myDbHelper.MHD2);
                mhd2var = cursor.getString(indexhd2);
                int indexhd3 = cursor.getColumnIndex(myDbHelper.MHD3);
                mhd3var = cursor.getString(indexhd3);

                int indexkomm = cursor.getColumnIndex(myDbHelper.KOMMISSIONIERER);
                kommvar = cursor.getString(indexkomm);

                // Palnr is declared inside the loop here, unlike the other fields, and goes to the
                // item through setPalnr below.
                int indexpalnr = cursor.getColumnIndex(myDbHelper.PALNR);
                String palnrvar = cursor.getString(indexpalnr);

                int indexlagerbest = cursor.getColumnIndex(myDbHelper.LAGERBEST);
                Lagerbestvar = cursor.getFloat(indexlagerbest);

                int indexstueck = cursor.getColumnIndex(myDbHelper.STUECK);
                int stueckvar = cursor.getInt(indexstueck);

                int indexfertig = cursor.getColumnIndex(myDbHelper.FERTIG);
                // Stueck and Fertig are read as plain ints; the branches below turn exactly 1 into
                // true and any other stored value into false.
                int fertigvariable = cursor.getInt(indexfertig);

                int indexgewichteh = cursor.getColumnIndex(myDbHelper.GEWICHTEH);
                Gewichtehvar = cursor.getFloat(indexgewichteh);


                Boolean fertig;
                Boolean stueck;
                // For example a stored 1 gives true, while 0 or 2 both give false, matching how
                // the write methods store true as 1.
                if (fertigvariable == 1) {
                    fertig = true;
                } else {
                    fertig = false;
                }

                if (stueckvar == 1) {
                    stueck = true;
                } else {
                    stueck = false;
                }

                SimpleDateFormat DateFor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");

                // The constructor takes the first twelve fields; the rest, including Karton and
                // the three batch sets, are filled in through setters afterwards.
                myVorgpos myvg = new myVorgpos(id, vgvar, lfdnrvar, datvar, sucvar, bezvar, eanvar, mengevar, Einheitvar, lagervar, kommvar, fertig);
                myvg.setKarton(kartonvar);
                myvg.setMgcharge1(mgchg1var);
                myvg.setMgcharge2(mgchg2var);
                myvg.setMgcharge3(mgchg3var);
                myvg.setCharge1(chg1var);
                myvg.setCharge2(chg2var);
                myvg.setCharge3(chg3var);
                myvg.setMhd1(mhd1var);
                myvg.setMhd2(mhd2var);
                myvg.setMhd3(mhd3var);
                myvg.setLagerbest(Lagerbestvar);
                myvg.setStueck(stueck);
                myvg.setPalnr(palnrvar);
                myvg.setGewichteh(Gewichtehvar);

                listData.add(myvg);

            }

        }

        // Closing here releases the cursor on both branches; the list it returns holds copies of
        // the values, not the cursor.
        cursor.close();
        return listData;
    }

    /**
     * Returns every row whose Fertig is 1, in no set order, each as a myVorgpos that also carries
     * the Gesendet flag. The Context parameter is not used.
     */
    public ArrayList<myVorgpos> getDatafertig(Context context) {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");

        // Bound as the text "1"; since Fertig has integer affinity, SQLite converts the bound text
        // to the number 1 before comparing, so rows stored with 1 match.
        String cond = "1";
        String[] cargs = new String [1];
        cargs[0] = cond;

        String vgvar = "";
        Integer lfdnrvar = 0;
        String datvar = "";
        String sucvar = "";
        String bezvar = "";
        String eanvar = "";
        Float mengevar = 0F;
        Float kartonvar = 0F;
        Float mgchg1var = 0F;
        Float mgchg2var = 0F;
        Float mgchg3var = 0F;
        String chg1var = "";
        String chg2var = "";
        String chg3var = "";
        String kommvar = "";
        String mhd1var = "";
        String mhd2var = "";
        String mhd3var = "";
        String Einheitvar = "";
        Float Lagerbestvar = 0F;
        String lagervar = "";
        String palnrvar = "";

        ArrayList<myVorgpos> listData = new ArrayList<>();

        SQLiteDatabase dbb = myhelper.getWritableDatabase();
        String[] columns = {myDbHelper.UID, myDbHelper.VORGANG1, myDbHelper.LFDNR,
                myDbHelper.DATEI, myDbHelper.SUCHBEGR,
                myDbHelper.BEZEICH, myDbHelper.EAN, myDbHelper.MENGE, myDbHelper.KARTON,
                myDbHelper.EINHEIT, myDbHelper.LAGERORT,
                myDbHelper.MGCHARGE1, myDbHelper.MGCHARGE2, myDbHelper.MGCHARGE3,
                myDbHelper.CHARGE1, myDbHelper.CHARGE2, myDbHelper.CHARGE3,
                myDbHelper.MHD1, myDbHelper.MHD2, myDbHelper.MHD3,
                myDbHelper.KOMMISSIONIERER, myDbHelper.LAGERBEST , myDbHelper.FERTIG ,
                myDbHelper.STUECK, myDbHelper.PALNR , myDbHelper.GEWICHTEH , myDbHelper.GESENDET};



        // No ORDER BY is given, so row order is whatever SQLite returns.
        Cursor cursor = dbb.query(myDbHelper.TABLE_NAME, columns,
                myDbHelper.FERTIG + " = ?", cargs,
                null, null, null);

        // Same column-count check as in getDataVorgang1, leading to the same placeholder item when
        // it is true.
        if (cursor.getColumnCount() == 0) {
            listData.add(new myVorgpos("_ID","Vorgang1", 0,
                    "Datei", "Suchbegr", "Bezeich", "ean", 0F, "Einheit", "Lagerot","Kommissionierer",false));

        }
        else {

            // Each pass fills the same locals again and creates a fresh myVorgpos, so no item
            // shares state with the one before it.
            while (cursor.moveToNext()) {

                int index1 = cursor.getColumnIndex(myDbHelper.UID);
                int cid = cursor.getInt(index1);
                String id = cursor.getString(index1);

                int indexvg = cursor.getColumnIndex(myDbHelper.VORGANG1);
                vgvar = cursor.getString(indexvg);
                int indexlfdnr = cursor.getColumnIndex(myDbHelper.LFDNR);
                lfdnrvar = cursor.getInt(indexlfdnr);
                int indexdat = cursor.getColumnIndex(myDbHelper.DATEI);
                datvar = cursor.getString(indexdat);
                int indexsuc = cursor.getColumnIndex(myDbHelper.SUCHBEGR);
                sucvar = cursor.getString(indexsuc);
                int indexbez = cursor.getColumnIndex(myDbHelper.BEZEICH);
                bezvar = cursor.getString(indexbez);
                int indexean = cursor.getColumnIndex(myDbHelper.EAN);
                eanvar = cursor.getString(indexean);

                int indexmeng = cursor.getColumnIndex(myDbHelper.MENGE);
                mengevar = cursor.getFloat(indexmeng);
                int indexkarton = cursor.getColumnIndex(myDbHelper.KARTON);
                kartonvar = cursor.getFloat(indexkarton);
                int indexeinheit = cursor.getColumnIndex(myDbHelper.EINHEIT);
                Einheitvar = cursor.getString(indexeinheit);
                int indexlager = cursor.getColumnIndex(myDbHelper.LAGERORT);
                lagervar = cursor.getString(indexlager);
                int indexmgchg1 = cursor.getColumnIndex(myDbHelper.MGCHARGE1);
                mgchg1var = cursor.getFloat(indexmgchg1);
                int indexmgchg2 = cursor.getColumnIndex(myDbHelper.MGCHARGE2);
                mgchg2var = cursor.getFloat(indexmgchg2);
                int indexmgchg3 = cursor.getColumnIndex(myDbHelper.MGCHARGE3);
                mgchg3var = cursor.getFloat(indexmgchg3);

                int indexchg1 = cursor.getColumnIndex(myDbHelper.CHARGE1);
                chg1var = cursor.getString(indexchg1);
                int indexchg2 = cursor.getColumnIndex(myDbHelper.CHARGE2);
                chg2var = cursor.getString(indexchg2);
                int indexchg3 = cursor.getColumnIndex(myDbHelper.CHARGE3);
                chg3var = cursor.getString(indexchg3);

                int indexhd1 = cursor.getColumnIndex(myDbHelper.MHD1);
                mhd1var = cursor.getString(indexhd1);
                int indexhd2 = cursor.getColumnIndex(myDbHelper.MHD2);
                mhd2var = cursor.getString(indexhd2);
                int indexhd3 = cursor.getColumnIndex(myDbHelper.MHD3);
                mhd3var = cursor.getString(indexhd3);

                int indexkomm = cursor.getColumnIndex(myDbHelper.KOMMISSIONIERER);
                kommvar = cursor.getString(indexkomm);

                int indexpalnr = cursor.getColumnIndex(myDbHelper.PALNR);
                palnrvar = cursor.getString(indexpalnr);

                int indexlagerbest = cursor.getColumnIndex(myDbHelper.LAGERBEST);
                Lagerbestvar = cursor.getFloat(indexlagerbest);

                int indexstueck = cursor.getColumnIndex(myDbHelper.STUECK);
                int stueckvar = cursor.getInt(indexstueck);

                int indexfertig = cursor.getColumnIndex(myDbHelper.FERTIG);
                int fertigvariable = cursor.getInt(indexfertig);

                // Gesendet is read here and set on the item, so callers can skip rows already
                // marked as sent.
                int indexgesendet = cursor.getColumnIndex(myDbHelper.GESENDET);
                int gesendetvariable = cursor.getInt(indexgesendet);

                int indexgewichteh = cursor.getColumnIndex(myDbHelper.GEWICHTEH);
                Float Gewichtehvar = cursor.getFloat(indexgewichteh);

                Boolean fertig;
                Boolean gesendet;
                Boolean stueck;
                if (fertigvariable == 1) {
                    fertig = true;
                } else {
                    fertig = false;
                }

                // As with the other flags, only a stored 1 becomes true.
                if (gesendetvariable == 1) {
                    gesendet = true;
                } else {
                    gesendet = false;
                }

                if (stueckvar == 1) {
                    stueck = true;
                } else {
                    stueck = false;
                }

                SimpleDateFormat DateFor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");

                // Same construction as in getDataVorgang1; the twelfth argument is the Fertig
                // flag, which is true for every row this query returns.
                myVorgpos myvg = new myVorgpos(id, vgvar, lfdnrvar, datvar, sucvar, bezvar, eanvar, mengevar, Einheitvar, lagervar, kommvar, fertig);
                myvg.setKarton(kartonvar);
                myvg.setMgcharge1(mgchg1var);
                myvg.setMgcharge2(mgchg2var);
                myvg.setMgcharge3(mgchg3var);
                myvg.setCharge1(chg1var);
                myvg.setCharge2(chg2var);
                myvg.setCharge3(chg3var);
                myvg.setMhd1(mhd1var);
                myvg.setMhd2(mhd2var);
                myvg.setMhd3(mhd3var);
                // This setter is the one step beyond getDataVorgang1, which queries Gesendet but
                // never copies it to the item.
                myvg.setGesendet(gesendet);
                myvg.setLagerbest(Lagerbestvar);
                myvg.setStueck(stueck);
                myvg.setPalnr(palnrvar);
                myvg.setGewichteh(Gewichtehvar);

                listData.add(myvg);

            }

        }

        // Closes the cursor after the whole result has been copied into the list.
        cursor.close();
        return listData;
    }


    /**
     * Removes every row of the given Vorgang1, all line numbers at once, with the value bound as a
     * parameter; returns the number of rows deleted, 0 if none matched.
     */
    public int delete(String vorgang1) {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        String selectionArgs[] = {vorgang1};
        return db.delete(myDbHelper.TABLE_NAME, myDbHelper.VORGANG1 + " = ?", selectionArgs);
    }

    /**
     * A null WHERE clause deletes all rows; SQLiteDatabase.delete then returns the count of
     * removed rows.
     */
    public int deleteall() {
        SQLiteDatabase db = myhelper.getWritableDatabase();

        return db.delete(myDbHelper.TABLE_NAME, null, null);
    }

    /**
     * Removes only rows with Fertig equal to 1 and returns how many; rows still at 0 stay in the
     * table.
     */
    public int deletefertig() {
        SQLiteDatabase db = myhelper.getWritableDatabase();

        return db.delete(myDbHelper.TABLE_NAME, "Fertig = 1", null);
    }

    /**
     * Owns the database name, table name, column names and both CREATE statements, and is the only
     * place the schema is defined.
     */
    static class myDbHelper extends SQLiteOpenHelper {
        /**
         * Name of the database file on the device; changing it opens a new, empty database.
         */
        private static final String DATABASE_NAME = "myKOMDB";    // Database Name
        /**
         * The adapter's SQL uses this name through the constant, while Dbaktualisieren spells it
         * out literally, so a rename must change both.
         */
        private static final String TABLE_NAME = "myVorgpos";   // Table Name
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
         * drops the table and all stored rows.
         */
        private static final int DATABASE_Version = 1;    // Database Version
        /**
         * AUTOINCREMENT ensures _id values are not reused after rows are deleted, so a deleted
         * item's id never returns for a new row.
         */
        private static final String UID = "_id";     // Column I (Primary Key)
        private static final String VORGANG1 = "Vorgang1";    //Column II
        private static final String LFDNR = "Lfdnr";    // Column III
        private static final String DATEI = "Datei";
        private static final String SUCHBEGR = "Suchbegr";     // Column
        private static final String BEZEICH = "Bezeich";     // Column
        private static final String EAN = "Ean";     // Column
        private static final String MENGE = "Menge";     // Column
        private static final String EINHEIT = "Einheit";     // Column
        private static final String LAGERORT = "Lagerort";     // Column
        private static final String KOMMISSIONIERER = "Kommissionierer";     // Column
        private static final String MGCHARGE1 = "Mgcharge1";     // Column
        private static final String MGCHARGE2 = "Mgcharge2";     // Column
        private static final String MGCHARGE3 = "Mgcharge3";     // Column
        private static final String CHARGE1 = "Charge1";     // Column
        private static final String CHARGE2 = "Charge2";     // Column
        private static final String CHARGE3 = "Charge3";     // Column
        private static final String MHD1 = "Mhd1";     // Column
        private static final String MHD2 = "Mhd2";     // Column
        private static final String MHD3 = "Mhd3";     // Column
        private static final String LAGERBEST = "Lagerbest";     // Column
        /**
         * Holds 1 or 0; getDatafertig and deletefertig both select rows on the value 1.
         */
        private static final String FERTIG = "Fertig";     // Column
        private static final String GESENDET = "Gesendet";     // Column
        private static final String KARTON = "Karton";     // Column
        private static final String STUECK = "Stueck";     // Column
        private static final String PALNR = "Palnr";     // Column
        private static final String GEWICHTEH = "Gewichteh";     // Column

        /**
         * Same definition as CREATE_TABLE but with IF NOT EXISTS, so the constructor can run it on
         * every open without failing when the table already exists. VARCHAR lengths and DECIMAL
         * precision give SQLite type affinity only; longer strings are stored unchanged.
         */
        private static final String CREATE_TABLE2 = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + UID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + VORGANG1 + " VARCHAR(12) ,"
                + LFDNR + " INTEGER DEFAULT 0,"
                + DATEI + " VARCHAR(3) ,"
                + SUCHBEGR + " VARCHAR(25) ,"
                + BEZEICH + " VARCHAR(80) ,"
                + EAN + " VARCHAR(13) ,"
                + MENGE + " DECIMAL(13,5) ,"
                + KARTON + " DECIMAL(13,5) ,"
                + EINHEIT + " VARCHAR(5) ,"
                + LAGERORT + " VARCHAR(12) ,"
                + MGCHARGE1 + " DECIMAL(13,5) ,"
                + MGCHARGE2 + " DECIMAL(13,5) ,"
                + MGCHARGE3 + " DECIMAL(13,5) ,"
                + CHARGE1 + " VARCHAR(15) ,"
                + CHARGE2 + " VARCHAR(15) ,"
                + CHARGE3 + " VARCHAR(15) ,"
                + MHD1 + " TEXT ,"
                + MHD2 + " TEXT ,"
                + MHD3 + " TEXT ,"
                + KOMMISSIONIERER + " VARCHAR(25) ,"
                + LAGERBEST + " DECIMAL(13,5) ,"
                + GEWICHTEH + " DECIMAL(13,2) ,"
                + FERTIG + " INTEGER DEFAULT 0 ,"
                + STUECK + " INTEGER DEFAULT 0 ,"
                + PALNR + " VARCHAR(25) ,"
                + GESENDET + " INTEGER DEFAULT 0"
                + ") ;";

        /**
         * Without IF NOT EXISTS this fails if the table already exists, so it is only run from
         * onCreate, which SQLiteOpenHelper calls for a new database or after onUpgrade drops the
         * table.
         */
        private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
                + UID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + VORGANG1 + " VARCHAR(12) ,"
                + LFDNR + " INTEGER DEFAULT 0,"
                + DATEI + " VARCHAR(3) ,"
                + SUCHBEGR + " VARCHAR(25) ,"
                + BEZEICH + " VARCHAR(80) ,"
                + EAN + " VARCHAR(13) ,"
                + MENGE + " DECIMAL(13,5) ,"
                + KARTON + " DECIMAL(13,5) ,"
                + EINHEIT + " VARCHAR(5) ,"
                + LAGERORT + " VARCHAR(12) ,"
                + MGCHARGE1 + " DECIMAL(13,5) ,"
                + MGCHARGE2 + " DECIMAL(13,5) ,"
                + MGCHARGE3 + " DECIMAL(13,5) ,"
                + CHARGE1 + " VARCHAR(15) ,"
                + CHARGE2 + " VARCHAR(15) ,"
                + CHARGE3 + " VARCHAR(15) ,"
                + MHD1 + " TEXT ,"
                + MHD2 + " TEXT ,"
                + MHD3 + " TEXT ,"
                + KOMMISSIONIERER + " VARCHAR(25) ,"
                + LAGERBEST + " DECIMAL(13,5) ,"
                + GEWICHTEH + " DECIMAL(13,2) ,"
                + FERTIG + " INTEGER DEFAULT 0 ,"
                + STUECK + " INTEGER DEFAULT 0 ,"
                + PALNR + " VARCHAR(25) ,"
                + GESENDET + " INTEGER DEFAULT 0"
                + ") ;";


        /**
         * IF EXISTS lets onUpgrade run even when the table is already gone.
         */
        private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

        /**
         * Kept only so the callbacks below can show error Toasts.
         */
        private Context context;

        /**
         * Passing DATABASE_Version here is what decides whether onCreate or onUpgrade runs on the
         * first getWritableDatabase call.
         */
        public myDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_Version);
            this.context = context;

        }

        /**
         * Creates the table if it is missing and does nothing otherwise; the constructor of the
         * outer class calls it after every open.
         */
        public void Tabellepruefen(SQLiteDatabase db) {

            try {
                // Columns added later (Lagerbest, Stueck, Palnr, Gewichteh) are in this statement,
                // but it does not add them to a table that already exists; Dbaktualisieren does
                // that.
                db.execSQL(CREATE_TABLE2);


            } catch (Exception e) {
                // Errors are shown and swallowed, so the adapter is still built when table
                // creation fails and later calls fail on their own.
                Toast.makeText(this.context, " " + e,   Toast.LENGTH_LONG).show();
            }
        }

        /**
         * SQLiteOpenHelper calls this once when the database file is created, inside its own
         * transaction.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

            try {
                // At this point the database is new, so a plain CREATE TABLE without IF NOT EXISTS
                // succeeds.
                db.execSQL(CREATE_TABLE);


            } catch (Exception e) {
                Toast.makeText(this.context, " " + e,   Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Runs when DATABASE_Version is higher than the stored version; it does not migrate, it
         * rebuilds.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                Toast.makeText(this.context, "OnUpgrade",   Toast.LENGTH_LONG).show();
                // Every stored row is deleted here; nothing is copied before the drop.
                db.execSQL(DROP_TABLE);
                // Reuses onCreate so that the rebuilt table has exactly the same columns as a
                // freshly created one.
                onCreate(db);
            } catch (Exception e) {
                Toast.makeText(this.context, " " + e,   Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Writes the picking result (three batch quantities, batch numbers, best-before texts, picker,
     * Stueck and Fertig) into the rows matching Vorgang1 and Lfdnr, leaving all other columns
     * unchanged. Returns the number of rows changed, 0 when no row matches.
     */
    public int updateFertig(String vorgang1, Integer  lfdnr, Float mengecharge1, Float mengecharge2, Float mengecharge3,
                        String charge1, String charge2, String charge3,
                        String mhd1, String mhd2, String mhd3 , String kommissionierer, Boolean stueck, Boolean fertig)
    {
        // Both flags must be non-null; unboxing throws otherwise, and true maps to 1, false to 0.
        int fertigvar = Boolean.compare(fertig, false);
        int stueckvar = Boolean.compare(stueck, false);
        SQLiteDatabase dbb = myhelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // Each of the three batch slots gets its quantity, number and best-before text; null
        // arguments store SQL NULL in that column.
        contentValues.put(myDbHelper.MGCHARGE1, mengecharge1);
        contentValues.put(myDbHelper.MGCHARGE2, mengecharge2);
        contentValues.put(myDbHelper.MGCHARGE3, mengecharge3);

        contentValues.put(myDbHelper.CHARGE1, charge1);
        contentValues.put(myDbHelper.CHARGE2, charge2);
        contentValues.put(myDbHelper.CHARGE3, charge3);
        contentValues.put(myDbHelper.MHD1, mhd1);
        contentValues.put(myDbHelper.MHD2, mhd2);
        contentValues.put(myDbHelper.MHD3, mhd3);
        contentValues.put(myDbHelper.KOMMISSIONIERER, kommissionierer);
        contentValues.put(myDbHelper.STUECK, stueckvar);

        // Setting Fertig to 1 here is what makes the row show up in getDatafertig and be removed
        // by deletefertig.
        contentValues.put(myDbHelper.FERTIG, fertigvar);
        // lfdnr must not be null; its decimal text, for example 7, is written directly into the
        // WHERE clause.
        String lfdnrcond = lfdnr.toString();

        String[] selectionArgs = {vorgang1};
        // With vorgang1 "V100" and lfdnr 7 the selection reads Vorgang1 = ? and Lfdnr = 7, with
        // V100 bound to the placeholder.
        return dbb.update(myDbHelper.TABLE_NAME, contentValues , myDbHelper.VORGANG1 + " = ? and " + myDbHelper.LFDNR + " = " + lfdnrcond, selectionArgs); // Daten aktualisieren
    }

    /**
     * Sets only the Gesendet flag of the rows matching Vorgang1 and Lfdnr and returns how many
     * rows changed.
     */
    public int updateGesendet(String vorgang1, Integer lfdnr, Boolean gesendet) {
        // gesendet must not be null; true is stored as 1 and false as 0, the values getDatafertig
        // maps back.
        int gesendetVar = Boolean.compare(gesendet, false);

        SQLiteDatabase dbb = myhelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(myDbHelper.GESENDET, gesendetVar);

        String lfdnrcond = lfdnr.toString();
        String[] selectionArgs = {vorgang1};
        // If no row has this pair, nothing is written and 0 is returned rather than an error.
        return dbb.update(myDbHelper.TABLE_NAME, contentValues , myDbHelper.VORGANG1 + " = ? and " + myDbHelper.LFDNR + " = " + lfdnrcond, selectionArgs); // Daten aktualisieren
    }


    /**
     * Brings an older table up to the current columns by adding Lagerbest, Stueck, Palnr and
     * Gewichteh one at a time. Safe to call repeatedly, because a column that already exists makes
     * only its own ALTER fail. The Context parameter is not used.
     */
    public void Dbaktualisieren(Context context) {

        SQLiteDatabase db = myhelper.getWritableDatabase();
        try {

            // Each ALTER sits in its own try, so a duplicate-column error for one column does not
            // stop the rest from being added.
            db.execSQL("ALTER TABLE myVorgpos ADD COLUMN Lagerbest DECIMAL(13,5);");     }
        catch (Exception e) {

        }
        // DEFAULT 0 gives existing rows Stueck 0, which the read methods map to false.
        try{
            db.execSQL("ALTER TABLE myVorgpos ADD COLUMN Stueck  INTEGER DEFAULT 0;");
        }
        catch (Exception e) {

        }
        try{
            db.execSQL("ALTER TABLE myVorgpos ADD COLUMN Palnr VARCHAR(25);");
        }
        catch (Exception e) {

        }

        // Existing rows get NULL here, since no default is given for Gewichteh.
        try{
            db.execSQL("ALTER TABLE myVorgpos ADD COLUMN Gewichteh DECIMAL(13,2);");
        }
        catch (Exception e) {

        }

    }
}
