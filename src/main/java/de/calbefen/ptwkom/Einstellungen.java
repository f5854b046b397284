/*
 * Settings screen for the database connection and tablet data. It fills seven edit fields from the
 * myaktuelledaten object passed in the Intent. On the save button it writes the field texts back
 * into that object and into the private preferences file that MainActivity reads at startup, then
 * shows a toast and closes itself. The object must arrive under the extra key "aktuelledaten"
 * before the save listener can run.
 */
package de.calbefen.ptwkom;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Einstellungen extends AppCompatActivity {

    /**
     * Settings object received from the caller; onCreate fills the fields from it and the save
     * listener overwrites it, so it must be set before any click.
     */
    myaktuelledaten myAktuelleDaten;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Bildschirm auf Hochformat festlegen
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_einstellungen);

        //Daten aus dem Übergebenen Intent übernehmen
        Intent myIntent = getIntent();
        // getExtras() has to be non-null and hold a myaktuelledaten under "aktuelledaten", as
        // MainActivity's settings listener supplies; if the activity is started without extras,
        // onCreate throws here.
        myAktuelleDaten = (myaktuelledaten) myIntent.getExtras().getSerializable("aktuelledaten");

        //Referenzen auf die Edit texte holen
        EditText etsqlserver = findViewById(R.id.etsqlserver);
        EditText etinstancename = findViewById(R.id.etinstancename);
        EditText etdatabasename= findViewById(R.id.etdatabasename);
        EditText etuser = findViewById(R.id.etuser);
        EditText etpassword = findViewById(R.id.etpassword);
        EditText ettablet = findViewById(R.id.ettablet);
        EditText etmaxheight = findViewById(R.id.etmaxheigt);
        etsqlserver.setText(myAktuelleDaten.getsqlserver());
        etinstancename.setText(myAktuelleDaten.getinstanceName());
        etdatabasename.setText(myAktuelleDaten.getdatabaseName());
        etuser.setText((myAktuelleDaten.getuser()));
        etpassword.setText(myAktuelleDaten.getpassword());
        ettablet.setText(myAktuelleDaten.gettablet());
        etmaxheight.setText(myAktuelleDaten.getmaxheight());

        Button myeinspeichernbut = findViewById(R.id.bteinsspeichern);
        myeinspeichernbut.setOnClickListener(bteinstspeichlist);

    }

    private View.OnClickListener bteinstspeichlist = new View.OnClickListener() {
        @Override
        public void  onClick(View V){
            // The views are looked up again because onCreate keeps its references only in local
            // variables; these ids must match the ones used there.
            EditText etsqlserver = findViewById(R.id.etsqlserver);
            EditText etinstancename = findViewById(R.id.etinstancename);
            EditText etdatabasename= findViewById(R.id.etdatabasename);
            EditText etuser = findViewById(R.id.etuser);
            EditText etpassword = findViewById(R.id.etpassword);
            EditText ettablet = findViewById(R.id.ettablet);
            EditText etmaxheight = findViewById(R.id.etmaxheigt);

            // Same file name and mode as MainActivity reads, so the keys below must stay identical
            // to its getString keys, including the spelling KEY_TABLETT.
            SharedPreferences myshared = getBaseContext().getSharedPreferences("PREFERENCE_FILE_KEY", Einstellungen.MODE_PRIVATE);
            SharedPreferences.Editor edit = myshared.edit();

            // Field texts are copied without validation; an empty field stores "", the same value
            // MainActivity gets for a missing key.
            myAktuelleDaten.setdatabaseName(etdatabasename.getText().toString());
            myAktuelleDaten.setsqlserver(etsqlserver.getText().toString());
            myAktuelleDaten.setinstanceName(etinstancename.getText().toString());
            myAktuelleDaten.setuser(etuser.getText().toString());
            myAktuelleDaten.setpassword(etpassword.getText().toString());
            myAktuelleDaten.settablet(ettablet.getText().toString());
            myAktuelleDaten.setmaxheight(etmaxheight.getText().toString());
            //"putString()" Nimmt das Schlüssel Wert paar, Wert = Inhalt des Edittext
            edit.putString("KEY_SQLSERVER",myAktuelleDaten.getsqlserver());
            edit.putString("KEY_INSTANCENAME",myAktuelleDaten.getinstanceName());
            edit.putString("KEY_DATABASENAME",myAktuelleDaten.getdatabaseName());
            edit.putString("KEY_USER",myAktuelleDaten.getuser());
            edit.putString("KEY_PASSWORD",myAktuelleDaten.getpassword());
            edit.putString("KEY_TABLETT",myAktuelleDaten.gettablet());
            edit.putString("KEY_MAXHEIGHT",myAktuelleDaten.getmaxheight());

            // Shared Preferences müssen aber noch gespeichert werden, dafür ist commit zuständig
            edit.commit();
            Toast.makeText(getBaseContext(),"Einstellungen wurden gespeichert", Toast.LENGTH_SHORT).show();
            // Closing returns to MainActivity, which reads these keys only in its onCreate.
            Einstellungen.this.finish();
        }
    };

}
