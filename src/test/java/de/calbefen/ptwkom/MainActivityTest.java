/*
 * Checks the start screen. It must show the stored tablet number, and each of its seven buttons
 * must start the matching screen with an aktuelledaten extra. Values saved in Einstellungen must
 * be shown on the next start, and the screens must still open when the preferences are empty. Each
 * test builds a fresh MainActivity through start() from the base class.
 */
package de.calbefen.ptwkom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends ServerTestBasis {

    @Test
    public void startZeigtTabletUndOeffnetJedenBildschirm() {
        MainActivity main = start();
        assertEquals("Tablet: " + TABLET, text(main, R.id.tvtabletstart));
        // The two arrays are parallel: button i must open screen i.
        int[] knoepfe = {R.id.bteinstellungen, R.id.btdatentransfer, R.id.btdatentransfer2, R.id.btauftag,
                R.id.bteingang, R.id.btinventur, R.id.btinventurm};
        Class<?>[] bildschirme = {Einstellungen.class, Datentransfer.class, Datentransfer2.class, Vorgkopfgrid.class,
                Vorgkopfbgrid.class, Artikelgrid.class, Materialgrid.class};
        for (int i = 0; i < knoepfe.length; i++) {
            klick(main, knoepfe[i]);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only its own click's intent.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(bildschirme[i].getName(), intent.getComponent().getClassName());
            assertNotNull(intent.getSerializableExtra("aktuelledaten"));
        }
    }

    @Test
    public void einstellungenWerdenGespeichertUndBeimNaechstenStartGelesen() {
        Einstellungen einstellungen = oeffnen(start(), R.id.bteinstellungen, Einstellungen.class);
        // The fields are prefilled from the preferences written for the local test server,
        // including its port.
        assertEquals("127.0.0.1:" + server.port(), text(einstellungen, R.id.etsqlserver));
        assertEquals("", text(einstellungen, R.id.etinstancename));
        assertEquals("RF", text(einstellungen, R.id.etdatabasename));
        assertEquals("ptw", text(einstellungen, R.id.etuser));
        assertEquals("geheim", text(einstellungen, R.id.etpassword));
        assertEquals(TABLET, text(einstellungen, R.id.ettablet));
        assertEquals("600", text(einstellungen, R.id.etmaxheigt));

        tippen(einstellungen, R.id.ettablet, "03");
        tippen(einstellungen, R.id.etmaxheigt, "800");
        klick(einstellungen, R.id.bteinsspeichern);
        assertEquals("Einstellungen wurden gespeichert", toast());
        assertTrue(einstellungen.isFinishing());

        // A fresh start reads the saved tablet and height, so both values come back from the
        // preferences.
        MainActivity main = start();
        assertEquals("Tablet: 03", text(main, R.id.tvtabletstart));
        assertEquals("800", text(oeffnen(main, R.id.bteinstellungen, Einstellungen.class), R.id.etmaxheigt));
    }

    @Test
    public void ersterStartOhneEinstellungenOeffnetDieListen() {
        // Clearing all preferences imitates a first start. The tablet label then ends after its
        // prefix, and the order list still opens without finishing.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE_FILE_KEY", Context.MODE_PRIVATE)
                .edit().clear().commit();
        MainActivity main = start();
        assertEquals("Tablet: ", text(main, R.id.tvtabletstart));
        Activity liste = oeffnen(main, R.id.btauftag, Vorgkopfgrid.class);
        assertTrue(!liste.isFinishing());
    }

    @Test
    public void programmEndeSchliesstDieApp() {
        MainActivity main = start();
        // The exit button finishes the start screen itself.
        klick(main, R.id.btprogende);
        assertTrue(main.isFinishing());
    }
}
