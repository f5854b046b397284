/*
 * Edits the two inventory counts of one material. onCreate reads the material and the shared data
 * object from the Intent, shows the material's search term, name and two EANs, and prefills the
 * count fields. The save listener parses both fields as floats, writes them into the material and
 * stores the whole material through myDbAdapterMaterial.updateDatagesamt. It then closes and
 * returns to the list that opened it. A parse error keeps the screen open; any other outcome
 * closes it.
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

public class Materialedit extends AppCompatActivity {

    /**
     * Material row being edited; its inventory counts are overwritten on save, and the whole
     * object is passed to updateDatagesamt.
     */
    myMaterial editmaterial;
    myaktuelledaten myAktuelleDaten;
    Activity myactivity;
    myDbAdapterMaterial sqlitehelpermaterial;
    EditText etkartonm;
    EditText etanzahlm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materialedit);

        myactivity = this;

        //Daten aus dem Übergebenen Intent übernehmen
        Intent myIntent = getIntent();
        // Both extras are required, and Materialgrid's action column puts "material" and
        // "aktuelledaten". A missing material makes the getters below throw.
        editmaterial = (myMaterial) myIntent.getExtras().getSerializable("material");
        myAktuelleDaten = (myaktuelledaten) myIntent.getExtras().getSerializable("aktuelledaten");

        //Datenbankadapter initialisieren
        sqlitehelpermaterial = new myDbAdapterMaterial(this);

        //Textviews initialisieren und auf die View Elemente holen (= Referenzen holen);
        TextView tvmatsuchbegr = findViewById(R.id.tvmatedsuchbegr);
        TextView tvmatbezeich = findViewById(R.id.tvmatedbezeich);
        TextView tvmatean = findViewById(R.id.tvmatedean);
        TextView tvmatean2 = findViewById(R.id.tvmatedean2);
        //Werte in die TextViews schreiben mit toString Methode der Extra Klassen
        tvmatsuchbegr.setText(editmaterial.getSuchbegr().toString());
        tvmatbezeich.setText(editmaterial.getBezeich().toString());
        tvmatean.setText(editmaterial.getEan());
        tvmatean2.setText(editmaterial.getEan2());
        //EditText Felder initialisieren (Inventurbestände holen und übernehmen)
        etkartonm = findViewById(R.id.edmatedinvbestk);
        etanzahlm = findViewById(R.id.edmatedinvbest);

        // A count whose text is "0.0", as a Float zero prints, leaves the field empty, while 2.5
        // is shown as "2.5". An empty field is read back as 0 on save.
        if(!("0.0".equals(editmaterial.getInvbest().toString()))) {
            etanzahlm.setText(editmaterial.getInvbest().toString());
        }

        if(!("0.0".equals(editmaterial.getInvbestk().toString()))) {
            etkartonm.setText(editmaterial.getInvbestk().toString());
        }

        //Buttons initialisieren und listener setzen
        Button materialspeichern = findViewById(R.id.btmatedspeichern);
        materialspeichern.setOnClickListener(btmatspeichernlistener);
    }


    private View.OnClickListener btmatspeichernlistener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // Empty fields keep these zeros: with cartons empty and count "12", the save stores
            // invbestk 0.0 and invbest 12.0.
            Float anzahl = 0.0f;
            Float anzahlk = 0.0f;

            // If either field fails to parse, for example "3" and "abc", nothing is saved after
            // the toast and the screen stays open for a correction.
            try {
                if (!etkartonm.getText().toString().isEmpty()) {
                    anzahlk = Float.parseFloat(etkartonm.getText().toString());
                }
                if (!etanzahlm.getText().toString().isEmpty()) {
                    anzahl = Float.parseFloat(etanzahlm.getText().toString());
                }
            }catch(Exception einerr) {
                Toast.makeText(myactivity, einerr.toString(),Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                editmaterial.setInvbest(anzahl);
                editmaterial.setInvbestk(anzahlk);
            }catch(Exception setinv){
                Toast.makeText(myactivity, setinv.toString(),Toast.LENGTH_SHORT).show();
            }

            //Update / Speichern durchführen der gelesenen Daten
            long retval = sqlitehelpermaterial.updateDatagesamt(editmaterial,myactivity);
            if (retval <= 0){
                Toast.makeText(myactivity,"Fehler beim Speichern",Toast.LENGTH_SHORT).show();
            } else{
                Toast.makeText(myactivity, "Material gespeichert", Toast.LENGTH_SHORT).show();
            }
            // The screen closes after either toast, so on failure the entered values are gone from
            // the screen; back in Materialgrid, onStart runs again.
            myactivity.finish();
        }
    };

    public static void hideKeyboard(Activity activity){ //Tastatur ausblenden
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null){
            view = new View(activity);
        }
        manager.hideSoftInputFromWindow(view.getWindowToken(),0);
    }
}
