/*
 * Shows the positions of one order in a data grid and prints them as a PDF. The order header and
 * display settings arrive as Serializable extras "vorgang1" and "aktuelledaten". The show-all
 * listener loads every position for the header's Vorgang1 key from myDbAdapterVorgposb, adds up
 * the carton totals and turns each shown row into a map for the DataGridView. onCreate and onStart
 * both fire that listener, so the grid is reloaded whenever the screen becomes visible again. The
 * print listener loads the positions again, draws them onto A4 pages, saves the file and hands it
 * to the print service. The edit column opens Vorgposbedit with the chosen position and the
 * Vorgpos array filled by the most recent load or print.
 */
package de.calbefen.ptwkom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class Vorgposbgrid extends AppCompatActivity {

    /**
     * Database adapter both listeners use to fetch the positions that belong to the current
     * Vorgang1.
     */
    myDbAdapterVorgposb sqlitehelpervorgposb;
    /**
     * Every position from the latest load or print, including rows hidden from the grid; it is
     * passed as a whole to the edit screen as "allevorgpos".
     */
    myVorgpos[] Vorgpos;
    /**
     * Order header taken from the intent; it supplies the Vorgang1 lookup key, the customer name
     * and the header fields printed on the PDF.
     */
    myVorgkopf editvorgkopf;
    myVorgpos editvorgpos;
    myaktuelledaten myAktuelleDaten;
    ArrayList<myVorgpos> data;
    DataGridView dataGridViewvp;
    /**
     * Row maps the grid is bound to, keyed by column name; a real row also carries its position
     * object under "AktuelleVorgpos".
     */
    List<Map> datagv;
    Button btvpalleanzeigen;
    /**
     * size is the number of fetched positions, and mycounter is the number of rows actually shown,
     * which sets the grid page size and decides whether the edit column is added.
     */
    int size;
    int mycounter;
    int mygefunden;
    /**
     * The activity itself, so the anonymous listeners can finish it, show toasts and read its
     * resources and files directory.
     */
    Activity myactivity;
    /**
     * While this switch is on, rows flagged "X" are also listed in the grid.
     */
    Switch swauchfertige;
    TextView tvkartonges;
    TextView tvkartonist;
    TextView tvkunde;

    //für das Erstellen der PDF-Datei
    int pageno = 0;
    /**
     * The print listener reassigns seitenhoehe, linkerrand, rechterrand, einezeile, seitenende and
     * l1 to l5 before it draws, for example linkerrand becomes 50 and einezeile becomes 30, so
     * those are the values the PDF uses.
     */
    int seitenhoehe = 0;
    int linkerrand = 56;
    int rechterrand = 539;
    int einezeile = 12;
    int einezeileplus = 15;
    int seitenende = 842;
    int l1 = 56; int l2 = 140; int l3 = 220; int l4 = 270; int l5 = 320;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vorgposbgrid);

        Intent myintent = getIntent();
        // Both extras must be present: getExtras() would be null without them, and the header is
        // used at once for the customer label.
        editvorgkopf = (myVorgkopf) myintent.getExtras().getSerializable("vorgang1");
        myAktuelleDaten = (myaktuelledaten) myintent.getExtras().getSerializable("aktuelledaten");
        MaxHeightScrollView myscrollview = findViewById(R.id.scrollviewmxvpb);
        // The stored maximum height is converted to an Integer and caps how tall the grid's scroll
        // view can grow.
        myscrollview.setmaxHeight(Integer.valueOf(myAktuelleDaten.getmaxheight()));

        mycounter = 0;
        mygefunden = 0;
        myactivity = this;
        size = 0;

        sqlitehelpervorgposb = new myDbAdapterVorgposb(Vorgposbgrid.this);
        // An empty array keeps Vorgpos non-null until the first load replaces it.
        Vorgpos = new myVorgpos[0];
        dataGridViewvp = findViewById(R.id.vorgposgridvb);
        datagv = new ArrayList<>();
        swauchfertige = findViewById(R.id.swvpbauchfertig);
        Button btzurueck = findViewById(R.id.btzurückvpgb); btzurueck.setOnClickListener(btzurückvpglistener);
        Button btdruckenvpgb2 = findViewById(R.id.btdruckenvpgb2); btdruckenvpgb2.setOnClickListener(btdruckenvpgb2listener);

        // Both carton labels start at "0.0", and the load keeps that text whenever a sum comes out
        // as zero.
        tvkartonges = findViewById(R.id.tvkartonvpgb); tvkartonges.setText("0.0");
        tvkartonist = findViewById(R.id.tvkartonistvpgb); tvkartonist.setText("0.0");
        tvkunde = findViewById(R.id.tvkundevpgb); tvkunde.setText(editvorgkopf.getRname1().toString());

        btvpalleanzeigen = findViewById(R.id.btvpballeanzeigen);btvpalleanzeigen.setOnClickListener(btalleanzeigenlistenervp);
        // The grid is filled right away; because onStart fires the same listener, a fresh launch
        // loads the data twice.
        btvpalleanzeigen.callOnClick();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs when the user comes back from Vorgposbedit, so changes made there
        // appear in the grid.
        btvpalleanzeigen.callOnClick();
    }



    private View.OnClickListener btzurückvpglistener = new View.OnClickListener(){
        public void onClick(View v){
            // Closing the activity returns to the screen that started it; nothing here is saved.
            myactivity.finish(); }
    };


    private View.OnClickListener btalleanzeigenlistenervp = new View.OnClickListener(){
        public void onClick(View v){
            hideKeyboard(myactivity);

            // A new list and a zero counter on each run keep rows from earlier loads from piling
            // up in the grid.
            datagv = new ArrayList<>();
            mycounter = 0;
            tvkartonges.setText("0.0");
            tvkartonist.setText("0.0");
            try {
                // Fetches every position of this order whatever the switch says; the filtering
                // happens below.
                data = sqlitehelpervorgposb.getDataVorgang1(editvorgkopf.getVorgang1(),getApplicationContext());
                size = data.size();
                mygefunden = size;
                // With no positions, the grid gets one row of empty strings plus one empty map;
                // neither holds "AktuelleVorgpos", and because mycounter stays 0 the edit column
                // is left out.
                if (size == 0) {
                    Toast.makeText(getApplicationContext(), "Keine Zeilen gefunden!", Toast.LENGTH_SHORT).show();
                    Map<String,String> datum1 = new HashMap<>();

                    datum1.put("Vorgang1","");
                    datum1.put("Lfdnr","");
                    datum1.put("Datei","");
                    datum1.put("Suchbegr","");
                    datum1.put("Bezeich","");
                    datum1.put("Ean","");
                    datum1.put("Menge","");
                    datum1.put("Einheit","");
                    datum1.put("Lagerort","");
                    datum1.put("Charge1","");
                    datum1.put("Charge2","");
                    datum1.put("Charge3","");
                    datum1.put("Mhd1","");
                    datum1.put("Mhd2","");
                    datum1.put("Mhd3","");
                    datum1.put("Kommissionierer","");

                    datagv.add(datum1);
                    Map<String,String> datum2 = new HashMap<>();
                    datagv.add(datum2);
                } else {
                    //Eintrag(e) vorhanden, daher weiter pruefen
                    Vorgpos = new myVorgpos[size];
                    mycounter = 0;
                    myVorgpos myVorgpos = null;
                    Float gesamtkartons = 0.0F;
                    Float mgkartons = 0.0F;
                    for (int i = 0; i < size; i++) {
                        myVorgpos = data.get(i);
                        Vorgpos[i] = myVorgpos;
                        try {
                            // gesamtkartons adds up Karton and mgkartons adds up the three charge
                            // quantities; a row with Karton 4 and charges 1, 2 and 0 adds 4 and 3.
                            // If a getter throws, that row's remaining sums are skipped.
                            gesamtkartons = gesamtkartons + myVorgpos.getKarton();
                            mgkartons = mgkartons + (myVorgpos.getMgcharge1() + myVorgpos.getMgcharge2() + myVorgpos.getMgcharge3());
                        } catch (Exception e) {
                        }
                        String istfertig = myVorgpos.getFertig().toString();
                        if (istfertig == "true") {
                            istfertig = "X";
                        } else {
                            istfertig = "";
                        }
                        // A row flagged "X" is left out while the switch is off; every other row
                        // is counted in mycounter and turned into a map.
                        if (istfertig == "X" && !swauchfertige.isChecked()) {
                        } else {
                            mycounter = mycounter + 1;
                            Map<String,Object> datum = new HashMap<>();
                            // "#.##" prints at most two decimals with no trailing zeros: 2.5 gives
                            // "2.5", 3.0 gives "3" and 1.234 gives "1.23".
                            DecimalFormat mydf = new DecimalFormat("#.##");
                            datum.put("Vorgang1",myVorgpos.getVorgang1().toString());
                            datum.put("Lfdnr",myVorgpos.getLfdnr().toString());
                            datum.put("Datei",myVorgpos.getDatei());
                            datum.put("Suchbegr",myVorgpos.getSuchbegr());
                            datum.put("Bezeich",myVorgpos.getBezeich());
                            datum.put("Ean",myVorgpos.getEan());
                            try {
                                datum.put("Menge",mydf.format(myVorgpos.getMenge()));
                            } catch (Exception ex) {
                                Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_SHORT).show();
                                datum.put("Menge","");
                            }
                            datum.put("Einheit",myVorgpos.getEinheit());
                            datum.put("Lagerort",myVorgpos.getLagerort());
                            datum.put("Charge1",myVorgpos.getCharge1());
                            datum.put("Charge2",myVorgpos.getCharge2());
                            datum.put("Charge3",myVorgpos.getCharge3());
                            datum.put("Mhd1",myVorgpos.getMhd1());
                            datum.put("Mhd2",myVorgpos.getMhd2());
                            datum.put("Mhd3",myVorgpos.getMhd3());
                            datum.put("Kommissionierer",myVorgpos.getKommissionierer());
                            datum.put("Fertig",istfertig);
                            // The position object itself is stored so the edit column can hand it
                            // to the editor; placeholder rows lack this key, and the edit column
                            // returns early on them.
                            datum.put("AktuelleVorgpos",myVorgpos);
                            datagv.add(datum);
                        }
                    }

                    // A zero sum leaves the label at the "0.0" set before loading.
                    if (!"0.0".equals(gesamtkartons.toString())) {
                        tvkartonges.setText(gesamtkartons.toString());
                    }
                    if (!"0.0".equals(mgkartons.toString())) {
                        tvkartonist.setText(mgkartons.toString());
                    }
                    //Wenn mycounter auf ZERO, dann sind schon ALLE FERTIG! WARNUNG ausgeben!
                    if (mycounter == 0) {
                        Toast.makeText(getApplicationContext(), "Bestellung bereits fertig!", Toast.LENGTH_SHORT).show();
                        Map<String,String> datum1 = new HashMap<>();
                        datum1.put("Vorgang1", "");
                        datum1.put("Lfdnr", "");
                        datum1.put("Datei", "");
                        datum1.put("Suchbegr", "");
                        datum1.put("Bezeich", "");
                        datum1.put("Ean", "");
                        datum1.put("Menge", "");
                        datum1.put("Einheit", "");
                        datum1.put("Lagerort", "");
                        datum1.put("Charge1", "");
                        datum1.put("Charge2", "");
                        datum1.put("Charge3", "");
                        datum1.put("Mhd1", "");
                        datum1.put("Mhd2", "");
                        datum1.put("Mhd3", "");
                        datum1.put("Kommissionierer", "");
                        datagv.add(datum1);
                        Map<String,String> datum2 = new HashMap<>();
                        datagv.add(datum2);
                    } else {
                        Map<String,String> datum = new HashMap<>();
                        // The page size equals the visible row count, so all rows fit on one grid
                        // page; with 5 shown rows the page size is 5 and datagv holds 6 entries,
                        // counting the trailing empty map.
                        dataGridViewvp.setPageSize(mycounter);
                        datagv.add(datum);
                    }
                }
            } catch (Exception ex) {
                // Any failure during loading only shows a toast; the grid below is still bound to
                // the rows built so far.
                Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_SHORT).show();
            }
            // Now we just need to bind the data to the DataGridView
            dataGridViewvp.setData(datagv);
            // Setting columns to be added to the DataGridView
            Map columns = new HashMap<>();
            // On each load the grid gets a new, empty column map before the column list is added
            // again.
            dataGridViewvp.setColumns(columns);
            // Add the columns
            dataGridViewvp.addColumn(new Column(getApplicationContext(), "Suchbegr", "Suchbegr."), true);
            dataGridViewvp.addColumn(new Column(getApplicationContext(), "Bezeich", "Bezeichnung"), true);
            dataGridViewvp.addColumn(new Column(getApplicationContext(), "Menge", "Menge"), true);
            dataGridViewvp.addColumn(new Column(getApplicationContext(), "Einheit", "Eh"), true);
            dataGridViewvp.addColumn(new Column(getApplicationContext(), "Lagerort", "Lager"), true);
            dataGridViewvp.addColumn(new Column(getApplicationContext(), "Fertig", "OK"), true);
            // The edit column appears only when at least one real row is shown, never for the
            // placeholder rows.
            if (mycounter > 0) {
                dataGridViewvp.addColumn(new EditActionColumn(getApplicationContext(), "..."),false);
            }
        }
    };

    private View.OnClickListener btdruckenvpgb2listener  = new View.OnClickListener(){
        public void onClick(View v){
            // Printing reloads from the database and ignores the switch, so every position of the
            // order is printed, including finished ones.
            data = sqlitehelpervorgposb.getDataVorgang1(editvorgkopf.getVorgang1(),Vorgposbgrid.this.getApplicationContext());
            size = data.size();
            Vorgpos = new myVorgpos[size];
            mycounter =0;
            myVorgpos myVorgpos = null;
            for (int i=0; i < size; i++) {
                myVorgpos = data.get(i);
                Vorgpos[i] = myVorgpos;
            }

            PdfDocument mypdfDocument = new PdfDocument();
            // Page size in PostScript points; 595 x 842 points is A4 at 72 points per inch.
            int mywidth = 595;          //A4 DIN:  595x842  210x297
            int height = 842;
            pageno = 0;

            seitenhoehe = 0;
            // Layout for this print: left margin 50 and a line step of 30 points.
            linkerrand = 50;
            rechterrand = 539;
            einezeile = 30;
            seitenende = 842;
            l1 = 56; l2 = 140; l3 = 220; l4 = 270; l5 = 320;

            DecimalFormat mydf = new DecimalFormat("#,##0.00");
            // Every line of text is drawn with this 10-point black paint.
            Paint mypainttext = new Paint();
            mypainttext.setAntiAlias(true);
            mypainttext.setFilterBitmap(true);
            mypainttext.setDither(true);
            mypainttext.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            mypainttext.setTextSize(10f);
            mypainttext.setColor(Color.BLACK);
            Paint mypainttextright = new Paint();
            mypainttextright.setAntiAlias(true);
            mypainttextright.setFilterBitmap(true);
            mypainttextright.setDither(true);
            mypainttextright.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            mypainttextright.setTextSize(10f);
            mypainttextright.setColor(Color.BLACK);
            mypainttextright.setTextAlign(Paint.Align.RIGHT);
            Paint mypainttextbig = new Paint();
            mypainttextbig.setAntiAlias(true);
            mypainttextbig.setFilterBitmap(true);
            mypainttextbig.setDither(true);
            mypainttextbig.setTypeface(Typeface.create("Arial", Typeface.BOLD));
            mypainttextbig.setTextSize(12f);
            mypainttextbig.setColor(Color.BLACK);
            Paint mypainttextsmall = new Paint();
            mypainttextsmall.setAntiAlias(true);
            mypainttextsmall.setFilterBitmap(true);
            mypainttextsmall.setDither(true);
            mypainttextsmall.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
            mypainttextsmall.setTextSize(8f);
            mypainttextsmall.setColor(Color.BLACK);

            //Seite 1:
            pageno = pageno + 1;
            // The first page gets page number 1; pageno rises with each page added below.
            PdfDocument.PageInfo mypageInfo = new PdfDocument.PageInfo.Builder(mywidth, height, pageno).create();
            PdfDocument.Page mypage = mypdfDocument.startPage(mypageInfo);
            Canvas mycanvas = mypage.getCanvas();
            try {

                Bitmap myicon = BitmapFactory.decodeResource(myactivity.getResources(),R.drawable.rflogo2);
                // The logo is scaled into an 80 by 80 box spanning x 230 to 310 and y 20 to 100.
                Rect dest = new Rect(230, 20, 310, 100); // Left X, Top Y, Right X, Bottom Y
                mycanvas.drawBitmap(myicon,null, dest,null);
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
                String heutedate = formatter.format(cal.getTime());
                mycanvas.drawText("Datum: " + heutedate, 440, 30, mypainttext);

                // Header lines sit at y 120, 150, 180 and 210; the extra 20 then places the first
                // position at y 260.
                seitenhoehe = 120;
                mycanvas.drawText("LIEFERANT:  " + editvorgkopf.getRname1(), linkerrand, seitenhoehe, mypainttext);

                // If a date is missing, its label is printed with no value after it.
                if (Objects.isNull(editvorgkopf.getAbholdat())) {
                    // The right-hand header column starts at linkerrand + 300, which is x 350.
                    mycanvas.drawText("Abholdatum:  ", linkerrand+ 300, seitenhoehe, mypainttext);
                } else {
                    String s = DateFormat.format("dd.MM.yyyy", editvorgkopf.getAbholdat()).toString();
                    mycanvas.drawText("Abholdatum:  " + s, linkerrand+ 300, seitenhoehe, mypainttext);
                }
                seitenhoehe = seitenhoehe + einezeile;

                mycanvas.drawText("Vorgang:  " + editvorgkopf.getVorgang1(), linkerrand, seitenhoehe, mypainttext);

                if (Objects.isNull(editvorgkopf.getLieferdat())) {
                    mycanvas.drawText("Lieferdatum:  ", linkerrand+ 300, seitenhoehe, mypainttext);
                } else {
                    String s = DateFormat.format("dd.MM.yyyy", editvorgkopf.getLieferdat()).toString();
                    mycanvas.drawText("Lieferdatum:  " + s, linkerrand+ 300, seitenhoehe, mypainttext);
                }
                seitenhoehe = seitenhoehe + einezeile;

                mycanvas.drawText("Versand:  " + editvorgkopf.getVersand(), linkerrand, seitenhoehe, mypainttext);
                mycanvas.drawText("Seite:  " + String.valueOf(pageno), linkerrand+ 300, seitenhoehe, mypainttext);
                seitenhoehe = seitenhoehe + einezeile;

                mycanvas.drawText("Info:  " + editvorgkopf.getKominfo(), linkerrand, seitenhoehe, mypainttext);
                seitenhoehe = seitenhoehe + einezeile + 20;

                //Artikel-Positionen:
                for (int i = 0; i < Vorgpos.length; i++) {
                    myVorgpos myvorgpos = Vorgpos[i];
                    Float mymenge = 0.0F;
                    Float mymg1 = 0.0F;
                    Float mymg2 = 0.0F;
                    Float mymg3 = 0.0F;
                    try {
                        if (!myvorgpos.getMgcharge1().toString().isEmpty()) {
                            mymg1 = myvorgpos.getMgcharge1();
                        }
                        if (!myvorgpos.getMgcharge2().toString().isEmpty()) {
                            mymg2 = myvorgpos.getMgcharge2();
                        }
                        if (!myvorgpos.getMgcharge3().toString().isEmpty()) {
                            mymg3 = myvorgpos.getMgcharge3();
                        }
                        // The printed quantity is the sum of the three charge quantities rather
                        // than Menge; charges of 2, 1.5 and 0 print as "3.5". If a getter throws,
                        // the quantity stays 0.0.
                        mymenge = mymg1 + mymg2 + mymg3;
                    } catch (Exception ex) {
                        Toast.makeText(myactivity, ex.toString(), Toast.LENGTH_SHORT).show();
                    }
                    // Position columns start at x 50, 100, 400 and 450.
                    mycanvas.drawText(myvorgpos.getSuchbegr(), linkerrand, seitenhoehe, mypainttext);
                    mycanvas.drawText(myvorgpos.getBezeich(), (linkerrand+50), seitenhoehe, mypainttext);
                    mycanvas.drawText(mymenge.toString(), (linkerrand + 350), seitenhoehe, mypainttext);
                    mycanvas.drawText(myvorgpos.getEinheit(), (linkerrand+400), seitenhoehe, mypainttext);
                    seitenhoehe = seitenhoehe + einezeile;
                    // A new page begins once y passes 792 (842 - 50). Starting at 260 with a step
                    // of 30, page 1 holds 18 rows, because after the 18th row y is 800.
                    if (seitenhoehe > (seitenende-50)) {
                        // No new page is opened after the last position, so the document never
                        // ends with an empty page.
                        if ((i+1) != Vorgpos.length) {
                            mypdfDocument.finishPage(mypage);
                            pageno = pageno + 1;
                            PdfDocument.PageInfo mypageInfo2 = new PdfDocument.PageInfo.Builder(mywidth, height, pageno).create();
                            mypage = mypdfDocument.startPage(mypageInfo2);
                            mycanvas = mypage.getCanvas();
                            // Later pages repeat the supplier name and page number at y 30, and
                            // rows start at y 80, which gives 24 rows per page.
                            seitenhoehe = 30;
                            mycanvas.drawText("LIEFERANT:  " + editvorgkopf.getRname1(), linkerrand, seitenhoehe, mypainttext);
                            mycanvas.drawText("Seite:  " + String.valueOf(pageno), linkerrand+300, seitenhoehe, mypainttext);
                            seitenhoehe = seitenhoehe + einezeile + 20;
                        }
                    }
                }
            } catch (Exception ex) {
                // A drawing failure stops the remaining rows, but the current page is still
                // finished and saved below.
                Toast.makeText(myactivity, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
            // The open page must be finished before writeTo; this closes the first page or the
            // last one started in the loop.
            mypdfDocument.finishPage(mypage);
            // The PDF goes into a "ptwkompdf" folder under the app's internal files directory,
            // which is created if it does not exist yet.
            String externalfile = myactivity.getFilesDir() + "/ptwkompdf/";
            File myaddfile3 = new File(externalfile);
            if (!myaddfile3.exists()) {
                myaddfile3.mkdirs();
            }
            // The file name is fixed, so each print replaces the previous PDF.
            String mydatei = "PTW-Zugang";
            externalfile = externalfile + mydatei + ".pdf";
            File myaddfile = new File(externalfile);
            // try-with-resources closes the file stream even when writing fails.
            try (FileOutputStream mypdfstream = new FileOutputStream(myaddfile)) {
                mypdfDocument.writeTo(mypdfstream);
                Toast.makeText(myactivity, "PDF wurde erstellt!", Toast.LENGTH_LONG).show();
            } catch (IOException ex) {
                Toast.makeText(myactivity, "Fehler: " + ex.toString(), Toast.LENGTH_LONG).show();
            }
            // opens message box to print
            PrintManager printManager = (PrintManager) myactivity.getSystemService(Context.PRINT_SERVICE);
            try {
                printManager.print("PTW-Zugang", new PdfDocumentAdapter(myactivity, externalfile), new PrintAttributes.Builder().build());
            } catch (Exception ex) {
                Toast.makeText(myactivity, "Fehler: " + ex.toString(), Toast.LENGTH_LONG).show();
            }
            // closing pdf document
            mypdfDocument.close();
        }
    };




    /**
     * Action column placed on each visible row; a click opens Vorgposbedit for that row's
     * position.
     */
    public class EditActionColumn extends ActionColumn {
        public EditActionColumn(Context context, String title) {
            super(context, title);
        }
        @Override
        protected void onItemClick(View view, Map item) {
            if (item.get("AktuelleVorgpos") == null) { return; }
            Intent myintenteditmodus = new Intent(getContext(), Vorgposbedit.class);
            // The row values are read back as strings from the map built during loading.
            String myvorgang1 = String.valueOf(item.get("Vorgang1"));
            String mylfdnr = String.valueOf(item.get("Lfdnr"));
            String myfertig = String.valueOf(item.get("Fertig"));
            SimpleDateFormat myDatumFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");
            // Lfdnr is reduced to its digits before parsing. A value with no digits would throw
            // NumberFormatException, but rows without a position return above.
            int myint = Integer.parseInt(mylfdnr.replaceAll("[\\D]",""));
            Boolean mybol;
            mybol=false; if (myfertig == "X") { mybol = true; }
            // This is the position object the loader stored for this row.
            myVorgpos myvpos = (myVorgpos) item.get("AktuelleVorgpos");

            // The header and settings are passed on under the same keys onCreate reads, together
            // with the chosen position and the full Vorgpos array.
            myintenteditmodus.putExtra("vorgang1",editvorgkopf);
            myintenteditmodus.putExtra("aktuelledaten",myAktuelleDaten);
            myintenteditmodus.putExtra("vorgpos",myvpos);
            myintenteditmodus.putExtra("allevorgpos",Vorgpos);
            // When the editor closes, onStart here fires the loader again and the grid shows the
            // changes.
            startActivity(myintenteditmodus);
        }
    }



    /**
     * Hides the soft keyboard for any activity; the loader calls it before it fills the grid.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 requests no special hiding behaviour.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }




}
