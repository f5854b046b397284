/*
 * Exercises the Datentransfer screen's fetch, send, cleanup, delete-all and table-upgrade buttons,
 * both for orders (VORGKOPF/VORGPOS) and for purchase orders (the B tables). Each test prepares
 * server rows with sql or vorgang, opens the screen from MainActivity, clicks a button, and then
 * checks server rows through wert and local rows through the myDbAdapter classes. Orders and
 * purchase orders use parallel tables and buttons, and several tests check that an action on one
 * side leaves the other side as it was. Tests of the upgrade create the old local tables before
 * the screen opens.
 */
package de.calbefen.ptwkom;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Datentransfer: Aufträge und Bestellungen gegen den SQL-Server-Ersatz. */
public class DatentransferTest extends ServerTestBasis {

    private static final String BEISPIELE = "RUNSCRIPT FROM 'stubs/sqlserver/beispieldaten.sql'";

    private Datentransfer datentransfer() {
        return oeffnen(start(), R.id.btdatentransfer, Datentransfer.class);
    }

    /** Ein Vorgang ("" Auftrag, "B" Bestellung) dieses Tablets mit einer offenen Position, tageAlt Tage alt. */
    private void vorgang(String b, String vorgang, int tageAlt) throws Exception {
        // Dates are counted back from CURRENT_DATE, so the cleanup tests with their 14-day limit
        // behave the same on any day; orders use ABHOLDAT and purchase orders LIEFERDAT.
        sql("INSERT INTO VORGKOPF" + b + " (VORGANG1, RNAME1, " + (b.isEmpty() ? "ABHOLDAT" : "LIEFERDAT")
                        + ", FERTIG, TABLET) VALUES ('" + vorgang + "', 'Kunde', DATEADD(DAY, -" + tageAlt
                        + ", CURRENT_DATE), 0, '" + TABLET + "')",
                "INSERT INTO VORGPOS" + b + " (VORGANG1, LFDNR, SUCHBEGR, MENGE, FERTIG) VALUES ('" + vorgang
                        + "', 1, '4711', 5, 0)");
    }

    private List<String> auftraege(Datentransfer dt) {
        return vorgaenge(new myDbAdapterVorgkopf(dt).getData(dt));
    }

    private List<String> bestellungen(Datentransfer dt) {
        return vorgaenge(new myDbAdapterVorgkopfb(dt).getData(dt));
    }

    private List<String> vorgaenge(List<myVorgkopf> koepfe) {
        List<String> vorgaenge = new ArrayList<>();
        for (myVorgkopf kopf : koepfe) {
            vorgaenge.add(kopf.getVorgang1());
        }
        return vorgaenge;
    }

    private List<myVorgpos> positionen(Datentransfer dt, String vorgang) {
        return new myDbAdapterVorgpos(dt).getDataVorgang1(vorgang, dt);
    }

    private List<myVorgpos> positionenB(Datentransfer dt, String vorgang) {
        return new myDbAdapterVorgposb(dt).getDataVorgang1(vorgang, dt);
    }

    /**
     * Clicks a button of the latest alert dialog, then runs pending main-looper work so the
     * handler's toast and deletions are visible to the asserts.
     */
    private void antworten(int knopf) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(knopf).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Legt Kopf- und Positionstabelle ("" oder "B") so an, wie sie vor den nachgetragenen Spalten waren. */
    private void alteTabellen(String b) {
        // Writes directly into the app's local SQLite file before any screen opens it and sets
        // version 1, so the upgrade button finds tables without the later columns.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("myKOMDB", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE myVorgkopf" + b + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, Vorgang1, Rname1, "
                + (b.isEmpty() ? "Abholdat" : "Lieferdat") + ", Versand, Fertig INTEGER DEFAULT 0)");
        // The old order ALT with one position is seeded so the upgrade tests can check that it
        // survives.
        db.execSQL("INSERT INTO myVorgkopf" + b + " VALUES (1, 'ALT', 'Kunde', '2026-01-05 00:00:00.000', '', 0)");
        db.execSQL("CREATE TABLE myVorgpos" + b + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, Vorgang1, Lfdnr INTEGER,"
                + " Datei, Suchbegr, Bezeich, Ean, Menge, Karton, Einheit, Lagerort, Mgcharge1, Mgcharge2, Mgcharge3,"
                + " Charge1, Charge2, Charge3, Mhd1, Mhd2, Mhd3, Kommissionierer, Fertig INTEGER DEFAULT 0,"
                + " Gesendet INTEGER DEFAULT 0)");
        db.execSQL("INSERT INTO myVorgpos" + b + " (Vorgang1, Lfdnr, Menge) VALUES ('ALT', 1, 5)");
        db.setVersion(1);
        db.close();
    }

    /**
     * Sleeps until just past the next full second, e.g. 710 ms at 300 ms past, so a second fetch
     * gets a different timestamp.
     */
    private void naechsteSekunde() throws InterruptedException {
        // Der Zeitstempel, mit dem ein Holen seine Aufträge markiert, zählt nur Sekunden
        Thread.sleep(1010 - System.currentTimeMillis() % 1000);
    }

    @Test
    public void holenSpeichertAuftraegeUndNachbestelltePositionen() throws Exception {
        // A2001 belongs to tablet 02 and A0999 was fetched before, so only the two example orders
        // are fetched; the new position of A0999 for tablet 01 still comes along without its
        // header.
        sql(BEISPIELE,
                "INSERT INTO VORGKOPF (VORGANG1, ABHOLDAT, TABLET) VALUES ('A2001', CURRENT_DATE, '02')",
                "INSERT INTO VORGKOPF (VORGANG1, ABHOLDAT, TABLET, GEHOLTT) VALUES ('A0999', CURRENT_DATE, '01', 'frueher')",
                "INSERT INTO VORGPOS (VORGANG1, LFDNR, SUCHBEGR, MHD1, FERTIG, NEUFTABLET) "
                        + "VALUES ('A0999', 3, '4713', '2027-03-31', 0, '01')");
        Datentransfer dt = datentransfer();
        klick(dt, R.id.btdatenholen);
        assertEquals("Geholt: 2", text(dt, R.id.tvanzahl));
        // Only A2001, which belongs to another tablet, stays without a fetch mark.
        assertEquals("A2001", wert("SELECT VORGANG1 FROM VORGKOPF WHERE GEHOLTT IS NULL"));
        // The new-position mark NEUFTABLET is cleared to "" once the position is fetched.
        assertEquals("", wert("SELECT NEUFTABLET FROM VORGPOS WHERE VORGANG1 = 'A0999'"));
        assertEquals(List.of("A1001", "A1002"), auftraege(dt));
        assertEquals(2, positionen(dt, "A1001").size());
        // The server MHD arrives in day.month.year form, and a position without an MHD stores "".
        assertEquals("31.03.2027", positionen(dt, "A0999").get(0).getMhd1());
        assertEquals("", positionen(dt, "A1001").get(0).getMhd1());
    }

    @Test
    public void zweitesHolenBringtNichtsNeues() throws Exception {
        sql(BEISPIELE);
        Datentransfer dt = datentransfer();
        klick(dt, R.id.btdatenholen);
        // After the pause the second fetch finds nothing new, says so in a toast, and the local
        // data stays as it was.
        naechsteSekunde();
        klick(dt, R.id.btdatenholen);
        assertEquals("Geholt: 0", text(dt, R.id.tvanzahl));
        assertEquals("keine Daten vorhanden", toast());
        assertEquals(List.of("A1001", "A1002"), auftraege(dt));
        assertEquals(2, positionen(dt, "A1001").size());
    }

    @Test
    public void holenMitFalschemPasswortSpeichertNichts() throws Exception {
        sql(BEISPIELE);
        // With a wrong password in the settings the connection fails: the server rows keep no
        // fetch mark and nothing is stored locally.
        einstellungen("falsch");
        Datentransfer dt = datentransfer();
        klick(dt, R.id.btdatenholen);
        assertEquals("Verbindung nicht möglich!", toast());
        assertEquals("2", wert("SELECT COUNT(*) FROM VORGKOPF WHERE GEHOLTT IS NULL"));
        assertEquals(List.of(), auftraege(dt));
    }

    @Test
    public void sendenSchreibtNurFertigeZeilenUndAuftraegeUndBereinigt() throws Exception {
        // A20 is old enough for cleanup and A0 is new; only A20's position and header are finished
        // locally, so only they are sent.
        vorgang("", "A20", 20);
        vorgang("", "A0", 0);
        Datentransfer dt = datentransfer();
        klick(dt, R.id.btdatenholen);
        new myDbAdapterVorgpos(dt).updateFertig("A20", 1, 7.5f, 0f, 0f, "CH-1", "", "", "31.03.2027", "", "",
                "Paul", true, true);
        // The first local header has to be A20, as the later asserts on A20 show; it is finished
        // with 3 packages.
        myVorgkopf kopf = new myDbAdapterVorgkopf(dt).getData(dt).get(0);
        kopf.setPackete(3f);
        kopf.setFertig(true);
        new myDbAdapterVorgkopf(dt).updateGesamt(kopf, dt);
        klick(dt, R.id.btdatensenden);
        assertEquals("Zeilen 1 -OK / 0 -Fehler", text(dt, R.id.tvanzposdt));
        assertEquals("Auftrag: 1 -OK / 0 -Fehler", text(dt, R.id.tvanzaufdt));
        String a20 = " FROM VORGPOS WHERE VORGANG1 = 'A20'";
        assertEquals("1", wert("SELECT FERTIG" + a20));
        // ISTSTUECK is 1 here, where updateFertig got true as its second-to-last argument; the
        // purchase-order test passes false and gets 0.
        assertEquals("Paul CH-1 1", wert("SELECT KOMMISSIONIERER || ' ' || CHARGE1 || ' ' || ISTSTUECK" + a20));
        assertEquals("7.50000", wert("SELECT MGCHARGE1" + a20));
        assertEquals("2027-03-31 00:00:00", wert("SELECT MHD1" + a20));
        // An empty MHD2 reaches the server as a fixed default date rather than NULL.
        assertEquals("1900-01-01 00:00:00", wert("SELECT MHD2" + a20));
        assertEquals("0", wert("SELECT FERTIG FROM VORGPOS WHERE VORGANG1 = 'A0'"));
        assertEquals("1 3", wert("SELECT FERTIG || ' ' || PACKETE FROM VORGKOPF WHERE VORGANG1 = 'A20'"));
        assertEquals("0", wert("SELECT FERTIG FROM VORGKOPF WHERE VORGANG1 = 'A0'"));
        // Sending runs the cleanup afterwards, which removes A20, now finished and 20 days old,
        // and keeps A0.
        assertEquals("Bereinigung erfolgreich! 1/1", toast());
        assertEquals(List.of("A0"), auftraege(dt));
    }

    @Test
    public void bereinigenLoeschtNurFertigeAuftraegeAelterAls14Tage() throws Exception {
        vorgang("", "A20", 20);
        vorgang("", "A15", 15);
        vorgang("", "A13", 13);
        Datentransfer dt = datentransfer();
        klick(dt, R.id.btdatenholen);
        // Cleanup deletes an order only if it is finished and older than 14 days: A15 goes, A13
        // stays though finished, and A20 stays because it is open.
        new myDbAdapterVorgkopf(dt).updateFertig("A15", true);
        new myDbAdapterVorgkopf(dt).updateFertig("A13", true);
        klick(dt, R.id.btloeschen);
        assertEquals("Bereinigung erfolgreich! 1/1", toast());
        assertEquals(List.of("A20", "A13"), auftraege(dt));
        assertEquals(0, positionen(dt, "A15").size());
        assertEquals(1, positionen(dt, "A13").size());
    }

    @Test
    public void alleAuftraegeLoeschenNurNachJa() throws Exception {
        sql(BEISPIELE);
        Datentransfer dt = datentransfer();
        klick(dt, R.id.btdatenholen);
        // Both kinds are fetched so the test can show that deleting all orders leaves
        // purchase-order positions.
        klick(dt, R.id.btdatenholenb);
        klick(dt, R.id.btloeschenges);
        // No cancels with a toast and deletes nothing; only Yes then removes all headers and
        // positions of orders.
        antworten(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Abbruch!", toast());
        assertEquals(2, auftraege(dt).size());
        klick(dt, R.id.btloeschenges);
        antworten(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Löschung erfolgreich!", toast());
        assertEquals(List.of(), auftraege(dt));
        assertEquals(0, positionen(dt, "A1001").size());
        assertEquals(2, positionenB(dt, "B2001").size());
    }

    @Test
    public void datenbankAktualisierenErgaenztAuftragstabellenOhneDatenverlust() throws Exception {
        alteTabellen("");
        Datentransfer dt = datentransfer();
        // The upgrade adds the missing columns and keeps ALT and its position readable through the
        // current adapters.
        klick(dt, R.id.btdatakt);
        assertEquals("VORGPOS wurde aktualisiert!", toast());
        assertEquals(List.of("ALT"), auftraege(dt));
        assertEquals(1, positionen(dt, "ALT").size());
    }

    @Test
    public void holenBSpeichertBestellungenGetrenntVonAuftraegen() throws Exception {
        sql(BEISPIELE);
        Datentransfer dt = datentransfer();
        klick(dt, R.id.btdatenholenb);
        assertEquals("Geholt: 1", text(dt, R.id.tvanzahlb));
        // The single purchase order is marked as fetched on the server and stored only in the B
        // tables, not among orders.
        assertEquals("0", wert("SELECT COUNT(*) FROM VORGKOPFB WHERE GEHOLTT IS NULL"));
        assertEquals(List.of("B2001"), bestellungen(dt));
        assertEquals(2, positionenB(dt, "B2001").size());
        assertEquals(0, positionen(dt, "B2001").size());
        assertEquals(List.of(), auftraege(dt));
    }

    @Test
    public void sendenBSchreibtFertigeBestellungenUndBereinigtNachTagen() throws Exception {
        vorgang("B", "B15", 15);
        vorgang("B", "B13", 13);
        Datentransfer dt = datentransfer();
        klick(dt, R.id.btdatenholenb);
        new myDbAdapterVorgposb(dt).updateFertig("B15", 1, 4f, 0f, 0f, "L-7", "", "", "01.02.2027", "", "",
                "Eva", false, true);
        new myDbAdapterVorgkopfb(dt).updateFertig("B15", true);
        new myDbAdapterVorgkopfb(dt).updateFertig("B13", true);
        // Both finished purchase-order headers are sent, with or without a finished position, as
        // the count of 2 OK shows; only B15's position was finished.
        klick(dt, R.id.btdatensendenb);
        assertEquals("Zeilen 1 -OK / 0 -Fehler", text(dt, R.id.tvanzposdtb));
        assertEquals("Bestellung: 2 -OK / 0 -Fehler", text(dt, R.id.tvanzaufdtb));
        String b15 = " FROM VORGPOSB WHERE VORGANG1 = 'B15'";
        assertEquals("1 Eva L-7 0", wert("SELECT FERTIG || ' ' || KOMMISSIONIERER || ' ' || CHARGE1 || ' ' || ISTSTUECK" + b15));
        assertEquals("2027-02-01 00:00:00", wert("SELECT MHD1" + b15));
        assertEquals("0", wert("SELECT FERTIG FROM VORGPOSB WHERE VORGANG1 = 'B13'"));
        assertEquals("2", wert("SELECT SUM(FERTIG) FROM VORGKOPFB"));
        // Cleanup after sending removes B15, finished and older than 14 days, and keeps B13.
        assertEquals("Bereinigung erfolgreich! 1/1", toast());
        assertEquals(List.of("B13"), bestellungen(dt));
        assertEquals(0, positionenB(dt, "B15").size());
    }

    @Test
    public void alleBestellungenLoeschenNachJaLaesstAuftraege() throws Exception {
        sql(BEISPIELE);
        Datentransfer dt = datentransfer();
        klick(dt, R.id.btdatenholen);
        klick(dt, R.id.btdatenholenb);
        // Deleting all purchase orders after Yes leaves the order positions of A1001 in place.
        klick(dt, R.id.btloeschengesb);
        antworten(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Löschung erfolgreich!", toast());
        assertEquals(List.of(), bestellungen(dt));
        assertEquals(0, positionenB(dt, "B2001").size());
        assertEquals(2, positionen(dt, "A1001").size());
    }

    @Test
    public void datenbankAktualisierenErgaenztBestelltabellenOhneDatenverlust() throws Exception {
        alteTabellen("B");
        Datentransfer dt = datentransfer();
        // Same upgrade check for the B tables, through the purchase-order upgrade button.
        klick(dt, R.id.btdataktb);
        assertEquals(List.of("ALT"), bestellungen(dt));
        assertEquals(1, positionenB(dt, "ALT").size());
    }
}
