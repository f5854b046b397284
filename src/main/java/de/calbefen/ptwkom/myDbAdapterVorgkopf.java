/*
 * Stores order header rows in one SQLite table and reads them back as myVorgkopf objects. Each row
 * holds a pickup date, shipping text, weight, package and pallet counts, two info texts and two
 * flags. The constructor opens the database through the nested helper and makes sure the table
 * exists before any other call. Writes turn the Date into a fixed text pattern and the Booleans
 * into 0/1. The four read methods run a query and map each row back, parsing that text and testing
 * the flags against 1. Updates and deletes select rows by the Vorgang1 value, not by _id, and
 * Dbaktualisieren adds missing columns to an older table.
 */
package de.calbefen.ptwkom;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Klasse für die Datenbankabfragen des Vorganges (Kopf, Tabelle myVorgkopf)
 */

public class myDbAdapterVorgkopf {

    /**
     * Helper owned by this adapter and set in the constructor; every method gets its
     * SQLiteDatabase from it, so all calls rely on the constructor having run.
     */
    myDbHelper myhelper;
    /**
     * Shared formatter that insertData, getDataLiedat and updateGesamt each reassign with the same
     * pattern just before use, so an earlier value never carries over between calls.
     */
    SimpleDateFormat dateFormat;

    /**
     * getWritableDatabase lets SQLiteOpenHelper run onCreate when the database file is new.
     * Tabellepruefen then covers a file that already exists but lacks myVorgkopf, a case onCreate
     * does not handle because it runs only when the file is first created.
     */
    public myDbAdapterVorgkopf(Context context) {
        myhelper = new myDbHelper(context);
        myhelper.Tabellepruefen(myhelper.getWritableDatabase());
    }

    /**
     * Adds one row and returns its new _id, or -1 when SQLite's insert fails. A null fertig,
     * wagselbst or abhol throws before anything is written, because each is unboxed or formatted
     * first.
     */
    public long insertData(String vorgang, String vorgart, String name1, Date abhol, String versand, Float gewicht,Float packete, Float einwpal, Float europal,String kominfo, String kominfo2, Float stellplatz,Boolean wagselbst, Boolean fertig) {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // Boolean.compareTo(false) yields 1 for true and 0 for false, which gives the 0/1 integers
        // that the read methods test against 1.
        int myfertig = (fertig.compareTo(false));
        int mywagselbst = (wagselbst.compareTo(false));
        SQLiteDatabase db = myhelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(myDbHelper.VORGANG1, vorgang);
        contentValues.put(myDbHelper.VORGART,vorgart);
        contentValues.put(myDbHelper.RNAME1, name1);
        // The pattern is zero-padded and fixed-width, so the stored strings compare as text in the
        // same order as the times they stand for. getData's ORDER BY and the < test in
        // getDataFertigalt rely on that order.
        contentValues.put(myDbHelper.ABHOLDAT, dateFormat.format(abhol));
        contentValues.put(myDbHelper.VERSAND, versand);
        contentValues.put(myDbHelper.GEWICHT, gewicht);
        contentValues.put(myDbHelper.PACKETE, packete);
        contentValues.put(myDbHelper.EINWPAL, einwpal);
        contentValues.put(myDbHelper.EUROPAL, europal);
        contentValues.put(myDbHelper.STELLPLATZ, stellplatz);
        contentValues.put(myDbHelper.KOMINFO, kominfo);
        contentValues.put(myDbHelper.KOMINFO2, kominfo2);
        contentValues.put(myDbHelper.WAGSELBST, mywagselbst);
        contentValues.put(myDbHelper.FERTIG, myfertig);

        long id = db.insert(myDbHelper.TABLE_NAME, null, contentValues);
        return id;
    }

    /**
     * Returns every row, earliest pickup first; an empty table yields an empty list. The context
     * is used only to show a toast when a stored date cannot be parsed.
     */
    public ArrayList<myVorgkopf> getData(Context context) { //aus myVorgkopf

        myVorgkopf myvk;
        ArrayList<myVorgkopf> myarray = new ArrayList<myVorgkopf>();

        SQLiteDatabase db = myhelper.getWritableDatabase();
        String [] columns = {myDbHelper.UID,myDbHelper.VORGANG1,myDbHelper.VORGART,myDbHelper.RNAME1,myDbHelper.ABHOLDAT,myDbHelper.VERSAND,myDbHelper.GEWICHT,myDbHelper.PACKETE,myDbHelper.EINWPAL,myDbHelper.EUROPAL,myDbHelper.STELLPLATZ,myDbHelper.KOMINFO,myDbHelper.KOMINFO2,myDbHelper.WAGSELBST,myDbHelper.FERTIG};
        // Sorting the text column gives chronological order because insertData and updateGesamt
        // both write the same fixed pattern.
        Cursor cursor = db.query(myDbHelper.TABLE_NAME,columns,null,null,null,null,myDbHelper.ABHOLDAT);
        while (cursor.moveToNext()){
            int index0 = cursor.getColumnIndex(myDbHelper.UID);
            int cid = cursor.getInt(index0);
            String uid = cursor.getString(cursor.getColumnIndex(myDbHelper.UID));
            String vorgang = cursor.getString(cursor.getColumnIndex(myDbHelper.VORGANG1));
            String vorgart = cursor.getString(cursor.getColumnIndex(myDbHelper.VORGART));
            String name1 = cursor.getString(cursor.getColumnIndex(myDbHelper.RNAME1));
            String abhol = cursor.getString(cursor.getColumnIndex(myDbHelper.ABHOLDAT));
            String versand = cursor.getString(cursor.getColumnIndex(myDbHelper.VERSAND));
            Float gewicht = cursor.getFloat(cursor.getColumnIndex(myDbHelper.GEWICHT));
            Float packete = cursor.getFloat(cursor.getColumnIndex(myDbHelper.PACKETE));
            Float einwpal = cursor.getFloat(cursor.getColumnIndex(myDbHelper.EINWPAL));
            Float europal = cursor.getFloat(cursor.getColumnIndex(myDbHelper.EUROPAL));
            Float stellplatz = cursor.getFloat(cursor.getColumnIndex(myDbHelper.STELLPLATZ));
            String kominfo = cursor.getString(cursor.getColumnIndex(myDbHelper.KOMINFO));
            String kominfo2 = cursor.getString(cursor.getColumnIndex(myDbHelper.KOMINFO2));
            int intwagselbst = cursor.getInt(cursor.getColumnIndex(myDbHelper.WAGSELBST));
            int intfertig = cursor.getInt(cursor.getColumnIndex(myDbHelper.FERTIG));
            Boolean fertig = false;
            // Only a stored 1 reads as true. Any other integer, for example 2, stays false.
            if (intfertig == 1) {
                fertig = true;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            // If parsing fails, the object keeps this value, which is the moment of reading, and a
            // toast shows the exception text; the row is still added to the list.
            Date abhold = new Date();
            try {
                abhold = sdf.parse(abhol);
            } catch (ParseException e) {

                Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            }
            Boolean wagselbst = false;
            if (intwagselbst == 1){
                wagselbst = true;
            }
            String myvorgart = vorgart;
            // TextUtils.isEmpty is true for both null and "", so a row whose Vorgart column holds
            // null comes back with "".
            if (TextUtils.isEmpty(vorgart)) {myvorgart = "";}

            // The constructor takes only six values; the remaining fields are filled by the setter
            // calls that follow.
            myvk = new myVorgkopf(uid, vorgang, name1,abhold,versand,fertig);
            myvk.setGewicht(gewicht);
            myvk.setPackete(packete);
            myvk.setEinwpal(einwpal);
            myvk.setEuropal(europal);
            myvk.setStellplatz(stellplatz);
            myvk.setKominfo(kominfo);
            myvk.setKominfo2(kominfo2);
            myvk.setWagselbst(wagselbst);
            myvk.setVorgart(myvorgart);

            myarray.add(myvk);
        }
        cursor.close();
        return myarray;
    }

    /**
     * Matches the stored text exactly. myliedat must therefore carry the same time of day, down to
     * the millisecond, as the saved pickup date. A date set to midnight finds only rows that were
     * also saved at midnight.
     */
    public ArrayList<myVorgkopf> getDataLiedat(Date myliedat,Context context) {   //aus myVorgkopf alle Vorgänge mit genau diesem Abholdatum

        myVorgkopf myvk;
        ArrayList<myVorgkopf> myarray = new ArrayList<myVorgkopf>();

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // Formatting with the same pattern as insertData makes the string equality in the query
        // able to match a stored pickup date.
        String mydat = dateFormat.format(myliedat);

        SQLiteDatabase db = myhelper.getWritableDatabase();
        String [] columns = {myDbHelper.UID,myDbHelper.VORGANG1,myDbHelper.VORGART,myDbHelper.RNAME1,myDbHelper.ABHOLDAT,myDbHelper.VERSAND,myDbHelper.GEWICHT,myDbHelper.PACKETE,myDbHelper.EINWPAL,myDbHelper.EUROPAL,myDbHelper.STELLPLATZ,myDbHelper.KOMINFO,myDbHelper.KOMINFO2,myDbHelper.WAGSELBST,myDbHelper.FERTIG};
        Cursor cursor = db.query(myDbHelper.TABLE_NAME,columns, myDbHelper.ABHOLDAT + " = ?", new String[]{mydat},null,null,null);
        // When the result has no columns, the method returns a single placeholder object with
        // fixed texts and the current time instead of mapping rows.
        if (cursor.getColumnCount() == 0)  {
            Date abhold = new Date();
            myvk = new myVorgkopf("_ID","Vorgang1","Rname1",abhold,"Versand", false);
            myarray.add(myvk);
        }else{
            while (cursor.moveToNext()){
            int index0 = cursor.getColumnIndex(myDbHelper.UID);
            int cid = cursor.getInt(index0);
            String uid = cursor.getString(cursor.getColumnIndex(myDbHelper.UID));
            String vorgang = cursor.getString(cursor.getColumnIndex(myDbHelper.VORGANG1));
            String vorgart = cursor.getString(cursor.getColumnIndex(myDbHelper.VORGART));
            String name1 = cursor.getString(cursor.getColumnIndex(myDbHelper.RNAME1));
            String abhol = cursor.getString(cursor.getColumnIndex(myDbHelper.ABHOLDAT));
            String versand = cursor.getString(cursor.getColumnIndex(myDbHelper.VERSAND));
            Float gewicht = cursor.getFloat(cursor.getColumnIndex(myDbHelper.GEWICHT));
            Float packete = cursor.getFloat(cursor.getColumnIndex(myDbHelper.PACKETE));
            Float einwpal = cursor.getFloat(cursor.getColumnIndex(myDbHelper.EINWPAL));
            Float europal = cursor.getFloat(cursor.getColumnIndex(myDbHelper.EUROPAL));
            Float stellplatz = cursor.getFloat(cursor.getColumnIndex(myDbHelper.STELLPLATZ));
            String kominfo = cursor.getString(cursor.getColumnIndex(myDbHelper.KOMINFO));
            String kominfo2 = cursor.getString(cursor.getColumnIndex(myDbHelper.KOMINFO2));
            int intwagselbst = cursor.getInt(cursor.getColumnIndex(myDbHelper.WAGSELBST));
            int intfertig = cursor.getInt(cursor.getColumnIndex(myDbHelper.FERTIG));
            Boolean fertig = false;
            if (intfertig == 1) {
                fertig = true;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date abhold = new Date();
            try {
                abhold = sdf.parse(abhol);
            } catch (ParseException e) {

                Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            }
            Boolean wagselbst = false;
            if (intwagselbst == 1){wagselbst = true;}

            String myvorgart = vorgart;
            if (TextUtils.isEmpty(vorgart)) {myvorgart = "";}

            myvk = new myVorgkopf(uid, vorgang, name1,abhold,versand,fertig);
            myvk.setGewicht(gewicht);
            myvk.setPackete(packete);
            myvk.setEinwpal(einwpal);
            myvk.setEuropal(europal);
            myvk.setStellplatz(stellplatz);
            myvk.setKominfo(kominfo);
            myvk.setKominfo2(kominfo2);
            myvk.setWagselbst(wagselbst);
            myvk.setVorgart(myvorgart);

            myarray.add(myvk);
        }
       }
        cursor.close();
        return myarray;
    }
    /**
     * Returns every row whose Fertig column is 1. No orderBy is passed, so the order of the list
     * is whatever SQLite delivers.
     */
    public ArrayList<myVorgkopf> getDataFertig(Context context) { //aus myVorgkopf alle fertigen Vorgänge
        myVorgkopf myvk;
        ArrayList<myVorgkopf> myarray = new ArrayList<myVorgkopf>();

        SQLiteDatabase db = myhelper.getWritableDatabase();
        String [] columns = {myDbHelper.UID,myDbHelper.VORGANG1,myDbHelper.VORGART,myDbHelper.RNAME1,myDbHelper.ABHOLDAT,myDbHelper.VERSAND,myDbHelper.GEWICHT,myDbHelper.PACKETE,myDbHelper.EINWPAL,myDbHelper.EUROPAL,myDbHelper.STELLPLATZ,myDbHelper.KOMINFO,myDbHelper.KOMINFO2,myDbHelper.WAGSELBST,myDbHelper.FERTIG};
        // The "1" argument is bound as text; the INTEGER affinity declared for Fertig makes SQLite
        // compare it as the number 1.
        Cursor cursor = db.query(myDbHelper.TABLE_NAME,columns, myDbHelper.FERTIG + " = ?", new String[]{"1"},null,null,null);
        if (cursor.getColumnCount() == 0)  {
            Date abhold = new Date();
            myvk = new myVorgkopf("_ID","Vorgang1","Rname1",abhold,"Versand", false);
            myarray.add(myvk);
        }else{
            while (cursor.moveToNext()){
            int index0 = cursor.getColumnIndex(myDbHelper.UID);
            int cid = cursor.getInt(index0);
            String uid = cursor.getString(cursor.getColumnIndex(myDbHelper.UID));
            String vorgang = cursor.getString(cursor.getColumnIndex(myDbHelper.VORGANG1));
            String vorgart = cursor.getString(cursor.getColumnIndex(myDbHelper.VORGART));
            String name1 = cursor.getString(cursor.getColumnIndex(myDbHelper.RNAME1));
            String abhol = cursor.getString(cursor.getColumnIndex(myDbHelper.ABHOLDAT));
            String versand = cursor.getString(cursor.getColumnIndex(myDbHelper.VERSAND));
            Float gewicht = cursor.getFloat(cursor.getColumnIndex(myDbHelper.GEWICHT));
            Float packete = cursor.getFloat(cursor.getColumnIndex(myDbHelper.PACKETE));
            Float einwpal = cursor.getFloat(cursor.getColumnIndex(myDbHelper.EINWPAL));
            Float europal = cursor.getFloat(cursor.getColumnIndex(myDbHelper.EUROPAL));
            Float stellplatz = cursor.getFloat(cursor.getColumnIndex(myDbHelper.STELLPLATZ));
            String kominfo = cursor.getString(cursor.getColumnIndex(myDbHelper.KOMINFO));
            String kominfo2 = cursor.getString(cursor.getColumnIndex(myDbHelper.KOMINFO2));
            int intwagselbst = cursor.getInt(cursor.getColumnIndex(myDbHelper.WAGSELBST));
            int intfertig = cursor.getInt(cursor.getColumnIndex(myDbHelper.FERTIG));
            Boolean fertig = false;
            if (intfertig == 1) {
                fertig = true;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date abhold = new Date();
            try {
                abhold = sdf.parse(abhol);
            } catch (ParseException e) {

                Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            }
            Boolean wagselbst = false;
            if (intwagselbst == 1){wagselbst = true;}
            String myvorgart = vorgart;
            if (TextUtils.isEmpty(vorgart)) {myvorgart = "";}

            myvk = new myVorgkopf(uid, vorgang, name1,abhold,versand,fertig);
            myvk.setGewicht(gewicht);
            myvk.setPackete(packete);
            myvk.setEinwpal(einwpal);
            myvk.setEuropal(europal);
            myvk.setStellplatz(stellplatz);
            myvk.setKominfo(kominfo);
            myvk.setKominfo2(kominfo2);
            myvk.setWagselbst(wagselbst);
            myvk.setVorgart(myvorgart);

            myarray.add(myvk);
        }
       }
        cursor.close();
        return myarray;
    }
    /**
     * Returns finished rows whose pickup time lies more than 14 days before now, with no ordering.
     * Rows that are not finished are left out whatever their date.
     */
    public ArrayList<myVorgkopf> getDataFertigalt(Context context) { //aus myVorgkopf alle fertigen und abgelaufenen Vorgänge
        myVorgkopf myvk;
        ArrayList<myVorgkopf> myarray = new ArrayList<myVorgkopf>();
        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls month and year over as needed. The cutoff keeps the current time of
        // day, so a call at 10:15 compares against 10:15 fourteen days earlier.
        cal.add(Calendar.DAY_OF_MONTH, -14);  // -14 TAGE
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // A plain string comparison against this cutoff is valid only because it uses the same
        // fixed-width pattern as the stored values.
        String cutoff = sdf.format(cal.getTime());

        SQLiteDatabase db = myhelper.getWritableDatabase();
        String [] columns = {myDbHelper.UID,myDbHelper.VORGANG1,myDbHelper.VORGART,myDbHelper.RNAME1,myDbHelper.ABHOLDAT,myDbHelper.VERSAND,myDbHelper.GEWICHT,myDbHelper.PACKETE,myDbHelper.EINWPAL,myDbHelper.EUROPAL,myDbHelper.STELLPLATZ,myDbHelper.KOMINFO,myDbHelper.KOMINFO2,myDbHelper.WAGSELBST,myDbHelper.FERTIG};
        // The comparison is strictly less than. A row picked up exactly at the cutoff time is
        // not included.
        Cursor cursor = db.query(myDbHelper.TABLE_NAME,columns, myDbHelper.FERTIG + " = 1 AND " + myDbHelper.ABHOLDAT + " < ?", new String[]{cutoff},null,null,null);
        if (cursor.getColumnCount() == 0) {
            Date abhold = new Date();
            myvk = new myVorgkopf("_ID", "Vorgang1", "Rname1", abhold, "Versand", false);
            myarray.add(myvk);
        }else{
            while (cursor.moveToNext()) {
                int index0 = cursor.getColumnIndex(myDbHelper.UID);
                int cid = cursor.getInt(index0);
                String uid = cursor.getString(cursor.getColumnIndex(myDbHelper.UID));
                String vorgang = cursor.getString(cursor.getColumnIndex(myDbHelper.VORGANG1));
                String vorgart = cursor.getString(cursor.getColumnIndex(myDbHelper.VORGART));
                String name1 = cursor.getString(cursor.getColumnIndex(myDbHelper.RNAME1));
                String abhol = cursor.getString(cursor.getColumnIndex(myDbHelper.ABHOLDAT));
                String versand = cursor.getString(cursor.getColumnIndex(myDbHelper.VERSAND));
                Float gewicht = cursor.getFloat(cursor.getColumnIndex(myDbHelper.GEWICHT));
                Float packete = cursor.getFloat(cursor.getColumnIndex(myDbHelper.PACKETE));
                Float einwpal = cursor.getFloat(cursor.getColumnIndex(myDbHelper.EINWPAL));
                Float europal = cursor.getFloat(cursor.getColumnIndex(myDbHelper.EUROPAL));
                Float stellplatz = cursor.getFloat(cursor.getColumnIndex(myDbHelper.STELLPLATZ));
                String kominfo = cursor.getString(cursor.getColumnIndex(myDbHelper.KOMINFO));
                String kominfo2 = cursor.getString(cursor.getColumnIndex(myDbHelper.KOMINFO2));
                int intwagselbst = cursor.getInt(cursor.getColumnIndex(myDbHelper.WAGSELBST));
                int intfertig = cursor.getInt(cursor.getColumnIndex(myDbHelper.FERTIG));
                Boolean fertig = false;
                if (intfertig == 1) {
                    fertig = true;
                }
                SimpleDateFormat dsdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                Date abhold = new Date();
                try {
                    abhold = dsdf.parse(abhol);
                } catch (ParseException e) {

                    Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                }
                Boolean wagselbst = false;
                if (intwagselbst == 1) {
                    wagselbst = true;
                }

                String  myvorgart = vorgart;
                if (TextUtils.isEmpty(vorgart)) {myvorgart = "";}

                myvk = new myVorgkopf(uid, vorgang, name1, abhold, versand, fertig);
                myvk.setGewicht(gewicht);
                myvk.setPackete(packete);
                myvk.setEinwpal(einwpal);
                myvk.setEuropal(europal);
                myvk.setStellplatz(stellplatz);
                myvk.setKominfo(kominfo);
                myvk.setKominfo2(kominfo2);
                myvk.setWagselbst(wagselbst);
                myvk.setVorgart(myvorgart);

                myarray.add(myvk);
            }
        }
        cursor.close();
            return myarray;
    }


    /**
     * Removes every row carrying this Vorgang1, not just one, and returns how many were removed; 0
     * means no row matched.
     */
    public int delete(String vorgang) { //Delete Vorgang im kopf
        SQLiteDatabase db = myhelper.getWritableDatabase();
        String [] whereArgs = {vorgang};
        int count = db.delete(myDbHelper.TABLE_NAME,myDbHelper.VORGANG1+" = ?",whereArgs);
        return count;
    }

    /**
     * Clears the whole table; the table itself and its columns stay in place.
     */
    public int deleteall() { //Delete alle Vorgänge im kopf
        SQLiteDatabase db = myhelper.getWritableDatabase();
        int count = db.delete(myDbHelper.TABLE_NAME,null,null);
        return count;
    }
    /**
     * Removes only rows whose Fertig is 1 and returns how many were deleted; open rows are kept.
     */
    public int deletefertig() { //Delete alle fertigen Vorgänge
        SQLiteDatabase db = myhelper.getWritableDatabase();
        int count = db.delete(myDbHelper.TABLE_NAME,myDbHelper.FERTIG + " = 1" ,null);
        return count;
    }

    /**
     * Sets the flag on every row with this Vorgang1 and returns the number of rows changed.
     * Example: one matching row with true stores 1 and returns 1; an unknown Vorgang1 returns 0. A
     * null fertig throws before the database is touched.
     */
    public int updateFertig(String vorgang, Boolean fertig ){ //setzen fertig-Haken
        int myfertig = fertig.compareTo(false);
        SQLiteDatabase db = myhelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(myDbHelper.FERTIG,myfertig);
        String [] whereArgs= {vorgang};
        int count =db.update(myDbHelper.TABLE_NAME,contentValues, myDbHelper.VORGANG1+" =?",whereArgs);
        return count;
    }

    /**
     * Overwrites every column except _id on all rows whose Vorgang1 equals vk's. Because that
     * value is both the selector and a written value, this method cannot change a row's Vorgang1.
     * Returns the number of rows updated.
     */
    public int updateGesamt (myVorgkopf vk, Activity activity){ //komplette Vorgangsdaten überschreiben
        SQLiteDatabase db = myhelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        String vorgang = vk.getVorgang1();

        // Same 0/1 mapping as insertData. A null from getFertig or getWagselbst throws
        // NullPointerException before the update runs.
        int myfertig = vk.getFertig().compareTo(false);
        int mywagselbst = vk.getWagselbst().compareTo(false);

        contentValues.put(myDbHelper.VORGANG1, vk.getVorgang1());
        contentValues.put(myDbHelper.VORGART,vk.getVorgart());
        contentValues.put(myDbHelper.RNAME1, vk.getRname1());
        // Written with the read methods' parse pattern so the updated date can be read back into a
        // Date.
        contentValues.put(myDbHelper.ABHOLDAT, dateFormat.format(vk.getAbholdat()));
        contentValues.put(myDbHelper.VERSAND, vk.getVersand());
        contentValues.put(myDbHelper.GEWICHT, vk.getGewicht());
        contentValues.put(myDbHelper.PACKETE, vk.getPackete());
        contentValues.put(myDbHelper.EINWPAL, vk.getEinwpal());
        contentValues.put(myDbHelper.EUROPAL, vk.getEuropal());
        contentValues.put(myDbHelper.STELLPLATZ, vk.getStellplatz());
        contentValues.put(myDbHelper.KOMINFO, vk.getKominfo());
        contentValues.put(myDbHelper.KOMINFO2, vk.getKominfo2());
        contentValues.put(myDbHelper.WAGSELBST, mywagselbst);
        contentValues.put(myDbHelper.FERTIG, myfertig);

        String [] whereArgs= {vorgang};
        int count =db.update(myDbHelper.TABLE_NAME,contentValues, myDbHelper.VORGANG1+" =?",whereArgs);
        return count;
    }

    /**
     * Answers "J" when at least one row has this Vorgang1, otherwise "N". Example: 3 matching rows
     * give a count of 3, which is reduced to 1, and the method returns "J"; 0 rows return "N".
     */
    public String istVorgangda(Context context,String suchvorgang) {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        String [] columns = {myDbHelper.UID,myDbHelper.VORGANG1};
        String [] selectionarg = {suchvorgang};
        Cursor cursor = db.query(myDbHelper.TABLE_NAME, columns, myDbHelper.VORGANG1 + " = ?", selectionarg,null,null,myDbHelper.VORGANG1);
        // The count is taken before the cursor is closed; after that, only the local int is used
        // to build the answer.
        int ivorgang = cursor.getCount();
        cursor.close();

        if (ivorgang > 0){ivorgang = 1;} else {ivorgang = 0;}

        String dasVorgang = "N";
        if (ivorgang >0) {
            dasVorgang = "J";
        }
        return dasVorgang;
        }
        /**
         * Brings an older myVorgkopf table up to the current column set by adding each column on
         * its own.
         */
        public void Dbaktualisieren(Context context){//Neue Datenfelder in die myVorgkopf anlegen
        SQLiteDatabase db = myhelper.getWritableDatabase();
        // Each ALTER sits in its own try because SQLite rejects adding a column that already
        // exists. Catching per statement lets the remaining ones still run. On a table built by
        // CREATE_TABLE every statement fails and is ignored, leaving the table unchanged.
        try {db.execSQL("ALTER TABLE myVorgkopf ADD COLUMN "+ myDbHelper.GEWICHT +" DECIMAL(13,5);");} catch (Exception e) { }
        try {db.execSQL("ALTER TABLE myVorgkopf ADD COLUMN "+ myDbHelper.PACKETE +" DECIMAL(6,0);");} catch (Exception e) { }
        try {db.execSQL("ALTER TABLE myVorgkopf ADD COLUMN "+ myDbHelper.EINWPAL +" DECIMAL(6,0);");} catch (Exception e) { }
        try {db.execSQL("ALTER TABLE myVorgkopf ADD COLUMN "+ myDbHelper.EUROPAL +" DECIMAL(6,0);");} catch (Exception e) { }
        try {db.execSQL("ALTER TABLE myVorgkopf ADD COLUMN "+ myDbHelper.STELLPLATZ +" DECIMAL(3,0);");} catch (Exception e) { }
        try {db.execSQL("ALTER TABLE myVorgkopf ADD COLUMN "+ myDbHelper.KOMINFO +" VARCHAR(75);");} catch (Exception e) { }
        try {db.execSQL("ALTER TABLE myVorgkopf ADD COLUMN "+ myDbHelper.WAGSELBST +" INTEGER DEFAULT 0;");} catch (Exception e) { }
        try {db.execSQL("ALTER TABLE myVorgkopf ADD COLUMN "+ myDbHelper.VORGART +" VARCHAR(3);");} catch (Exception e) { }
        try {db.execSQL("ALTER TABLE myVorgkopf ADD COLUMN "+ myDbHelper.KOMINFO2 +" TEXT;");} catch (Exception e) { }

    }

/**
 * Hilfsklasse
*/
    static class myDbHelper extends SQLiteOpenHelper {

        /**
         * File name handed to SQLiteOpenHelper; together with DATABASE_Version it decides whether
         * onCreate or onUpgrade runs.
         */
        private static final String DATABASE_NAME = "myKOMDB";
        private static final String TABLE_NAME = "myVorgkopf";
        /**
         * SQLiteOpenHelper calls onUpgrade when this number is greater than the version stored in
         * the file; raising it would drop the table and every stored row.
         */
        private static final int DATABASE_Version = 1;
        /**
         * AUTOINCREMENT in the schema keeps SQLite from reusing the _id of a deleted row.
         */
        private static final String UID = "_id";
        private static final String VORGANG1 = "Vorgang1";
        private static final String RNAME1 = "Rname1";
        private static final String ABHOLDAT = "Abholdat";
        private static final String VERSAND = "Versand";
        private static final String GEWICHT = "Gewicht";
        private static final String PACKETE = "Packete";
        private static final String EINWPAL = "Einwpal";
        private static final String EUROPAL = "Europal";
        private static final String STELLPLATZ = "Stellplatz";
        private static final String KOMINFO = "Kominfo";
        private static final String KOMINFO2= "Kominfo2";
        private static final String WAGSELBST = "Wagselbst";
        private static final String FERTIG = "Fertig";

        private static final String VORGART = "Vorgart";
        /**
         * Plain CREATE TABLE, used only by onCreate when the database file is new; it fails if the
         * table already exists.
         */
        private static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+" ("+UID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+ VORGANG1 + " VARCHAR(12) ,"+VORGART+" VARCHAR(3) ,"+RNAME1+" VARCHAR(50),"+KOMINFO2+" TEXT,"+KOMINFO+" VARCHAR(75),"+ABHOLDAT+" TEXT ,"+VERSAND+" VARCHAR(50) ,"+GEWICHT+" DECIMAL(13,5) ,"+PACKETE+" DECIMAL(6,0) ,"+EINWPAL+" DECIMAL(6,0) ,"+EUROPAL+" DECIMAL(6,0) ,"+STELLPLATZ+" DECIMAL(3,0) ,"+WAGSELBST+" INTEGER DEFAULT 0 ,"+FERTIG+" INTEGER DEFAULT 0);";

        /**
         * Same schema with IF NOT EXISTS, so Tabellepruefen can run on every construction without
         * error when the table is already there.
         */
        private static final String CREATE_TABLE2 = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+UID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+ VORGANG1 + " VARCHAR(12) ,"+VORGART+" VARCHAR(3) ,"+RNAME1+" VARCHAR(50),"+KOMINFO2+" TEXT,"+KOMINFO+" VARCHAR(75),"+ABHOLDAT+" TEXT ,"+VERSAND+" VARCHAR(50) ,"+GEWICHT+" DECIMAL(13,5) ,"+PACKETE+" DECIMAL(6,0) ,"+EINWPAL+" DECIMAL(6,0) ,"+EUROPAL+" DECIMAL(6,0) ,"+STELLPLATZ+" DECIMAL(3,0) ,"+WAGSELBST+" INTEGER DEFAULT 0 ,"+FERTIG+" INTEGER DEFAULT 0);";

        private static final String DROP_TABLE = "DROP TABLE IF EXISTS "+TABLE_NAME;

        /**
         * Kept only to show toasts when schema statements throw.
         */
        private Context context;

        public myDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_Version);
            this.context = context;
        }

        /**
         * Runs once, when SQLiteOpenHelper first creates the database file. An exception is shown
         * as a toast instead of being passed on.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

            try {
                db.execSQL(CREATE_TABLE);

            } catch (Exception e) {
                Toast.makeText(context," "+e,Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Runs on every construction of the adapter. A failure is shown as a toast and is not
         * rethrown, so the caller continues either way.
         */
        public  void Tabellepruefen (SQLiteDatabase db){ //Überprüfen ob Tabelle myVorgkopf in der Datenbank ist
            try {

                db.execSQL(CREATE_TABLE2);

            } catch (Exception e) {
                Toast.makeText(context," "+e,Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Drops the table and rebuilds it through onCreate, losing every stored row; the old and
         * new version numbers are not looked at.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
            try {
                Toast.makeText(context, "OnUpgrade",Toast.LENGTH_LONG).show();
                sqLiteDatabase.execSQL(DROP_TABLE);
                onCreate(sqLiteDatabase);

            } catch (Exception e) {
                Toast.makeText(context," "+e,Toast.LENGTH_LONG).show();
            }
        }
    }
}
