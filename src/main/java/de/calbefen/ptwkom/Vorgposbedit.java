/*
 * Edits one order position on an Android screen. The order header, the session data, the position
 * and all positions of the order arrive as serializable intent extras; the screen fills labels and
 * up to three batch, best-before and quantity rows from them. Each scan typed into the EAN field
 * is handled when that field loses focus: a long barcode can add a new batch row, a matching EAN
 * raises one row's quantity by one, and a wrong EAN is rejected. The hatfocus flag then sends
 * focus back to the EAN field for the next scan. Save writes the rows to the database and closes;
 * Done also checks the picker and the total quantity, marks the position finished and, under a
 * header condition, marks the whole order finished when no other position is open.
 */
package de.calbefen.ptwkom;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.Locale;

public class Vorgposbedit extends AppCompatActivity {

    Activity myactivity;
    myVorgkopf editvorgkopf;
    myVorgpos editvorgpos;
    myaktuelledaten myAktuelleDaten;
    /**
     * Read only by the Done handler, to decide whether every position of the order except the
     * edited one is finished.
     */
    myVorgpos[] allevorgpos;
    myDbAdapterVorgposb sqlitehelpervorgposb;
    myDbAdapterVorgkopfb sqlitehelpervorgkopfb;
    /**
     * Set to true after a scan has been counted or rejected; the focus listener on the first batch
     * row uses it once to send focus back to the EAN field.
     */
    boolean hatfocus;
    EditText edean, edcharge1, edcharge2, edcharge3, edmhd1, edmhd2, edmhd3, edmgch1, edmgch2, edmgch3, edkom, etpalnr;
    TextView tvsuchbegr, tvean, tvbezeich, tvlagerort, tvkarton, tveinheit, tvvplagerbest;
    Switch swstueck;
    Switch swtrotzdem;
    private TextToSpeech tts;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vorgposbedit);

        myactivity = this;

        Intent i = getIntent();
        // All four extras must be present: getExtras() returning null throws here, and a missing
        // key gives null, which fails at the first getter call below.
        editvorgkopf = (myVorgkopf)i.getExtras().getSerializable("vorgang1");
        myAktuelleDaten = (myaktuelledaten)i.getExtras().getSerializable("aktuelledaten");
        editvorgpos = (myVorgpos)i.getExtras().getSerializable("vorgpos");
        allevorgpos = (myVorgpos[])i.getExtras().getSerializable("allevorgpos");

        sqlitehelpervorgposb = new myDbAdapterVorgposb(this);
        sqlitehelpervorgkopfb=new myDbAdapterVorgkopfb(this);

        // Starts false so the first focus on a batch-row field is not sent back to the EAN field.
        hatfocus = false;

        TextView tvvorgang = findViewById(R.id.tvvorgang1vpeb);
        tvvorgang.setText("Vorgang: " + editvorgkopf.getVorgang1());
        tvsuchbegr = findViewById(R.id.tvsuchbegrvpeb);
        tvean = findViewById(R.id.tveanvpeb);
        tvbezeich = findViewById(R.id.tvbezeichvpeb);
        tvlagerort = findViewById(R.id.tvlagerortvpeb);
        tvkarton = findViewById(R.id.tvkartonvpeb);
        tveinheit = findViewById(R.id.tveinheitvpeb);
        tvvplagerbest = findViewById(R.id.tvvplagerbestb);
        etpalnr = findViewById(R.id.etpalnrb);
        edkom = findViewById(R.id.edkomvpeb);
        edean = findViewById(R.id.eteanvpeb);
        edcharge1 = findViewById(R.id.etcharge1vpeb);
        edcharge2 = findViewById(R.id.etcharge2vpeb);
        edcharge3 = findViewById(R.id.etcharge3vpeb);
        edmgch1 = findViewById(R.id.etmgch1vpeb);
        edmgch2 = findViewById(R.id.etmgch2vpeb);
        edmgch3 = findViewById(R.id.etmgch3vpeb);
        edmhd1 = findViewById(R.id.etmhd1vpeb);
        edmhd2 = findViewById(R.id.etmhd2vpeb);
        edmhd3 = findViewById(R.id.etmhd3vpeb);
        swtrotzdem = findViewById(R.id.swtrotzdemfertigvpeb);
        swstueck = findViewById(R.id.swstueckvpeb);

        edean.setFocusable(true);
        edean.setFocusableInTouchMode(true);

        // Scans are handled only when the EAN field loses focus. The first batch-row fields share
        // one listener that returns focus to the EAN field after a scan.
        edean.setOnFocusChangeListener(edeanfoco);
        edmgch1.setOnFocusChangeListener(edmgchr1foco);
        edmhd1.setOnFocusChangeListener(edmgchr1foco);
        edcharge1.setOnFocusChangeListener(edmgchr1foco);

        tvsuchbegr.setText(editvorgpos.getSuchbegr());
        tvean.setText(editvorgpos.getEan());
        tvbezeich.setText(editvorgpos.getBezeich());
        tvlagerort.setText(editvorgpos.getLagerort());
        // Any exception, for example from a null stock value, is swallowed and the label keeps its
        // layout text.
        try {
            tvvplagerbest.setText(editvorgpos.getLagerbest().toString());
        }
        catch (Exception e) {
        }
        // Zero is detected by its Float text "0.0". A nonzero carton value is shown; otherwise the
        // ordered quantity is shown if nonzero. For example, carton 0.0 and quantity 12.0 show
        // "12.0", and both zero leave the label unchanged.
        if (!"0.0".equals(editvorgpos.getKarton().toString())) {
            tvkarton.setText(editvorgpos.getKarton().toString());
        }
        else {
            if (!"0.0".equals(editvorgpos.getMenge().toString())) {
                tvkarton.setText(editvorgpos.getMenge().toString());
            }
        }
        tveinheit.setText("x");
        // An empty picker on the position falls back to the picker kept in the session data.
        if (TextUtils.isEmpty(editvorgpos.getKommissionierer())) {
            edkom.setText(myAktuelleDaten.getkommissionierer());
        }
        else {
            edkom.setText(editvorgpos.getKommissionierer());
        }
        edcharge1.setText(editvorgpos.getCharge1());
        // Zero quantities stay blank, so the scan counter starts from an empty field, which parses
        // as 0.
        if (!"0.0".equals(editvorgpos.getMgcharge1().toString())) {
            edmgch1.setText(editvorgpos.getMgcharge1().toString());
        }
        edcharge2.setText(editvorgpos.getCharge2());
        if (!"0.0".equals(editvorgpos.getMgcharge2().toString())) {
            edmgch2.setText(editvorgpos.getMgcharge2().toString());
        }
        edcharge3.setText(editvorgpos.getCharge3());
        if (!"0.0".equals(editvorgpos.getMgcharge3().toString())) {
            edmgch3.setText(editvorgpos.getMgcharge3().toString());
        }
        edmhd1.setText(editvorgpos.getMhd1());
        edmhd2.setText(editvorgpos.getMhd2());
        edmhd3.setText(editvorgpos.getMhd3());
        etpalnr.setText(editvorgpos.getPalnr());
        // The switch is only ever switched on here; when the flag is false it keeps its layout
        // default.
        if (editvorgpos.getStueck()) {
            swstueck.setChecked(true);
        }
        // When a picker is already known, focus goes straight to scanning; otherwise the picker
        // field must be filled first.
        if (!edkom.getText().toString().isEmpty()) {
            edean.requestFocus();
        }
        else {
            edkom.requestFocus();
        }


        final Button btfertig = findViewById(R.id.btfertigvpeb);
        btfertig.setOnClickListener(btfertiglistener);
        final Button btspeichern = findViewById(R.id.btspeichernvpeb);
        btspeichern.setOnClickListener(btspeichernlistener);
        final Button btinfo = findViewById(R.id.btinfovpeb);
        btinfo.setOnClickListener(btinfolistener);

        edmhd1.setOnClickListener(calenderlistener);
        edmhd2.setOnClickListener(calenderlistener);
        edmhd3.setOnClickListener(calenderlistener);

        final Button btsprache = findViewById(R.id.btspracheb);

        // The init callback ignores its status. The click handler below sets German again before
        // each utterance.
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });
        tts.setLanguage(Locale.GERMAN);

        btsprache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String spkvorgpostext = tvbezeich.getText().toString();
                tts.setLanguage(Locale.GERMAN);
                // QUEUE_FLUSH drops speech still queued, so pressing again restarts the
                // description instead of repeating it after the first.
                tts.speak(spkvorgpostext, TextToSpeech.QUEUE_FLUSH, null, null);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine before the activity is torn down.
        tts.shutdown();
        super.onDestroy();
    }

    /**
     * One calendar is shared by all three best-before fields. The picker opens on the last date
     * chosen in any of them (initially today), not on the date already in the field.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Target field for the date picker: set by the click listener and written by updateLabel.
     */
    EditText etmhdcalender;

    View.OnFocusChangeListener edeanfoco = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean focus) {
            // Works only on focus loss. Input of 35 characters or fewer is compared to the EAN as
            // it stands; longer input is split into EAN, batch and best-before first.
            if (!focus) {
                String itemaccept = edean.getText().toString();
                String itemcharge = "";

                int laenge = itemaccept.length();
                if (laenge > 35) {
                    // GS1-128: EAN ab Stelle 3, Charge ab Stelle 18, MHD (JJMMTT) in den letzten 6 Zeichen
                    String scan = itemaccept;
                    itemaccept = "";
                    try {
                        // Example: if the last six characters are "250131", the field gets
                        // "31.01.2025" and "2025-01-31" is checked by LocalDate.parse. An
                        // impossible date such as month 13 leaves the best-before field empty, but
                        // the scan is still used.
                        String mhd = scan.substring(laenge - 6);
                        String itemMHD = mhd.substring(4, 6) + "." + mhd.substring(2, 4) + ".20" + mhd.substring(0, 2);
                        mhd = "20" + mhd.substring(0, 2) + "-" + mhd.substring(2, 4) + "-" + mhd.substring(4, 6);
                        try {
                            LocalDate.parse(mhd);
                        } catch (DateTimeParseException exc) {
                            itemMHD = "";
                        }
                        // The EAN is taken from indices 3 to 15 (13 characters) and the batch from
                        // index 18 up to 13 characters before the end. At 40 characters that is
                        // indices 18 to 26. Because the length is above 35, both ranges are always
                        // valid.
                        itemaccept = scan.substring(3, 16);
                        itemcharge = scan.substring(18, laenge - 13);
                        if (itemaccept.equals(editvorgpos.getEan())) {
                            // A batch already present in any row is not added again. A new batch
                            // goes into the first empty row together with its best-before. When
                            // all three rows are full, it is dropped without a message.
                            if (!edcharge1.getText().toString().equals(itemcharge) && !edcharge2.getText().toString().equals(itemcharge) &&
                                    !edcharge3.getText().toString().equals(itemcharge) ) {
                                if (edcharge1.getText().toString().isEmpty()) {
                                    edcharge1.setText(itemcharge);
                                    edmhd1.setText(itemMHD);
                                }
                                else {
                                    if (edcharge2.getText().toString().isEmpty()) {
                                        edcharge2.setText(itemcharge);
                                        edmhd2.setText(itemMHD);
                                    }
                                    else if (edcharge3.getText().toString().isEmpty()) {
                                        edcharge3.setText(itemcharge);
                                        edmhd3.setText(itemMHD);
                                    }
                                }
                            }
                        } else {
                            // Clearing itemaccept makes the counting step below skip this scan and
                            // avoids a second toast.
                            edean.setText("");
                            hatfocus = true;
                            Toast.makeText(myactivity, "EAN falsch!", Toast.LENGTH_SHORT).show();
                            itemaccept = "";
                        }
                    } catch (Exception e) {
                        Toast.makeText(myactivity, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                // The row to count is chosen by which batch fields are filled, not by the scanned
                // batch. With batch 1 empty or only batch 1 filled, row 1 is counted; with two
                // batches, row 2; with three, row 3. Example: batches "A" and "B" and row 2 at
                // "3.0" give "4.0". An empty or unparseable quantity counts as 0 and becomes
                // "1.0".
                if (itemaccept.equals(editvorgpos.getEan())) {
                    Float wert = 0F;
                    Float a = 0F;
                    if (edcharge1.getText().toString().isEmpty()) {
                        try {
                            wert = Float.parseFloat(edmgch1.getText().toString());
                        } catch (Exception e) {
                        }
                        a = wert + 1;
                        edmgch1.setText(a.toString());
                    }
                    else {
                        if (edcharge2.getText().toString().isEmpty()) {
                            try {
                                wert = Float.parseFloat(edmgch1.getText().toString());
                            } catch (Exception e) {
                            }
                            a = wert + 1;
                            edmgch1.setText(a.toString());
                        }
                        else {
                            if (edcharge3.getText().toString().isEmpty()) {
                                try {
                                    wert = Float.parseFloat(edmgch2.getText().toString());
                                } catch (Exception e) {
                                }
                                a = wert + 1;
                                edmgch2.setText(a.toString());
                            }
                            else {
                                try {
                                    wert = Float.parseFloat(edmgch3.getText().toString());
                                } catch (Exception e) {
                                }
                                a = wert + 1;
                                edmgch3.setText(a.toString());
                            }
                        }
                    }
                    // Clearing the field readies it for the next scan. The flag lets the next
                    // focused batch-row field hand focus back.
                    edean.setText("");
                    hatfocus = true;
                } else {
                    // An empty field losing focus is ignored, so tabbing through without scanning
                    // raises no error.
                    if (!itemaccept.isEmpty()) {
                        edean.setText("");
                        hatfocus = true;
                        Toast.makeText(myactivity, "EAN falsch!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    View.OnFocusChangeListener edmgchr1foco = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean focus) {
            // Acts once per scan because the flag is reset immediately.
            if (focus && hatfocus) {
                edean.requestFocus();
                hatfocus = false;
            }
        }
    };

    private View.OnClickListener calenderlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboard(myactivity);
            // Clicks from any other view keep the previous target field.
            switch (v.getId())
            {
                case R.id.etmhd1vpeb:  etmhdcalender = edmhd1; break;
                case R.id.etmhd2vpeb:  etmhdcalender = edmhd2; break;
                case R.id.etmhd3vpeb:  etmhdcalender = edmhd3; break;
            }

            // DatePickerDialog takes a 0-based month, the same as Calendar.MONTH, so no conversion
            // is needed.
            DatePickerDialog datePicker = new DatePickerDialog(myactivity, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
            datePicker.show();
        }

    };

    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Storing the date in the shared calendar is what makes the next picker open on it.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    private void updateLabel() {

        // The format is the same one a scanned best-before date is written in.
        String myFormat = "dd.MM.yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.GERMAN);

        etmhdcalender.setText(sdf.format(myCalendar.getTime()));

    }

    private View.OnClickListener btspeichernlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The total is computed but not checked on this path.
            Float gesamtwert = 0F;
            Float mgch1n = 0F;
            Float mgch2n = 0F;
            Float mgch3n = 0F;
            // Same parsing as when completing, but no quantity or picker check is made here, and
            // the position is not marked finished. An unparsable quantity saves nothing.
            try {
                if (!edmgch1.getText().toString().isEmpty()) {
                    mgch1n = Float.parseFloat(edmgch1.getText().toString());
                }
                if (!edmgch2.getText().toString().isEmpty()) {
                    mgch2n = Float.parseFloat(edmgch2.getText().toString());
                }
                if (!edmgch3.getText().toString().isEmpty()) {
                    mgch3n = Float.parseFloat(edmgch3.getText().toString());
                }
                gesamtwert = mgch1n + mgch2n + mgch3n;

            }
            catch (Exception e){
                Toast.makeText(myactivity, e.toString(), Toast.LENGTH_SHORT).show();
                return;
            }

            // The picker is also stored in the session data alongside the position.
            myAktuelleDaten.setkommissionierer(edkom.getText().toString());
            editvorgpos.setKommissionierer(edkom.getText().toString());
            editvorgpos.setCharge1(edcharge1.getText().toString());
            editvorgpos.setCharge2(edcharge2.getText().toString());
            editvorgpos.setCharge3(edcharge3.getText().toString());
            editvorgpos.setMhd1(edmhd1.getText().toString());
            editvorgpos.setMhd2(edmhd2.getText().toString());
            editvorgpos.setMhd3(edmhd3.getText().toString());
            editvorgpos.setPalnr(etpalnr.getText().toString());
            if (swstueck.isChecked()) {
                editvorgpos.setStueck(true);
            }
            else {
                editvorgpos.setStueck(false);
            }
            // A failing quantity setter only shows a toast; the save still goes ahead.
            try {
                editvorgpos.setMgcharge1(mgch1n);
                editvorgpos.setMgcharge2(mgch2n);
                editvorgpos.setMgcharge3(mgch3n);
            }
            catch (Exception e){
                Toast.makeText(myactivity, e.toString(), Toast.LENGTH_SHORT).show();
            }
            // A result of zero or less is treated as a failed update.
            Long lResult = sqlitehelpervorgposb.updateDatagesamt(editvorgpos, myactivity);
            if (lResult<=0) {
                Toast.makeText(myactivity, "Fehler beim Speichern", Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(myactivity, "Artikel gespeichert", Toast.LENGTH_SHORT).show();
            }

            // The screen closes whether or not the update succeeded.
            myactivity.finish();


        }
    };

    private View.OnClickListener btinfolistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows the ordered quantity and its unit in the middle of the screen.
            String popupbody = "Menge: " + editvorgpos.getMenge().toString() + " " + editvorgpos.getEinheit();
            Toast toast = Toast.makeText(myactivity, popupbody, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    };

    private View.OnClickListener btfertiglistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Float gesamtwert = 0.0F;
            Float mgch1n = 0.0F;
            Float mgch2n = 0.0F;
            Float mgch3n = 0.0F;
            // One unparseable quantity stops the completion after the error toast; nothing is
            // saved.
            try {
                if (!edmgch1.getText().toString().isEmpty()) {
                    mgch1n = Float.parseFloat(edmgch1.getText().toString());
                }
                if (!edmgch2.getText().toString().isEmpty()) {
                    mgch2n = Float.parseFloat(edmgch2.getText().toString());
                }
                if (!edmgch3.getText().toString().isEmpty()) {
                    mgch3n = Float.parseFloat(edmgch3.getText().toString());
                }
                gesamtwert = mgch1n + mgch2n + mgch3n;
            }
            catch (Exception e){
                Toast.makeText(myactivity, e.toString(), Toast.LENGTH_SHORT).show();
                return;
            }


            boolean verarbeite;
            // Checks run in order: picker present, then the total against the carton value if that
            // is above zero, otherwise against the ordered quantity. The swtrotzdem switch
            // overrides only a quantity mismatch. Example: carton 0, quantity 12.0 and rows 5.0 +
            // 7.0 pass, while 5.0 + 6.0 fails unless the switch is on. A rejection saves nothing
            // and keeps the screen open.
            if (TextUtils.isEmpty(edkom.getText())) {
                Toast.makeText(myactivity, "Übernehmer fehlt", Toast.LENGTH_SHORT).show();
                verarbeite = false;
            }
            else if (editvorgpos.getKarton() > 0) {
                // Float.compareTo needs an exact match, so 11.9 against 12.0 fails.
                if (gesamtwert.compareTo(editvorgpos.getKarton()) != 0 && !swtrotzdem.isChecked()) {
                    Toast.makeText(myactivity, "Menge nicht passend", Toast.LENGTH_SHORT).show();
                    verarbeite = false;
                }
                else {
                    verarbeite = true;
                }
            }
            else if (gesamtwert.compareTo(editvorgpos.getMenge()) != 0 && !swtrotzdem.isChecked()) {
                Toast.makeText(myactivity, "Menge nicht passend", Toast.LENGTH_SHORT).show();
                verarbeite = false;
            }
            else {
                verarbeite = true;
            }

            if (verarbeite) {
                myAktuelleDaten.setkommissionierer(edkom.getText().toString());
                editvorgpos.setKommissionierer(edkom.getText().toString());
            editvorgpos.setCharge1(edcharge1.getText().toString());
            editvorgpos.setCharge2(edcharge2.getText().toString());
            editvorgpos.setCharge3(edcharge3.getText().toString());
            editvorgpos.setPalnr(etpalnr.getText().toString());
            editvorgpos.setMhd1(edmhd1.getText().toString());
            editvorgpos.setMhd2(edmhd2.getText().toString());
            editvorgpos.setMhd3(edmhd3.getText().toString());
            if (swstueck.isChecked()) {
                editvorgpos.setStueck(true);
            }
            else {
                editvorgpos.setStueck(false);
            }
            // Only this handler marks the position finished; Save never does.
            editvorgpos.setFertig(true);
            try {
                editvorgpos.setMgcharge1(mgch1n);
                editvorgpos.setMgcharge2(mgch2n);
                editvorgpos.setMgcharge3(mgch3n);
            }
            catch (Exception e){
                Toast.makeText(myactivity, e.toString(), Toast.LENGTH_SHORT).show();
            }
            // A failed update returns before the order check and leaves the screen open.
            Long lResult = sqlitehelpervorgposb.updateDatagesamt(editvorgpos, myactivity);
            if (lResult<=0) {
                Toast.makeText(myactivity, "Fehler beim Speichern", Toast.LENGTH_SHORT).show();
                return;
            }
            else {
                Toast.makeText(myactivity, "Artikel gespeichert", Toast.LENGTH_SHORT).show();
            }
            // The whole-order check runs only when getEuropal, getEinwpal or getPackete of the
            // header is above zero. Otherwise the screen just closes.
            if (editvorgkopf.getEuropal() > 0 || editvorgkopf.getEinwpal() > 0 || editvorgkopf.getPackete() > 0) {
                String itemfertig = "Ja";
                // The edited position is skipped by its lfdnr, because its entry in the array may
                // still show it as unfinished. Any other unfinished position keeps the order open.
                for (myVorgpos myTempPos : allevorgpos) {
                    if (!myTempPos.getFertig()) {
                        if (myTempPos.getLfdnr().intValue() != editvorgpos.getLfdnr().intValue()) {
                            itemfertig = "Nein";
                        }
                    }
                }
                // The == test works only because both values are the same string literal. Building
                // itemfertig from any other source would make this comparison false.
                if (itemfertig == "Ja") {
                    lResult = (long) sqlitehelpervorgkopfb.updateFertig(editvorgkopf.getVorgang1(), true);
                    // When marking the order finished fails, the screen stays open after the error
                    // toast.
                    if (lResult <= 0) {
                        Toast.makeText(myactivity, "Fehler beim fertigmelden Auftrag", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(myactivity, "Auftrag fertig gesetzt!", Toast.LENGTH_SHORT).show();
                        myactivity.finish();
                    }
                }
                else {
                    myactivity.finish();
                }
            }
            else {
                myactivity.finish();
            }
        }
    }
    };

    /**
     * Called before the date picker opens so the soft keyboard does not cover it. The flag 0
     * passed to hideSoftInputFromWindow sets no extra hide conditions.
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
}
