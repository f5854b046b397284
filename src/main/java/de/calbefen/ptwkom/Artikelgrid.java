/*
 * Searches the article database and lists the hits in a DataGridView whose rows open Artikeledit.
 * Each search button starts a fresh row list, calls getData with the entered text in one of its
 * three criteria, stores the result in data and size, and then calls gridbefuellen to turn data
 * into row maps and columns. The mode letter kept in myAktuelleDaten ("J", "N", "S", or "X" after
 * the back button) lets onStart repeat the last kind of search when the screen comes back into
 * view. gridbefuellen builds its rows from the shared fields size and data, so it shows what the
 * last successful search left there.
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

public class Artikelgrid extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artikelgrid);
        Intent mit = this.getIntent();
        myAktuelleDaten = (myaktuelledaten)mit.getExtras().getSerializable("aktuelledaten");
        // Artikeldatenbank
        this.sqlitehelperartikel = new myDbAdapterArtikel(this);
        mycounter=0;
        mygefunden=0;
        myactivity=this;
        dataGridView=this.findViewById(R.id.artikelgridv);
        // holen der Suchbegriffe
        etsucheartgrid= this.findViewById(R.id.etsucheartgrid);
        etsucheartgrid2= this.findViewById(R.id.etsucheartgrid2);
        // Zurück Button
        Button zurueckbt = this.findViewById(R.id.btzurueckart);
        zurueckbt.setOnClickListener(this.btzurückartglistener);
        // Button Suchbegriff
        btsuchbegrsuche = this.findViewById(R.id.btsuchbegrsuche);
        btsuchbegrsuche.setOnClickListener(btsuchbegrsuchelistener);
        // Button Ean
        bteansuche = this.findViewById(R.id.bteansuche);
        bteansuche.setOnClickListener(bteansuchelistener);
        //Button Bezeichnung
        btbezeichsuche = this.findViewById(R.id.btbezeichsuche);
        btbezeichsuche.setOnClickListener(btbezeichsuchelistener);

        this.hideKeyboard(myactivity);
        // Starting with size 0 makes the first grid an empty one, without the edit column.
        size=0;
        // Vorbefüllen des gridviews
        datagv = new ArrayList();
        gridbefuellen();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs right after onCreate, and again when the screen returns from
        // Artikeledit. Unless the back button set mode "X", two empty search fields rebuild the
        // empty grid, while any entered text reruns the search that matches the stored mode.
        if (myAktuelleDaten.getartsuchbegrsuche() != "X") {
            // wenn beide leer -> Neuaufbau Grid mit 0 Datensätzen
            if (etsucheartgrid.getText().toString().isEmpty()
                    & etsucheartgrid2.getText().toString().isEmpty() ) {
                size=0;
                datagv = new ArrayList();
                gridbefuellen();
            } else
                // in allen anderen Fällen wird der Suchbutton passend angeklickt
            {
                // "J" reruns the search-term search, "S" reruns the description search, and any
                // other letter, such as "N", reruns the EAN search.
                if (myAktuelleDaten.getartsuchbegrsuche() == "J") {
                    btsuchbegrsuche.callOnClick();
                } else {
                    if (myAktuelleDaten.getartsuchbegrsuche() == "S") {
                        btbezeichsuche.callOnClick();
                    } else {
                        bteansuche.callOnClick();
                    }
                }
            }
            // Felder müssen immer geleert werden
            etsucheartgrid.setText("");
            etsucheartgrid2.setText("");
        }
    }

    private View.OnClickListener btzurückartglistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sets mode "X", the value onStart treats as no search to repeat, and then closes the
            // screen.
            myAktuelleDaten.setartsuchbegrsuche("X");
            myactivity.finish();
        }
    };

    private View.OnClickListener btsuchbegrsuchelistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Artikelgrid.this.hideKeyboard(myactivity);
            myAktuelleDaten.setartsuchbegrsuche("J");
            datagv = new ArrayList();
            try {
                // Reads the first search field; an empty field sends the literal "leer" instead.
                // The term goes into getData's first criterion, and the other two criteria stay
                // empty.
                String ssuch= etsucheartgrid.getText().toString().trim();
                String Eansuch="leer";
                String Bezeichsuch="";
                if ( ! ssuch.isEmpty() )  {Eansuch=ssuch;}
                data =sqlitehelperartikel.getData(Eansuch,Bezeichsuch,Bezeichsuch
                        ,getApplicationContext());
                // If getData throws, the exception is dropped and data and size keep their earlier
                // values, so gridbefuellen rebuilds the previous result into the new list.
                size = data.size();
                mygefunden= size;
            } catch (Exception e) {
            }
            gridbefuellen();
        }
    };

    private View.OnClickListener bteansuchelistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Artikelgrid.this.hideKeyboard(myactivity);
            myAktuelleDaten.setartsuchbegrsuche("N");
            datagv = new ArrayList();
            try {
                // Uses the same first field as the search-term button but puts the text into
                // getData's second criterion; an empty field again sends "leer".
                String ssuch= etsucheartgrid.getText().toString().trim();
                String Eansuch="leer";
                String Bezeichsuch="";
                if ( ! ssuch.isEmpty() )  {Eansuch=ssuch;}
                data =sqlitehelperartikel.getData(Bezeichsuch,Eansuch,Bezeichsuch
                        ,getApplicationContext());
                size = data.size();
                mygefunden= size;
            } catch (Exception e) {
            }
            gridbefuellen();
        }
    };
    private View.OnClickListener btbezeichsuchelistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Artikelgrid.this.hideKeyboard(myactivity);
            myAktuelleDaten.setartsuchbegrsuche("S");
            // Vorbereitungen für Neubefüllung des Grids
            datagv = new ArrayList();
            try {
                // Reads the second field and puts its text, or "leer" when the field is empty,
                // into getData's third criterion.
                String ssuch= etsucheartgrid2.getText().toString().trim();
                String Eansuch="";
                String Bezeichsuch="leer";
                if ( ! ssuch.isEmpty() )  {Bezeichsuch=ssuch;}
                data =sqlitehelperartikel.getData(Eansuch,Eansuch,Bezeichsuch
                ,getApplicationContext());
                size = data.size();
                mygefunden= size;
           } catch (Exception e) {
           }
            gridbefuellen();
        }
    };

/**
 * Fills datagv from size and data, hands it to the grid and rebuilds the columns. Rows are only
 * appended, so each caller resets datagv first.
 */
private void gridbefuellen() {
    try {
        // No hits give a toast, one row of empty strings for the four display keys and one fully
        // empty row.
        if (size == 0) {
            Toast.makeText(getApplicationContext(), "Keine Artikel gefunden!", Toast.LENGTH_SHORT).show();
            Map itemDatum = new HashMap();
            itemDatum.put("Suchbegr", "");
            itemDatum.put("Bezeichnung", "");
            itemDatum.put("Lagerort","");
            itemDatum.put("Lager", "");
            datagv.add(itemDatum);
            // Hinzufügen einer leerzeile
            Map itemDatum2 = new HashMap();
            datagv.add(itemDatum2);
        } else {
            // Each hit becomes a row map with four display strings, plus the article itself under
            // "AktuellerArtikel", which the edit column reads. For example, three hits give three
            // data rows, a page size of 3 and a trailing empty row.
            Artikel = new myArtikel[size];
            mycounter=0;
            for (int i = 0; i < size; i++) {
                myArtikel data1 = data.get(i);
                Artikel[i] = data1;
                mycounter++;
                Map itemDatum = new HashMap();
                itemDatum.put("Suchbegr", data1.getSuchbegr().toString());
                itemDatum.put("Bezeichnung", data1.getBezeich().toString());
                itemDatum.put("Lagerort", data1.getLagerort().toString());
                itemDatum.put("Lager", data1.getLagerbest().toString());
                itemDatum.put("AktuellerArtikel", data1);
                datagv.add(itemDatum);
            }
            if (mycounter==0) {
                Toast.makeText(getApplicationContext(), "Keine Artikel gefunden!", Toast.LENGTH_SHORT).show();
                Map itemDatum = new HashMap();
                itemDatum.put("Suchbegr", "");
                itemDatum.put("Bezeichnung", "");
                itemDatum.put("Lagerort","");
                itemDatum.put("Lager", "");
                datagv.add(itemDatum);
                // Hinzufügen einer leerzeile
                Map itemDatum2 = new HashMap();
                datagv.add(itemDatum2);
            } else {
                // leere Abschlusszeile anhängen
                Map itemDatum = new HashMap();
                // The page size equals the number of hits. The empty closing row has no
                // "AktuellerArtikel", so clicking it does nothing.
                dataGridView.setPageSize(mycounter);
                datagv.add(itemDatum);
            }
        }
    } catch (Exception e) {
        // A failure while building rows only shows a toast; the rows added up to that point are
        // still set on the grid.
        Toast.makeText(getApplicationContext(),e.toString(), Toast.LENGTH_SHORT).show();
    }
    dataGridView.setData(datagv);
    final Map colums = new HashMap();
    dataGridView.setColumns(colums);
    // The first text of each column is a row-map key and must match the keys put into the rows
    // above.
    dataGridView.addColumn(new Column(getApplicationContext(), "Suchbegr", "S"),true);
    dataGridView.addColumn(new Column(getApplicationContext(), "Bezeichnung", "Bezeichnung"),true);
    dataGridView.addColumn(new Column(getApplicationContext(), "Lagerort", "Lager"),true);
    dataGridView.addColumn(new Column(getApplicationContext(), "Lager", "L.Best."),true);
    // The edit column is added only when there are hits, so the placeholder rows of an empty
    // result offer no edit action.
    if (size > 0) {
        dataGridView.addColumn(new EditActionColumn(getApplicationContext(), "ART"),false);
    }
}

    /**
     * Action column whose click opens Artikeledit for the article in that row.
     */
    public class EditActionColumn extends ActionColumn
    {
        public EditActionColumn(Context context, String columnText)
        {
            super(context, columnText);
        }

        @Override
        protected void onItemClick(final View v, Map item)
        {
            try {
                // Rows without an article, such as the empty closing row and the placeholder rows,
                // are ignored. myAktuelleDaten is passed along as the "aktuelledaten" extra, which
                // Artikeledit requires.
                if (item.get("AktuellerArtikel") == null) { return; }
                Intent i;
                i = new Intent(getContext(), Artikeledit.class);
                i.putExtra("artikel",(myArtikel) item.get("AktuellerArtikel"));
                i.putExtra("aktuelledaten",myAktuelleDaten);
                startActivity(i);
            } catch (Exception e ) {
            }
        }
    }

    int mycounter;
    int mygefunden;
    /**
     * Hit count of the last successful search; gridbefuellen uses it to choose between the empty
     * grid and the filled grid.
     */
    int size;

    List<Map> datagv;
    Button btsuchbegrsuche;
    Button btbezeichsuche;
    Button bteansuche;
    EditText etsucheartgrid;
    EditText etsucheartgrid2;
    Activity myactivity;
    myDbAdapterArtikel sqlitehelperartikel;
    myArtikel[] Artikel;
    myaktuelledaten myAktuelleDaten;
    /**
     * Result of the last successful getData call, read by gridbefuellen together with size.
     */
    ArrayList<myArtikel> data;
    DataGridView dataGridView;

    /**
     * Same keyboard hiding as in Artikeledit, called in onCreate and at the start of each search.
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
