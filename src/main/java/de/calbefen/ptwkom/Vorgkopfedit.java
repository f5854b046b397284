/*
 * Shows one myVorgkopf received as the serialized extra "vorgkopf" and saves the user's edits to
 * it. onCreate fills the labels, the four number fields and the switch from that object, then
 * attaches the save listener. On a click, the listener parses the fields, writes them and the
 * switch state into the same object, and stores it with updateGesamt. If any of Europal, Einwpal
 * or Packete is above zero, or the switch is on, the listener loads the order's positions through
 * myDbAdapterVorgpos. When all of them are fertig, it marks the order fertig through updateFertig.
 */
package de.calbefen.ptwkom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Vorgkopfedit extends AppCompatActivity {
    /**
     * Deserialized in onCreate and changed in place by the save listener, which then passes this
     * same object to updateGesamt.
     */
    myVorgkopf editvorgkopf;
    myDbAdapterVorgkopf sqlitehelpervorgkopf;
    myaktuelledaten myAktuelleDaten;
    myDbAdapterVorgpos sqlitehelpervorgpos;

    Activity myactivity;

    Button btvkespeichern;
    EditText etvkeeinwpal;
    EditText etvkeeuropal;
    EditText etvkepackete;
    EditText etvkestellplatz;


    Switch swvkewagselbst;
    TextView tvvkekunde;
    TextView tvvkegewicht;

    private View.OnClickListener btvkespeichernlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Each value starts at 0, so an empty field is saved as zero instead of reaching
            // parseFloat.
            Float packete = 0F, einwpal = 0F, europal = 0F, stellplatz = 0F;

            // If one field fails to parse, the toast shows the error and nothing is saved, so the
            // field can be corrected.
            try {
// Texte in Float umwandeln
                if (!etvkepackete.getText().toString().isEmpty()) {
                    packete = Float.parseFloat(etvkepackete.getText().toString());
                }
                if (!etvkeeinwpal.getText().toString().isEmpty())  {
                    einwpal = Float.parseFloat(etvkeeinwpal.getText().toString());
                }
                if (!etvkeeuropal.getText().toString().isEmpty())  {
                    europal = Float.parseFloat(etvkeeuropal.getText().toString());
                };

                if (!etvkestellplatz.getText().toString().isEmpty())  {
                    stellplatz = Float.parseFloat(etvkestellplatz.getText().toString());
                }
            }
            catch (Exception ex) {
                Toast.makeText(myactivity,ex.toString(),Toast.LENGTH_SHORT).show();
                return;
            };

            // If a setter throws, only a toast is shown and the save still goes ahead, keeping
            // whatever values were set before the failure.
            try {
// Zum Object hinzufügen
                editvorgkopf.setPackete(packete);
                editvorgkopf.setEinwpal(einwpal);
                editvorgkopf.setEuropal(europal);
                editvorgkopf.setStellplatz(stellplatz);
            }
            catch (Exception ex) {
                Toast.makeText(myactivity,ex.toString(),Toast.LENGTH_SHORT).show();
            };
            editvorgkopf.setWagselbst(swvkewagselbst.isChecked());

// in der Datenbank aktualisieren
            long result = sqlitehelpervorgkopf.updateGesamt(editvorgkopf,myactivity);
            // A result of zero or less counts as a failed update, but the activity is still
            // finished at the end of the listener.
            if (result <=0) {
                Toast.makeText(myactivity,"Fehler beim Speichern",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(myactivity,"Vorgang gespeichert",Toast.LENGTH_SHORT).show();
            }
            // Stellplatz is not part of this test, so an order with only a Stellplatz value is
            // never checked for completion here.
            if ((editvorgkopf.getEuropal() > 0) || (editvorgkopf.getEinwpal() >0) || (editvorgkopf.getPackete() >0) || editvorgkopf.getWagselbst() == true) {
                // Wenn Wagen selbst, Packete, Europal oder Einwegpalette, auf fertig setzen
               ArrayList<myVorgpos>  vorgpos  = sqlitehelpervorgpos.getDataVorgang1(editvorgkopf.getVorgang1(),getApplicationContext());
                // Starts as "Ja" and changes to "Nein" if any position is not fertig; with no
                // positions the loop never runs, so the order is marked fertig.
                String allFertig = "Ja";
                for(int i=0; i<vorgpos.size() ; i++) {
                    if (vorgpos.get(i).getFertig() == false)  { allFertig = "Nein";}
                }
                if (allFertig == "Ja") {
                    result = sqlitehelpervorgkopf.updateFertig(editvorgkopf.getVorgang1(),true);
                    if (result <= 0) {
                        Toast.makeText(myactivity, "Fehler beim fertigmelden Auftrag", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(myactivity, "Auftrag fertig gesetzt!", Toast.LENGTH_SHORT).show();
                    }
              }


            }




// Dialog schliessen

            myactivity.finish();





        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vorgkopfedit);
        myactivity = this;
        Intent callingactivty = getIntent();
        Bundle inhalt = callingactivty.getExtras();
        // Reads the extras without a null check, so the calling activity must pass a myVorgkopf
        // under "vorgkopf".
        editvorgkopf = (myVorgkopf) inhalt.getSerializable("vorgkopf");
        myAktuelleDaten = (myaktuelledaten) inhalt.getSerializable("aktuelledaten");

        sqlitehelpervorgpos = new myDbAdapterVorgpos(this);
        sqlitehelpervorgkopf = new myDbAdapterVorgkopf(this);


        TextView tvvkevorgang = findViewById(R.id.tvvkevorgang);
        swvkewagselbst = findViewById(R.id.swvkewagselbst);
        tvvkekunde = findViewById(R.id.tvvkekunde);
        tvvkegewicht = findViewById(R.id.tvvkegewicht);
        etvkepackete = findViewById(R.id.etvkepackete);
        etvkeeinwpal = findViewById(R.id.etvkeeinwpal);
        etvkeeuropal = findViewById(R.id.etvkeeuropal);
        btvkespeichern = findViewById(R.id.btvkespeichern);
        etvkestellplatz = findViewById(R.id.etvkestellplatz);
        TextView tvvkekominfo = findViewById(R.id.tvvkekominfo);
        TextView tvvkekominfo2 = findViewById(R.id.tvvkekominfo2);
        // Joins both trimmed info texts with a space and wraps them at 60 characters. For example,
        // 75 characters give 60 on the first label and 15 on the second. Exactly 60 characters
        // take the else branch and leave the second label empty.
        String kominfo = editvorgkopf.getKominfo().trim() + " " + editvorgkopf.getKominfo2().trim();
        if (kominfo.length() < 60) {
            tvvkekominfo.setText("Info: " + kominfo);
            tvvkekominfo2.setText("");
        }
        else {
            tvvkekominfo.setText("Info: " + kominfo.substring(0,60));
            tvvkekominfo2.setText(kominfo.substring(60));
        }


        tvvkevorgang.setText("Vorgang: " + editvorgkopf.getVorgang1());
        tvvkekunde.setText(editvorgkopf.getRname1().toString());
        tvvkegewicht.setText(editvorgkopf.getGewicht().toString());

        // A zero Float prints as "0.0", so a zero value leaves the field empty instead of showing
        // 0.0; the listener saves an empty field as 0 again.
        if (!"0.0".equals(editvorgkopf.getPackete().toString())) {
            etvkepackete.setText(editvorgkopf.getPackete().toString());
        };
        if (!"0.0".equals(editvorgkopf.getEinwpal().toString())) {
            etvkeeinwpal.setText(editvorgkopf.getEinwpal().toString());
        };
        if (!"0.0".equals(editvorgkopf.getEuropal().toString())) {
            etvkeeuropal.setText(editvorgkopf.getEuropal().toString());
        };

        if (!"0.0".equals(editvorgkopf.getStellplatz().toString())) {
            etvkestellplatz.setText(editvorgkopf.getStellplatz().toString());
        };

        // The switch is only ever set to checked here, so it keeps its layout default when
        // getWagselbst is false.
        if (editvorgkopf.getWagselbst() == true) { swvkewagselbst.setChecked(true); }

        // Registered last, after every field the listener reads has been looked up and filled.
        btvkespeichern.setOnClickListener(btvkespeichernlistener);


    }
}
