/*
 * Lists myVorgkopf records from a SQLite adapter in a DataGridView, either all of them or only
 * those for the date typed into etdatum. onCreate reads the shared myaktuelledaten object from the
 * intent, wires the buttons and seeds the grid with a placeholder row. onStart then clicks one of
 * the two load buttons, chosen by the flag each load stores in that shared object, so the last
 * mode repeats whenever the screen becomes visible again. Each load turns records into row maps
 * and hides finished ones unless the switch is on. Two action columns open follow-up screens for
 * the record stored in the clicked row.
 */
package de.calbefen.ptwkom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class Vorgkopfbgrid extends AppCompatActivity {
    /**
     * Rebuilt from scratch by each load listener: data, column map and columns are all set again.
     */
    DataGridView dataGridView;
    /**
     * Number of records the last query returned, counted before finished records are filtered out.
     */
    int mygefunden;
    Button buttonalleanzeigen,buttondatumanzeigen;
    int size;
    Switch swauchfertige;
    /**
     * Number of rows actually shown after filtering; it sets the page size and decides whether the
     * action columns are added.
     */
    int mycounter;
    EditText etdatum;
    /**
     * Shared state passed on to every activity started from here; it also stores the last load
     * mode as "J" or "N".
     */
    myaktuelledaten myAktuelleDaten;
    Activity myactivity;
    myDbAdapterVorgkopfb sqlitehelpervorgkopfb;
    /**
     * Every fetched record, hidden finished ones included, in query order.
     */
    myVorgkopf[] Vorgkopf;
    /**
     * Row maps for the grid; values are display strings, and real rows also carry the record
     * object.
     */
    List<Map> datagv;
    ArrayList<myVorgkopf>data;
    /**
     * Closes this activity and returns to the one that started it.
     */
    private View.OnClickListener btzurückvkglistener
            = new View.OnClickListener() {
        public void onClick(View v) {
            myactivity.finish();
        }
    };
    /**
     * Opens the data transfer screen and hands over the same shared state object.
     */
    private View.OnClickListener btdatentransfer
            = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(getBaseContext(), Datentransfer.class);
            intent.putExtra("aktuelledaten",myAktuelleDaten);
            startActivity(intent);
        }
    };
    /**
     * Loads every record regardless of date and rebuilds the grid.
     */
    private View.OnClickListener btalleanzeigen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboard(myactivity);
            // Records full-list mode so the next onStart repeats this load instead of the date
            // load.
            myAktuelleDaten.setalleanzeigen("J");
            // A fresh list each time keeps rows from an earlier load from piling up.
            datagv = new ArrayList<Map>();
            mycounter=0;
            try {
                // Any exception from the query or row building is caught below, and the grid then
                // gets whatever rows were added before the failure.
                data = sqlitehelpervorgkopfb.getData(getApplicationContext());
                size = data.size();
                mygefunden= size;
                // With no records, the grid gets one row of empty strings plus an empty map, the
                // same shape onCreate uses, so only the headers and a blank line show.
                if (size == 0) {
                    Toast.makeText(getApplicationContext(), "Keine Vorgänge gefunden!", Toast.LENGTH_SHORT).show();
                    Map<String, String> list1 = new HashMap<String, String>();
                    list1.put("Vorgang1", "");
                    list1.put("Lieferdat", "");
                    list1.put("Rname1", "");
                    list1.put("Fertig", "");
                    datagv.add(list1);
                    Map<String, String> list2 = new HashMap<String, String>();
                    datagv.add(list2);
                } else {
                    Vorgkopf = new myVorgkopf[size];
                    mycounter=0;
                    CharSequence myfertig;
                    // Example: 3 records, one finished, switch off: 2 rows are added, mycounter is
                    // 2, and with the trailing empty map datagv holds 3 entries.
                    for (int i = 0; i < size; i++) {
                        myVorgkopf vk = data.get(i);
                        Vorgkopf[i] = vk;
                        if (vk.getFertig().toString() == "true") {
                            myfertig = "X";
                        } else {
                            myfertig = "";
                        }
                        // finished entries are only listed when the switch is on
                        if (myfertig == "X" && swauchfertige.isChecked() == false) {
                        } else {
                            mycounter++;
                            Map<String, Object> list = new HashMap<String, Object>();
                            list.put("Vorgang1", vk.getVorgang1().toString());
                            // Only day and month are displayed; Lieferdat2 below keeps the full
                            // timestamp in the row, but no column shows it.
                            list.put("Lieferdat", DateFormat.format("dd.MM", vk.getLieferdat()).toString());
                            list.put("Rname1", vk.getRname1().toString());
                            list.put("Fertig", myfertig);
                            list.put("Lieferdat2", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(vk.getLieferdat()));
                            // The record itself is kept in the row so the action columns can pass
                            // it to the next screen.
                            list.put("AktuellerVorgkopf", vk);
                            datagv.add(list);
                        }
                    }
                    // Records were found, but all of them were finished and hidden by the switch,
                    // so the placeholder rows are shown.
                    if(mycounter==0) {
                        Toast.makeText(getApplicationContext(), "Keine Vorgänge gefunden!", Toast.LENGTH_SHORT).show();
                        Map<String, String> list1 = new HashMap<String, String>();
                        list1.put("Vorgang1", "");
                        list1.put("Lieferdat", "");
                        list1.put("Rname1", "");
                        list1.put("Fertig", "");
                        datagv.add(list1);
                        Map<String, String> list2 = new HashMap<String, String>();
                        datagv.add(list2);
                    }else{
                        Map<String, String> list2 = new HashMap<String, String>();
                        // Page size is the count of visible record rows and leaves out the
                        // trailing empty map.
                        dataGridView.setPageSize(mycounter);
                        datagv.add(list2);
                    }
                }
            }catch (Exception ex){
                // The exception text is shown to the user; the grid is still rebuilt below.
                Toast.makeText(getApplicationContext(),ex.toString(),Toast.LENGTH_SHORT).show();
            }
            // and your data - should be a list

            dataGridView.setData(datagv);
            // your colum names in this case it is a map
            Map<String, String> colmap = new HashMap<String, String>();
            dataGridView.setColumns(colmap);
            // add columns
            dataGridView.addColumn(new Column(getApplicationContext(), "Vorgang1", "V"), true);
            dataGridView.addColumn(new Column(getApplicationContext(), "Lieferdat", "L-Dat"), true);
            dataGridView.addColumn(new Column(getApplicationContext(), "Rname1", "Name"), true);
            dataGridView.addColumn(new Column(getApplicationContext(), "Fertig", "Ok"), true);
            // Action columns appear only when real rows exist; placeholder rows carry no record
            // anyway.
            if(mycounter>0) {
                // INF opens Vorgkopfbedit for the row's record; the second column opens
                // Vorgposbgrid.
                dataGridView.addColumn(new EditActionColumn2(getApplicationContext(), "INF"), true);
                dataGridView.addColumn(new EditActionColumn(getApplicationContext(), "ART"), false);
            }
        }
    };
    /**
     * Same row building as the full listing, but the query is filtered by the date in etdatum, and
     * "N" is stored as the mode.
     */
    private View.OnClickListener btdatumanzeigen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboard(myactivity);
            myAktuelleDaten.setalleanzeigen("N");
            datagv = new ArrayList<Map>();
            mycounter=0;
            try {
                //get datum from et
                String mydatum = etdatum.getText().toString();
                Date mydate = new Date();
                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                try {
                    // If parsing fails, a toast shows the error and mydate keeps the current time
                    // from new Date(), so the query still runs, with that time.
                    mydate = df.parse(mydatum);
                } catch (ParseException e) {
                    Toast.makeText(getBaseContext(),e.toString(),Toast.LENGTH_LONG).show();
                }
                // Only records returned for mydate are listed.
                data = sqlitehelpervorgkopfb.getDataLiedat(mydate,getApplicationContext());
                size = data.size();
                mygefunden= size;
                if (size == 0) {
                    Toast.makeText(getApplicationContext(), "Keine Vorgänge gefunden!", Toast.LENGTH_SHORT).show();
                    Map<String, String> list1 = new HashMap<String, String>();
                    list1.put("Vorgang1", "");
                    list1.put("Lieferdat", "");
                    // This placeholder also carries a "Liedat" key, which no column reads.
                    list1.put("Liedat", "");
                    list1.put("Rname1", "");
                    list1.put("Fertig", "");
                    datagv.add(list1);
                    Map<String, String> list2 = new HashMap<String, String>();
                    datagv.add(list2);
                } else {
                    Vorgkopf = new myVorgkopf[size];
                    mycounter=0;
                    CharSequence myfertig;
                    for (int i = 0; i < size; i++) {
                        myVorgkopf vk = data.get(i);
                        Vorgkopf[i] = vk;
                        if (vk.getFertig().toString() == "true") {
                            myfertig = "X";
                        } else {
                            myfertig = "";
                        }
                        // finished entries are only listed when the switch is on
                        if (myfertig == "X" && swauchfertige.isChecked() == false) {
                        } else {
                            mycounter++;
                            Map<String, Object> list = new HashMap<String, Object>();
                            list.put("Vorgang1", vk.getVorgang1().toString());
                            list.put("Lieferdat", DateFormat.format("dd.MM", vk.getLieferdat()).toString());
                            list.put("Rname1", vk.getRname1().toString());
                            list.put("Fertig", myfertig);
                            list.put("Lieferdat2", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(vk.getLieferdat()));
                            list.put("AktuellerVorgkopf", vk);
                            datagv.add(list);
                        }
                    }
                    if(mycounter==0) {
                        Toast.makeText(getApplicationContext(), "Keine Vorgänge gefunden!", Toast.LENGTH_SHORT).show();
                        Map<String, String> list1 = new HashMap<String, String>();
                        list1.put("Vorgang1", "");
                        list1.put("Lieferdat", "");
                        list1.put("Rname1", "");
                        list1.put("Fertig", "");
                        datagv.add(list1);
                        Map<String, String> list2 = new HashMap<String, String>();
                        datagv.add(list2);
                    }else{
                        Map<String, String> list2 = new HashMap<String, String>();
                        dataGridView.setPageSize(mycounter);
                        datagv.add(list2);
                    }
                }
            }catch (Exception ex){
                Toast.makeText(getApplicationContext(),ex.toString(),Toast.LENGTH_SHORT).show();
            }
            // and your data - should be a list

            dataGridView.setData(datagv);
            // your colum names in this case it is a map
            Map<String, String> colmap = new HashMap<String, String>();
            dataGridView.setColumns(colmap);
            // add columns
            dataGridView.addColumn(new Column(getApplicationContext(), "Vorgang1", "V"), true);
            dataGridView.addColumn(new Column(getApplicationContext(), "Lieferdat", "L-Dat"), true);
            dataGridView.addColumn(new Column(getApplicationContext(), "Rname1", "Name"), true);
            dataGridView.addColumn(new Column(getApplicationContext(), "Fertig", "Ok"), true);
            if(mycounter>0) {
                dataGridView.addColumn(new EditActionColumn2(getApplicationContext(), "INF"), true);
                // Same target as the full listing's second action column, but labelled "Edit"
                // here.
                dataGridView.addColumn(new EditActionColumn(getApplicationContext(), "Edit"), false);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vorgkopfbgrid);
        //get daten from intent
        Intent myintent=getIntent();
        Bundle mybundle=myintent.getExtras();
        // The starting activity must put a myaktuelledaten under "aktuelledaten"; otherwise these
        // calls fail with a NullPointerException.
        myAktuelleDaten=(myaktuelledaten)mybundle.getSerializable(("aktuelledaten"));
        buttonalleanzeigen = findViewById((R.id.btallevkbanzeigen));
        buttonalleanzeigen.setOnClickListener(btalleanzeigen);
        buttondatumanzeigen = findViewById(R.id.btdatumvkbanzeigen);
        buttondatumanzeigen.setOnClickListener(btdatumanzeigen);
        Button ZurückButton = findViewById(R.id.btzurückvkgb);
        ZurückButton.setOnClickListener(btzurückvkglistener);
        Button datentransfer = findViewById(R.id.btdatentrvkb);
        datentransfer.setOnClickListener(btdatentransfer);
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat mysimpledf = new SimpleDateFormat("dd.MM.yyyy");
        etdatum = findViewById(R.id.etvkbdatum);
        // Preset to today in the same dd.MM.yyyy format the date listener parses.
        etdatum.setText(mysimpledf.format(cal.getTime()));
        swauchfertige = findViewById(R.id.swauchfertigb);
        MaxHeightScrollView sv=findViewById(R.id.scrollviewmxb);
        // The maximum height is stored in the shared state as text and is parsed to an int here.
        sv.setmaxHeight(Integer.valueOf(myAktuelleDaten.getmaxheight()));
        sqlitehelpervorgkopfb = new myDbAdapterVorgkopfb(this);
        mycounter = 0;
        mygefunden = 0;
        myactivity = this;
        size = 0;
        // Empty array until the first load fills it.
        Vorgkopf = new myVorgkopf[size];
        dataGridView = findViewById(R.id.vorgkopfgridvb);
        datagv = new ArrayList<Map>();

        // Placeholder row with empty strings plus an empty map, without action columns, until
        // onStart loads data.
        Map<String, String> list1 = new HashMap<String, String>();
        list1.put("Vorgang1", "");
        list1.put("Lieferdat", "");
        list1.put("Rname1", "");
        list1.put("Fertig", "");
        datagv.add(list1);
        Map<String, String> list2 = new HashMap<String, String>();
        datagv.add(list2);
        dataGridView.setData(datagv);
        Map<String, String> colmap = new HashMap<String, String>();
        dataGridView.setColumns(colmap);
        // add columns
        dataGridView.addColumn(new Column(this, "Vorgang1", "V"), true);
        dataGridView.addColumn(new Column(this, "Lieferdat", "L-Dat"), true);
        dataGridView.addColumn(new Column(this, "Rname1", "Name"), true);
        dataGridView.addColumn(new Column(this, "Fertig", "Ok"), true);

        // Hides any keyboard that opened for etdatum when the screen appears.
        hideKeyboard(myactivity);
    }

    @Override
    protected void onStart(){
        super.onStart();
        if(myAktuelleDaten.getalleanzeigen().toString().equals("J")) {
            buttonalleanzeigen.performClick();
        }else{
            buttondatumanzeigen.performClick();
        }

    }
/**
 * Called at the start of each load and at the end of onCreate, so a keyboard opened for the date
 * field closes before the grid refreshes.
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
    /**
     * Inner class, so onItemClick can use the enclosing activity's startActivity and shared state.
     */
    public class EditActionColumn2 extends ActionColumn {

        public EditActionColumn2(Context context, String columnName) {
            super(context, columnName);
        }

        @Override
        protected void onItemClick(View cell, Map rowData) {
            // Placeholder rows and the trailing empty map carry no record, so clicks on them do
            // nothing.
            if (rowData.get("AktuellerVorgkopf") == null) { return; }
            Intent intent=new Intent(getContext(),Vorgkopfbedit.class);
            // The record goes to Vorgkopfbedit under the key "vorgkopf", together with the shared
            // state.
            intent.putExtra("vorgkopf",(myVorgkopf)rowData.get("AktuellerVorgkopf"));
            intent.putExtra("aktuelledaten",myAktuelleDaten);
            startActivity(intent);
        }
    }
    /**
     * Action column whose click opens Vorgposbgrid for the row's record.
     */
    public class EditActionColumn extends ActionColumn {

        public EditActionColumn(Context context, String columnName) {
            super(context, columnName);
        }

        @Override
        protected void onItemClick(View cell, Map rowData) {
            if (rowData.get("AktuellerVorgkopf") == null) { return; }
            Intent intent=new Intent(getContext(),Vorgposbgrid.class);
            // Same record as in EditActionColumn2, but here it is passed under the key "vorgang1",
            // which Vorgposbgrid must read.
            intent.putExtra("vorgang1",(myVorgkopf)rowData.get("AktuellerVorgkopf"));
            intent.putExtra("aktuelledaten",myAktuelleDaten);
            startActivity(intent);
        }
    }
}
