/*
 * Drives the order workflow through real activities under Robolectric. Each test loads the example
 * script into the server database, fetches it onto the device with the Datentransfer fetch button,
 * and then walks from MainActivity to the order list, an order's header, its positions and a
 * position's editor by typing into fields and clicking buttons. Assertions check the shown rows,
 * toasts and whether a screen finished, then read back local rows through myDbAdapterVorgkopf and
 * myDbAdapterVorgpos, or server rows through wert. The private helpers at the end chain these
 * steps: holen prepares and fetches, positionen opens the first listed order's positions,
 * bearbeiten opens its first position, and zeilen and spalte turn a grid into comparable strings.
 */
package de.calbefen.ptwkom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Order list, order header, positions, picking a position, hand-over. */
public class AuftragTest extends ServerTestBasis {

    /** A1002 (WAB) carries the EAN and cartons of a scanned article and has packages. */
    private static final String[] A1002_SCANBAR = {
            "UPDATE VORGPOS SET EAN='4001234567890', KARTON=2 WHERE VORGANG1='A1002'",
            "UPDATE VORGKOPF SET PACKETE=2 WHERE VORGANG1='A1002'"};
    /** GS1 code: 01 + GTIN-14, 10 + charge, 5 more characters, 17 + MHD (YYMMDD). */
    private static final String GS1 = "0104001234567890" + "10CH1234567" + "30002" + "17271231";

    // ---- order list ----

    @Test
    public void auftragslisteAlleOderNachDatum() throws Exception {
        // The date filter shows only the order of the typed day; the expected row is the grid's
        // text cells joined by "|", with the last cell empty here.
        Vorgkopfgrid liste = oeffnen(holen(), R.id.btauftag, Vorgkopfgrid.class);
        tippen(liste, R.id.etvkdatum, "18.12.2026");
        klick(liste, R.id.btdatumvkanzeigen);
        assertEquals(Arrays.asList("18.12|Webshop Schmidt|DHL|3.2|"), zeilen(liste, R.id.vorgkopfgridv));

        ((Switch) liste.findViewById(R.id.swwebshop)).setChecked(true);
        // With the webshop switch on, the all button lists a different single order, so the switch
        // decides which orders appear, independent of the date.
        klick(liste, R.id.btallevkanzeigen);
        assertEquals(Arrays.asList("17.12|Bäckerei Müller|Spedition|12.5|!"), zeilen(liste, R.id.vorgkopfgridv));

        // Only the target class of the started intent is checked through the shadow; the
        // Datentransfer screen itself is not run here.
        klick(liste, R.id.btdatentrvk);
        assertEquals(Datentransfer.class.getName(),
                shadowOf(liste).getNextStartedActivity().getComponent().getClassName());
        klick(liste, R.id.btzurückvkg2);
        assertTrue(liste.isFinishing());
    }

    // ---- order header ----

    @Test
    public void kopfSpeichertPacketePalettenStellplatz() throws Exception {
        Vorgkopfgrid liste = oeffnen(holen(), R.id.btauftag, Vorgkopfgrid.class);
        klick(liste, R.id.btallevkanzeigen);
        // With the webshop switch off, the first INF button belongs to A1002 and opens its header
        // editor.
        knoepfe(liste, R.id.vorgkopfgridv, "INF").get(0).performClick();
        Vorgkopfedit kopf = folgen(liste, Vorgkopfedit.class);
        assertEquals("Vorgang: A1002", text(kopf, R.id.tvvkevorgang));
        tippen(kopf, R.id.etvkepackete, "3");
        tippen(kopf, R.id.etvkeeuropal, "1");
        tippen(kopf, R.id.etvkestellplatz, "7");
        // Saving stores the three counts and closes the editor, but the order is not finished
        // because one of its positions is still open.
        klick(kopf, R.id.btvkespeichern);

        assertEquals("Vorgang gespeichert", toast()); // its position is still open
        assertTrue(kopf.isFinishing());
        myVorgkopf gespeichert = auftrag("A1002");
        assertEquals(3f, gespeichert.getPackete(), 0f);
        assertEquals(1f, gespeichert.getEuropal(), 0f);
        assertEquals(7f, gespeichert.getStellplatz(), 0f);
        assertFalse(gespeichert.getFertig());
    }

    /**
     * A decimal comma is refused: the editor stays open and the stored package count keeps the 2
     * written by the extra statement before the fetch.
     */
    @Test
    public void kopfMitKommaUeberschreibtNichts() throws Exception {
        Vorgkopfgrid liste = oeffnen(holen("UPDATE VORGKOPF SET PACKETE=2 WHERE VORGANG1='A1002'"),
                R.id.btauftag, Vorgkopfgrid.class);
        klick(liste, R.id.btallevkanzeigen);
        knoepfe(liste, R.id.vorgkopfgridv, "INF").get(0).performClick();
        Vorgkopfedit kopf = folgen(liste, Vorgkopfedit.class);
        tippen(kopf, R.id.etvkepackete, "2,5");
        klick(kopf, R.id.btvkespeichern);
        assertFalse(kopf.isFinishing());
        assertEquals(2f, auftrag("A1002").getPackete(), 0f);
    }

    /** Finished only with packages/pallets/own vehicle; the list then shows it in its last mode. */
    @Test
    public void kopfFertigMitWagenselbstUndListeImLetztenModus() throws Exception {
        // All positions of A1002 are finished on the server before the fetch, so only the header's
        // own values decide whether the order becomes finished.
        MainActivity main = holen("UPDATE VORGPOS SET FERTIG=1 WHERE VORGANG1='A1002'");
        klick(main, R.id.btauftag);
        // Built through an ActivityController rather than oeffnen so the list can be stopped and
        // restarted, the way it is left for the header editor and returned to.
        ActivityController<Vorgkopfgrid> steuerung =
                Robolectric.buildActivity(Vorgkopfgrid.class, shadowOf(main).getNextStartedActivity()).setup();
        Vorgkopfgrid liste = steuerung.get();
        klick(liste, R.id.btallevkanzeigen);

        // First save with no packages, pallets or own vehicle: the header is saved but the order
        // stays unfinished.
        Vorgkopfedit kopf = kopfOeffnen(steuerung);
        klick(kopf, R.id.btvkespeichern);
        assertEquals("Vorgang gespeichert", toast());
        assertFalse(auftrag("A1002").getFertig());
        // Restarting the list plays the return from the header editor, which shows the list again
        // in its last mode.
        steuerung.restart().resume();

        kopf = kopfOeffnen(steuerung);
        ((Switch) kopf.findViewById(R.id.swvkewagselbst)).setChecked(true);
        // The own-vehicle switch alone is enough to finish the order, as the toast confirms.
        klick(kopf, R.id.btvkespeichern);
        assertEquals("Auftrag fertig gesetzt!", toast());
        steuerung.restart().resume();

        assertEquals(Collections.emptyList(), zeilen(liste, R.id.vorgkopfgridv)); // all mode, finished hidden
        ((Switch) liste.findViewById(R.id.swauchfertig)).setChecked(true);
        // Only with the finished switch on does A1002 come back, with "X" in cell index 4 marking
        // it finished.
        klick(liste, R.id.btallevkanzeigen);
        assertEquals(Arrays.asList("X"), spalte(liste, R.id.vorgkopfgridv, 4));
    }

    // ---- order positions ----

    @Test
    public void positionenNachLagerortMitKartonsummen() throws Exception {
        // Position 1 of A1001 gets storage place R09 and position 2 is finished with a counted
        // quantity of 2; at first the grid shows only open positions.
        Vorgposgrid positionen = positionen(true,
                "UPDATE VORGPOS SET LAGERORT='R09' WHERE VORGANG1='A1001' AND LFDNR=1",
                "UPDATE VORGPOS SET FERTIG=1, MGCHARGE1=2 WHERE VORGANG1='A1001' AND LFDNR=2");
        assertEquals("Bäckerei Müller", text(positionen, R.id.tvkundevpg));
        assertEquals(Arrays.asList("4711"), spalte(positionen, R.id.vorgposgridv, 0)); // open ones
        // The first figure is the cartons of the order and the second matches the MGCHARGE1 of 2
        // set on the finished position.
        assertEquals("3.0", text(positionen, R.id.tvkartonvpg));
        assertEquals("2.0", text(positionen, R.id.tvkartonistvpg));

        ((Switch) positionen.findViewById(R.id.swvpauchfertig)).setChecked(true);
        klick(positionen, R.id.btvpalleanzeigen);
        // With the finished switch on, all positions come in storage-place order, and cell index 6
        // holds "X" for the finished one and "" for the open one.
        assertEquals(Arrays.asList("4712", "4711"), spalte(positionen, R.id.vorgposgridv, 0));
        assertEquals(Arrays.asList("X", ""), spalte(positionen, R.id.vorgposgridv, 6));
        klick(positionen, R.id.btzurückvpg);
        assertTrue(positionen.isFinishing());
    }

    // ---- picking a position ----

    @Test
    public void positionMitGs1KommissionierenSetztAuftragFertig() throws Exception {
        // Uses A1002 with the EAN, cartons and packages from A1002_SCANBAR, so the scans match and
        // the order can be finished.
        Vorgposedit pos = bearbeiten(positionen(false, A1002_SCANBAR));
        assertEquals("Webshop B2B", text(pos, R.id.tvwebshopinfo));
        // The picker is typed first because btfertigvpe refuses to finish without one, as
        // fertigOhneKommissioniererAbgelehnt shows.
        tippen(pos, R.id.edkomvpe, "Max");
        scannen(pos, GS1);
        scannen(pos, GS1);
        // After two scans of the GS1 code, the split line shows EAN, charge and MHD taken from it,
        // charge and MHD fill the first charge fields, the quantity is 2.0 and the scan field is
        // empty again.
        assertEquals("4001234567890/CH1234567/31.12.2027", text(pos, R.id.tveansplitvpe));
        assertEquals("CH1234567", text(pos, R.id.etcharge1vpe));
        assertEquals("31.12.2027", text(pos, R.id.etmhd1vpe));
        assertEquals("2.0", text(pos, R.id.etmgch1vpe));
        assertEquals("", text(pos, R.id.eteanvpe));

        klick(pos, R.id.btfertigvpe);
        assertEquals("Auftrag fertig gesetzt!", toast()); // every position done, order has packages
        assertTrue(pos.isFinishing());
        // position returns the first local position of A1002, the one just finished.
        myVorgpos p = position("A1002");
        assertTrue(p.getFertig());
        assertEquals("Max", p.getKommissionierer());
        assertEquals("CH1234567", p.getCharge1());
        assertEquals(2f, p.getMgcharge1(), 0f);
        assertTrue(auftrag("A1002").getFertig());
    }

    @Test
    public void eanZaehltHochFalscheEanAbgelehnt() throws Exception {
        // A1001 is the webshop order; a plain EAN scan carries no charge or MHD, so from the code
        // itself only the quantity counts up, to 1.0.
        Vorgposedit pos = bearbeiten(positionen(true));
        scannen(pos, "4001234567890");
        assertEquals("1.0", text(pos, R.id.etmgch1vpe));
        assertEquals("X11111", text(pos, R.id.etcharge1vpe)); // webshop order (WAU): charge and today as MHD
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()), text(pos, R.id.etmhd1vpe));

        // An EAN that differs only in its last digit is refused: toast, emptied scan field, and
        // the quantity still at 1.0.
        scannen(pos, "4001234567899");
        assertEquals("EAN falsch!", toast());
        assertEquals("", text(pos, R.id.eteanvpe));
        assertEquals("1.0", text(pos, R.id.etmgch1vpe));
    }

    @Test
    public void mhdKalenderInfoSpracheSpeichern() throws Exception {
        Vorgposedit pos = bearbeiten(positionen(false));
        // Clicking the MHD field opens a DatePickerDialog; the test fires its date-set callback
        // directly, and because the month is zero-based, month 0 with day 15 becomes "15.01.2027".
        klick(pos, R.id.etmhd1vpe);
        DatePickerDialog kalender = (DatePickerDialog) ShadowDialog.getLatestDialog();
        shadowOf(kalender).getOnDateSetListenerCallback().onDateSet(null, 2027, 0, 15);
        assertEquals("15.01.2027", text(pos, R.id.etmhd1vpe));
        // The remaining shelf life depends on today, so only the prefix of its line is checked.
        assertTrue(text(pos, R.id.tvrlzvpe).startsWith("RLZ: "));

        // The info button toasts the position's quantity with its unit.
        klick(pos, R.id.btinfovpe);
        assertEquals("Menge: 5.0 Stk", toast());
        // The speech button reads the position's text through TextToSpeech; the shadow keeps the
        // last spoken text.
        klick(pos, R.id.btsprache);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("Versandkarton 40x30x20", shadowOf(tts).getLastSpokenText());

        tippen(pos, R.id.edkomvpe, "Max");
        tippen(pos, R.id.etmgch1vpe, "3");
        // Plain save stores MHD, quantity and picker and closes, but unlike btfertigvpe leaves the
        // position open.
        klick(pos, R.id.btspeichernvpe);
        assertEquals("Artikel gespeichert", toast());
        assertTrue(pos.isFinishing());
        myVorgpos p = position("A1002");
        assertEquals("15.01.2027", p.getMhd1());
        assertEquals(3f, p.getMgcharge1(), 0f);
        assertEquals("Max", p.getKommissionierer());
        assertFalse(p.getFertig());
    }

    @Test
    public void speichernOhneLokalePositionMeldetFehler() throws Exception {
        Vorgposedit pos = bearbeiten(positionen(false));
        // Deleting the local rows of A1002 while the editor is open leaves the save nothing to
        // update, which it reports as an error.
        new myDbAdapterVorgpos(app()).delete("A1002");
        klick(pos, R.id.btspeichernvpe);
        assertEquals("Fehler beim Speichern", toast());
    }

    @Test
    public void fertigOhneKommissioniererAbgelehnt() throws Exception {
        Vorgposedit pos = bearbeiten(positionen(false, A1002_SCANBAR));
        scannen(pos, GS1);
        scannen(pos, GS1);
        // Valid scans are not enough: without a picker the position is neither finished nor
        // stored, and the editor stays open.
        klick(pos, R.id.btfertigvpe);
        assertEquals("Kommissionierer fehlt", toast());
        assertFalse(pos.isFinishing());
        assertFalse(position("A1002").getFertig());
    }

    @Test
    public void unpassendeMengeNurMitTrotzdemFertig() throws Exception {
        Vorgposedit pos = bearbeiten(positionen(true)); // WAU: 10 Sack wanted
        tippen(pos, R.id.edkomvpe, "Max");
        tippen(pos, R.id.etmgch1vpe, "3");
        tippen(pos, R.id.etmhd1vpe, "31.12.2027");
        // 3 against the wanted 10 does not match, so finishing is refused and nothing is stored.
        klick(pos, R.id.btfertigvpe);
        assertEquals("Menge oder MHD nicht passend", toast());
        assertFalse(pos.isFinishing());
        assertFalse(position("A1001").getFertig());

        ((Switch) pos.findViewById(R.id.swtrotzdemfertigvpe)).setChecked(true);
        // With the override switch on, the same values are accepted and the position is saved as
        // finished.
        klick(pos, R.id.btfertigvpe);
        assertEquals("Artikel gespeichert", toast());
        assertTrue(pos.isFinishing());
        assertTrue(position("A1001").getFertig());
    }

    // ---- hand-over ----

    @Test
    public void uebergabeAnAnderesTablet() throws Exception {
        // Runs the script and the fetch itself rather than through holen, so a local position can
        // be finished between the fetch and the hand-over.
        sql("RUNSCRIPT FROM 'stubs/sqlserver/beispieldaten.sql'");
        MainActivity main = oeffnenUndHolen();
        // Finishes position 1 of A1001 locally with picker, charge, quantity 3 and MHD; the
        // hand-over has to carry these values to the server.
        new myDbAdapterVorgpos(RuntimeEnvironment.getApplication()).updateFertig("A1001", 1, 3f, 0f, 0f,
                "CH1", "", "", "31.12.2027", "", "", "Max", false, true);
        Uebergabe uebergabe = oeffnen(positionen(main, true), R.id.btübergabevpg, Uebergabe.class);
        // The tablet number has two digits; one digit is refused, as
        // uebergabeMitZuKurzerTabletnummerAbgelehnt shows.
        tippen(uebergabe, R.id.ettabletnrueb, "03");
        klick(uebergabe, R.id.btübergabeueb);

        // On the server the order now belongs to tablet 03 and its GEHOLTT mark is cleared, so it
        // counts as not yet fetched again.
        assertEquals("03", wert("SELECT TABLET FROM VORGKOPF WHERE VORGANG1='A1001'"));
        assertNull(wert("SELECT GEHOLTT FROM VORGKOPF WHERE VORGANG1='A1001'"));
        // The position row carries the picked values; MHD is cast to DATE so any time part does
        // not affect the comparison.
        assertEquals("Max|CH1|3.00000|2027-12-31|1", wert("SELECT KOMMISSIONIERER||'|'||CHARGE1||'|'||MGCHARGE1"
                + "||'|'||CAST(CAST(MHD1 AS DATE) AS VARCHAR)||'|'||FERTIG FROM VORGPOS WHERE VORGANG1='A1001' AND LFDNR=1"));
        assertTrue(uebergabe.isFinishing());
        // After a successful hand-over the order and its positions are removed from this tablet.
        assertFalse(vorgaenge().contains("A1001"));
        assertEquals(0, new myDbAdapterVorgpos(app()).getDataVorgang1("A1001", app()).size());
    }

    @Test
    public void uebergabeMitFehlgeschlagenerPositionBehaeltAuftrag() throws Exception {
        MainActivity main = holen();
        // With position 2 deleted on the server, one of the two position updates fails; the toast
        // counts 1 OK and 1 error, and the order stays here with both positions.
        sql("DELETE FROM VORGPOS WHERE VORGANG1='A1001' AND LFDNR=2");
        Uebergabe uebergabe = oeffnen(positionen(main, true), R.id.btübergabevpg, Uebergabe.class);
        tippen(uebergabe, R.id.ettabletnrueb, "03");
        klick(uebergabe, R.id.btübergabeueb);
        assertEquals("Zeilen-Übergabe fehlgeschlagen! 1 -OK / 1 -Fehler", toast());
        assertTrue(vorgaenge().contains("A1001"));
        assertEquals(2, new myDbAdapterVorgpos(app()).getDataVorgang1("A1001", app()).size());
    }

    @Test
    public void uebergabeMitZuKurzerTabletnummerAbgelehnt() throws Exception {
        Uebergabe uebergabe = oeffnen(positionen(true), R.id.btübergabevpg, Uebergabe.class);
        // A one-digit number is refused: the server row keeps tablet 01, the local order stays and
        // the screen stays open.
        tippen(uebergabe, R.id.ettabletnrueb, "3");
        klick(uebergabe, R.id.btübergabeueb);
        assertEquals("kein gültiges Tablet angegeben (z.B. 03)!", toast());
        assertEquals("01", wert("SELECT TABLET FROM VORGKOPF WHERE VORGANG1='A1001'"));
        assertTrue(vorgaenge().contains("A1001"));
        assertFalse(uebergabe.isFinishing());
    }

    // ---- helpers ----

    /** Example data (plus the statements) on the server, fetched by Datentransfer. */
    private MainActivity holen(String... vorher) throws Exception {
        // Each call reloads the example data and applies the extra statements before the fetch, so
        // the device gets the changed rows.
        sql("RUNSCRIPT FROM 'stubs/sqlserver/beispieldaten.sql'");
        sql(vorher);
        return oeffnenUndHolen();
    }

    private MainActivity oeffnenUndHolen() {
        MainActivity main = start();
        // MainActivity is returned, not Datentransfer, because the tests open the next screen from
        // the main menu.
        klick(oeffnen(main, R.id.btdatentransfer, Datentransfer.class), R.id.btdatenholen);
        return main;
    }

    /** Positions of the first order in the full list, webshop (WAU) orders or the others. */
    private Vorgposgrid positionen(boolean webshop, String... vorher) throws Exception {
        return positionen(holen(vorher), webshop);
    }

    private Vorgposgrid positionen(MainActivity main, boolean webshop) {
        // The webshop switch decides which single order the all list shows; the first ART button
        // opens that order's positions.
        Vorgkopfgrid liste = oeffnen(main, R.id.btauftag, Vorgkopfgrid.class);
        ((Switch) liste.findViewById(R.id.swwebshop)).setChecked(webshop);
        klick(liste, R.id.btallevkanzeigen);
        knoepfe(liste, R.id.vorgkopfgridv, "ART").get(0).performClick();
        return folgen(liste, Vorgposgrid.class);
    }

    private Vorgposedit bearbeiten(Vorgposgrid positionen) {
        // The "..." button of the first shown row opens that position's editor.
        knoepfe(positionen, R.id.vorgposgridv, "...").get(0).performClick();
        return folgen(positionen, Vorgposedit.class);
    }

    private Vorgkopfedit kopfOeffnen(ActivityController<Vorgkopfgrid> steuerung) {
        // The list is paused and stopped after the click so that a later restart().resume() plays
        // the return from the header editor.
        knoepfe(steuerung.get(), R.id.vorgkopfgridv, "INF").get(0).performClick();
        steuerung.pause().stop();
        return folgen(steuerung.get(), Vorgkopfedit.class);
    }

    /** A scan: the code typed into the scan field, then the focus moves on. */
    private void scannen(Vorgposedit pos, String code) {
        pos.findViewById(R.id.eteanvpe).requestFocus();
        tippen(pos, R.id.eteanvpe, code);
        // Moving focus to etpalnr after typing completes the scan, as described above; without it
        // only text would sit in the field.
        pos.findViewById(R.id.etpalnr).requestFocus();
    }

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Searches all local headers one by one; returns null when the order is not stored here.
     */
    private myVorgkopf auftrag(String vorgang) {
        for (myVorgkopf k : new myDbAdapterVorgkopf(app()).getData(app())) {
            if (k.getVorgang1().equals(vorgang)) {
                return k;
            }
        }
        return null;
    }

    private List<String> vorgaenge() {
        List<String> vorgaenge = new ArrayList<>();
        for (myVorgkopf k : new myDbAdapterVorgkopf(app()).getData(app())) {
            vorgaenge.add(k.getVorgang1());
        }
        return vorgaenge;
    }

    /**
     * get(0) throws IndexOutOfBoundsException when no local position of the order is stored.
     */
    private myVorgpos position(String vorgang) {
        return new myDbAdapterVorgpos(app()).getDataVorgang1(vorgang, app()).get(0);
    }

    /** The grid's rows with data, each as its text cells joined by "|" (buttons left out). */
    private List<String> zeilen(Activity activity, int grid) {
        List<String> zeilen = new ArrayList<>();
        ViewGroup tabelle = activity.findViewById(grid);
        // Starts at child 1, so the first child of the table is never read as a row.
        for (int r = 1; r < tabelle.getChildCount(); r++) {
            List<String> zellen = new ArrayList<>();
            ViewGroup zeile = (ViewGroup) tabelle.getChildAt(r);
            for (int c = 0; c < zeile.getChildCount(); c++) {
                View zelle = zeile.getChildAt(c);
                // Buttons are left out with the second check, because Button extends TextView and
                // would otherwise add their captions as cells.
                if (zelle instanceof TextView && !(zelle instanceof Button)) {
                    zellen.add(((TextView) zelle).getText().toString());
                }
            }
            // Rows whose text cells are all empty are dropped, so a grid without data yields an
            // empty list.
            if (!String.join("", zellen).isEmpty()) {
                zeilen.add(String.join("|", zellen));
            }
        }
        return zeilen;
    }

    private List<String> spalte(Activity activity, int grid, int spalte) {
        List<String> werte = new ArrayList<>();
        for (String zeile : zeilen(activity, grid)) {
            // The extra "|" and the limit -1 keep trailing empty cells: "X|" becomes "X", "", "",
            // so index 1 gives "" rather than throwing.
            werte.add((zeile + "|").split("\\|", -1)[spalte]);
        }
        return werte;
    }
}
