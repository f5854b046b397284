/*
 * Keeps delivery header records in a local SQLite table and turns them into myVorgkopf objects and
 * back. The nested helper creates the database, and every public method asks it for the writable
 * database, then runs an insert, query, update or delete on the one table. Delivery dates are
 * stored as text in one fixed pattern, and the done flag is stored as 1 or 0. The read methods
 * copy each cursor row column by column into a new myVorgkopf and collect the results in a list.
 * Dbaktualisieren adds four numeric columns to tables that lack them, and ignores the error when a
 * column is already there.
 */
package de.calbefen.ptwkom;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class myDbAdapterVorgkopfb {
    /**
     * Shared formatter that insertData, getDataLiedat and updateGesamt each replace with a fresh
     * instance before use; getDataFertigalt declares a local of the same name that hides it.
     */
    SimpleDateFormat dateFormat;
    /**
     * The one helper used by every method; SQLiteOpenHelper keeps the opened database, so repeated
     * getWritableDatabase calls reuse the same connection.
     */
    myDbHelper myhelper;

    public myDbAdapterVorgkopfb(Context context) {
        // Datenbankhelfer erzeugen
        myhelper = new myDbHelper(context);
        // Opening the database here runs onCreate or onUpgrade if needed before the table check.
        SQLiteDatabase db = myhelper.getWritableDatabase();
        // Runs CREATE TABLE IF NOT EXISTS, so the table exists for the later calls even when
        // onCreate only showed an error toast.
        myhelper.Tabellepruefen(db);

    }

    /**
     * Returns the new row's _id, or -1 if the insert fails. fertig is unboxed by Boolean.compare,
     * so a null value throws a NullPointerException. Boolean.compare gives 1 for true and 0 for
     * false.
     */
    public long insertData(String vorgang1, String rname1, Date lieferdat,String  versand, Float gewicht,Float packete,Float Einwpal, Float Europal,Boolean fertig) {
        long pos = 0;

        // Datum formatieren
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // Fertig umwandeln
        int int_fertig = Boolean.compare(fertig,false);
        // SQLite - Datenbank finden
        SQLiteDatabase db = myhelper.getWritableDatabase();
        // insert werte in Entsprechende Objekte umzuwandeln
        ContentValues contentValues = new ContentValues();
        contentValues.put("Vorgang1",vorgang1);
        contentValues.put("Rname1",rname1);
        // The pattern ends in "ss.SSS", seconds and milliseconds: 08:05:07.250 becomes
        // "08:05:07.250". All readers and filters use this same pattern, so any change must be
        // made everywhere at once, or stored rows stop matching and parsing.
        contentValues.put("Lieferdat",dateFormat.format(lieferdat));
        contentValues.put("Versand",versand);
        contentValues.put("Gewicht",gewicht);
        contentValues.put("Packete",packete);
        contentValues.put("Einwpal",Einwpal);
        contentValues.put("Europal",Europal);
        // Stored as 1 or 0; the readers treat only the value 1 as done.
        contentValues.put("Fertig",int_fertig);

        // The table name is written out here, while the other methods use the helper's TABLE_NAME
        // constant; both must name the same table.
        pos = db.insert("myVorgkopfB", null, contentValues);
        return pos;
    }

//---retrieves all the values from the KOM DB Tabelle---
    public ArrayList<myVorgkopf> getData(Context context) {
        // Returns every row, ordered by delivery date, as a new list; an empty table gives an
        // empty list. The context is used only to show parse errors.
        Cursor c ;
        // arraylist für die Ausgabe
        ArrayList<myVorgkopf> myarr;
        myarr = new ArrayList<myVorgkopf>();

        // eigentliche Abfrage an die Datenbank
        SQLiteDatabase db = myhelper.getWritableDatabase();
        // Projection for the cursor; getColumnIndex below finds each value by these names.
        String[] columns = {
                "_id", myDbHelper.VORGANG1, myDbHelper.RNAME1, myDbHelper.LIEFERDAT, myDbHelper.VERSAND, myDbHelper.GEWICHT, myDbHelper.PACKETE,myDbHelper.EINWPAL,myDbHelper.EUROPAL,myDbHelper.FERTIG};
        // Orders by the Lieferdat text. The pattern puts the year first and pads every field with
        // zeros, so text order is time order, e.g. "...-01-09 ..." sorts before "...-01-10 ...".
        c = db.query(myDbHelper.TABLE_NAME, columns, null, null, null, null, myDbHelper.LIEFERDAT);
        while (c.moveToNext()) {
            c.getInt(c.getColumnIndex("_id"));
            String id_ = c.getString(c.getColumnIndex("_id"));
            String vorgang1_ = c.getString(c.getColumnIndex(myDbHelper.VORGANG1));
            String rname1_ = c.getString(c.getColumnIndex(myDbHelper.RNAME1));
            String lieferdat_ = c.getString(c.getColumnIndex(myDbHelper.LIEFERDAT));
            String versand_ = c.getString(c.getColumnIndex(myDbHelper.VERSAND));
            Float gewicht_ = c.getFloat(c.getColumnIndex(myDbHelper.GEWICHT));
            Float packete_ = c.getFloat(c.getColumnIndex(myDbHelper.PACKETE));
            Float einwpal_ = c.getFloat(c.getColumnIndex(myDbHelper.EINWPAL));
            Float europal_ = c.getFloat(c.getColumnIndex(myDbHelper.EUROPAL));

            Boolean fertig_;
            // Only exactly 1 becomes true; 0 or any other integer becomes false.
            if (c.getInt(c.getColumnIndex(myDbHelper.FERTIG))==1) {
                fertig_ = true;
            } else {

                fertig_ = false;
            }

            // Parses with the same pattern used when writing, so a stored value such as
            // "...08:05:07.250" comes back with its milliseconds.
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            // Datumsobjekt bei der Rückwandlung in ein Date
            Date lieferdat = new Date();
            try {
                lieferdat = dateFormat2.parse(lieferdat_);

            } catch (ParseException e) {
                // The error is only shown to the user; the loop goes on with the next steps for
                // this row.
                Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            }

            // Objekt aufbauen und restliche Werte setzen
             myVorgkopf einvorg = new myVorgkopf(id_,vorgang1_, rname1_,versand_, lieferdat, fertig_);
            // The constructor takes id, numbers, name, shipping, date and flag; the four numeric
            // values are set afterwards.
            einvorg.setGewicht(gewicht_);
            einvorg.setPackete(packete_);
            einvorg.setEinwpal(einwpal_);
            einvorg.setEuropal(europal_);
             myarr.add(einvorg);
        } //while (c.moveToNext())
        // The cursor is closed only after the loop, once every row has been copied.
        c.close();
        return myarr;
    }// getData

//---retrieves all the values from the KOM DB Tabelle Ergebnis Array nur  das Datum---
   public ArrayList<myVorgkopf> getDataLiedat(Date lidatum, Context context) {
       // Returns only rows whose Lieferdat text equals the formatted argument exactly. With
       // milliseconds in the pattern, a row stored at 08:05:07.250 does not match an argument of
       // 08:05:07.000 on the same day.
       Cursor c ;
       dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
       // Erstmal das Datum formatieren

       String datum_ = dateFormat.format(lidatum);
       // Bound as an argument, so the date text is passed as a value and not spliced into the SQL.
       String[] whereArgs = { datum_};
       // eigentliche Abfrage an die Datenbank
       SQLiteDatabase db = myhelper.getWritableDatabase();

       String[] columns = {
               "_id", myDbHelper.VORGANG1, myDbHelper.RNAME1, myDbHelper.LIEFERDAT, myDbHelper.VERSAND, myDbHelper.GEWICHT, myDbHelper.PACKETE,myDbHelper.EINWPAL,myDbHelper.EUROPAL,myDbHelper.FERTIG};
       // Neu Where Bedingung für den Date Parameter
       c = db.query(myDbHelper.TABLE_NAME, columns, "Lieferdat = ?", whereArgs, null, null,null);

       // Anzahl  an Spalten wird geprüft
        // arraylist für die Ausgabe
        ArrayList<myVorgkopf> myarr;
        myarr = new ArrayList<myVorgkopf>();
       // Counts the columns of the cursor, not its rows. With ten requested columns this is ten
       // even when nothing matches, so no match gives an empty list and not the placeholder.
       if (c.getColumnCount()==0){
          // keine Spalten vorhanden also die Liste mit einem Platzhalter auffüllen
           String dummy = "_ID";
           Date dummyDate = new Date();
           // Placeholder entry with literal texts, a false flag and the current time as date.
           myarr.add(new myVorgkopf(dummy, "Vorgang1", "Rname1", "Versand", dummyDate, false));
       }
       else {
           while (c.moveToNext()) {
               c.getInt(c.getColumnIndex("_id"));
               String id_ = c.getString(c.getColumnIndex("_id"));
               String vorgang1_ = c.getString(c.getColumnIndex(myDbHelper.VORGANG1));
               String rname1_ = c.getString(c.getColumnIndex(myDbHelper.RNAME1));
               String lieferdat_ = c.getString(c.getColumnIndex(myDbHelper.LIEFERDAT));
               String versand_ = c.getString(c.getColumnIndex(myDbHelper.VERSAND));
               Float gewicht_ = c.getFloat(c.getColumnIndex(myDbHelper.GEWICHT));
               Float packete_ = c.getFloat(c.getColumnIndex(myDbHelper.PACKETE));
               Float einwpal_ = c.getFloat(c.getColumnIndex(myDbHelper.EINWPAL));
               Float europal_ = c.getFloat(c.getColumnIndex(myDbHelper.EUROPAL));

               Boolean fertig_;
               if (c.getInt(c.getColumnIndex(myDbHelper.FERTIG)) == 1) {
                   fertig_ = true;
               } else {

                   fertig_ = false;
               }

               SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
               Date lieferdat = new Date();
               try {
                   // Same pattern as insertData and updateGesamt; a row written with another
                   // pattern falls back to the current time and shows a toast.
                   lieferdat = dateFormat2.parse(lieferdat_);

               } catch (ParseException e) {
                   Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
               }

               // Objekt aufbauen und restliche Werte setzen
               myVorgkopf einvorg = new myVorgkopf(id_,vorgang1_, rname1_,versand_, lieferdat, fertig_);
               einvorg.setGewicht(gewicht_);
               einvorg.setPackete(packete_);
               einvorg.setEinwpal(einwpal_);
               einvorg.setEuropal(europal_);
               myarr.add(einvorg);
           } //while (c.moveToNext())
       }

       c.close();
       return myarr;
    }// Funktion  public ArrayList<myVorgkopf> getDataLiedat(Date lidatum



//---retrieves all the values from the KOM DB Tabelle  mit FERTIG = 1 Anzeige ---
    public ArrayList<myVorgkopf> getDataFertig(Context context) {
        Cursor c ;

        // The Fertig column has INTEGER affinity, so SQLite compares the bound text "1" as the
        // number 1 and matches the rows stored as done.
        String[] whereArgs = { "1"};

        // eigentliche Abfrage an die Datenbank
        SQLiteDatabase db = myhelper.getWritableDatabase();

        String[] columns = {
                "_id", myDbHelper.VORGANG1, myDbHelper.RNAME1, myDbHelper.LIEFERDAT, myDbHelper.VERSAND, myDbHelper.GEWICHT, myDbHelper.PACKETE,myDbHelper.EINWPAL,myDbHelper.EUROPAL,myDbHelper.FERTIG};
        // Where Bedingung FERTIG = 1
        c = db.query(myDbHelper.TABLE_NAME, columns, "Fertig = ?", whereArgs, null, null,null);

        // Anzahl  an Spalten wird geprüft
        // arraylist für die Ausgabe
        ArrayList<myVorgkopf> myarr;
        myarr = new ArrayList<myVorgkopf>();

        // As in getDataLiedat, this checks columns, so a result with no done rows is an empty
        // list.
        if (c.getColumnCount()==0){
            // keine Spalten vorhanden also die Liste mit einem Platzhalter auffüllen
            String dummy = "_ID";
            Date dummyDate = new Date();
            myarr.add(new myVorgkopf(dummy, "Vorgang1", "Rname1", "Versand", dummyDate, false));
        }
        else {
            while (c.moveToNext()) {
                c.getInt(c.getColumnIndex("_id"));
                String id_ = c.getString(c.getColumnIndex("_id"));
                String vorgang1_ = c.getString(c.getColumnIndex(myDbHelper.VORGANG1));
                String rname1_ = c.getString(c.getColumnIndex(myDbHelper.RNAME1));
                String lieferdat_ = c.getString(c.getColumnIndex(myDbHelper.LIEFERDAT));
                String versand_ = c.getString(c.getColumnIndex(myDbHelper.VERSAND));
                Float gewicht_ = c.getFloat(c.getColumnIndex(myDbHelper.GEWICHT));
                Float packete_ = c.getFloat(c.getColumnIndex(myDbHelper.PACKETE));
                Float einwpal_ = c.getFloat(c.getColumnIndex(myDbHelper.EINWPAL));
                Float europal_ = c.getFloat(c.getColumnIndex(myDbHelper.EUROPAL));

                Boolean fertig_;
                // Every row here matched Fertig = 1, so this branch sets true for all of them.
                if (c.getInt(c.getColumnIndex(myDbHelper.FERTIG)) == 1) {
                    fertig_ = true;
                } else {

                    fertig_ = false;
                }

                SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                Date lieferdat = new Date();
                try {
                    lieferdat = dateFormat2.parse(lieferdat_);

                } catch (ParseException e) {
                    Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                }

                // Objekt aufbauen und restliche Werte setzen
                myVorgkopf einvorg = new myVorgkopf(id_,vorgang1_, rname1_,versand_, lieferdat, fertig_);
                einvorg.setGewicht(gewicht_);
                einvorg.setPackete(packete_);
                einvorg.setEinwpal(einwpal_);
                einvorg.setEuropal(europal_);
                myarr.add(einvorg);
            } //while (c.moveToNext())
        }

        c.close();
        return myarr;
    }// Funktion  public ArrayList<myVorgkopf> getDataFertig()

//---retrieves all the values from the KOM DB Tabelle  mit FERTIG = 1 und  LIEFERDAT vor heute-14 Tage
//für löschung schon fertiger Datensätze
    public ArrayList<myVorgkopf> getDataFertigalt(Context context) {
        // Returns done rows whose delivery date lies before now minus 14 days.
        Cursor c ;

        // Heute - 14 Tage
        Calendar cal=Calendar.getInstance();
        // Subtracts whole days and keeps the time of day. Now at 10:30 on the 20th gives a limit
        // of 10:30 on the 6th; a row at 08:00 on the 6th is returned, one at 11:00 is not.
        cal.add(Calendar.DATE,-14);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // Erstmal das Datum formatieren
        String datum_ = dateFormat.format(cal.getTime());
        // The query compares Lieferdat < ? as text, which matches time order only because stored
        // values and this argument share the same zero-padded, year-first pattern.
        String[] whereArgs = {datum_};

        // eigentliche Abfrage an die Datenbank
        SQLiteDatabase db = myhelper.getWritableDatabase();

        String[] columns = {
                "_id", myDbHelper.VORGANG1, myDbHelper.RNAME1, myDbHelper.LIEFERDAT, myDbHelper.VERSAND, myDbHelper.GEWICHT, myDbHelper.PACKETE,myDbHelper.EINWPAL,myDbHelper.EUROPAL,myDbHelper.FERTIG};
        // Neu Where Bedingung für den Date Parameter FERTIG = 1 und Lieferdatum ist
        //  kleiner als das Datum-14 Tage

        c = db.query(myDbHelper.TABLE_NAME, columns, "Fertig = 1 AND Lieferdat < ?", whereArgs, null, null,null);

        // Anzahl  an Spalten wird geprüft
        // arraylist für die Ausgabe
        ArrayList<myVorgkopf> myarr;
        myarr = new ArrayList<myVorgkopf>();

        // As above, this checks columns, so no old done rows gives an empty list.
        if (c.getColumnCount()==0){
            // keine Spalten vorhanden also die Liste mit einem Platzhalter auffüllen
            String dummy = "_ID";
            Date dummyDate = new Date();
            myarr.add(new myVorgkopf(dummy, "Vorgang1", "Rname1", "Versand", dummyDate, false));
        }
        else {
            while (c.moveToNext()) {
                c.getInt(c.getColumnIndex("_id"));
                String id_ = c.getString(c.getColumnIndex("_id"));
                String vorgang1_ = c.getString(c.getColumnIndex(myDbHelper.VORGANG1));
                String rname1_ = c.getString(c.getColumnIndex(myDbHelper.RNAME1));
                String lieferdat_ = c.getString(c.getColumnIndex(myDbHelper.LIEFERDAT));
                String versand_ = c.getString(c.getColumnIndex(myDbHelper.VERSAND));
                Float gewicht_ = c.getFloat(c.getColumnIndex(myDbHelper.GEWICHT));
                Float packete_ = c.getFloat(c.getColumnIndex(myDbHelper.PACKETE));
                Float einwpal_ = c.getFloat(c.getColumnIndex(myDbHelper.EINWPAL));
                Float europal_ = c.getFloat(c.getColumnIndex(myDbHelper.EUROPAL));

                Boolean fertig_;
                if (c.getInt(c.getColumnIndex(myDbHelper.FERTIG)) == 1) {
                    fertig_ = true;
                } else {

                    fertig_ = false;
                }

                SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                Date lieferdat1 = new Date();
                try {
                    lieferdat1 = dateFormat2.parse(lieferdat_);

                } catch (ParseException e) {
                    Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                }

                // Objekt aufbauen und restliche Werte setzen
                myVorgkopf einvorg = new myVorgkopf(id_,vorgang1_, rname1_,versand_, lieferdat1, fertig_);
                einvorg.setGewicht(gewicht_);
                einvorg.setPackete(packete_);
                einvorg.setEinwpal(einwpal_);
                einvorg.setEuropal(europal_);
                myarr.add(einvorg);
            } //while (c.moveToNext())
        }

        c.close();
        return myarr;
    }// Funktion  public ArrayList<myVorgkopf> getDataFertigalt()

    /**
     * Deletes every row with this Vorgang1, not just one, and returns how many were removed; no
     * match returns 0.
     */
    public int delete(String vorgang1) {
        // das löschen anhand des Vorgang1
        SQLiteDatabase db = myhelper.getWritableDatabase();
        int count = db.delete(myDbHelper.TABLE_NAME,
                myDbHelper.VORGANG1 + " = ?", new String[]{ vorgang1});

        return count;
    }

    //---deletes all KOM DB Objekte---
    public int deleteall() {
        // A null where clause removes every row of the table.
        SQLiteDatabase db = myhelper.getWritableDatabase();
        int count = db.delete(myDbHelper.TABLE_NAME,null,null);
        return count;
    }
    //---deletes all KOM DB Objekte mit fertig = 1---
    public int deletefertig() {
        SQLiteDatabase db = myhelper.getWritableDatabase();
        // The condition is a fixed literal, so no arguments are bound.
        int count = db.delete(myDbHelper.TABLE_NAME,myDbHelper.FERTIG+" = 1",null);
        return count;
    }

  //---updates nur das Attribut Fertig---
    public int updateFertig(String vorgang1, Boolean fertig){
        // FERTIG Boolean in Integer wandeln
        int fertig_ = Boolean.compare(fertig,false);

        // Boolean.compare above maps true to 1 and false to 0; a null fertig throws a
        // NullPointerException before the database is touched.
        SQLiteDatabase db = myhelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(myDbHelper.FERTIG,fertig_);
       // Changes only the Fertig column, and does so in every row sharing this Vorgang1; the
       // return value counts them.
       int count1= db.update(myDbHelper.TABLE_NAME, cv, myDbHelper.VORGANG1 + " = ?", new String[] {vorgang1});

        return count1;
    }

    // Änderungen an allen Objekten des Vorganges anhand von Vorgang1
    public int updateGesamt(myVorgkopf myvorgueber, Activity tmpActivity) {

        // Rows are found by the object's own Vorgang1, which is also written back, so this method
        // can't change a row's Vorgang1. Every row with that number gets the same values.
        SQLiteDatabase  db = myhelper.getWritableDatabase();
        // Erstellen einer contentvalues
        ContentValues cv = new ContentValues();
        // Für Datumformatierung
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        String vorgang_ = myvorgueber.getVorgang1();
        // FERTIG Boolean in Integer wandeln
        int fertig_ = Boolean.compare(myvorgueber.getFertig(),false);
        cv.put(myDbHelper.VORGANG1, myvorgueber.getVorgang1());
        cv.put(myDbHelper.RNAME1, myvorgueber.getRname1());
        // Written in the same pattern the readers parse and filter with.
        cv.put(myDbHelper.LIEFERDAT, dateFormat.format(myvorgueber.getLieferdat()));
        cv.put(myDbHelper.VERSAND, myvorgueber.getVersand());
        cv.put(myDbHelper.GEWICHT, myvorgueber.getGewicht());
        cv.put(myDbHelper.PACKETE, myvorgueber.getPackete());
        cv.put(myDbHelper.EINWPAL, myvorgueber.getEinwpal());
        cv.put(myDbHelper.EUROPAL, myvorgueber.getEuropal());
        cv.put(myDbHelper.FERTIG, fertig_);
        // Returns the number of rows changed; 0 when no row has this Vorgang1.
        int count1=db.update(myDbHelper.TABLE_NAME, cv, myDbHelper.VORGANG1 + " = ?", new String[]{vorgang_});

        return count1;
    }
    /**
     * Adds the four numeric columns to a table created without them. Each ALTER TABLE runs in its
     * own try, so when one fails, for example because the column already exists, the others still
     * run. On a table made from CREATE_TABLE all four columns exist already, so each statement
     * fails and is ignored.
     */
    public void Dbaktualisieren(Context context){
        // Datenbank holen
        SQLiteDatabase db = myhelper.getWritableDatabase();
        /* mit Spalten ergänzen */
        try
        {
            String updatGewicht="ALTER TABLE myVorgkopfB ADD COLUMN Gewicht DECIMAL(13,5);";
            db.execSQL(updatGewicht );

        } catch (Exception e){
            // kann passieren, einfach weiter
        }
        try
        {
            String updatPackete="ALTER TABLE myVorgkopfB ADD COLUMN Packete DECIMAL(6,0);";
            db.execSQL(updatPackete );

        } catch (Exception e){
            // kann passieren, einfach weiter
        }
        try
        {
            String updatEinwpal="ALTER TABLE myVorgkopfB ADD COLUMN Einwpal DECIMAL(6,0);";
            db.execSQL(updatEinwpal );

        } catch (Exception e){
            // kann passieren, einfach weiter
        }
        try
        {
            String updatEuropal="ALTER TABLE myVorgkopfB ADD COLUMN Europal DECIMAL(6,0);";
            db.execSQL(updatEuropal );

        } catch (Exception e){
            // kann passieren, einfach weiter
        }
    }

    /**
     * Opens the database file and builds the table. The constants give the column names that every
     * query of the outer class uses.
     */
    static class myDbHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "myKOMDB";
        private static final String TABLE_NAME = "myVorgkopfB";
        /**
         * Raising this number makes Android call onUpgrade on the next open, which drops the table
         * with all its rows.
         */
        private static final int DATABASE_Version = 1;
        // Tabellenfelder festlegen
        private static final String UID="_id";
        private static final String VORGANG1 = "Vorgang1";

        private static final String RNAME1 = "Rname1";
        /**
         * Kept as TEXT so dates stay in the written pattern and sort and compare as strings.
         */
        private static final String LIEFERDAT = "Lieferdat";

        private static final String VERSAND = "Versand";
        private static final String GEWICHT = "Gewicht";
        private static final String PACKETE = "Packete";
        private static final String EINWPAL = "Einwpal";
        private static final String EUROPAL = "Europal";
        private static final String FERTIG = "Fertig";

        /**
         * Used only by onCreate; its column list must stay the same as CREATE_TABLE2.
         */
        private static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, "+VORGANG1+" VARCHAR(12) ,"+RNAME1+" VARCHAR(50),"+LIEFERDAT+" TEXT ,"+VERSAND+" VARCHAR(50) ,"+GEWICHT+" DECIMAL(13,5) ,"+PACKETE+" DECIMAL(6,0) ," +EINWPAL+" DECIMAL(6,0) ,"+EUROPAL+" DECIMAL(6,0) ,"+FERTIG+" INTEGER DEFAULT 0);";
        /**
         * Same table with IF NOT EXISTS, so Tabellepruefen can run on every start without error
         * when the table exists.
         */
        private static final String CREATE_TABLE2 =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, "+VORGANG1+" VARCHAR(12) ,"+RNAME1+" VARCHAR(50),"+LIEFERDAT+" TEXT ,"+VERSAND+" VARCHAR(50) ,"+GEWICHT+" DECIMAL(13,5) ,"+PACKETE+" DECIMAL(6,0) ," +EINWPAL+" DECIMAL(6,0) ,"+EUROPAL+" DECIMAL(6,0) ,"+FERTIG+" INTEGER DEFAULT 0);";

        private static final String DROP_TABLE ="DROP TABLE IF EXISTS "+TABLE_NAME;
        /**
         * Kept only to show error toasts from the create and upgrade steps.
         */
        private Context context;

        public myDbHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_Version);
            this.context=context;
        }

        /**
         * Android calls this once, when the database file does not yet exist.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

            try {

                db.execSQL(CREATE_TABLE);

            } catch (Exception e){
                // Errors are only shown; the table check in the outer constructor then tries again
                // with CREATE_TABLE2.
                Toast.makeText(context," "+e,Toast.LENGTH_LONG).show();
            }

        }
        /**
         * Called by the outer constructor after every open; does nothing when the table already
         * exists.
         */
        public void Tabellepruefen(SQLiteDatabase db) {

            try {

                db.execSQL(CREATE_TABLE2);

            } catch (Exception e){
                Toast.makeText(context," "+e,Toast.LENGTH_LONG).show();
            }

        }
        /**
         * Drops the table and builds it again empty, so every stored row is lost on a version
         * change.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                Toast.makeText(context,"OnUpgrade",Toast.LENGTH_LONG).show();
                db.execSQL(DROP_TABLE);
                onCreate(db);
            } catch (Exception e){
                Toast.makeText(context," "+e,Toast.LENGTH_LONG).show();
            }
        }
    }

}
