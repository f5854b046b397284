/*
 * Material lookup list. Three search buttons query myDbAdapterMaterial.getData by search term, EAN
 * or name and store the result in data and size; gridbefuellen then turns it into row maps for the
 * DataGridView. Each row keeps its myMaterial, so tapping the action column opens Materialedit for
 * it. The chosen search kind is recorded as a letter in myAktuelleDaten, and onStart uses it to
 * repeat the search when the screen becomes visible again, then clears both fields. The back
 * button sets "X", which stops this repetition.
 */
package de.calbefen.ptwkom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solsato.grids.DataGridView;
import com.solsato.grids.columns.ActionColumn;
import com.solsato.grids.columns.Column;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Materialgrid extends AppCompatActivity {

    DataGridView dataGridView;
    /**
     * Row maps handed to the grid; each search listener replaces it with a new list before
     * gridbefuellen appends to it, so rows do not pile up across searches.
     */
    List<Map> datagv;
    myMaterial[] Material;
    int mycounter;
    int mygefunden;
    Button btsuchbegrsuchem;
    Button bteansuchem;
    Button btbezeichsuchem;
    EditText etsuchematgrid;
    EditText etsuchematgrid2;
    /**
     * Last result list from getData; size mirrors its length, and gridbefuellen iterates that many
     * entries.
     */
    ArrayList<myMaterial> data;
    int size;
    myaktuelledaten  myAktuelleDaten;
    Activity myactivity;
    myDbAdapterMaterial sqlitehelpermaterial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materialgrid);

        //Daten aus dem Übergebenen Intent übernehmen
        Intent myIntent = getIntent();
        myAktuelleDaten = (myaktuelledaten) myIntent.getExtras().getSerializable("aktuelledaten");
        sqlitehelpermaterial = new myDbAdapterMaterial(this);
        mycounter = 0;
        mygefunden = 0;

        myactivity = this;

        // Must run before gridbefuellen and onStart, which use dataGridView and both search
        // fields.
        collect_view_items();
        btsuchbegrsuchem = findViewById(R.id.btsuchbegrsuchem);
        bteansuchem = findViewById(R.id.bteansuchem);
        btbezeichsuchem = findViewById(R.id.btbezeichsuchem);

        Button btzurueck = findViewById(R.id.btzurueckmat);
        btzurueck.setOnClickListener(btzurückmatglistener);

        btsuchbegrsuchem.setOnClickListener(btsuchbegrsuchemlistener);
        bteansuchem.setOnClickListener(bteansuchemlistener);
        btbezeichsuchem.setOnClickListener(btbezeichsuchemlistener);

        //Tastatur ausblenden
        hideKeyboard(myactivity);
        // Starting with size 0 and an empty list makes the first fill show the no-hit placeholder
        // row and toast.
        size = 0;
        datagv = new ArrayList<>();
        gridbefuellen();
    }

    private View.OnClickListener btzurückmatglistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // "X" records that the user left by this button; onStart then skips the repeated
            // search and the field clearing.
            myAktuelleDaten.setartsuchbegrsuche("X");
            myactivity.finish();
        }
    };


    /**
     * Action column whose row tap opens Materialedit for the myMaterial stored in that row's map.
     */
    public class EditActionColumn extends ActionColumn{

        public EditActionColumn(Context pContext, String pColumnName){
            super(pContext, pColumnName);
        }

        @Override
        protected void onItemClick(View pRowContainerView, Map pRowHashMap){
            myMaterial aktuellesmaterial;
            try {
                //Im Intent ist die Activity deklariert in die wir wechseln wollen
                //Danach kommen unsere Daten, die ich hier hinsenden will
                Intent myIntent = new Intent(this.getContext(), Materialedit.class);
                aktuellesmaterial = (myMaterial) pRowHashMap.get("AktuellesMaterial");
                // Placeholder and trailing rows carry no "AktuellesMaterial" entry, so tapping
                // them does nothing.
                if (aktuellesmaterial == null) { return; }
                myIntent.putExtra("material",aktuellesmaterial);
                myIntent.putExtra("aktuelledaten", myAktuelleDaten);
                startActivity(myIntent);
            }catch (Exception e){

            }
        }
    }

    private View.OnClickListener btsuchbegrsuchemlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // "J" marks a search by search term, so onStart can repeat it after Materialedit
            // closes.
            myAktuelleDaten.setartsuchbegrsuche("J");
            hideKeyboard(myactivity);
            datagv = new ArrayList<>();
            try {
                String mysuch = etsuchematgrid.getText().toString().trim();
                if (mysuch.isEmpty()) {
                    // An empty field is replaced by "leer", so the chosen argument of getData is
                    // never an empty string like the two positions this search leaves blank.
                    mysuch = "leer";
                }
                // The argument positions of getData are, as the three listeners fill them: first
                // the search term text, second the EAN text, third the name text.
                data = sqlitehelpermaterial.getData(mysuch,"","",getApplicationContext());
                size = data.size();
                mygefunden = size;
            }catch (Exception set){

            }
            gridbefuellen();
        }
    };

    private View.OnClickListener btbezeichsuchemlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // "S" marks a search by name, which reads the second field.
            myAktuelleDaten.setartsuchbegrsuche("S");
            hideKeyboard(myactivity);
            datagv = new ArrayList<>();
            try {
                String mysuch = etsuchematgrid2.getText().toString().trim();
                if (mysuch.isEmpty()) {
                    mysuch = "leer";
                }
                data = sqlitehelpermaterial.getData("","",mysuch,getApplicationContext());
                size = data.size();
                mygefunden = size;
            }catch (Exception set){

            }
            gridbefuellen();
        }
    };

    private View.OnClickListener bteansuchemlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // "N" marks an EAN search; it reads the same first field as the search-term search.
            myAktuelleDaten.setartsuchbegrsuche("N");
            hideKeyboard(myactivity);
            datagv = new ArrayList<>();
            try {
                String mysuch = etsuchematgrid.getText().toString().trim();
                if (mysuch.isEmpty()) {
                    mysuch = "leer";
                }
                data = sqlitehelpermaterial.getData("",mysuch,"",getApplicationContext());
                size = data.size();
                mygefunden = size;
            } catch (Exception set) {

            }
            gridbefuellen();
        }
    };

    //Beim Zurückkehren die letzte Suche wiederholen
    @Override
    protected void onStart() {
        // Runs after onCreate and again each time Materialedit closes, so edited counts appear
        // when the last search is repeated.
        super.onStart();
        //Bei 'X' keine erneute Suche
        if (myAktuelleDaten.getartsuchbegrsuche() != "X") {
            // With both fields empty, the grid shows the no-hit placeholder instead of searching.
            if (etsuchematgrid.getText().toString().isEmpty() & etsuchematgrid2.getText().toString().isEmpty()) {
                size = 0;
                datagv = new ArrayList<>();
                gridbefuellen();
            }else
            {
                if (myAktuelleDaten.getartsuchbegrsuche()== "J")
                {
                    // callOnClick runs the listener with the current field text, so the fields may
                    // only be cleared afterwards.
                    btsuchbegrsuchem.callOnClick();
                }
                else
                {
                    if (myAktuelleDaten.getartsuchbegrsuche()== "S")
                    {
                        btbezeichsuchem.callOnClick();
                    }
                    else
                    {
                        // Any letter other than "J" and "S" reaches this branch, including "N",
                        // and repeats the EAN search.
                        bteansuchem.callOnClick();
                    }
                }
            }
            //Suchfelder leeren
            etsuchematgrid.setText("");
            etsuchematgrid2.setText("");
        }
    }

    /**
     * Builds one row map per hit from data, binds the list to the grid and adds the columns again.
     * Callers must first set datagv to a fresh list and size to the current hit count.
     */
    private void gridbefuellen() {
        HashMap<String, Object>map;

        try {
            //Keine Treffer: leere Zeile anzeigen
            if (size == 0) {
                // No hits give one row of empty texts plus an empty map, so the grid receives two
                // rows and no action column.
                Toast.makeText(getApplicationContext(),"Kein Material gefunden!",Toast.LENGTH_SHORT).show();
                map= new HashMap<>();
                map.put("Suchbegr", "");
                map.put("Bezeichnung", "");
                map.put("Lagerort", "");
                map.put("Lager", "");
                datagv.add(map);
                HashMap<String, Object> map2 = new HashMap<>();
                datagv.add(map2);
            } else {
                //Array in der Größe der Trefferliste anlegen
                Material = new myMaterial[size];
                mycounter = 0;
                for (int i = 0; i < size; i++) {
                    myMaterial aktuellesmaterial = data.get(i);
                    Material[i] = aktuellesmaterial;
                    mycounter++;

                    map = new HashMap<>();
                    map.put("Suchbegr", aktuellesmaterial.getSuchbegr().toString());
                    map.put("Bezeichnung", aktuellesmaterial.getBezeich().toString());
                    map.put("Lagerort", aktuellesmaterial.getLagerort().toString());
                    map.put("Lager", aktuellesmaterial.getLagerbest().toString());
                    // The myMaterial itself is stored under a key that has no column, so the
                    // action column can hand it to Materialedit.
                    map.put("AktuellesMaterial",aktuellesmaterial);
                    datagv.add(map);
                }
                if (mycounter == 0) {
                    Toast.makeText(getApplicationContext(),"Kein Material gefunden!",Toast.LENGTH_SHORT).show();
                    map = new HashMap<>();
                    map.put("Suchbegr", "");
                    map.put("Bezeichnung", "");
                    map.put("Lagerort", "");
                    map.put("Lager", "");
                    datagv.add(map);
                    HashMap<String, Object> map2 = new HashMap<>();
                    datagv.add(map2);
                }
                else
                {
                    map = new HashMap<>();
                    // The page size equals the hit count, so 37 hits fit on one page; with the
                    // trailing empty map added next, datagv then holds 38 maps.
                    dataGridView.setPageSize(mycounter);//Anzahl der Zeilen bis zum Pagesplit
                    datagv.add(map);
                }
            }
        } catch (Exception e) {
            // An exception while building rows is only shown as a toast; the rows added so far are
            // still bound below.
            Toast.makeText(getApplicationContext(),e.toString(), Toast.LENGTH_SHORT).show();
        }
        dataGridView.setData(datagv); //Daten bind

        HashMap<String, Object> columns = new HashMap<>();
        dataGridView.setColumns(columns);

        // Each Column pairs a row-map key with a second string; the "Lager" key holds the stock
        // from getLagerbest, not the storage location.
        dataGridView.addColumn(new Column(this.getApplicationContext(),"Suchbegr","S"),true);
        dataGridView.addColumn(new Column(this.getApplicationContext(),"Bezeichnung","Bezeichnung"),true);
        dataGridView.addColumn(new Column(this.getApplicationContext(),"Lagerort","Lager"),true);
        dataGridView.addColumn(new Column(this.getApplicationContext(),"Lager" ,"L.Best."),true);

        // The edit column depends on size, so it is added only when the last search returned hits.
        if (size > 0) {
            dataGridView.addColumn(new EditActionColumn(this.getApplicationContext(), "MAT"), false);
        }
    }

    /**
     * Called in onCreate and before each search so the keyboard does not stay over the grid.
     */
    public static void hideKeyboard(Activity activity){ //Tastatur ausblenden
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null){
            view = new View(activity);
        }
        manager.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    private void collect_view_items(){
        //Referenzen auf Controls Speichern
        dataGridView = findViewById(R.id.materialgridv);
        // The first field feeds both the search-term and the EAN search; the second feeds only the
        // name search.
        etsuchematgrid = findViewById(R.id.etsuchematgrid);
        etsuchematgrid2 = findViewById(R.id.etsuchematgrid2);
    }

}
