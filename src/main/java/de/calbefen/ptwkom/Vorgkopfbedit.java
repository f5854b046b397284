/*
 * Lets the user enter the package and pallet counts of one order header and saves them through
 * myDbAdapterVorgkopfb. onCreate shows the customer name and weight and fills the three count
 * fields. The save button parses them, stores them on the header with updateGesamt, then checks
 * the positions from myDbAdapterVorgposb. If at least one count is above zero and every position
 * is finished, the order is marked finished with updateFertig. The screen closes after saving,
 * whatever the save result, unless a count fails to parse.
 */
package de.calbefen.ptwkom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Vorgkopfbedit extends AppCompatActivity {

    myDbAdapterVorgkopfb sqlitehelpervorgkopfb;
    myDbAdapterVorgposb sqlitehelpervorgposb;
    TextView tvvkekunde;
    TextView tvvkegewicht;
    EditText etvkepackete;
    EditText etvkeeinwpal;
    EditText etvkeeuropal;
    myVorgkopf editvorgkopf;

    myaktuelledaten myAktuelleDaten;

    Activity myactivity;
    Button btvkespeichern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vorgkopfbedit);
        myactivity = this;
// Bestellung erhalten

        Intent i = getIntent();
        // The caller must pass the header under vorgkopf and session data under aktuelledaten;
        // myAktuelleDaten is not used further on this screen.
        editvorgkopf = (myVorgkopf) i.getExtras().getSerializable("vorgkopf");
        myAktuelleDaten = (myaktuelledaten) i.getExtras().getSerializable("aktuelledaten");

        sqlitehelpervorgposb = new myDbAdapterVorgposb(this);
        sqlitehelpervorgkopfb = new myDbAdapterVorgkopfb(this);

        tvvkekunde = findViewById(R.id.tvvkbekunde);
        tvvkegewicht = findViewById(R.id.tvvkbegewicht);
        etvkepackete = findViewById(R.id.etvkbepackete);
        etvkeeinwpal = findViewById(R.id.etvkbeeinwpal);
        etvkeeuropal = findViewById(R.id.etvkbeeuropal);
        btvkespeichern = findViewById(R.id.btvkbespeichern);

        tvvkekunde.setText(editvorgkopf.getRname1().toString());
        tvvkegewicht.setText(editvorgkopf.getGewicht().toString());
        // A count whose text is 0.0 leaves the field empty, while a value such as 2.5 is shown as
        // 2.5.
        if (!"0.0".equals(editvorgkopf.getPackete().toString())) {
            etvkepackete.setText(editvorgkopf.getPackete().toString());
        }
        if (!"0.0".equals(editvorgkopf.getEinwpal().toString())) {
            etvkeeinwpal.setText(editvorgkopf.getEinwpal().toString());
        }
        if (!"0.0".equals(editvorgkopf.getEuropal().toString())) {
            etvkeeuropal.setText(editvorgkopf.getEuropal().toString());
        }

        btvkespeichern.setOnClickListener(btvkespeichernlistener);

    }


    private View.OnClickListener  btvkespeichernlistener = new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {

                Float mypackete = 0f;
                Float myeinwpal = 0f;
                Float myeuropal = 0f;

                // Empty fields count as 0. If one field fails to parse, nothing is saved after the
                // toast and the screen stays open.
                try {
                    if (!etvkepackete.getText().toString().isEmpty()) {
                        // parseFloat needs a dot as the decimal separator: 2.5 parses, while 2,5
                        // throws and ends the click at the toast.
                        mypackete = Float.parseFloat(etvkepackete.getText().toString());
                    }
                    if (!etvkeeinwpal.getText().toString().isEmpty()) {
                        myeinwpal = Float.parseFloat(etvkeeinwpal.getText().toString());
                    }
                    if (!etvkeeuropal.getText().toString().isEmpty()) {
                        myeuropal = Float.parseFloat(etvkeeuropal.getText().toString());
                    }
                } catch (Exception ex) {
                    Toast.makeText(myactivity, ex.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The header object is changed before saving, so updateGesamt writes the new
                // counts.
                try {
                    editvorgkopf.setPackete(mypackete);
                    editvorgkopf.setEinwpal(myeinwpal);
                    editvorgkopf.setEuropal(myeuropal);

                } catch (Exception ex) {
                    Toast.makeText(myactivity, ex.toString(), Toast.LENGTH_SHORT).show();
                }


                //Speichern in VorgkopfbBearbeitungsdaten
                if (sqlitehelpervorgkopfb.updateGesamt(editvorgkopf, myactivity) <= 0) {
                    Toast.makeText(myactivity, "Fehler beim Speichern", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(myactivity, "Vorgang gespeichert", Toast.LENGTH_SHORT).show();
                }


//  wenn gespeichert wird und alle Positionen fertig, wird der Vorgang fertig gesetzt

                if (editvorgkopf.getEuropal()>0 || editvorgkopf.getEinwpal()>0 || editvorgkopf.getPackete()>0) {
                  // hier wenigstens Packete oder Pal ist gefüllt

                    ArrayList<myVorgpos> allevorgpos = sqlitehelpervorgposb.getDataVorgang1(editvorgkopf.getVorgang1(), getApplicationContext());

                    Integer vorgposanzahl = allevorgpos.size();
                    String Fertig = "Ja";
                    // Any unfinished position turns Fertig to Nein; with no stored positions it
                    // stays Ja, and the order is marked finished.
                    for (int i = 0; i < vorgposanzahl; i++) {
                        if (!allevorgpos.get(i).getFertig()) {
                            Fertig = "Nein";
                        }
                    }
                    if (Fertig == "Ja") {
// Auftrag fertig setzen

                        if (sqlitehelpervorgkopfb.updateFertig(editvorgkopf.getVorgang1(), true) <= 0) {
                            Toast.makeText(myactivity, "Fehler beim fertigmelden Bestellung", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(myactivity, "Bestellung fertig gesetzt!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                // Reached on every path except a parse error, including after a failed save.
                myactivity.finish();
            }
        };
}
