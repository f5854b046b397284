/*
 * Tests stock-taking. Datentransfer2 pulls articles and materials from the server database into
 * local tables after a Ja/Nein dialog and sends counted stock back. Artikelgrid and Materialgrid
 * search those local copies and open Artikeledit or Materialedit to record counts. Helpers seed
 * the server from the example script, answer the dialog and idle the main looper, and read local
 * rows through the app's own adapters, so assertions check stored data. Sent counts are read on
 * the server from columns whose suffix is the tablet number kept in the shared preferences.
 */
package de.calbefen.ptwkom;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stock-taking: article/material transfer (Datentransfer2), search and counting. */
public class InventurTest extends ServerTestBasis {

    /**
     * The example script, which holds three articles and two materials as the fetch counts below
     * show.
     */
    private static final String BEISPIELE = "RUNSCRIPT FROM 'stubs/sqlserver/beispieldaten.sql'";

    private Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Datentransfer2 opened from the start screen, with the example rows on the server. */
    private Datentransfer2 transfer(MainActivity main) throws Exception {
        sql(BEISPIELE);
        return oeffnen(main, R.id.btdatentransfer2, Datentransfer2.class);
    }

    /** Clicks a fetch button and answers its Ja/Nein dialog. */
    private void holen(Datentransfer2 dt, int button, int antwort) {
        klick(dt, button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(antwort).performClick();
        // Idling the main looper runs any work the answer queued, so callers can read counters,
        // toasts and local rows right after.
        ShadowLooper.idleMainLooper();
    }

    private List<myArtikel> artikel(String suche) {
        // With an empty search term this returns every local article, which the tests use to count
        // the table.
        return new myDbAdapterArtikel(ctx()).getData(suche, "", "", ctx());
    }

    private List<myMaterial> material(String suche) {
        return new myDbAdapterMaterial(ctx()).getData(suche, "", "", ctx());
    }

    /** The texts of one grid row (0 = header). */
    private List<String> zeile(Activity activity, int grid, int n) {
        // Gets row n of the grid layout. Each child is cast to TextView, so a child of another
        // type makes the cast fail.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(grid)).getChildAt(n);
        List<String> texte = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            texte.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return texte;
    }

    @Test
    public void artikelHolenErsetztLokaleArtikel() throws Exception {
        Datentransfer2 dt = transfer(start());
        holen(dt, R.id.btartikelholen, BUTTON_POSITIVE);
        // The first fetch copies all three server articles.
        assertEquals("Geholt: 3", text(dt, R.id.tvanzahlart));
        sql("DELETE FROM ARTIKEL WHERE SUCHBEGR <> '4712'");
        holen(dt, R.id.btartikelholen, BUTTON_POSITIVE);
        // After the server keeps only 4712, a second fetch replaces the local table instead of
        // merging into it, leaving one row.
        assertEquals("Geholt: 1", text(dt, R.id.tvanzahlart));
        List<myArtikel> lokal = artikel("");
        assertEquals(1, lokal.size());
        myArtikel a = lokal.get(0);
        // All transferred text fields are compared as one list, so a mismatch shows every value at
        // once.
        assertEquals(Arrays.asList("4712", "ZUCKER", "Zucker fein 1 kg", "R01-04-01", "Stk", "4001234567891", "4001234567892"),
                Arrays.asList(a.getSuchbegr(), a.getWgsuchbegr(), a.getBezeich(), a.getLagerort(), a.getEinheit(), a.getEan(), a.getEan2()));
        assertEquals(480f, a.getLagerbest(), 0);
    }

    @Test
    public void artikelHolenNeinAendertNichts() throws Exception {
        Datentransfer2 dt = transfer(start());
        holen(dt, R.id.btartikelholen, BUTTON_POSITIVE);
        sql("DELETE FROM ARTIKEL");
        holen(dt, R.id.btartikelholen, BUTTON_NEGATIVE);
        // Answering Nein after the server rows were deleted shows the cancel toast, and both the
        // counter and the local table keep 3.
        assertEquals("Abbruch!", toast());
        assertEquals("Geholt: 3", text(dt, R.id.tvanzahlart));
        assertEquals(3, artikel("").size());
    }

    @Test
    public void holenMitLesefehlerBehaeltLokaleArtikelUndMaterial() throws Exception {
        Datentransfer2 dt = transfer(start());
        holen(dt, R.id.btartikelholen, BUTTON_POSITIVE);
        holen(dt, R.id.btmaterialholen, BUTTON_POSITIVE);
        // the last row of each table breaks off the read
        sql("ALTER TABLE ARTIKEL ALTER COLUMN LAGERBEST VARCHAR(20)", "UPDATE ARTIKEL SET LAGERBEST = 'x' WHERE SUCHBEGR = '4713'",
                "ALTER TABLE MATERIAL ALTER COLUMN LAGERBEST VARCHAR(20)", "UPDATE MATERIAL SET LAGERBEST = 'x' WHERE SUCHBEGR = 'P200'");
        // Both fetches now fail part-way. The local tables still hold the earlier 3 articles and 2
        // materials instead of a partial set.
        holen(dt, R.id.btartikelholen, BUTTON_POSITIVE);
        holen(dt, R.id.btmaterialholen, BUTTON_POSITIVE);
        assertEquals(3, artikel("").size());
        assertEquals(2, material("").size());
    }

    /** Fetches the articles, counts one through the app's adapter and sends. */
    private void artikelZaehlenUndSenden() throws Exception {
        Datentransfer2 dt = transfer(start());
        holen(dt, R.id.btartikelholen, BUTTON_POSITIVE);
        myArtikel a = artikel("4712").get(0);
        a.setInvbest(7f);
        a.setInvbestk(2f);
        // The count is stored through the adapter, so the send starts from saved local data. The
        // toast then reports one updated row.
        new myDbAdapterArtikel(ctx()).updateDatagesamt(a, dt);
        klick(dt, R.id.btartikelsenden);
        assertEquals("Inventur-Update erfolgreich! 1 -OK", toast());
    }

    @Test
    public void artikelSendenSchreibtZaehlungInSpalteDesTablets() throws Exception {
        artikelZaehlenUndSenden();
        // With the tablet number from the base setup, the count lands in the columns suffixed 01.
        assertEquals("7.0", wert("SELECT INVBEST01 FROM ARTIKEL WHERE SUCHBEGR = '4712'"));
        assertEquals("2.0", wert("SELECT INVBESTK01 FROM ARTIKEL WHERE SUCHBEGR = '4712'"));
        // Article 4711 was not counted, so its column stays null.
        assertNull(wert("SELECT INVBEST01 FROM ARTIKEL WHERE SUCHBEGR = '4711'"));
    }

    @Test
    public void artikelSendenTablet04SchreibtSpalte04() throws Exception {
        // commit writes the preference synchronously before start() reads it, so tablet 04 is in
        // effect for the whole flow.
        ctx().getSharedPreferences("PREFERENCE_FILE_KEY", Context.MODE_PRIVATE).edit().putString("KEY_TABLETT", "04").commit();
        artikelZaehlenUndSenden();
        assertEquals("7.0", wert("SELECT INVBEST04 FROM ARTIKEL WHERE SUCHBEGR = '4712'"));
        assertEquals("2.0", wert("SELECT INVBESTK04 FROM ARTIKEL WHERE SUCHBEGR = '4712'"));
        // Only the tablet's own column is written, so the 01 column of the same article stays
        // null.
        assertNull(wert("SELECT INVBEST01 FROM ARTIKEL WHERE SUCHBEGR = '4712'"));
    }

    @Test
    public void artikelUndMaterialSendenSchliessenIhreVerbindung() throws Exception {
        Datentransfer2 dt = transfer(start());
        holen(dt, R.id.btartikelholen, BUTTON_POSITIVE);
        holen(dt, R.id.btmaterialholen, BUTTON_POSITIVE);
        klick(dt, R.id.btartikelsenden);
        klick(dt, R.id.btmaterialsenden);
        // the stand-in's sessions besides this query's own, once closed connections are gone
        String offen = "SELECT COUNT(*) - 1 FROM INFORMATION_SCHEMA.SESSIONS";
        // Connections may close after the clicks return, so the check polls up to 20 times at 50
        // ms, one second in all, before asserting that none remain.
        for (int i = 0; i < 20 && !"0".equals(wert(offen)); i++) {
            Thread.sleep(50);
        }
        assertEquals("0", wert(offen));
    }

    @Test
    public void artikelTabelleAktualisierenBautSieNeu() throws Exception {
        Datentransfer2 dt = transfer(start());
        holen(dt, R.id.btartikelholen, BUTTON_POSITIVE);
        klick(dt, R.id.btdbaktart);
        assertEquals("ARTIKEL wurde aktualisiert!", toast());
        // Rebuilding the article table leaves it empty locally.
        assertEquals(0, artikel("").size());
    }

    @Test
    public void materialHolen() throws Exception {
        Datentransfer2 dt = transfer(start());
        holen(dt, R.id.btmaterialholen, BUTTON_POSITIVE);
        assertEquals("Geholt: 2", text(dt, R.id.tvanzahlmat));
        assertEquals("Europalette", material("P200").get(0).getBezeich());
        // Fetching materials fills only the material table, and the articles stay empty.
        assertEquals(0, artikel("").size());
    }

    @Test
    public void materialSenden() throws Exception {
        Datentransfer2 dt = transfer(start());
        holen(dt, R.id.btmaterialholen, BUTTON_POSITIVE);
        myMaterial m = material("V100").get(0);
        m.setInvbest(5f);
        m.setInvbestk(1f);
        new myDbAdapterMaterial(ctx()).updateDatagesamt(m, dt);
        klick(dt, R.id.btmaterialsenden);
        // As with articles, the counts go to the 01 columns of the matching server row.
        assertEquals("5.0", wert("SELECT INVBEST01 FROM MATERIAL WHERE SUCHBEGR = 'V100'"));
        assertEquals("1.0", wert("SELECT INVBESTK01 FROM MATERIAL WHERE SUCHBEGR = 'V100'"));
    }

    @Test
    public void materialTabelleAktualisierenLaesstArtikel() throws Exception {
        Datentransfer2 dt = transfer(start());
        holen(dt, R.id.btartikelholen, BUTTON_POSITIVE);
        holen(dt, R.id.btmaterialholen, BUTTON_POSITIVE);
        klick(dt, R.id.btdbaktmat);
        assertEquals("Material wurde aktualisiert!", toast());
        // Rebuilding the material table clears the materials but leaves the 3 fetched articles.
        assertEquals(0, material("").size());
        assertEquals(3, artikel("").size());
    }

    /** The start screen, after the articles and materials were fetched. */
    private MainActivity mitDaten() throws Exception {
        // The start screen is created first and passed on, so the grids are later opened from this
        // same activity after the fetches.
        MainActivity main = start();
        Datentransfer2 dt = transfer(main);
        holen(dt, R.id.btartikelholen, BUTTON_POSITIVE);
        holen(dt, R.id.btmaterialholen, BUTTON_POSITIVE);
        return main;
    }

    @Test
    public void artikelSucheNachSuchbegriff() throws Exception {
        Artikelgrid grid = oeffnen(mitDaten(), R.id.btinventur, Artikelgrid.class);
        tippen(grid, R.id.etsucheartgrid, "471");
        klick(grid, R.id.btsuchbegrsuche);
        // Row 0 holds the column headers, and stock is shown in float form, so 480 appears as
        // 480.0.
        assertEquals(Arrays.asList("S", "Bezeichnung", "Lager", "L.Best.", "ART"), zeile(grid, R.id.artikelgridv, 0));
        // The term 471 is a prefix of all three example keys.
        assertEquals(Arrays.asList("4712", "Zucker fein 1 kg", "R01-04-01", "480.0", "ART"), zeile(grid, R.id.artikelgridv, 2));
        assertEquals(3, knoepfe(grid, R.id.artikelgridv, "ART").size());
        klick(grid, R.id.btzurueckart);
        assertTrue(grid.isFinishing());
    }

    @Test
    public void artikelSucheNachEanUndBezeichnung() throws Exception {
        Artikelgrid grid = oeffnen(mitDaten(), R.id.btinventur, Artikelgrid.class);
        tippen(grid, R.id.etsucheartgrid, "4001234567892");
        klick(grid, R.id.bteansuche);
        assertEquals(1, knoepfe(grid, R.id.artikelgridv, "ART").size());
        // The term is 4712's second EAN, so EAN search checks both EAN fields.
        assertEquals("4712", zeile(grid, R.id.artikelgridv, 1).get(0));
        tippen(grid, R.id.etsucheartgrid, "");
        tippen(grid, R.id.etsucheartgrid2, "salz");
        // The key field was just cleared, and the term is part of the 4713 description, so the
        // description search matches text inside the description.
        klick(grid, R.id.btbezeichsuche);
        assertEquals(1, knoepfe(grid, R.id.artikelgridv, "ART").size());
        assertEquals("4713", zeile(grid, R.id.artikelgridv, 1).get(0));
    }

    @Test
    public void artikelSucheOhneTreffer() throws Exception {
        Artikelgrid grid = oeffnen(mitDaten(), R.id.btinventur, Artikelgrid.class);
        // This is one digit short of a stored EAN. The EAN search finds nothing, shows a toast and
        // leaves no ART rows.
        tippen(grid, R.id.etsucheartgrid, "400123456789");
        klick(grid, R.id.bteansuche);
        assertEquals("Keine Artikel gefunden!", toast());
        assertEquals(0, knoepfe(grid, R.id.artikelgridv, "ART").size());
    }

    @Test
    public void artikelLeereAbschlusszeileOeffnetNichts() throws Exception {
        Artikelgrid grid = oeffnen(mitDaten(), R.id.btinventur, Artikelgrid.class);
        tippen(grid, R.id.etsucheartgrid, "4713");
        klick(grid, R.id.btsuchbegrsuche);
        // Queued intents are cleared first, so a null afterwards shows that the click on the last
        // row started nothing.
        shadowOf(grid).clearNextStartedActivities();
        // the grid library gives the empty closing row an edit cell as well
        grid.new EditActionColumn(grid, "ART").onItemClick(null, grid.datagv.get(grid.datagv.size() - 1));
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void artikelZaehlenSpeichertUndWiederholtSuche() throws Exception {
        MainActivity main = mitDaten();
        klick(main, R.id.btinventur);
        // Built by hand instead of through oeffnen, so the controller is kept for the restart
        // below.
        ActivityController<Artikelgrid> c =
                Robolectric.buildActivity(Artikelgrid.class, shadowOf(main).getNextStartedActivity()).setup();
        Artikelgrid grid = c.get();
        tippen(grid, R.id.etsucheartgrid, "4713");
        klick(grid, R.id.btsuchbegrsuche);
        knoepfe(grid, R.id.artikelgridv, "ART").get(0).performClick();
        // 4713 has no second EAN on the server
        Artikeledit edit = folgen(grid, Artikeledit.class);
        assertEquals("Speisesalz jodiert 500 g", text(edit, R.id.tvartedbezeich));
        tippen(edit, R.id.edartedinvbest, "7");
        tippen(edit, R.id.edartedinvbestk, "2");
        klick(edit, R.id.btartedspeichern);
        assertEquals("Artikel gespeichert", toast());
        assertTrue(edit.isFinishing());
        myArtikel a = artikel("4713").get(0);
        assertEquals(7f, a.getInvbest(), 0);
        assertEquals(2f, a.getInvbestk(), 0);
        // back in the grid onStart repeats the search, so a new match shows up
        new myDbAdapterArtikel(ctx()).insertData("47130", "", "Neu", "R09", "", "", "Stk", 1f);
        // 47130 starts with the search term 4713, so the repeated search now finds two rows.
        c.pause().stop().restart().resume();
        assertEquals(2, knoepfe(grid, R.id.artikelgridv, "ART").size());
    }

    @Test
    public void materialSuche() throws Exception {
        Materialgrid grid = oeffnen(mitDaten(), R.id.btinventurm, Materialgrid.class);
        tippen(grid, R.id.etsuchematgrid2, "palette");
        klick(grid, R.id.btbezeichsuchem);
        // The description search matches palette inside Europalette, and the stock shows as 40.0.
        assertEquals(Arrays.asList("P200", "Europalette", "HOF", "40.0", "MAT"), zeile(grid, R.id.materialgridv, 1));
        tippen(grid, R.id.etsuchematgrid2, "");
        tippen(grid, R.id.etsuchematgrid, "4712");
        // 4712 is an article key, not a material key, so the material search finds nothing.
        klick(grid, R.id.btsuchbegrsuchem);
        assertEquals("Kein Material gefunden!", toast());
        klick(grid, R.id.btzurueckmat);
        assertTrue(grid.isFinishing());
    }

    @Test
    public void materialZaehlen() throws Exception {
        Materialedit edit = materialZaehlenOeffnen(mitDaten(), "V100");
        tippen(edit, R.id.edmatedinvbest, "5");
        tippen(edit, R.id.edmatedinvbestk, "1");
        klick(edit, R.id.btmatedspeichern);
        assertEquals("Material gespeichert", toast());
        myMaterial m = material("V100").get(0);
        assertEquals(5f, m.getInvbest(), 0);
        assertEquals(1f, m.getInvbestk(), 0);
    }

    /** Searches the key in Artikelgrid and opens its count screen (ART column). */
    private Artikeledit artikelZaehlenOeffnen(MainActivity main, String suchbegr) {
        Artikelgrid grid = oeffnen(main, R.id.btinventur, Artikelgrid.class);
        tippen(grid, R.id.etsucheartgrid, suchbegr);
        klick(grid, R.id.btsuchbegrsuche);
        knoepfe(grid, R.id.artikelgridv, "ART").get(0).performClick();
        return folgen(grid, Artikeledit.class);
    }

    /** Searches the key in Materialgrid and opens its count screen (MAT column). */
    private Materialedit materialZaehlenOeffnen(MainActivity main, String suchbegr) {
        Materialgrid grid = oeffnen(main, R.id.btinventurm, Materialgrid.class);
        tippen(grid, R.id.etsuchematgrid, suchbegr);
        klick(grid, R.id.btsuchbegrsuchem);
        knoepfe(grid, R.id.materialgridv, "MAT").get(0).performClick();
        return folgen(grid, Materialedit.class);
    }

    // a typo (decimal comma) in a count saves nothing
    @Test
    public void zaehlungMitKommaUeberschreibtNichts() throws Exception {
        MainActivity main = mitDaten();
        myArtikel a = artikel("4713").get(0);
        a.setInvbest(7f);
        // The stored count of 7 is the value a rejected save must leave in place.
        new myDbAdapterArtikel(ctx()).updateDatagesamt(a, main);
        Artikeledit aedit = artikelZaehlenOeffnen(main, "4713");
        tippen(aedit, R.id.edartedinvbestk, "1,5");
        klick(aedit, R.id.btartedspeichern);
        // A comma in the second count field stops the save, so 7 remains.
        assertEquals(7f, artikel("4713").get(0).getInvbest(), 0);

        Materialedit medit = materialZaehlenOeffnen(main, "V100");
        tippen(medit, R.id.edmatedinvbestk, "1");
        // Here the valid value goes in the second field and the comma in the first. The second
        // field still reads 0 afterwards, so nothing of the row was written.
        tippen(medit, R.id.edmatedinvbest, "5,5");
        klick(medit, R.id.btmatedspeichern);
        assertEquals(0f, material("V100").get(0).getInvbestk(), 0);
    }

    // the local row is gone by the time the count is saved
    @Test
    public void zaehlenOhneLokaleZeileMeldetFehler() throws Exception {
        MainActivity main = mitDaten();
        Artikeledit aedit = artikelZaehlenOeffnen(main, "4713");
        // The local table is cleared after the editor opened, so the save finds no row to write.
        new myDbAdapterArtikel(ctx()).deleteall();
        klick(aedit, R.id.btartedspeichern);
        assertEquals("Fehler beim Speichern", toast());

        // The material case opens from the same start screen as the article case.
        Materialedit medit = materialZaehlenOeffnen(main, "V100");
        new myDbAdapterMaterial(ctx()).deleteall();
        klick(medit, R.id.btmatedspeichern);
        assertEquals("Fehler beim Speichern", toast());
    }
}
