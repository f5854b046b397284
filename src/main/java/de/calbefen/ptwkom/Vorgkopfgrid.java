/*
 * Loads myVorgkopf records from SQLite through myDbAdapterVorgkopf and shows them in a
 * DataGridView, either all records or those matching the date typed into etdatum. Each load
 * rebuilds datagv from scratch as one map per row, keyed by column name. Rows are filtered by the
 * two switches, and the grid columns are added again afterwards. onStart replays whichever mode
 * the shared myaktuelledaten last recorded ("J" or "N"), so the grid reloads each time the
 * activity becomes visible. Two inner action columns read the record stored in the clicked row and
 * open Vorgkopfedit or Vorgposgrid, and a further button opens Datentransfer; each of these passes
 * myaktuelledaten along.
 */
package de.calbefen.ptwkom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solsato.grids.DataGridView;
import com.solsato.grids.columns.ActionColumn;
import com.solsato.grids.columns.Column;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Vorgkopfgrid extends AppCompatActivity {
    Button buttonalleanzeigen, buttondatumanzeigen;

    DataGridView dataGridView;
    myaktuelledaten myAktuelleDaten;
    /**
     * Holds every record the last query returned in query order, including records the switches
     * filtered out. It is replaced on each non-empty load.
     */
    myVorgkopf Vorgkopf[];
    /**
     * size and mygefunden both hold the number of records the last query returned, while mycounter
     * counts only the rows that passed the filters into the grid. mycounter > 0 is what decides
     * whether the action columns are added.
     */
    int size, mycounter, mygefunden;
    Activity myactivity;
    /**
     * One map per grid row. Besides the displayed keys, each real row also carries Abholdat2 and
     * AktuellerVorgkopf, which have no column; the action columns read AktuellerVorgkopf.
     */
    List<Map> datagv;
    EditText etdatum;
    Switch swauchfertige, swwebshop;

    ArrayList<myVorgkopf> data;
    myDbAdapterVorgkopf sqlitehelpervorgkopf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_vorgkopfgrid);

        // The activity requires the "aktuelledaten" extra: getExtras() returns null when the
        // intent has no extras, and the next line would then throw.
        Bundle mybundle = getIntent().getExtras();
        myAktuelleDaten = (myaktuelledaten) mybundle.getSerializable("aktuelledaten");

        buttonalleanzeigen = findViewById(R.id.btallevkanzeigen);
        buttonalleanzeigen.setOnClickListener(btalleanzeigen);

        buttondatumanzeigen = findViewById(R.id.btdatumvkanzeigen);
        buttondatumanzeigen.setOnClickListener(btdatumanzeigen);

        Button btzurück3 = findViewById(R.id.btzurückvkg2);
        btzurück3.setOnClickListener(btzurückvkglistener);

        Button btdatentr = findViewById(R.id.btdatentrvk);
        btdatentr.setOnClickListener(btdatentransfer);

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format1 = new SimpleDateFormat("dd.MM.yyyy");
        etdatum = findViewById(R.id.etvkdatum);
        // The field is prefilled with today's date in the same dd.MM.yyyy pattern that
        // btdatumanzeigen parses, so the default text always parses.
        etdatum.setText(format1.format(cal.getTime()));

        swauchfertige = findViewById(R.id.swauchfertig);
        swwebshop = findViewById(R.id.swwebshop);

        MaxHeightScrollView maxscroll = findViewById(R.id.scrollviewmx);
        maxscroll.setmaxHeight(Integer.valueOf(myAktuelleDaten.getmaxheight()));

        sqlitehelpervorgkopf = new myDbAdapterVorgkopf(this);
        size = mycounter = mygefunden = 0;
        myactivity = this;
        // The array starts empty until the first load replaces it.
        Vorgkopf = new myVorgkopf[size];

        dataGridView = this.findViewById(R.id.vorgkopfgridv);
        datagv = new ArrayList<>();

        // A blank placeholder row followed by an empty map gives the grid data and headers before
        // onStart triggers the first real load. This is the same shape the listeners build when
        // nothing is found.
        HashMap<String, Object> entry = new HashMap<>();
        entry.put("Vorgang1","");
        entry.put("Abholdat","");
        entry.put("Rname1","");
        entry.put("Versand","");
        entry.put("Gewicht","");
        entry.put("Fertig","");

        datagv.add(entry);

        entry = new HashMap<>();
        datagv.add(entry);

        dataGridView.setData(datagv);

        // The columns are reset from an empty map and then added one per displayed key. Vorgang1
        // is present in each row but gets no column.
        Map<String, String> colmap = new HashMap<>();
        dataGridView.setColumns(colmap);

        dataGridView.addColumn(new Column(this, "Abholdat", "A-Dat"),
                true);

        dataGridView.addColumn(new Column(this, "Rname1", "Name"),
                true);

        dataGridView.addColumn(new Column(this, "Versand", "Vers."),
                true);

        dataGridView.addColumn(new Column(this, "Gewicht", "Gew."),
                true);

        dataGridView.addColumn(new Column(this, "Fertig", "Ok"),
                true);

        hideKeyboard(myactivity);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on the first show and again whenever the activity comes back from being
        // stopped, for example after an opened screen closes, so the grid is rebuilt from the
        // database. "J" is set by btalleanzeigen and "N" by btdatumanzeigen, so the mode chosen
        // last is repeated.
        if (myAktuelleDaten.getalleanzeigen().toString().equals("J")) {
            buttonalleanzeigen.performClick();
        }
        else
        {
            buttondatumanzeigen.performClick();
        }
    }

    private View.OnClickListener btzurückvkglistener = new View.OnClickListener() {
        public void onClick(View v) {
            myactivity.finish();
        }
    };

    private View.OnClickListener btalleanzeigen = new View.OnClickListener() {
        public void onClick(View v) {


            Vorgkopfgrid.hideKeyboard(myactivity);


            // Records the mode on the shared object so that onStart repeats this load.
            myAktuelleDaten.setalleanzeigen("J");

            // Both start fresh so that no rows or count from a previous load survive.
            datagv = new ArrayList<>();
            mycounter = 0;

            try {
                data = sqlitehelpervorgkopf.getData(getApplicationContext());
                size = data.size();
                mygefunden = size;

                // With no records, a toast is shown and datagv gets the same placeholder row plus
                // empty map as in onCreate; mycounter stays 0, so no action columns follow.
                if (size == 0) {
                    Toast.makeText(getApplicationContext(), "Keine Vorgänge gefunden!", Toast.LENGTH_SHORT).show();
                    Map<String, String> entry = new HashMap<>();
                    entry.put("Vorgang1", "");
                    entry.put("Abholdat", "");
                    entry.put("Rname1", "");
                    entry.put("Versand", "");
                    entry.put("Gewicht", "");
                    entry.put("Fertig", "");
                    datagv.add(entry);

                    entry = new HashMap();
                    datagv.add(entry);


                } else {

                    Vorgkopf = new myVorgkopf[size];
                    myVorgkopf aktvorgkopf;
                    mycounter = 0;

                    for (int i = 0; i < size; i++) {
                        aktvorgkopf = data.get(i);
                        Vorgkopf[i] = aktvorgkopf;

                        // The Fertig cell combines "!" for a non-empty Kominfo with the "X"
                        // marker. For example, a record with a note and the marker shows "!X", and
                        // one with only a note shows "!".
                        String myfertig = "";
                        if (aktvorgkopf.getFertig().toString() == "true") {
                            myfertig = "X";
                        }

                        String myKominfo1 = "";
                        if (!aktvorgkopf.getKominfo().isEmpty()) {
                            myKominfo1 = "!";
                        }


                        // A row passes the outer test when it lacks the X marker or swauchfertige
                        // is checked. In the inner test && binds tighter than ||, so records with
                        // Vorgart "WAU" appear only while swwebshop is checked and all other
                        // records only while it is unchecked; the switch flips between two
                        // disjoint sets.
                        if ((myfertig != "X") || (swauchfertige.isChecked())) {
                            if ((!(aktvorgkopf.getVorgart().equals("WAU"))) && (!(swwebshop.isChecked())) || (aktvorgkopf.getVorgart().equals("WAU")) && (swwebshop.isChecked())) {
                                mycounter++;
                                Map<String, Object> entry = new HashMap<>();
                                entry.put("Vorgang1", aktvorgkopf.getVorgang1().toString());
                                // Abholdat is shown as day and month only. Abholdat2 keeps the
                                // full timestamp with milliseconds in yyyy-MM-dd order, whose text
                                // order matches time order. AktuellerVorgkopf stores the record
                                // itself for the action columns.
                                entry.put("Abholdat", DateFormat.format("dd.MM", aktvorgkopf.getAbholdat()).toString());
                                entry.put("Rname1", aktvorgkopf.getRname1().toString());
                                entry.put("Versand", aktvorgkopf.getVersand().toString());
                                entry.put("Gewicht", aktvorgkopf.getGewicht().toString());
                                entry.put("Fertig", myKominfo1 + myfertig);
                                entry.put("Abholdat2", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(aktvorgkopf.getAbholdat()));
                                entry.put("AktuellerVorgkopf", aktvorgkopf);
                                datagv.add(entry);
                            }
                        }
                    }

                    // Records were loaded but every one was filtered out, so this is handled like
                    // an empty result.
                    if (mycounter == 0) {
                        Toast.makeText(getApplicationContext(), "Keine Vorgänge gefunden!", Toast.LENGTH_SHORT).show();
                        Map<String, String> entry = new HashMap<>();
                        entry.put("Vorgang1", "");
                        entry.put("Abholdat", "");
                        entry.put("Rname1", "");
                        entry.put("Versand", "");
                        entry.put("Gewicht", "");
                        entry.put("Fertig", "");
                        datagv.add(entry);

                        entry = new HashMap();
                        datagv.add(entry);

                    }
                    else
                    {
                        // The page size is set to the count of shown rows, and one empty map is
                        // appended after them. For example, 12 records loaded with 5 passing the
                        // filters gives page size 5 and 6 maps in datagv.
                        Map<String,Object> entry = new HashMap<>();
                        dataGridView.setPageSize(mycounter);
                        datagv.add(entry);
                    }
                }
            }
            catch (Exception e) {
                // Any exception while loading ends in a toast, but the grid is still set with
                // whatever rows were added before the failure. mycounter keeps its count up to
                // that point, so the action columns can still be added.
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
            }



            dataGridView.setData(datagv);

            Map<String, String> colmap = new HashMap<>();
            dataGridView.setColumns(colmap);

            dataGridView.addColumn(new Column(getApplicationContext(), "Abholdat", "A-Dat"),true);
            dataGridView.addColumn(new Column(getApplicationContext(), "Rname1", "Name"), true);
            dataGridView.addColumn(new Column(getApplicationContext(), "Versand", "Vers."), true);
            dataGridView.addColumn(new Column(getApplicationContext(), "Gewicht", "Gew."), true);
            dataGridView.addColumn(new Column(getApplicationContext(), "Fertig", "Ok"), true);
            // Action columns are added only when at least one real row exists, so placeholder-only
            // grids get none. Each column returns early on rows without AktuellerVorgkopf, which
            // covers the trailing empty map.
            if (mycounter > 0) {
                dataGridView.addColumn(new EditActionColumn2(getApplicationContext(), "INF"), true);
                dataGridView.addColumn(new EditActionColumn(getApplicationContext(), "ART"), false);
            }

        }
    };

    private View.OnClickListener btdatumanzeigen = new View.OnClickListener() {
        public void onClick(View v) {

            Vorgkopfgrid.hideKeyboard(myactivity);


            myAktuelleDaten.setalleanzeigen("N");

            datagv = new ArrayList<>();
            mycounter = 0;

            try {

                // If parsing fails, a toast is shown and eingabedatum keeps the current time from
                // new Date(), so the query still runs with that time.
                String mydatum = etdatum.getText().toString();
                Date eingabedatum = new Date();
                SimpleDateFormat format1 = new SimpleDateFormat("dd.MM.yyyy");
                try {
                    eingabedatum = format1.parse(mydatum);
                } catch (ParseException e) {
                    Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
                }

                // The query is by the parsed date; from here the filtering, the placeholder
                // handling and the column rebuild mirror btalleanzeigen. Only the empty-result
                // placeholder here also carries a Liedat key.
                data = sqlitehelpervorgkopf.getDataLiedat(eingabedatum,getApplicationContext());
                size = data.size();
                mygefunden = size;

                if (size == 0) {
                    Toast.makeText(getApplicationContext(), "Keine Vorgänge gefunden!", Toast.LENGTH_SHORT).show();
                    Map<String, String> entry = new HashMap<>();
                    entry.put("Vorgang1", "");
                    entry.put("Abholdat", "");
                    entry.put("Liedat", "");
                    entry.put("Rname1", "");
                    entry.put("Versand", "");
                    entry.put("Gewicht", "");
                    entry.put("Fertig", "");
                    datagv.add(entry);

                    entry = new HashMap();
                    datagv.add(entry);


                } else {

                    Vorgkopf = new myVorgkopf[size];
                    myVorgkopf aktvorgkopf;
                    mycounter = 0;

                    for (int i = 0; i < size; i++) {
                        aktvorgkopf = data.get(i);
                        Vorgkopf[i] = aktvorgkopf;

                        String myfertig = "";
                        if (aktvorgkopf.getFertig().toString() == "true") {
                            myfertig = "X";
                        }

                        String myKominfo1 = "";
                        if (!aktvorgkopf.getKominfo().isEmpty()) {
                            myKominfo1 = "!";
                        }


                        if ((myfertig != "X") || (swauchfertige.isChecked())) {
                            if ((!(aktvorgkopf.getVorgart().equals("WAU"))) && (!(swwebshop.isChecked())) || (aktvorgkopf.getVorgart().equals("WAU")) && (swwebshop.isChecked())) {
                                mycounter++;
                                Map<String, Object> entry = new HashMap<>();
                                entry.put("Vorgang1", aktvorgkopf.getVorgang1().toString());
                                entry.put("Abholdat", DateFormat.format("dd.MM", aktvorgkopf.getAbholdat()).toString());
                                entry.put("Rname1", aktvorgkopf.getRname1().toString());
                                entry.put("Versand", aktvorgkopf.getVersand().toString());
                                entry.put("Gewicht", aktvorgkopf.getGewicht().toString());
                                entry.put("Fertig", myKominfo1 + myfertig);
                                entry.put("Abholdat2", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(aktvorgkopf.getAbholdat()));
                                entry.put("AktuellerVorgkopf", aktvorgkopf);
                                datagv.add(entry);
                            }
                        }
                    }

                    if (mycounter == 0) {
                        Toast.makeText(getApplicationContext(), "Keine Vorgänge gefunden!", Toast.LENGTH_SHORT).show();
                        Map<String, String> entry = new HashMap<>();
                        entry.put("Vorgang1", "");
                        entry.put("Abholdat", "");
                        entry.put("Rname1", "");
                        entry.put("Versand", "");
                        entry.put("Gewicht", "");
                        entry.put("Fertig", "");
                        datagv.add(entry);

                        entry = new HashMap();
                        datagv.add(entry);

                    }
                    else
                    {
                        Map<String,Object> entry = new HashMap<>();
                        dataGridView.setPageSize(mycounter);
                        datagv.add(entry);
                    }
                }
            }
            catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
            }


            dataGridView.setData(datagv);

        Map<String, String> colmap = new HashMap<>();
        dataGridView.setColumns(colmap);

        dataGridView.addColumn(new Column(getApplicationContext(), "Abholdat", "A-Dat"),true);
        dataGridView.addColumn(new Column(getApplicationContext(), "Rname1", "Name"), true);
        dataGridView.addColumn(new Column(getApplicationContext(), "Versand", "Vers."), true);
        dataGridView.addColumn(new Column(getApplicationContext(), "Gewicht", "Gew."), true);
        dataGridView.addColumn(new Column(getApplicationContext(), "Fertig", "Ok"), true);
            if (mycounter > 0) {
                dataGridView.addColumn(new EditActionColumn2(getApplicationContext(), "INF"), true);
                // The position-grid column here is titled "Edit", where btalleanzeigen titles it
                // "ART".
                dataGridView.addColumn(new EditActionColumn(getApplicationContext(), "Edit"), false);
            }

        }
    };

    /**
     * Hides the soft keyboard for the given activity's window. The focused view serves only to
     * supply a window token, and flags 0 request no special hide behaviour.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    private View.OnClickListener btdatentransfer = new View.OnClickListener() {
        public void onClick(View v) {
            // Datentransfer receives the same myaktuelledaten, and onStart reloads the grid when
            // this activity becomes visible again.
            Intent myintent = new Intent(getBaseContext(), Datentransfer.class);
            myintent.putExtra("aktuelledaten",myAktuelleDaten);
            startActivity(myintent);
        }
    };


    /**
     * Opens Vorgposgrid for the clicked row, passing its record under the "vorgang1" key together
     * with myaktuelledaten.
     */
    public class EditActionColumn extends ActionColumn {

        public EditActionColumn(Context context, String title) {
            super(context, title);
        }

        /**
         * data is the clicked row's map from datagv. Placeholder rows and the trailing empty map
         * hold no AktuellerVorgkopf, so clicks on them do nothing.
         */
        protected void onItemClick(View v, Map data) {
                myVorgkopf myAktVorgkopf = (myVorgkopf)data.get("AktuellerVorgkopf");
                if (myAktVorgkopf == null) { return; }
                Intent myintent = new Intent(getContext(), Vorgposgrid.class);
                myintent.putExtra("vorgang1",myAktVorgkopf);
                myintent.putExtra("aktuelledaten",myAktuelleDaten);
                startActivity(myintent);
        }
    }

    /**
     * Opens Vorgkopfedit for the clicked row, passing its record under the "vorgkopf" key. It is
     * added before EditActionColumn with the title "INF".
     */
    public class EditActionColumn2 extends ActionColumn {

        public EditActionColumn2(Context context, String title) {
            super(context, title);
        }

        protected void onItemClick(View v, Map data) {
            myVorgkopf myAktVorgkopf = (myVorgkopf)data.get("AktuellerVorgkopf");
            // As in EditActionColumn, rows without a stored record are ignored, so no screen opens
            // for a placeholder or the trailing empty map.
            if (myAktVorgkopf == null) { return; }
            Intent myintent = new Intent(getContext(), Vorgkopfedit.class);
            myintent.putExtra("vorgkopf",myAktVorgkopf);
            myintent.putExtra("aktuelledaten",myAktuelleDaten);
            startActivity(myintent);
        }
    }

}
