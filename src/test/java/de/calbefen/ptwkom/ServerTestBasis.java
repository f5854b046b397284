package de.calbefen.ptwkom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import sqlserver.SqlServerStandIn;

/**
 * Runs each test against a fresh SQL Server stand-in (database RF) with the app's settings
 * pointing at it, as Einstellungen stores them, for tablet 01.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBasis {

    protected static final String TABLET = "01";
    protected SqlServerStandIn server;

    @Before
    public void serverStarten() {
        server = SqlServerStandIn.start(0, "ptw", "geheim", null);
        // The password is a parameter so a test can store one that differs from the server's
        // "geheim".
        einstellungen("geheim");
    }

    @After
    public void serverStoppen() {
        server.stop();
    }

    protected void einstellungen(String password) {
        // commit() writes synchronously, so the values are in place before start() creates
        // MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE_FILE_KEY", Context.MODE_PRIVATE).edit()
                .putString("KEY_SQLSERVER", "127.0.0.1:" + server.port())
                .putString("KEY_INSTANCENAME", "")
                .putString("KEY_DATABASENAME", "RF")
                .putString("KEY_USER", "ptw")
                .putString("KEY_PASSWORD", password)
                .putString("KEY_TABLETT", TABLET)
                .putString("KEY_MAXHEIGHT", "600")
                .commit();
    }

    protected MainActivity start() {
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views can be found at once.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the button and opens the screen that it started, as Android would. */
    protected <T extends Activity> T oeffnen(Activity von, int button, Class<T> screen) {
        klick(von, button);
        return folgen(von, screen);
    }

    protected <T extends Activity> T folgen(Activity von, Class<T> screen) {
        // This takes the intent off Robolectric's queue. If the click started nothing, intent is
        // null and the next line throws NullPointerException.
        Intent intent = shadowOf(von).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built with the started intent, so it sees the extras its caller put there.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected void klick(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs work the click posted to the main thread, such as ShadowPrintManager's print job.
        // Without this, results of posted work are not yet visible.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only sets the text; the looper is not idled here.
     */
    protected void tippen(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected String toast() {
        // Null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The buttons with this text in the grid (one per row with data), in row order. */
    protected List<Button> knoepfe(Activity activity, int grid, String text) {
        List<Button> knoepfe = new ArrayList<>();
        sammeln(activity.findViewById(grid), text, knoepfe);
        return knoepfe;
    }

    private void sammeln(View view, String text, List<Button> knoepfe) {
        // A matching button ends that branch. The search is depth-first in child order, so buttons
        // come back in row order.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            knoepfe.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sammeln(((ViewGroup) view).getChildAt(i), text, knoepfe);
            }
        }
    }

    /** Runs statements in the stand-in's database RF. */
    protected void sql(String... statements) throws Exception {
        // Opens a new H2 connection per call and runs the statements in the given order. If one
        // fails, the rest are skipped and the exception propagates.
        try (Connection h2 = server.h2(); Statement statement = h2.createStatement()) {
            for (String s : statements) {
                statement.execute(s);
            }
        }
    }

    /** The first column of the first row of a query in the stand-in's database RF. */
    protected String wert(String query) throws Exception {
        try (Connection h2 = server.h2(); Statement statement = h2.createStatement();
             ResultSet rs = statement.executeQuery(query)) {
            // Null when the query gives no row; getString converts other column types to text.
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
