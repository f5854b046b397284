/*
 * Drives the goods-receipt screens under Robolectric: each test loads the example script into the
 * server database, pulls the rows onto the device through Datentransfer, then walks from the
 * delivery list to the header editor, the position list and the position editor. The helpers chain
 * these steps. eingang seeds the data and opens the list, position opens one position editor, and
 * scannen feeds a code and fires the field's check. gespeichert and kopf read back what the local
 * adapters stored, so assertions see persisted values rather than screen text. Screens that must
 * be shown again are kept as ActivityController objects, so wiederZeigen can cycle the same
 * instance through pause and resume.
 */
package de.calbefen.ptwkom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Booking deliveries: Vorgkopfbgrid, Vorgkopfbedit, Vorgposbgrid, Vorgposbedit. */
public class EingangTest extends ServerTestBasis {

    /**
     * A combined scan code built from joined digit groups. The position test expects scanning it
     * to fill the batch and best-before fields and raise the quantity. falscheEanWirdAbgewiesen
     * swaps one group in it to get a code that must be rejected.
     */
    private static final String GS1 = "0104001234567891" + "10" + "CH12345678901" + "37004" + "15" + "271231";

    /**
     * Fetches the example delivery B2001 (16.12.2026; position 1 EAN ...890, 20 Sack, no cartons;
     * position 2 EAN ...891, 48 Stk, 4 cartons) through Datentransfer, then opens Eingang.
     */
    private ActivityController<Vorgkopfbgrid> eingang(String... vorher) throws Exception {
        // The script runs first so that the extra statements in vorher can change its rows, such
        // as marking all positions finished or adding a second delivery.
        sql("RUNSCRIPT FROM 'stubs/sqlserver/beispieldaten.sql'");
        sql(vorher);
        MainActivity main = start();
        // Fetching through the Datentransfer screen copies the server rows into the local tables
        // that the Eingang screens and the adapters in kopf and gespeichert read.
        klick(oeffnen(main, R.id.btdatentransfer, Datentransfer.class), R.id.btdatenholenb);
        klick(main, R.id.bteingang);
        // Returned as a controller rather than the activity, so callers can later restart the same
        // list with wiederZeigen and query it again.
        return weiter(main, Vorgkopfbgrid.class);
    }

    /** Opens the screen the last click started and keeps its controller to show it again. */
    private <T extends Activity> ActivityController<T> weiter(Activity von, Class<T> screen) {
        // Takes the intent the previous click queued and checks that it targets the expected
        // class. The new activity is built from that same intent, so its extras reach the screen,
        // and setup runs it through create, start and resume.
        Intent intent = shadowOf(von).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Walks the activity through pause, stop, restart, start and resume, the path a screen takes
     * when the user comes back to it from a later one. The tests then query the same instance to
     * see what it shows after returning.
     */
    private void wiederZeigen(ActivityController<?> screen) {
        screen.pause().stop().restart().start().resume();
    }

    /**
     * Counts grid rows by how many cells carrying the given label knoepfe finds, so rows without
     * that label are not included.
     */
    private int zeilen(Activity activity, int grid, String knopf) {
        return knoepfe(activity, grid, knopf).size();
    }

    /** Opens delivery B2001's positions (list by its date, "Edit" column) and the n-th position. */
    private Vorgposbedit position(ActivityController<Vorgkopfbgrid> eingang, int n) {
        Vorgkopfbgrid liste = eingang.get();
        // Filtering by the example delivery's date narrows the list, so the first Edit button
        // belongs to B2001.
        tippen(liste, R.id.etvkbdatum, "16.12.2026");
        klick(liste, R.id.btdatumvkbanzeigen);
        knoepfe(liste, R.id.vorgkopfgridvb, "Edit").get(0).performClick();
        Vorgposbgrid positionen = folgen(liste, Vorgposbgrid.class);
        // n indexes the rows as the grid lists them. The tests open index 1 and then read back
        // lfdnr 2, so in this data the grid order follows the running number.
        knoepfe(positionen, R.id.vorgposgridvb, "...").get(n).performClick();
        return folgen(positionen, Vorgposbedit.class);
    }

    /** Leaving the scan field runs its check. */
    private void scannen(Vorgposbedit edit, String code) {
        tippen(edit, R.id.eteanvpeb, code);
        View ean = edit.findViewById(R.id.eteanvpeb);
        // The listener is taken from the view and called with hasFocus false, which is the event
        // of leaving the field. If the screen had set no listener, this call would throw a
        // NullPointerException.
        ean.getOnFocusChangeListener().onFocusChange(ean, false);
    }

    private Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    private myVorgkopf kopf() {
        // Takes the first local header row. The tests that call this load only delivery B2001, so
        // get(0) is that delivery.
        return new myDbAdapterVorgkopfb(ctx()).getData(ctx()).get(0);
    }

    private myVorgpos gespeichert(int lfdnr) {
        // Searches B2001's local positions for the given running number and returns null when no
        // row has it.
        for (myVorgpos p : new myDbAdapterVorgposb(ctx()).getDataVorgang1("B2001", ctx())) {
            if (p.getLfdnr() == lfdnr) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void lieferlisteAlleNachDatumUndFertige() throws Exception {
        // A second delivery on the same date that is already finished lets the test tell the
        // open-only view apart from the view that includes finished deliveries.
        Vorgkopfbgrid liste = eingang("INSERT INTO VORGKOPFB (VORGANG1, RNAME1, VERSAND, LIEFERDAT, GEWICHT, FERTIG, TABLET)"
                + " VALUES ('B2002', 'Fertig AG', '', '2026-12-16 00:00:00', 0, 1, '01')").get();
        tippen(liste, R.id.etvkbdatum, "16.12.2026");
        klick(liste, R.id.btdatumvkbanzeigen);
        // With the finished switch off, the date filter shows only the open delivery.
        assertEquals(1, zeilen(liste, R.id.vorgkopfgridvb, "INF"));
        ((Switch) liste.findViewById(R.id.swauchfertigb)).setChecked(true);
        klick(liste, R.id.btallevkbanzeigen);
        // With the switch on and show-all, both deliveries appear. Counting by the ART column
        // checks that this column also has one cell per delivery.
        assertEquals(2, zeilen(liste, R.id.vorgkopfgridvb, "ART"));
        tippen(liste, R.id.etvkbdatum, "17.12.2026");
        klick(liste, R.id.btdatumvkbanzeigen);
        // A date with no deliveries empties the grid and shows a toast instead of rows.
        assertEquals(0, zeilen(liste, R.id.vorgkopfgridvb, "INF"));
        assertEquals("Keine Vorgänge gefunden!", toast());

        klick(liste, R.id.btdatentrvkb);
        folgen(liste, Datentransfer.class);
        // The transfer button starts Datentransfer, and the back button finishes the list itself.
        klick(liste, R.id.btzurückvkgb);
        assertTrue(liste.isFinishing());
    }

    @Test
    public void kopfSpeichertPaketeUndSetztFertig() throws Exception {
        // All positions are marked finished up front, so saving the header leaves nothing open and
        // finishes the whole delivery.
        ActivityController<Vorgkopfbgrid> eingang = eingang("UPDATE VORGPOSB SET FERTIG = 1");
        Vorgkopfbgrid liste = eingang.get();
        klick(liste, R.id.btallevkbanzeigen);
        knoepfe(liste, R.id.vorgkopfgridvb, "INF").get(0).performClick();
        Vorgkopfbedit kopf = folgen(liste, Vorgkopfbedit.class);
        assertEquals("Mühle Becker GmbH", text(kopf, R.id.tvvkbekunde));
        tippen(kopf, R.id.etvkbepackete, "2");
        tippen(kopf, R.id.etvkbeeuropal, "1");
        klick(kopf, R.id.btvkbespeichern);
        assertEquals("Bestellung fertig gesetzt!", toast());
        assertTrue(kopf.isFinishing());
        // kopf() rereads the stored row, so these checks see the saved package and pallet counts,
        // not the screen fields.
        assertEquals(2f, kopf().getPackete(), 0);
        assertEquals(1f, kopf().getEuropal(), 0);
        assertTrue(kopf().getFertig());

        // shown again in "all" mode, the finished delivery is left out
        wiederZeigen(eingang);
        // The same liste instance is queried because the controller restarts that activity rather
        // than creating a new one.
        assertEquals(0, zeilen(liste, R.id.vorgkopfgridvb, "INF"));
    }

    @Test
    public void kopfMitKommaUeberschreibtNichts() throws Exception {
        Vorgkopfbgrid liste = eingang().get();
        klick(liste, R.id.btallevkbanzeigen);
        knoepfe(liste, R.id.vorgkopfgridvb, "INF").get(0).performClick();
        Vorgkopfbedit kopf = folgen(liste, Vorgkopfbedit.class);
        tippen(kopf, R.id.etvkbepackete, "2");
        // A decimal comma in one field makes the whole save fail. The editor stays open, and the
        // packages value typed alongside is not stored either: it is still 0.
        tippen(kopf, R.id.etvkbeeinwpal, "1,5");
        klick(kopf, R.id.btvkbespeichern);
        assertFalse(kopf.isFinishing());
        assertEquals(0f, kopf().getPackete(), 0);
    }

    @Test
    public void positionenOffenOderAlleMitKartonsummen() throws Exception {
        ActivityController<Vorgkopfbgrid> eingang = eingang();
        myVorgpos gebucht = gespeichert(2);
        // Position 2 is given 3 counted cartons and marked finished straight through the adapter,
        // so the grid starts from a known state without using the screens.
        gebucht.setMgcharge1(3f);
        gebucht.setFertig(true);
        new myDbAdapterVorgposb(ctx()).updateDatagesamt(gebucht, eingang.get());

        Vorgkopfbgrid liste = eingang.get();
        klick(liste, R.id.btallevkbanzeigen);
        knoepfe(liste, R.id.vorgkopfgridvb, "ART").get(0).performClick();
        Vorgposbgrid positionen = folgen(liste, Vorgposbgrid.class);
        assertEquals("Mühle Becker GmbH", text(positionen, R.id.tvkundevpgb));
        // In the open-only view just position 1 remains.
        assertEquals(1, zeilen(positionen, R.id.vorgposgridvb, "..."));
        // The planned total of 4.0 comes from position 2, since position 1 has no cartons, even
        // though position 2 is finished and not listed. The counted total is the 3 stored above.
        assertEquals("4.0", text(positionen, R.id.tvkartonvpgb));
        assertEquals("3.0", text(positionen, R.id.tvkartonistvpgb));
        ((Switch) positionen.findViewById(R.id.swvpbauchfertig)).setChecked(true);
        klick(positionen, R.id.btvpballeanzeigen);
        assertEquals(2, zeilen(positionen, R.id.vorgposgridvb, "..."));
    }

    @Test
    public void positionBuchenMitScanMhdInfoSpracheUndSpeichern() throws Exception {
        Vorgposbedit edit = position(eingang(), 1);
        assertEquals("4.0", text(edit, R.id.tvkartonvpeb));
        scannen(edit, "4001234567891");
        // After one plain EAN scan the quantity reads 1.0, and the scan field is emptied for the
        // next scan.
        assertEquals("1.0", text(edit, R.id.etmgch1vpeb));
        assertEquals("", text(edit, R.id.eteanvpeb));
        scannen(edit, GS1);
        assertEquals("CH12345678901", text(edit, R.id.etcharge1vpeb));
        assertEquals("31.12.2027", text(edit, R.id.etmhd1vpeb));
        // The combined code also raises the quantity, from 1.0 to 2.0.
        assertEquals("2.0", text(edit, R.id.etmgch1vpeb));

        klick(edit, R.id.etmhd2vpeb);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 0 selects January.
        picker.updateDate(2028, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's effect goes through the main looper, which must be idled before
        // the field shows the chosen date in day.month.year form.
        ShadowLooper.idleMainLooper();
        assertEquals("15.01.2028", text(edit, R.id.etmhd2vpeb));

        klick(edit, R.id.btinfovpeb);
        // The info button shows the position's planned quantity and unit, which is 48 Stk for this
        // position.
        assertEquals("Menge: 48.0 Stk", toast());
        klick(edit, R.id.btspracheb);
        // The speech button speaks the article description, read back through Robolectric's
        // TextToSpeech shadow.
        assertEquals("Zucker fein 1 kg",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        tippen(edit, R.id.edkomvpeb, "Paul");
        // Saving without finishing stores the receiver, batch, second best-before date and
        // quantity, but leaves the position open.
        klick(edit, R.id.btspeichernvpeb);
        assertEquals("Artikel gespeichert", toast());
        assertTrue(edit.isFinishing());
        // The row is read back by lfdnr 2 because grid index 1 is that position.
        myVorgpos p = gespeichert(2);
        assertEquals("Paul", p.getKommissionierer());
        assertEquals("CH12345678901", p.getCharge1());
        assertEquals("15.01.2028", p.getMhd2());
        assertEquals(2f, p.getMgcharge1(), 0);
        assertFalse(p.getFertig());
    }

    @Test
    public void mengeMitKommaUeberschreibtNichts() throws Exception {
        ActivityController<Vorgkopfbgrid> eingang = eingang();
        myVorgpos gebucht = gespeichert(2);
        gebucht.setMgcharge1(3f);
        // Storing 3 first makes it visible whether the rejected input overwrites anything.
        new myDbAdapterVorgposb(ctx()).updateDatagesamt(gebucht, eingang.get());
        Vorgposbedit edit = position(eingang, 1);
        tippen(edit, R.id.etmgch1vpeb, "1,5");
        klick(edit, R.id.btspeichernvpeb);
        // The comma stops the save: the editor stays open and the stored 3 is unchanged.
        assertFalse(edit.isFinishing());
        assertEquals(3f, gespeichert(2).getMgcharge1(), 0);
    }

    @Test
    public void speichernOhneLokalePositionMeldetFehler() throws Exception {
        Vorgposbedit edit = position(eingang(), 1);
        // The local positions are deleted after the editor opened, so the save finds no row to
        // write and must show an error toast.
        new myDbAdapterVorgposb(ctx()).delete("B2001");
        klick(edit, R.id.btspeichernvpeb);
        assertEquals("Fehler beim Speichern", toast());
    }

    @Test
    public void falscheEanWirdAbgewiesen() throws Exception {
        Vorgposbedit edit = position(eingang(), 1);
        // This is position 1's EAN, not the opened position's, so it is refused and the scan field
        // is cleared.
        scannen(edit, "4001234567890");
        assertEquals("EAN falsch!", toast());
        assertEquals("", text(edit, R.id.eteanvpeb));
        // The same swap inside the combined code is refused as well, and neither the batch nor the
        // quantity field is filled.
        scannen(edit, GS1.replace("567891", "567890"));
        assertEquals("EAN falsch!", toast());
        assertEquals("", text(edit, R.id.etcharge1vpeb));
        assertEquals("", text(edit, R.id.etmgch1vpeb));
    }

    @Test
    public void fertigOhneUebernehmerWirdAbgelehnt() throws Exception {
        Vorgposbedit edit = position(eingang(), 1);
        tippen(edit, R.id.etmgch1vpeb, "4");
        // Finishing needs a receiver name, so the request is refused and the stored position stays
        // open.
        klick(edit, R.id.btfertigvpeb);
        assertEquals("Übernehmer fehlt", toast());
        assertFalse(edit.isFinishing());
        assertFalse(gespeichert(2).getFertig());
    }

    @Test
    public void fertigPrueftMengeUndSetztLieferungFertig() throws Exception {
        ActivityController<Vorgkopfbgrid> eingang = eingang();
        Vorgkopfbgrid liste = eingang.get();
        // packages on the header; its positions are still open, so it stays open
        klick(liste, R.id.btallevkbanzeigen);
        knoepfe(liste, R.id.vorgkopfgridvb, "INF").get(0).performClick();
        Vorgkopfbedit kopf = folgen(liste, Vorgkopfbedit.class);
        tippen(kopf, R.id.etvkbepackete, "2");
        klick(kopf, R.id.btvkbespeichern);
        // Here the toast is the plain save message rather than the finishing message that
        // kopfSpeichertPaketeUndSetztFertig expects.
        assertEquals("Vorgang gespeichert", toast());
        assertFalse(kopf().getFertig());
        wiederZeigen(eingang);

        // position 1 (no cartons) is checked against its quantity, 20, unless "trotzdem fertig"
        knoepfe(liste, R.id.vorgkopfgridvb, "ART").get(0).performClick();
        // The position list is kept as a controller so it can be restarted after the first
        // position is finished.
        ActivityController<Vorgposbgrid> positionen = weiter(liste, Vorgposbgrid.class);
        knoepfe(positionen.get(), R.id.vorgposgridvb, "...").get(0).performClick();
        Vorgposbedit edit = folgen(positionen.get(), Vorgposbedit.class);
        tippen(edit, R.id.edkomvpeb, "Paul");
        tippen(edit, R.id.etmgch1vpeb, "19");
        klick(edit, R.id.btfertigvpeb);
        // 19 against the expected 20 is refused, and the editor stays open.
        assertEquals("Menge nicht passend", toast());
        assertFalse(edit.isFinishing());
        ((Switch) edit.findViewById(R.id.swtrotzdemfertigvpeb)).setChecked(true);
        klick(edit, R.id.btfertigvpeb);
        assertTrue(edit.isFinishing());
        assertTrue(gespeichert(1).getFertig());
        // The header stays open because position 2 is still open.
        assertFalse(kopf().getFertig());

        // position 2 needs its 4 cartons; as the last open one it finishes the delivery
        wiederZeigen(positionen);
        // After the restart only position 2 is open, so index 0 now opens it.
        knoepfe(positionen.get(), R.id.vorgposgridvb, "...").get(0).performClick();
        edit = folgen(positionen.get(), Vorgposbedit.class);
        // The receiver entered on the first position is already filled in here.
        assertEquals("Paul", text(edit, R.id.edkomvpeb));
        tippen(edit, R.id.etmgch1vpeb, "4");
        klick(edit, R.id.btfertigvpeb);
        // 4 matches the 4 planned cartons, and because this was the last open position, the
        // delivery is finished too, with its own toast.
        assertEquals("Auftrag fertig gesetzt!", toast());
        assertTrue(edit.isFinishing());
        assertTrue(gespeichert(2).getFertig());
        assertTrue(kopf().getFertig());
    }
}
