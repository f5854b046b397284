/*
 * Keeps one ActivityController per open screen in bildschirme, the way Android's back stack does.
 * start() seeds the stack with MainActivity, and each script step acts on the activity on top.
 * After each step, schritt idles the main looper, pops the top if it is finishing and pushes any
 * activity that was newly started. zeigen prints the top window's texts, and id resolves names
 * through the top activity. Everything therefore relies on the top of bildschirme being the screen
 * on view; an empty stack means the app has ended.
 */
package de.calbefen.ptwkom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import sqlserver.SqlServerStandIn;

/**
 * Starts the app as Android does, Robolectric creating MainActivity, against the SQL Server
 * stand-in filled with stubs/sqlserver/beispieldaten.sql, and plays a script of steps, e.g.
 * mvn -q test -Dtest=Start -Dskript="klick btdatentransfer; klick btdatenholen; zurueck; klick btauftag"
 * Steps: klick ID, tippe ID TEXT, zeile GRID-ID KNOPFTEXT N (N-th row button), ja, nein, zurueck.
 * After each step it prints the texts on the screen; at the end it writes target/bildschirm.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp")
public class Start {

    /**
     * Top of the deque is the current screen; push and pop work at the head.
     */
    private final Deque<ActivityController<? extends Activity>> bildschirme = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        SqlServerStandIn server = SqlServerStandIn.start(0, "ptw", "geheim", null);
        try (java.sql.Connection h2 = server.h2()) {
            // The path is relative to the working directory. The data is added on top of the
            // schema that start() already loaded.
            h2.createStatement().execute("RUNSCRIPT FROM 'stubs/sqlserver/beispieldaten.sql'");
        }
        // Mirrors ServerTestBasis.einstellungen with the password "geheim".
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE_FILE_KEY", Context.MODE_PRIVATE).edit()
                .putString("KEY_SQLSERVER", "127.0.0.1:" + server.port()).putString("KEY_INSTANCENAME", "")
                .putString("KEY_DATABASENAME", "RF").putString("KEY_USER", "ptw").putString("KEY_PASSWORD", "geheim")
                .putString("KEY_TABLETT", "01").putString("KEY_MAXHEIGHT", "600").commit();
        bildschirme.push(Robolectric.buildActivity(MainActivity.class).setup());
        zeigen("start");
        // With no skript property, split gives one empty element, which isBlank skips.
        for (String schritt : System.getProperty("skript", "").split(";")) {
            if (!schritt.isBlank()) {
                // A limit of 4 fits zeile, the step with the most fields. For "zeile grid OK 2"
                // this gives [zeile, grid, OK, 2].
                schritt(schritt.trim().split("\\s+", 4));
                zeigen(schritt.trim());
            }
        }
        // If the last step ended the app, bildschirme is empty and aktuell() throws.
        View bild = aktuell().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(bild.getWidth(), bild.getHeight(), Bitmap.Config.ARGB_8888);
        bild.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target directory, so it must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "bildschirm.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Bildschirmfoto: target/bildschirm.png");
        server.stop();
    }

    private Activity aktuell() {
        // peek() gives null on an empty stack, so get() would throw NullPointerException.
        return bildschirme.peek().get();
    }

    private void schritt(String[] s) {
        Activity activity = aktuell();
        switch (s[0]) {
            case "klick":
                activity.findViewById(id(s[1])).performClick();
                break;
            case "tippe":
                ((TextView) activity.findViewById(id(s[1]))).setText(s.length > 2 ? s[2] : "");
                break;
            case "zeile":
                // The count sits in an array so every recursive knopf call decrements the same
                // value. If N exceeds the matching buttons, knopf returns null and performClick
                // throws.
                int[] zaehler = {Integer.parseInt(s[3])};
                knopf(activity.findViewById(id(s[1])), s[2], zaehler).performClick();
                break;
            case "ja":
            case "nein":
                Dialog dialog = ShadowDialog.getLatestDialog();
                int welcher = s[0].equals("ja") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
                // The appcompat and platform AlertDialog are unrelated classes, each with its own
                // getButton, so the cast must match the dialog's class.
                if (dialog instanceof androidx.appcompat.app.AlertDialog) {
                    ((androidx.appcompat.app.AlertDialog) dialog).getButton(welcher).performClick();
                } else {
                    ((android.app.AlertDialog) dialog).getButton(welcher).performClick();
                }
                break;
            case "zurueck":
                // finish() only marks the activity; it is popped and destroyed below, after the
                // looper has run.
                activity.finish();
                break;
            default:
                throw new IllegalArgumentException("Unbekannter Schritt: " + s[0]);
        }
        // Runs the handlers and posts the step triggered before the started-intent queue is
        // checked.
        ShadowLooper.idleMainLooper();
        Intent neu = shadowOf(activity).getNextStartedActivity();
        // An implicit intent names no class to build, so it is only printed and not pushed.
        if (neu != null && neu.getComponent() == null) {
            System.out.println("(nicht geöffnet: " + neu + ")");
            neu = null;
        }
        if (activity.isFinishing()) {
            // Popping first makes peek() the screen below, which is then brought back through
            // restart and resume, as after Back.
            bildschirme.pop().pause().stop().destroy();
            if (!bildschirme.isEmpty()) {
                bildschirme.peek().restart().resume();
            }
        } else if (neu != null) {
            // The screen being left is paused and stopped before the new one is created, as
            // Android does.
            bildschirme.peek().pause().stop();
        }
        if (neu != null) {
            bildschirme.push(Robolectric.buildActivity(klasse(neu), neu).setup());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> klasse(Intent intent) {
        try {
            // The class comes from the intent's component. An unknown name becomes
            // IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private int id(String name) {
        // getIdentifier returns 0 for a name with no id resource.
        int id = aktuell().getResources().getIdentifier(name, "id", aktuell().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("Keine Id " + name);
        }
        return id;
    }

    private static Button knopf(View view, String text, int[] zaehler) {
        // The count drops only for buttons with matching text, and the one that reaches zero is
        // returned. For N=2, the first match leaves 1 and the second reaches 0 and is chosen.
        if (view instanceof Button && text.contentEquals(((Button) view).getText()) && --zaehler[0] == 0) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button knopf = knopf(((ViewGroup) view).getChildAt(i), text, zaehler);
                if (knopf != null) {
                    return knopf;
                }
            }
        }
        return null;
    }

    private void zeigen(String schritt) {
        StringBuilder texte = new StringBuilder();
        if (!bildschirme.isEmpty()) {
            texte(aktuell().getWindow().getDecorView(), texte);
        }
        // The latest toast of the whole run is printed, so a toast keeps appearing after later
        // steps until a newer one replaces it.
        System.out.println("== " + schritt + " -> " + (bildschirme.isEmpty() ? "App beendet"
                : aktuell().getClass().getSimpleName()) + (ShadowToast.getLatestToast() == null ? ""
                : "  [Toast: " + ShadowToast.getTextOfLatestToast() + "]"));
        System.out.println(texte);
    }

    private static void texte(View view, StringBuilder texte) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString();
            // An empty field shows its hint in parentheses, e.g. "(Name)".
            if (text.isEmpty() && tv.getHint() != null) {
                text = "(" + tv.getHint() + ")";
            }
            // Button extends TextView and is caught here, marked with brackets.
            texte.append(view instanceof Button ? "[" + text + "]" : text).append(" | ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texte(((ViewGroup) view).getChildAt(i), texte);
            }
            // Each TableRow, including the grid rows DataGridView builds, ends one output line.
            if (view instanceof android.widget.TableRow) {
                texte.append("\n");
            }
        }
    }
}
