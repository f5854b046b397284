/*
 * Activity that lists the positions of one order (Vorgang) in a grid, shows carton totals, and can
 * print all positions as a PDF. onCreate needs the "vorgang1" header and the "aktuelledaten"
 * extras. The refresh listener loads every position from SQLite into the shared Vorgpos array and
 * builds the grid rows from it, hiding finished positions unless the switch is on. Row clicks, the
 * handover button and the print button all read Vorgpos, so they see every position whatever the
 * filter. Printing reloads Vorgpos itself, draws A4 pages, writes one file and passes its path to
 * the print service.
 */
package de.calbefen.ptwkom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solsato.grids.DataGridView;
import com.solsato.grids.columns.ActionColumn;
import com.solsato.grids.columns.Column;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Vorgposgrid extends AppCompatActivity {

   /**
    * Database helper for positions; both the refresh and the print listener query it by the
    * header's Vorgang1.
    */
   myDbAdapterVorgpos sqlitehelpervorgpos;
   DataGridView dataGridViewvp;
   /**
    * Row maps handed to the grid; rebuilt from scratch on every refresh.
    */
   List<Map> datagv;
   Switch swauchfertige;
   TextView tvkartonges,tvkartonist,tvkunde;
   myVorgkopf editvorgkopf;
   myVorgpos editvorgpos;
   Button btvpalleanzeigen;
   myaktuelledaten myAktuelleDaten;
   /**
    * Every position of the order from the last refresh or print, finished ones included; passed on
    * to Vorgposedit and Uebergabe.
    */
   myVorgpos[] Vorgpos;
   Activity myactivity;
   /**
    * Number of rows actually shown after the finished filter; it sets the grid page size and
    * decides whether the edit column is added.
    */
   int mycounter;
   int mygefunden;
   ArrayList<myVorgpos> data;
   int size,pageno=0;
   /**
    * Layout values in PDF points; the print listener overwrites them before drawing each document.
    */
   int seitenhoehe=0,linkerrand=56,rechterrand=539;
   int einezeile=12,einezeileplus=15,seitenende=842,l1=56,l2=140,l3=220,l4=270,l5=320;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_vorgposgrid);
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so starting this activity without both extras
        // throws a NullPointerException here.
        editvorgkopf = (myVorgkopf) intent.getExtras().getSerializable("vorgang1");
        myAktuelleDaten = (myaktuelledaten) intent.getExtras().getSerializable("aktuelledaten");
        final MaxHeightScrollView scrollviewmaxvp = findViewById(R.id.scrollviewmxvp);
        // The scroll view's maximum height comes from the shared current-data object, converted
        // with Integer.valueOf.
        scrollviewmaxvp.setmaxHeight(Integer.valueOf(myAktuelleDaten.getmaxheight()));
        mycounter = 0;
        mygefunden =0;
        myactivity = this;
        size = 0;
        sqlitehelpervorgpos = new myDbAdapterVorgpos(this);
        Vorgpos = new myVorgpos[0];
        dataGridViewvp = findViewById(R.id.vorgposgridv);
        datagv = new ArrayList<>();
        swauchfertige = findViewById(R.id.swvpauchfertig);
        final Button btzurückvpg = findViewById(R.id.btzurückvpg);
        btzurückvpg.setOnClickListener(btzurückvpglistener);
        final Button btdruckenvpg2 = findViewById(R.id.btdruckenvpg2);
        btdruckenvpg2.setOnClickListener(btdruckenvpg2listener);
        final Button btuebergabevpg = findViewById(R.id.btübergabevpg);
        btuebergabevpg.setOnClickListener(btuebergabevpglistener);

        tvkartonges = findViewById(R.id.tvkartonvpg);
        tvkartonges.setText("0.0");
        tvkartonist = findViewById(R.id.tvkartonistvpg);
        tvkartonist.setText("0.0");
        tvkunde = findViewById(R.id.tvkundevpg);
        // The customer name from the order header is shown above the grid.
        tvkunde.setText(editvorgkopf.getRname1().toString());

        btvpalleanzeigen = findViewById(R.id.btvpalleanzeigen);
        btvpalleanzeigen.setOnClickListener(btalleanzeigenlistenervp);
        // Runs the first load; onStart clicks the same button again, so on first launch the rows
        // are loaded twice.
        btvpalleanzeigen.callOnClick();

    }


    @Override
    protected void onStart(){
        super.onStart();
        // Reloads from the database each time the activity becomes visible, including on return
        // from the edit or handover screen.
        btvpalleanzeigen.callOnClick();
    }

    /**
     * Closes the soft keyboard using the window token of the focused view, or of a new detached
     * view when nothing has focus.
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

    private View.OnClickListener btzurückvpglistener = new View.OnClickListener() {
        public void onClick(View v) {
            // Only closes this screen; nothing is saved here.
            myactivity.finish();


        }
    };

    /**
     * Loads the order's positions, fills datagv and both total labels, then rebuilds the grid's
     * columns.
     */
    private View.OnClickListener btalleanzeigenlistenervp = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Float gesamtkartons = 0.0f;
            Float istkartons = 0.0f;

            hideKeyboard(myactivity);

            // A new list plus reset counters and labels means nothing from the previous refresh
            // survives.
            datagv = new ArrayList<>();
            mycounter = 0;
            tvkartonges.setText("0.0");
            tvkartonist.setText("0.0");
            // Any exception in loading or mapping shows a toast and leaves datagv as built so far;
            // the grid is still set below.
            try {
                data = sqlitehelpervorgpos.getDataVorgang1(editvorgkopf.getVorgang1(),getApplicationContext());
                size = data.size();
                mygefunden = size;
                // No positions: one row of empty strings plus an empty map is shown, so the grid
                // is not left without rows.
                if (size == 0) {
                    Toast.makeText(getApplicationContext(), "Keine Zeilen gefunden!", Toast.LENGTH_SHORT).show();

                    Map<String, String> mapni = new HashMap<>();
                    mapni.put("Vorgang1", "");
                    mapni.put("Lfdnr", "");
                    mapni.put("Datei", "");
                    mapni.put("Suchbegr", "");
                    mapni.put("Bezeich", "");
                    mapni.put("Ean", "");
                    mapni.put("Menge", "");
                    mapni.put("Einheit", "");
                    mapni.put("Lagerort", "");
                    mapni.put("Charge1", "");
                    mapni.put("Charge2", "");
                    mapni.put("Charge3", "");
                    mapni.put("Mhd1", "");
                    mapni.put("Mhd2", "");
                    mapni.put("Mhd3", "");
                    mapni.put("Kommissionierer", "");
                    datagv.add(mapni);
                    Map<String, Object> mapnull = new HashMap<>();
                    datagv.add(mapnull);
                } else {
                    // The array holds all positions before the finished filter, so later screens
                    // get finished ones too.
                    Vorgpos = new myVorgpos[size];
                    mycounter = 0;
                    for (int i = 0; i < size; i++) {
                        myVorgpos myaktuellevorgpos = data.get(i);
                        Vorgpos[i] = myaktuellevorgpos;

                        // Totals are summed before the filter, so finished positions always count.
                        // Example: Karton 2 with charge quantities 1, 0.5 and 0 adds 2.0 to the
                        // total and 1.5 to the actual count. If a getter throws, that position's
                        // remaining additions are skipped silently.
                        try {
                            gesamtkartons = gesamtkartons + myaktuellevorgpos.getKarton();
                            istkartons = istkartons +
                                    myaktuellevorgpos.getMgcharge1()+
                                    myaktuellevorgpos.getMgcharge2()+
                                    myaktuellevorgpos.getMgcharge3();

                        } catch (Exception e) {
                        }

                        // Hier Fertigmeldung in Vorgang X ausgeben

                        String Xfertig="";

                        // getFertig() is compared by its text, so a value whose string form is
                        // "true" marks the position as finished with "X".
                        if (myaktuellevorgpos.getFertig().toString().equals("true")){
                            Xfertig="X";
                        }

                        // Auch fertige Positionen anzeigen

                        if (Xfertig=="X") {

                            // A finished position gets no grid row while the switch is off and is
                            // not counted in mycounter.
                            if (swauchfertige.isChecked()==false){
                                continue;
                            }

                        }

                        mycounter++;
                        Map<String, Object> mapvp = new HashMap<>();
                        // DecimalFormat with this pattern uses the default locale's symbols, so
                        // 3.5 becomes "3.50" or "3,50" depending on the device.
                        DecimalFormat f = new DecimalFormat("0.00");

                        mapvp.put("Vorgang1", myaktuellevorgpos.getVorgang1().toString());
                        mapvp.put("Lfdnr", myaktuellevorgpos.getLfdnr().toString());
                        mapvp.put("Datei", myaktuellevorgpos.getDatei());
                        mapvp.put("Suchbegr", myaktuellevorgpos.getSuchbegr());
                        mapvp.put("Bezeich", myaktuellevorgpos.getBezeich());
                        mapvp.put("Ean", myaktuellevorgpos.getEan());
                        //Wenn Vorgang Warenbegleitartikel, dann Anzahl = Menge = Anzahl Artikel Einheit = "KT"
                        if (editvorgkopf.getVorgart().equals("WAB")) {
                            try {
                                mapvp.put("Menge", f.format(myaktuellevorgpos.getKarton()));
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_SHORT).show();
                                mapvp.put("Menge", "");
                            }
                            mapvp.put("Einheit", "KT");
                        } else {
                            try {
                                mapvp.put("Menge", f.format(myaktuellevorgpos.getMenge()));
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_SHORT).show();
                                mapvp.put("Menge", "");
                            }
                            mapvp.put("Einheit", myaktuellevorgpos.getEinheit());
                        }

                        mapvp.put("Lagerort", myaktuellevorgpos.getLagerort());
                        mapvp.put("Charge1", myaktuellevorgpos.getCharge1());
                        mapvp.put("Charge2", myaktuellevorgpos.getCharge2());
                        mapvp.put("Charge3", myaktuellevorgpos.getCharge3());
                        mapvp.put("Mhd1", myaktuellevorgpos.getMhd1());
                        mapvp.put("Mhd2", myaktuellevorgpos.getMhd2());
                        mapvp.put("Mhd3", myaktuellevorgpos.getMhd3());
                        mapvp.put("Kommissionierer", myaktuellevorgpos.getKommissionierer());
                        mapvp.put("Fertig", Xfertig);
                        // This format call has no own try, so an exception here ends the whole
                        // loop through the outer catch.
                        mapvp.put("Gewichteh", f.format(myaktuellevorgpos.getGewichteh()).toString());
                        // The position object itself is stored in the row; EditActionColumn uses
                        // its presence to tell real rows from placeholders.
                        mapvp.put("AktuelleVorgpos", myaktuellevorgpos);
                        datagv.add(mapvp);
                    }
                    // Float.toString(0f) is "0.0", so the label text is only replaced when the sum
                    // is non-zero. A zero sum keeps the "0.0" set before loading.
                    if (!"0.0".equals(gesamtkartons.toString())){
                        tvkartonges.setText(gesamtkartons.toString());
                    }
                    if (!"0.0".equals(istkartons.toString())){
                        tvkartonist.setText(istkartons.toString());
                    }

                    // Wenn keine nicht fertigen Positionen vorhanden sind leeren "Datensatz" anzeigen.
                    if (mycounter == 0){
                        Toast.makeText(getApplicationContext(), "Auftrag bereits fertig!", Toast.LENGTH_SHORT).show();
                        Map<String, String> mapni = new HashMap<>();
                        mapni.put("Vorgang1","");
                        mapni.put("Lfdnr", "");
                        mapni.put("Datei", "");
                        mapni.put("Suchbegr", "");
                        mapni.put("Bezeich", "");
                        mapni.put("Ean", "");
                        mapni.put("Menge", "");
                        mapni.put("Einheit", "");
                        mapni.put("Lagerort", "");
                        mapni.put("Charge1", "");
                        mapni.put("Charge2", "");
                        mapni.put("Charge3", "");
                        mapni.put("Mhd1", "");
                        mapni.put("Mhd2", "");
                        mapni.put("Mhd3", "");
                        mapni.put("Kommissionierer", "");
                        mapni.put("Gewichteh","");
                        datagv.add(mapni);
                        Map<String, Object> mapnull = new HashMap<>();
                        datagv.add(mapnull);

                    } else {
                        // Grid page size equals the number of visible positions, e.g. 7 shown rows
                        // gives a page size of 7; an empty trailing row is added after it.
                        Map<String, Object> mapvpnull = new HashMap<>();
                        // Try to set page size of monitor
                        dataGridViewvp.setPageSize(mycounter);
                        datagv.add(mapvpnull);
                    }
                }
            } catch (Exception e){
                Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_SHORT).show();
            }

            // Runs after the try, so the grid is updated even when loading failed part way.
            dataGridViewvp.setData(datagv);

            // Columns are reset to an empty map and added again on every refresh.
            Map<String, Object> columnsvp = new HashMap<>();
            dataGridViewvp.setColumns(columnsvp);

            dataGridViewvp.addColumn(new Column(getApplicationContext(), "Suchbegr", "Suchbegr."), true);
            dataGridViewvp.addColumn(new Column(getApplicationContext(), "Bezeich","Bezeichnung"), true);
            dataGridViewvp.addColumn(new Column(getApplicationContext(), "Menge","Menge"), true);
            dataGridViewvp.addColumn(new Column(getApplicationContext(), "Einheit","Eh"), true);
            dataGridViewvp.addColumn(new Column(getApplicationContext(), "Gewichteh","GW"), true);
            dataGridViewvp.addColumn(new Column(getApplicationContext(), "Lagerort","Lager"), true);
            dataGridViewvp.addColumn(new Column(getApplicationContext(), "Fertig","OK"), true);
            // The edit column is only added when at least one real position row is visible.
            if (mycounter > 0){
                dataGridViewvp.addColumn(new EditActionColumn(getApplicationContext(), "..."), false);
            }

        }
    };


    // Spalte zum Öffnen der Positionsbearbeitung
    public class EditActionColumn extends ActionColumn {
        /**
         * Grid action column whose click opens the position editor for the clicked row.
         */
        public EditActionColumn(Context context, String name) {
            super(context, name);
        }
        /**
         * Returns early for placeholder rows, which have no AktuelleVorgpos. For real rows it
         * starts Vorgposedit with the header, the current data, the clicked position and the full
         * Vorgpos array.
         */
        @Override
        protected void onItemClick(View view, Map data) {
            if (data.get("AktuelleVorgpos") == null) { return; }
            Intent intent = new Intent(getContext(), Vorgposedit.class);

            String vorgang1 = String.valueOf(data.get("Vorgang1"));
            String lfdnr = "";

            lfdnr =String.valueOf(data.get("Lfdnr"));
            String xfertig =String.valueOf(data.get("Fertig"));

            SimpleDateFormat sdfstrdt = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss.sss");

            // All non-digit characters are removed before parsing, e.g. "12a" gives 12;
            // placeholder rows with an empty Lfdnr never reach this line because of the guard
            // above.
            Integer dblfdnr = Integer.parseInt(lfdnr.replaceAll("[\\D]", ""));
            Boolean fertig;
            if (xfertig == "X"){
                fertig = true;
            } else {
                fertig = false;
            }

            myVorgpos aktuellevorgpos;



            // The row carries the same object that was loaded into Vorgpos during the refresh.
            aktuellevorgpos = (myVorgpos) data.get("AktuelleVorgpos");

            intent.putExtra("vorgang1",editvorgkopf);
            intent.putExtra("aktuelledaten",myAktuelleDaten);

            intent.putExtra("vorgpos", aktuellevorgpos);
            intent.putExtra("allevorgpos", Vorgpos);
            Vorgposgrid.this.startActivity(intent);

        }
    }

    /**
     * Opens Uebergabe with the header, current data and the Vorgpos array from the last refresh or
     * print.
     */
    private View.OnClickListener btuebergabevpglistener = new View.OnClickListener(){
        @Override
        public void onClick(View v){

            Intent intent  = new Intent(getBaseContext(), Uebergabe.class);
            intent.putExtra("aktuelledaten",myAktuelleDaten);
            intent.putExtra("vorgang1", editvorgkopf);
            intent.putExtra("allevorgpos", Vorgpos);
            startActivity(intent);
        }
    };

    /**
     * Reloads every position, ignoring the finished switch, draws them on A4 pages, writes the
     * file to app storage and sends it to the Android print service.
     */
    private View.OnClickListener btdruckenvpg2listener = new View.OnClickListener(){
        @Override
        public void onClick(View v){

            myVorgpos aktuellevorgpos;

            // Vorgpos is refreshed here as well, so the PDF always matches the database and not
            // what the grid currently shows.
            data = sqlitehelpervorgpos.getDataVorgang1(editvorgkopf.getVorgang1(),getApplicationContext());

            size = data.size();
            Vorgpos = new myVorgpos[size];
            mycounter = 0;
            for (int i = 0; i < size; i++) {
                aktuellevorgpos = data.get(i);
                Vorgpos[i] = aktuellevorgpos;


            }

            PdfDocumentAdapter adapter = null;
            PdfDocument myPdfDocument = new PdfDocument();

            // Page state is reset, so each print starts at page 1.
            seitenhoehe = 0;
            pageno=0;

            // Hochformat
            int seitenhoehepdf =  842;
            int seitenbreitepdf = 595;
            linkerrand=50;rechterrand=539;
            einezeile = 30;
            seitenende=seitenhoehepdf;
            l1=56;l2=140;l3=220;l4=270;l5=320;


            DecimalFormat df = new DecimalFormat("#,##0.00");

            // Only linepaint, left aligned at 10 points, is used for the text drawn below.
            Paint linepaint = new Paint();
            linepaint.setAntiAlias(true);
            linepaint.setFilterBitmap(true);
            linepaint.setDither(true);
            Typeface currentTypeface = Typeface.create("Arial", Typeface.NORMAL);
            linepaint.setTypeface(currentTypeface);
            linepaint.setTextSize(10f);
            linepaint.setColor(Color.BLACK);

            Paint textpaint = new Paint();
            textpaint.setAntiAlias(true);
            textpaint.setFilterBitmap(true);
            textpaint.setDither(true);
            Typeface currentTypeface1 = Typeface.create("Arial", Typeface.NORMAL);
            textpaint.setTypeface(currentTypeface1);
            textpaint.setTextSize(10f);
            textpaint.setColor(Color.BLACK);
            textpaint.setTextAlign(Paint.Align.RIGHT);

            Paint kopfzeilepaint = new Paint();
            kopfzeilepaint.setAntiAlias(true);
            kopfzeilepaint.setFilterBitmap(true);
            kopfzeilepaint.setDither(true);
            Typeface currentTypeface2 = Typeface.create("Arial", Typeface.BOLD);
            kopfzeilepaint.setTypeface(currentTypeface2);
            kopfzeilepaint.setTextSize(12f);
            kopfzeilepaint.setColor(Color.BLACK);

            Paint postenzeilepaint = new Paint();
            postenzeilepaint.setAntiAlias(true);
            postenzeilepaint.setFilterBitmap(true);
            postenzeilepaint.setDither(true);
            Typeface currentTypeface3 = Typeface.create("Arial", Typeface.NORMAL);
            postenzeilepaint.setTypeface(currentTypeface3);
            postenzeilepaint.setTextSize(8f);
            postenzeilepaint.setColor(Color.BLACK);

            // Page numbers start at 1 and are increased before each new page is built.
            pageno++;
            PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(seitenbreitepdf,seitenhoehepdf,pageno).create();
            PdfDocument.Page myPage = myPdfDocument.startPage(myPageInfo);
            Canvas canvas = myPage.getCanvas();

            // A drawing error shows its message and ends drawing, but the current page is still
            // finished and the file is still written.
            try {
                Resources res = myactivity.getResources();
                // The logo is scaled into an 80 by 80 rectangle at the top, and the date is placed
                // to its right at y = 30.
                Bitmap LogoBitmap = BitmapFactory.decodeResource(res, R.drawable.rflogo2);
                // Bild in Rechteck einfügen
                canvas.drawBitmap(LogoBitmap,null,new Rect(230,20,310,100),null);

                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                String strDate = sdf.format(calendar.getTime());
                canvas.drawText("Datum: " + strDate, 440, 30, linepaint);

                // The header starts at y = 120, below the logo, whose bottom edge is at 100.
                seitenhoehe=120;
                // Kopfblock
                // 1. Zeile Kunde linker Rand, Abholdatum eingerückt
                canvas.drawText("KUNDE:  " + editvorgkopf.getRname1(), linkerrand,seitenhoehe, linepaint);
                // A missing pickup or delivery date prints only the label.
                if (Objects.isNull(editvorgkopf.getAbholdat())) {
                    canvas.drawText("Abholdatum:  ", linkerrand + 300, seitenhoehe, linepaint);
                } else {
                    canvas.drawText("Abholdatum:  " + DateFormat.format("dd.MM.yyyy", editvorgkopf.getAbholdat()).toString(), linkerrand + 300, seitenhoehe, linepaint);
                }

                // 2. Zeile Vorgang linker Rand , Lieferdat eingerückt
                seitenhoehe += einezeile;
                canvas.drawText("Vorgang:  " + editvorgkopf.getVorgang1(), linkerrand,seitenhoehe, linepaint);
                if (Objects.isNull(editvorgkopf.getLieferdat())) {
                    canvas.drawText("Lieferdatum:  ", linkerrand + 300, seitenhoehe, linepaint);
                } else {
                    canvas.drawText("Lieferdatum:  " + DateFormat.format("dd.MM.yyyy", editvorgkopf.getLieferdat()).toString(), linkerrand + 300, seitenhoehe, linepaint);
                }

                // 3. Zeile Versand linker Rand, Seitennr. eingerückt
                seitenhoehe += einezeile;
                canvas.drawText("Versand:  " + editvorgkopf.getVersand(), linkerrand, seitenhoehe, linepaint);
                canvas.drawText("Seite:  " + String.valueOf(pageno), linkerrand + 300, seitenhoehe, linepaint);

                // 4. Zeile Infozeile Kommissionierer

                seitenhoehe += einezeile;
                canvas.drawText("Info:  " + editvorgkopf.getKominfo(), linkerrand, seitenhoehe, linepaint);

                // Einen größeren Abstand für die Positionen lassen.
                seitenhoehe += einezeile + 20;

                // Jetzt Zeile für Zeile ausgeben

                for (int i = 0; i < Vorgpos.length; i++) {
                    myVorgpos aktuellevorgpos1 = Vorgpos[i];
                    Float mgkarton = 0.0f;
                    Float menge1,menge2,menge3;
                    menge1 = 0.0f;menge2=0.0f;menge3=0.0f;
                    // Chargenmengen summieren
                    try {
                        // Each charge quantity counts only when its text is not empty. Example:
                        // 2.0, 1.5 and an empty third gives "3.5". An exception shows a toast and
                        // prints the sum as 0.0.
                        if (!aktuellevorgpos1.getMgcharge1().toString().isEmpty()) {
                            menge1 = aktuellevorgpos1.getMgcharge1();
                        }
                        if (!aktuellevorgpos1.getMgcharge2().toString().isEmpty()) {
                            menge2 = aktuellevorgpos1.getMgcharge2();
                        }
                        if (!aktuellevorgpos1.getMgcharge3().toString().isEmpty()) {
                            menge3 = aktuellevorgpos1.getMgcharge3();
                        }
                        mgkarton = menge1 + menge2 + menge3;
                    } catch (Exception e){
                        Toast.makeText(myactivity, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    canvas.drawText(aktuellevorgpos1.getSuchbegr(),linkerrand,seitenhoehe,linepaint);
                    canvas.drawText(aktuellevorgpos1.getBezeich(),linkerrand+50,seitenhoehe,linepaint);
                    canvas.drawText(mgkarton.toString(),linkerrand+350,seitenhoehe,linepaint);
                    canvas.drawText(aktuellevorgpos1.getEinheit(),linkerrand+400,seitenhoehe,linepaint);

                    // Page break: after a row y is 260 + 30n, which first passes 792 at n = 18, so
                    // page 1 holds 18 rows. Later pages start rows at y = 80 and hold 24 rows (80
                    // + 720 = 800).
                    seitenhoehe += einezeile;
                    if (seitenhoehe > seitenende - 50) {
                        // No new page is started after the last position, so the document never
                        // ends with an empty page.
                        if ((i + 1) != (Vorgpos.length)) {
                            myPdfDocument.finishPage(myPage);
                            pageno++;
                            myPageInfo = new PdfDocument.PageInfo.Builder(seitenbreitepdf,seitenhoehepdf, pageno).create();
                            myPage = myPdfDocument.startPage(myPageInfo);
                            canvas = myPage.getCanvas();
                            // Follow-up pages repeat only the customer and the page number as a
                            // short header.
                            seitenhoehe = 30;
                            canvas.drawText("KUNDE:  " + editvorgkopf.getRname1(), linkerrand,seitenhoehe, linepaint);
                            canvas.drawText("Seite:  " + String.valueOf(pageno), linkerrand + 300, seitenhoehe, linepaint);
                            seitenhoehe += einezeile + 20;
                        }
                    }

                  }


            } catch (Exception e) {
                Toast.makeText(myactivity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            // The open page must be finished before writeTo; this also closes the page that was
            // started last.
            myPdfDocument.finishPage(myPage);

            // The file goes into a subfolder of the app's internal files directory, created on
            // first use.
            String directory_path = myactivity.getFilesDir() + "/ptwkompdf/";

            File file = new File(directory_path);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Nur ein File
            String filenamealle = "PTW-Auftrag.pdf";
            String targetPdf = directory_path + filenamealle;

            File filePath = new File(targetPdf);

            // Try-with-resources closes the stream even when writing fails.
            try (FileOutputStream pdfstream = new FileOutputStream(filePath)) {
                myPdfDocument.writeTo(pdfstream);
                Toast.makeText(myactivity, "PDF wurde erstellt!", Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                Toast.makeText(myactivity, "Fehler: " + e.toString(), Toast.LENGTH_LONG).show();
            }

            PrintManager printManager =
                    (PrintManager) myactivity.getSystemService(Context.PRINT_SERVICE);

            try {
                // The print adapter gets only the activity and the file path, so the job reads the
                // written file rather than myPdfDocument.
                adapter = new PdfDocumentAdapter(myactivity, targetPdf);
                printManager.print("PTW-Auftrag", adapter,
                        new PrintAttributes.Builder().build());
            } catch (Exception e) {
                Toast.makeText(myactivity, "Fehler: " + e.toString(), Toast.LENGTH_LONG).show();
            }

            // Releases the document after it has been written and the print job has been started.
            myPdfDocument.close();

        }
    };


}
