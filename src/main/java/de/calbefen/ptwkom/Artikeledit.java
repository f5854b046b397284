/*
 * Shows one article handed over in the intent and lets the user enter its inventory count, both as
 * a piece count and as a carton count. onCreate fills the labels and prefills both inputs from the
 * article. The save listener parses the inputs, writes them into the article with setInvbest and
 * setInvbestk, saves the whole article through updateDatagesamt and then closes the screen. The
 * activity reference and the input fields are kept in fields so the anonymous listener can reach
 * them.
 */
package de.calbefen.ptwkom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Artikeledit extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artikeledit);
        myactivity = this;
        Intent mit = this.getIntent();
        // The intent must carry both the "artikel" and the "aktuelledaten" extras; with no extras
        // at all, getExtras() returns null and onCreate fails here.
        editartikel = (myArtikel)mit.getExtras().getSerializable("artikel");
        myAktuelleDaten = (myaktuelledaten)mit.getExtras().getSerializable("aktuelledaten");
        this.sqlitehelperartikel = new myDbAdapterArtikel(this);
        // Beschriftung der TextFelder
        TextView tvsuchbegr = this.findViewById(R.id.tvartedsuchbegr);
        TextView tvbezeich = this.findViewById(R.id.tvartedbezeich);
        TextView tvean1 = this.findViewById(R.id.tvartedean);
        TextView tvean2 = this.findViewById(R.id.tvartedean2);
        tvsuchbegr.setText(editartikel.getSuchbegr().toString());
        tvbezeich.setText(editartikel.getBezeich().toString());
        tvean1.setText(editartikel.getEan());
        tvean2.setText(editartikel.getEan2());
        etkarton= this.findViewById(R.id.edartedinvbestk);
        etanzahl= this.findViewById(R.id.edartedinvbest);
        // A stored count of zero prints as "0.0" and is left out, so the field starts empty;
        // saving an empty field writes 0 again, so a zero count survives the round trip.
        if (!"0.0".equals(editartikel.getInvbest().toString())) {
            etanzahl.setText(editartikel.getInvbest().toString());
        }
        if (!"0.0".equals(editartikel.getInvbestk().toString())) {
            etkarton.setText(editartikel.getInvbestk().toString());
        }

        // ClickListener für Button registrieren
        Button speichern = this.findViewById(R.id.btartedspeichern);
        speichern.setOnClickListener(this.btartspeichernlistener);
    }

    private View.OnClickListener btartspeichernlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Inventurbestand (Anzahl und Karton) aus den Eingabefeldern übernehmen
            Float ianzahl = 0.0F;
            Float ikarton = 0.0F;
            try {
                // An empty field counts as 0. If a count fails to parse (for example "1,5" with a
                // comma), nothing is saved after the toast and the screen stays open.
                ikarton=etkarton.getText().toString().isEmpty()?
                        0.0F: Float.parseFloat(etkarton.getText().toString());
                ianzahl=etanzahl.getText().toString().isEmpty()?
                        0.0F: Float.parseFloat(etanzahl.getText().toString());
            } catch (Exception e) {
                Toast.makeText(myactivity, e.toString(), Toast.LENGTH_SHORT).show();
                return;
            }
            // A setter failure only shows a toast; the save below still runs with whatever the
            // article holds.
            try {
                editartikel.setInvbest(ianzahl);
                editartikel.setInvbestk(ikarton);
            } catch (Exception e) {
                Toast.makeText(myactivity, e.toString(), Toast.LENGTH_SHORT).show();
            }
            long result = sqlitehelperartikel.updateDatagesamt(editartikel,myactivity);

            if (result <= 0) {
                Toast.makeText(myactivity, "Fehler beim Speichern", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(myactivity, "Artikel gespeichert", Toast.LENGTH_SHORT).show();
            }
            // finish runs after either toast, so a failed save also closes the screen and the
            // entered counts are not kept on screen.
            myactivity.finish();
        }
    };

    /**
     * Carton and piece inputs, found in onCreate and read by the save listener.
     */
    EditText etkarton;
    EditText etanzahl;

    Activity myactivity;
    myArtikel editartikel;
    myDbAdapterArtikel sqlitehelperartikel;
    myaktuelledaten myAktuelleDaten;


    /**
     * Hides the soft keyboard for whichever view has focus; when no view has focus, a new View
     * stands in so getWindowToken can still be called.
     */
    public static void hideKeyboard(Activity activity)
    {
        InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        View currentFocusedView = activity.getCurrentFocus();

        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(
                currentFocusedView.getWindowToken(), 0);
    }

}
