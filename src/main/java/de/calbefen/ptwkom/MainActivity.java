/*
 * Start screen of the app. onCreate builds one myaktuelledaten from the saved preferences, shows
 * the tablet name and gives each menu button a listener that starts another screen with that
 * object as an Intent extra. The settings screen writes the same preference keys, so changed
 * values reach this object only through the next onCreate. One button ends the task. At startup
 * the write-storage permission is requested when it is not yet granted.
 */
package de.calbefen.ptwkom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class MainActivity extends AppCompatActivity {

    /**
     * Shared settings and state object; every navigation listener hands this instance to the next
     * screen under the key "aktuelledaten", and the settings and material screens read it back
     * from that key.
     */
    myaktuelledaten myAktuelleDaten;
    /**
     * Holds this activity for btende; it is set near the end of onCreate, which runs before any
     * click can reach the listener.
     */
    Activity myactivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Hier auslesen der Sharedpreferences der letzten Tablett Daten ->
        //myaktuelledaten(das ist eine Klasse) wird bei jedem Intent mit übergeben (alle
        //Aktivities müssen da rankommen). myaktuelledaten muss da immer rausgehohlt werden

        myAktuelleDaten = new myaktuelledaten();

        // Uses the same file and keys as Einstellungen. A missing key yields "", so on a first
        // start every field is an empty string rather than null; only the maximum height keeps
        // its default, which the list screens read as a number.
        SharedPreferences mysharedpref = getSharedPreferences("PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
        // getSharedPreferences on an Activity returns the stored file or a new empty one, so this
        // branch runs on every start.
        if (mysharedpref != null){
            myAktuelleDaten.setdatabaseName(mysharedpref.getString("KEY_DATABASENAME",""));
            myAktuelleDaten.setsqlserver(mysharedpref.getString("KEY_SQLSERVER",""));
            myAktuelleDaten.setinstanceName(mysharedpref.getString("KEY_INSTANCENAME",""));
            myAktuelleDaten.setuser(mysharedpref.getString("KEY_USER",""));
            myAktuelleDaten.setpassword(mysharedpref.getString("KEY_PASSWORD",""));
            myAktuelleDaten.settablet(mysharedpref.getString("KEY_TABLETT",""));
            myAktuelleDaten.setmaxheight(mysharedpref.getString("KEY_MAXHEIGHT",myAktuelleDaten.getmaxheight()));
        }

        TextView tvtablett = findViewById(R.id.tvtabletstart);
        // Shows the tablet name from the preferences, which is "" on a first start, giving
        // "Tablet: ". It changes only when onCreate runs again, because saving in Einstellungen
        // does not touch this view.
        tvtablett.setText("Tablet: " + myAktuelleDaten.gettablet());

        //Buttons mit Listenern bestücken
        Button bteinstellungen = findViewById(R.id.bteinstellungen);
        // The listener fields below are instance initialisers, which run before onCreate, so they
        // already exist when they are assigned here.
        bteinstellungen.setOnClickListener(bteinstlistener);

        Button btdatentransfer = findViewById(R.id.btdatentransfer);
        btdatentransfer.setOnClickListener(this.btdatentransfer);

        Button btdatentransfer2 = findViewById((R.id.btdatentransfer2));
        btdatentransfer2.setOnClickListener(this.btdatentransfer2);

        Button btauftrag = findViewById(R.id.btauftag);
        btauftrag.setOnClickListener(this.btauftrag);

        Button bteingang = findViewById(R.id.bteingang);
        bteingang.setOnClickListener(this.bteingang);

        Button btinventur = findViewById(R.id.btinventur);
        btinventur.setOnClickListener(this.btinventur);

        Button btinventurm = findViewById((R.id.btinventurm));
        btinventurm.setOnClickListener(this.btinventurm);

        Button btprogende = findViewById(R.id.btprogende);
        btprogende.setOnClickListener(btende);

        //Referenz auf die Activity für die Listener
        myactivity = this;

        //Wir prüfen ob Schreib berechtigungen vorhanden sind
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            //Wenn nicht Fordern wir diese
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
    }

    private View.OnClickListener bteinstlistener = new View.OnClickListener() {
        @Override
        public void  onClick(View V){
            // Starts the settings screen with the current object; Einstellungen saves the edits to
            // the preferences, and this screen reloads them on its next onCreate.
            Intent myEditIntent = new Intent(MainActivity.this.getBaseContext(), Einstellungen.class);
            //die Klasse implementiert die Serializeable Schnittstelle
            myEditIntent.putExtra("aktuelledaten", myAktuelleDaten);
            startActivity(myEditIntent);
        }
    };

    private  View.OnClickListener btdatentransfer = new  View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens Datentransfer with the same data object under the shared key.
            Intent myIntent = new Intent(getBaseContext(), Datentransfer.class);
            myIntent.putExtra("aktuelledaten", myAktuelleDaten);
            startActivity(myIntent);
        }
    };

    private  View.OnClickListener btdatentransfer2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens Datentransfer2, passing the data object the same way.
            Intent myIntent = new Intent(getBaseContext(), Datentransfer2.class);
            myIntent.putExtra("aktuelledaten", myAktuelleDaten);
            startActivity(myIntent);
        }
    };

    private  View.OnClickListener btauftrag = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens Vorgkopfgrid with the data object.
            Intent myIntent = new Intent(getBaseContext(), Vorgkopfgrid.class);
            myIntent.putExtra("aktuelledaten", myAktuelleDaten);
            startActivity(myIntent);
        }
    };

    private  View.OnClickListener bteingang = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens Vorgkopfbgrid with the data object.
            Intent myIntent = new Intent(getBaseContext(), Vorgkopfbgrid.class);
            myIntent.putExtra("aktuelledaten", myAktuelleDaten);
            startActivity(myIntent);
        }
    };

    private  View.OnClickListener btinventur = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens Artikelgrid with the data object.
            Intent myIntent = new Intent(getBaseContext(), Artikelgrid.class);
            myIntent.putExtra("aktuelledaten", myAktuelleDaten);
            startActivity(myIntent);
        }
    };

    private  View.OnClickListener btinventurm = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens Materialgrid, which reads the object under "aktuelledaten" in onCreate and
            // records its search kind in it.
            Intent myIntent = new Intent(getBaseContext(), Materialgrid.class);
            myIntent.putExtra("aktuelledaten", myAktuelleDaten);
            startActivity(myIntent);
        }
    };

    private View.OnClickListener btende = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // finishAndRemoveTask finishes every activity in this task and removes the task from
            // the recent-apps list.
            myactivity.finishAndRemoveTask();
        }
    };
}
