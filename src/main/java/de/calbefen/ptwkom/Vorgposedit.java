/*
 * Screen for picking one order position: it shows the article passed in the intent, lets the
 * picker record up to three batches with an amount and an MHD each, and writes the result through
 * the position database adapter. Scans typed into the EAN field fill these fields when that field
 * loses focus. Long scans are split into EAN, batch and a six-digit date; short ones must equal
 * the article EAN and add one to the first open batch. The MHD fields open a date dialog whose
 * result flows through the shared myCalendar into the field remembered in etmhdcalender. The
 * finish button checks picker, MHD and quantity before saving and may mark the whole order
 * finished; the plain save button skips the checks.
 */
package de.calbefen.ptwkom;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

/**
 * Activity bound to R.layout.activity_vorgposedit; all its data arrives as four serializable
 * intent extras read in onCreate, so callers must set those keys before starting it.
 */
public class Vorgposedit extends AppCompatActivity {
    /**
     * Order head of the position; its getVorgart value switches the WAU and WAB behaviour, and its
     * pallet, parcel and wagon values decide whether finishing may close the order.
     */
    myVorgkopf editvorgkopf;
    /**
     * Shared session data; only the picker name is read from and written to it here.
     */
    myaktuelledaten myAktuelleDaten;

    /**
     * Position being edited; both save buttons copy the form into this object before handing it to
     * updateDatagesamt.
     */
    myVorgpos editvorgpos;
    /**
     * All positions of the order as passed in; only the finish button reads it, to see whether the
     * other positions are done.
     */
    myVorgpos[] allevorgpos;
    //  DB-Adapter
    myDbAdapterVorgpos sqlitehelpervorgpos;
    /**
     * Order head adapter, used only to mark the whole order finished via updateFertig.
     */
    myDbAdapterVorgkopf sqlitehelpervorgkopf;

    Activity myactivity;
    //  definiere EditText und TextViews
    TextView tvsuchbegr;
    TextView tvean;
    TextView tveansplit;
    TextView tvrlz;
    TextView tvlagerort;
    TextView tvkarton;
    TextView tvvplagerbest;
    TextView tvbezeich;
    TextView tvwebshopinfo;
    TextView tveinheit;

    EditText edkom;
    EditText etpalnr;
    EditText edean;
    EditText edcharge1;
    EditText edcharge2;
    EditText edcharge3;
    EditText edmgch1;
    EditText edmgch2;
    EditText edmgch3;
    EditText edmhd1;
    EditText edmhd2;
    EditText edmhd3;

    Switch swtrotzdem;
    Switch swstueck;

    /**
     * Set after a scan is handled; the next time batch 1, amount 1 or MHD 1 gains focus,
     * edmgchr1foco sends focus back to the EAN field and clears the flag.
     */
    boolean hatfocus;           //  Speichern eines Feokus

    //  sprachausgabe
    private TextToSpeech   tts;

    /**
     * Target MHD field for the date dialog; calenderlistener sets it and updateLabel writes into
     * it, so it must be set before a date is picked.
     */
    EditText etmhdcalender;

    /**
     * Finish button: parses the three batch amounts, requires a picker, checks MHD 1 and the total
     * against the target, stores the position as finished and may then mark the whole order
     * finished.
     */
    private View.OnClickListener btfertiglistener = new View.OnClickListener() {
        public void onClick(View v) {
            float tmpverart;

            Float summma = 0.0f;

            Float mgch1 = 0.0f;
            Float mgch2 = 0.0f;
            Float mgch3 = 0.0f;
            // If any field fails to parse, for example "x" in field 2, the toast shows the error
            // and nothing is saved, even with the override switch on.
            try {
                //  Menge der Charge 1
                if (edmgch1.getText().toString().isEmpty()) {
                    // An empty amount field counts as zero, so a position with only batch 1 filled
                    // sums to that batch's amount.
                    mgch1  = 0.0f;
                } else {
                    mgch1 = Float.parseFloat(edmgch1.getText().toString());
                }
                //  Menge der Charge 2
                if (edmgch2.getText().toString().isEmpty()) {
                    mgch2  = 0.0f;
                } else {
                    mgch2 = Float.parseFloat(edmgch2.getText().toString());
                }
                //  Menge der Charge 3
                if (edmgch3.getText().toString().isEmpty()) {
                    mgch3  = 0.0f;
                } else {
                    mgch3 = Float.parseFloat(edmgch3.getText().toString());
                }
                //  Gesamtmenge
                summma = mgch1 + mgch2 + mgch3;
            } catch (Exception e) {
                Toast.makeText(myactivity,e.toString(), Toast.LENGTH_SHORT).show();
                return;
            }

            // Without a picker name nothing else is checked and nothing is saved; the screen stays
            // open.
            if (TextUtils.isEmpty(edkom.getText())) {
                Toast.makeText(myactivity,"Kommissionierer fehlt", Toast.LENGTH_SHORT).show();
            } else {
                //  prüfe Konsistenz der MHD
                String tmpmhd;
                tmpmhd = edmhd1.getText().toString().trim();
                // Only MHD 1 is checked, and only by length: after trimming it must be exactly ten
                // characters as in DD.MM.YYYY; its digits are not parsed here.
                if ((tmpmhd.length() < 10) || (tmpmhd.length() > 10))
                {
                    Toast.makeText(myactivity,"MHD ung\u00fcltig TT.MM.JJJJ", Toast.LENGTH_SHORT).show();
                    // An empty tmpmhd blocks the save below unless the override switch is on; the
                    // warning toast appears in both cases.
                    tmpmhd = "";
                }
                // Target quantity is the carton count, or for WAU orders the position quantity.
                // Example: carton 4.0 with batch amounts 2, 1.5 and 0.5 sums to 4.0 and passes.
                tmpverart = editvorgpos.getKarton();
                if (editvorgkopf.getVorgart().equals("WAU"))
                    tmpverart = editvorgpos.getMenge();
                // By operator precedence this reads (total matches and MHD valid) or override, so
                // the override switch skips both checks. Float.compare needs exact equality, so a
                // total of 3.9 against a target of 4.0 fails.
                if ((Float.compare(summma,tmpverart) == 0) && (!tmpmhd.isEmpty()) || (swtrotzdem.isChecked()))
                {
                    //  speichere die Berechtigten
                    myAktuelleDaten.setkommissionierer(edkom.getText().toString());
                    editvorgpos.setKommissionierer(edkom.getText().toString());

                    //  Charge 1
                    editvorgpos.setCharge1(edcharge1.getText().toString());
                    //  Charge 2
                    editvorgpos.setCharge2(edcharge2.getText().toString());
                    //  Charge 3
                    editvorgpos.setCharge3(edcharge3.getText().toString());

                    //  zuweisung aller felder
                    editvorgpos.setPalnr(etpalnr.getText().toString());

                    //  MHD 1
                    editvorgpos.setMhd1(edmhd1.getText().toString());
                    //  MHD 2
                    editvorgpos.setMhd2(edmhd2.getText().toString());
                    //  MHD 3
                    editvorgpos.setMhd3(edmhd3.getText().toString());

                    if (swstueck.isChecked()) {
                        editvorgpos.setStueck(true);
                    } else
                    {
                        editvorgpos.setStueck(false);
                    }

                    // The finished flag is set before the save so the stored record carries it.
                    editvorgpos.setFertig(true);
                    //  Mengen der Charge 1 - 3
                    try {
                        editvorgpos.setMgcharge1(mgch1);
                        //  Charge 2
                        editvorgpos.setMgcharge2(mgch2);
                        //  Charge 3
                        editvorgpos.setMgcharge3(mgch3);
                    } catch (Exception e) {
                        Toast.makeText(myactivity, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    //  update the Record from the Database
                    if (sqlitehelpervorgpos.updateDatagesamt(editvorgpos,myactivity) <= 0) {
                        //  something went wrong
                        Toast.makeText(myactivity,"Fehler beim Speichern", Toast.LENGTH_SHORT).show();
                        // A failed save leaves the screen open and skips the order-level check
                        // entirely.
                        return;
                    } else {
                        //  everything is fine
                        Toast.makeText(myactivity,"Artikel gespeichert", Toast.LENGTH_SHORT).show();
                    }

                    //  prüfen, ob Auftrag bearbeitet wurde
                    if ((!(editvorgkopf.getEuropal() > 0)) && (!(editvorgkopf.getEinwpal() > 0)) && (!(editvorgkopf.getPackete() > 0)) && (!editvorgkopf.getWagselbst())) {
                        //  gehe zurück
                        Vorgposedit.this.myactivity.finish();
                    } else {
                        //  pürfe, ob alle Artikel bearbeitet wurden
                        String lageristfertig = "Ja";
                        // Any unfinished position other than the one just saved, matched by
                        // getLfdnr, keeps the order open; the current position is skipped because
                        // the save above has already stored it as finished.
                        for (myVorgpos lesevorgpos : allevorgpos) {
                            if (!lesevorgpos.getFertig()) {
                                if (lesevorgpos.getLfdnr().intValue() != editvorgpos.getLfdnr().intValue()) {
                                    //  Artikel ist nicht fertig bearbeitet
                                    lageristfertig = "Nein";
                                }
                            }
                        }
                        // lageristfertig only ever holds the literal Ja or Nein, so the reference
                        // comparison holds exactly when no other position is unfinished. If
                        // updateFertig fails, the toast shows and the screen stays open.
                        if (lageristfertig == "Ja") {
                            //  mache Auftrag fertig
                            if (sqlitehelpervorgkopf.updateFertig(editvorgkopf.getVorgang1(), true) <= 0) {
                                //  something went wrong
                                Toast.makeText(myactivity,"Fehler beim fertigmelden Auftrag", Toast.LENGTH_SHORT).show();
                            } else {
                                //  everything is fine
                                Toast.makeText(myactivity,"Auftrag fertig gesetzt!", Toast.LENGTH_SHORT).show();
                                //  gehe zurück
                                Vorgposedit.this.myactivity.finish();
                            }
                        } else {
                            //  gehe zurück
                            Vorgposedit.this.myactivity.finish();
                        }
                    }
                } else {
                    // Reached when quantity or MHD fails and override is off; nothing is stored
                    // and the picker can correct the fields.
                    Toast.makeText(myactivity,"Menge oder MHD nicht passend", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Info button: shows the position quantity and unit as a centred toast, without changing any
     * data.
     */
    private View.OnClickListener btinfolistener = new View.OnClickListener() {
        public void onClick(View v) {
            String popupbody;
            //  erzeuge popup
            popupbody = "Menge: " + editvorgpos.getMenge().toString() + " " + editvorgpos.getEinheit();
            Toast toast = Toast.makeText(myactivity, popupbody, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER, 0, 0);
            toast.show();
        }
    };

    /**
     * Plain save: stores all fields without checking the picker, quantity or MHD. It closes the
     * screen whatever the database result, but not after an unparsable batch amount.
     */
    private View.OnClickListener btspeichernlistener = new View.OnClickListener() {
        public void onClick(View v) {
            Float summma = 0.0f;

            Float mgch1 = 0.0f;
            Float mgch2 = 0.0f;
            Float mgch3 = 0.0f;
            try {
                //  Menge der Charge 1
                if (edmgch1.getText().toString().isEmpty()) {
                    mgch1  = 0.0f;
                } else {
                    mgch1 = Float.parseFloat(edmgch1.getText().toString());
                }
                //  Menge der Charge 2
                if (edmgch2.getText().toString().isEmpty()) {
                    mgch2  = 0.0f;
                } else {
                    mgch2 = Float.parseFloat(edmgch2.getText().toString());
                }
                //  Menge der Charge 3
                if (edmgch3.getText().toString().isEmpty()) {
                    mgch3  = 0.0f;
                } else {
                    mgch3 = Float.parseFloat(edmgch3.getText().toString());
                }
                //  Gesamtmenge
                summma = mgch1 + mgch2 + mgch3;
            } catch (Exception e) {
                Toast.makeText(myactivity,e.toString(), Toast.LENGTH_SHORT).show();
                return;
            }

            // Unlike the finish button, an empty picker name is stored as is, and the position's
            // finished flag is left as it was.
            myAktuelleDaten.setkommissionierer(edkom.getText().toString());
            editvorgpos.setKommissionierer(edkom.getText().toString());

            //  Charge 1
            editvorgpos.setCharge1(edcharge1.getText().toString());
            //  Charge 2
            editvorgpos.setCharge2(edcharge2.getText().toString());
            //  Charge 3
            editvorgpos.setCharge3(edcharge3.getText().toString());

            //  MHD 1
            editvorgpos.setMhd1(edmhd1.getText().toString());
            //  MHD 2
            editvorgpos.setMhd2(edmhd2.getText().toString());
            //  MHD 3
            editvorgpos.setMhd3(edmhd3.getText().toString());

            //  zuweisung aller felder
            editvorgpos.setPalnr(etpalnr.getText().toString());

            if (swstueck.isChecked()) {
                editvorgpos.setStueck(true);
            } else
            {
                editvorgpos.setStueck(false);
            }

            //  Mengen der Charge 1 - 3
            try {
                editvorgpos.setMgcharge1(mgch1);
                //  Charge 2
                editvorgpos.setMgcharge2(mgch2);
                //  Charge 3
                editvorgpos.setMgcharge3(mgch3);
            } catch (Exception e) {
                Toast.makeText(myactivity, e.toString(), Toast.LENGTH_SHORT).show();
            }

            //  update the Record from the Database
            if (sqlitehelpervorgpos.updateDatagesamt(editvorgpos,myactivity) <= 0) {
                //  something went wrong
                Toast.makeText(myactivity,"Fehler beim Speichern", Toast.LENGTH_SHORT).show();
            } else {
                //  everything is fine
                Toast.makeText(myactivity,"Artikel gespeichert", Toast.LENGTH_SHORT).show();
            }

            //  gehe zurück
            Vorgposedit.this.myactivity.finish();
        }
    };

    /**
     * Reads the intent extras, wires the views and listeners and fills the form from the position;
     * every listener in this class relies on this having run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  erzwinge Portrait Ausrichtung
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_vorgposedit);

        // Kept as a field so the anonymous listeners can use it for toasts, finish and hiding the
        // keyboard.
        myactivity = this;

        //  Daten aus intent lesen
        Intent intent = getIntent();

        // All four extras must be present under these keys; the casts take the deserialized
        // objects as they arrive.
        editvorgkopf = (myVorgkopf) intent.getExtras().getSerializable("vorgang1");
        myAktuelleDaten = (myaktuelledaten) intent.getExtras().getSerializable("aktuelledaten");
        editvorgpos = (myVorgpos) intent.getExtras().getSerializable("vorgpos");
        allevorgpos = (myVorgpos[]) intent.getExtras().getSerializable("allevorgpos");

        //  erzeuge handler
        sqlitehelpervorgpos = new myDbAdapterVorgpos(this);
        sqlitehelpervorgkopf = new myDbAdapterVorgkopf(this);

        hatfocus = false;

        TextView tvvorgang1 = findViewById(R.id.tvvorgang1vpe);
        tvvorgang1.setText("Vorgang: " + editvorgkopf.getVorgang1());

        //  verlinke die EigenschaftenFelder
        tvsuchbegr = findViewById(R.id.tvsuchbegrvpe);
        tvean = findViewById(R.id.tveanvpe);
        tvbezeich = findViewById(R.id.tvbezeichvpe);
        tvlagerort = findViewById(R.id.tvlagerortvpe);
        tvkarton = findViewById(R.id.tvkartonvpe);
        tveinheit = findViewById(R.id.tveinheitvpe);
        tvvplagerbest = findViewById(R.id.tvvplagerbest);
        tvwebshopinfo = findViewById(R.id.tvwebshopinfo);

        //  PalNR
        etpalnr = findViewById(R.id.etpalnr);
        //  trenne EAN vom Datum
        tveansplit = findViewById(R.id.tveansplitvpe);
        tveansplit.setText("");

        edkom = findViewById(R.id.edkomvpe);
        edean = findViewById(R.id.eteanvpe);
        edcharge1 = findViewById(R.id.etcharge1vpe);
        edcharge2 = findViewById(R.id.etcharge2vpe);
        edcharge3 = findViewById(R.id.etcharge3vpe);

        edmgch1 = findViewById(R.id.etmgch1vpe);
        edmgch2 = findViewById(R.id.etmgch2vpe);
        edmgch3 = findViewById(R.id.etmgch3vpe);

        edmhd1 = findViewById(R.id.etmhd1vpe);
        edmhd2 = findViewById(R.id.etmhd2vpe);
        edmhd3 = findViewById(R.id.etmhd3vpe);

        swtrotzdem = findViewById(R.id.swtrotzdemfertigvpe);
        swstueck = findViewById(R.id.swstueckvpe);

        //  RLZ
        tvrlz = findViewById(R.id.tvrlzvpe);
        //  Scanfelder focusable
        edean.setFocusable(true);
        edean.setFocusableInTouchMode(true);
        //  erzeuge Listener für EditFields
        edean.setOnFocusChangeListener(edeanfoco);
        //  erzeuge Listener
        edmgch1.setOnFocusChangeListener(edmgchr1foco);
        // One listener on amount 1, MHD 1 and batch 1: after a scan it hands focus back to the EAN
        // field once, as driven by hatfocus.
        edmhd1.setOnFocusChangeListener(edmgchr1foco);
        edcharge1.setOnFocusChangeListener(edmgchr1foco);

        //  setze die editfelder
        tvsuchbegr.setText(editvorgpos.getSuchbegr());
        tvean.setText(editvorgpos.getEan());
        tvbezeich.setText(editvorgpos.getBezeich());
        tvlagerort.setText(editvorgpos.getLagerort());
        // Label only: WAU shows Webshop, WAB shows Webshop B2B, every other kind shows nothing.
        if (editvorgkopf.getVorgart().equals("WAU")) {
            tvwebshopinfo.setText("Webshop");
        } else
        {
            // Webshop B2B Bestellung
            if (editvorgkopf.getVorgart().equals("WAB")) {
                tvwebshopinfo.setText("Webshop B2B");
            } else
            {
                tvwebshopinfo.setText("");
            }
        }
        // Any exception while reading the stock value is swallowed and the label keeps its layout
        // text.
        try {
            tvvplagerbest.setText(editvorgpos.getLagerbest().toString());
        } catch (Exception e) {
        }
        if (!"0.0".equals(editvorgpos.getKarton().toString())) {
            tvkarton.setText(editvorgpos.getKarton().toString());           //  wenn =0 dann nicht anzeigen
        }
        // Default unit marker is x; WAU orders replace both labels with the position quantity and
        // unit, the same target the finish button uses for WAU.
        tveinheit.setText("x");
        //  Lieferung Webshop
        if (editvorgkopf.getVorgart().equals("WAU")) {
            tvkarton.setText(editvorgpos.getMenge().toString());
            tveinheit.setText(editvorgpos.getEinheit());
        }

        // A picker already stored on the position wins; otherwise the last picker from the shared
        // data is prefilled.
        if (TextUtils.isEmpty(editvorgpos.getKommissionierer())) {
            //  Kommissionierer leer
            edkom.setText(myAktuelleDaten.getkommissionierer());
        } else {
            edkom.setText(editvorgpos.getKommissionierer());
        }

        //  Zuweisung alle Felder
        edcharge1.setText(editvorgpos.getCharge1());
        // A zero amount stays empty rather than showing 0.0; both buttons read an empty amount as
        // zero, so the stored value survives the round trip.
        if (!"0.0".equals(editvorgpos.getMgcharge1().toString())) {
            edmgch1.setText(editvorgpos.getMgcharge1().toString());           //  wenn =0 dann nicht anzeigen
        }
        edcharge2.setText(editvorgpos.getCharge2());
        if (!"0.0".equals(editvorgpos.getMgcharge2().toString())) {
            edmgch2.setText(editvorgpos.getMgcharge2().toString());           //  wenn =0 dann nicht anzeigen
        }
        edcharge3.setText(editvorgpos.getCharge3());
        if (!"0.0".equals(editvorgpos.getMgcharge3().toString())) {
            edmgch3.setText(editvorgpos.getMgcharge3().toString());           //  wenn =0 dann nicht anzeigen
        }
        edmhd1.setText(editvorgpos.getMhd1());
        edmhd2.setText(editvorgpos.getMhd2());
        edmhd3.setText(editvorgpos.getMhd3());
        etpalnr.setText(editvorgpos.getPalnr());

        // The switch is only ever turned on here; otherwise it keeps its layout default.
        if (editvorgpos.getStueck()) {
            swstueck.setChecked(true);
        }
        //  setze den Focus
        if (!edkom.getText().toString().isEmpty()) {
            //  Kommi gefüllt
            edean.requestFocus();
        } else {
            // Focus starts on the EAN field when a picker is known, so the first scan lands there;
            // otherwise on the picker field.
            edkom.requestFocus();
        }

        //  Listener für btfertig
        Button btfertig = findViewById(R.id.btfertigvpe);
        btfertig.setOnClickListener(btfertiglistener);

        //  Listener für btspeichern
        Button btspeichern = findViewById(R.id.btspeichernvpe);
        btspeichern.setOnClickListener(btspeichernlistener);

        Button btinfo = findViewById(R.id.btinfovpe);
        btinfo.setOnClickListener(btinfolistener);

        // Tapping any of the three MHD fields opens the date dialog on that field.
        edmhd1.setOnClickListener(calenderlistener);
        edmhd2.setOnClickListener(calenderlistener);
        edmhd3.setOnClickListener(calenderlistener);

        //  TTS initialisieren
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            // The init status is not used; the language is set right after construction and again
            // before each speak call.
            @Override
            public void onInit(int status) {
            }
        });

        //  Spracheinstellung Deutsch
        tts.setLanguage(Locale.GERMAN);
        //  Button TTS / Bezeich
        Button btsprache = findViewById(R.id.btsprache);
        // Reads the current description label aloud, replacing anything still queued on the
        // engine.
        btsprache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  lese Bezeichnung
                String spkvorgpostext= tvbezeich.getText().toString();
                //  setze Deutsche Sprache
                tts.setLanguage(Locale.GERMAN);
                tts.speak(spkvorgpostext, TextToSpeech.QUEUE_FLUSH, null, null);
            }
        });
    }

    /**
     * Releases the text-to-speech engine created in onCreate before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        //  Sprachausgabe beenden
        tts.shutdown();
        super.onDestroy();
    }

    /**
     * Remembers which MHD field was tapped, hides the keyboard and opens a date dialog, starting
     * on the field's own date when it can be read.
     */
    private View.OnClickListener calenderlistener = new View.OnClickListener() {
        public void onClick(View v) {
            //  blende die Tastatur aus
            hideKeyboard(myactivity);
            //  wähle das Feld aus
            switch (v.getId()) {
                // The tapped view id selects the field updateLabel will write; only these three
                // ids get this listener.
                case R.id.etmhd1vpe:
                    //  MHD
                    etmhdcalender = edmhd1;
                    break;
                case R.id.etmhd2vpe:
                    //  MHD
                    etmhdcalender = edmhd2;
                    break;
                case R.id.etmhd3vpe:
                    //  MHD
                    etmhdcalender = edmhd3;
                    break;
            }
            // An empty field opens the dialog on myCalendar, which holds the last picked date or,
            // before any pick, the moment this activity was created.
            if (etmhdcalender.getText().toString().trim().isEmpty()) {
                //  Feld ist leer
                new DatePickerDialog(Vorgposedit.this.myactivity, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            } else {
                //  mhd besetzt
                try {
                    // Fixed positions of DD.MM.YYYY: characters 0 to 1 are the day, 3 to 4 the
                    // month, 6 to 9 the year; month 03 becomes 2 because Calendar months start at
                    // zero.
                    int Laday = Integer.parseInt(etmhdcalender.getText().toString().substring(0, 2));
                    int Lmon = Integer.parseInt(etmhdcalender.getText().toString().substring(3, 5));
                    //  für MHD JANUAR = 0, FEBRUAR = 1
                    Lmon = Lmon - 1;
                    // If any part is missing or not a number, the catch opens the dialog on
                    // myCalendar exactly as for an empty field.
                    int Lyea = Integer.parseInt(etmhdcalender.getText().toString().substring(6, 10));
                    //  Calender initialisieren
                    new DatePickerDialog(Vorgposedit.this.myactivity, date, Lyea, Lmon, Laday).show();
                } catch (Exception e) {
                    //  bei Fehler
                    new DatePickerDialog(Vorgposedit.this.myactivity, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            }
        }
    };

    /**
     * Shared between the date dialog and updateLabel; only its year, month and day are ever set,
     * so its time of day stays that of activity creation.
     */
    final Calendar myCalendar = Calendar.getInstance();

    /**
     * Copies the picked date into myCalendar and then writes it to the field chosen by
     * calenderlistener.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    /**
     * Writes myCalendar as DD.MM.YYYY into etmhdcalender and shows the whole days left until that
     * date in the RLZ label.
     */
    private void updateLabel() {
        String myFormat = "dd.MM.yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.GERMAN);

        etmhdcalender.setText(sdf.format(myCalendar.getTime()));
        //  berechne die Resthaltbarkeit
        tvrlz.setText("");
        try
        {
            //  hole heutiges Datum
            Calendar mycal12 = Calendar.getInstance();
            long nuduam = mycal12.getTimeInMillis();
            long mhdduam = myCalendar.getTimeInMillis();
            // Integer division truncates toward zero. Because myCalendar keeps the earlier
            // creation time of day, a date ten days ahead gives slightly under ten days and shows
            // RLZ: 9.
            long daysDiff = (mhdduam - nuduam) / (1000 * 60 * 60 * 24);
            //  zeige resthaltbarkeit
            tvrlz.setText("RLZ: " + Long.toString(daysDiff));
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Handles the scan field when it loses focus: input longer than 35 characters is split into
     * EAN, batch and date, while shorter input must match the article EAN as a whole.
     */
    View.OnFocusChangeListener edeanfoco = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                String tmpmhd;
                String tmpcharge;
                String tmpeankarton;
                String tmpdatum;
                String tmpeanist;
                int anzohnedat;

                //  checke die eingegebene EAN
                Float kartqty1 = 0.0f;
                Float kartqty2 = 0.0f;
                Float kartqty3 = 0.0f;
                tveansplit.setText("");

                tmpeanist = edean.getText().toString();
                //  ohne Datum wird die gesamte Eingabe als EAN geprüft
                tmpeankarton = tmpeanist;
                if (tmpeanist.length() > 35) {
                    //  mit Datum; bei Fehler vor dem Lesen der EAN bleibt die Prüfung leer
                    tmpeankarton = "";
                    try {
                        // The last six characters are read as YYMMDD and turned into DD.MM.20YY
                        // for the MHD fields.
                        anzohnedat = tmpeanist.length()-6;  //  ohne Datum
                        tmpdatum = tmpeanist.substring(anzohnedat);     //  6-stelliges Datum
                        tmpmhd = tmpdatum.substring(4,6) + "." + tmpdatum.substring(2,4) + ".20" + tmpdatum.substring(0,2);
                        //  prüfe, ob das übergebene Datum gültig ist
                        try {
                            //  ISO-8601
                            String d2 = "20" + tmpdatum.substring(0,2) + "-"+tmpdatum.substring(2,4)+"-"+tmpdatum.substring(4,6);
                            // An impossible date, such as month 13, makes LocalDate.parse throw;
                            // the MHD is then left empty, but the scan is still counted.
                            LocalDate.parse(d2);
                        } catch (DateTimeParseException exception) {
                            tmpmhd = "";
                        }
                        //  Resthaltbarkeit
                        Vorgposedit.this.tvrlz.setText("");
                        try
                        {
                            //  hole heutiges Datum
                            Calendar mycal1 = Calendar.getInstance();
                            //  hole die eingelesene EAN - Date
                            Calendar mycal2 = Calendar.getInstance();
                            // The same date is read again into a Calendar; set keeps mycal2's time
                            // of day, taken just after mycal1, so the difference comes out as
                            // whole days. A parse failure only skips the RLZ.
                            int Laday = Integer.parseInt(tmpdatum.substring(4,6));
                            int Lmon = Integer.parseInt(tmpdatum.substring(2,4));
                            //  für MHD JANUAR = 0, FEBRUAR = 1
                            Lmon = Lmon - 1;
                            int Lyea = Integer.parseInt("20" + tmpdatum.substring(0,2));
                            mycal2.set(Lyea,Lmon,Laday);
                            long nuduam = mycal1.getTimeInMillis();
                            long mhdduam = mycal2.getTimeInMillis();
                            long daysDiff = (mhdduam - nuduam) / (1000 * 60 * 60 * 24);
                            //  zeige resthaltbarkeit
                            Vorgposedit.this.tvrlz.setText("RLZ: " + Long.toString(daysDiff));
                        }
                        catch(Exception e)
                        {
                        }
                        //  containerGTIN
                        tmpeankarton = tmpeanist.substring(3,16);
                        //  Charge mit festem Abstand
                        anzohnedat = tmpeanist.length()-13;
                        // The EAN is characters 3 to 15; the batch runs from character 18 up to
                        // thirteen before the end. For a 40-character scan: EAN 3 to 15, batch 18
                        // to 26, date 34 to 39.
                        tmpcharge = tmpeanist.substring(18,anzohnedat);

                        // Shows the split parts as EAN/batch/MHD so the picker can see what was
                        // read.
                        tveansplit.setText(tmpeankarton + "/" + tmpcharge + "/" + tmpmhd);
                        if (!tmpeankarton.equals(editvorgpos.getEan())) {
                            //  EAN ungleich es soll die Eingabe herausgelöscht werden
                            Vorgposedit.this.edean.setText("");
                            //  Feokus auf das Feld 1
                            hatfocus = true;
                            Toast.makeText(myactivity, "EAN falsch!", Toast.LENGTH_SHORT).show();
                            // Emptied so the check at the end of this method does not show the
                            // toast a second time.
                            tmpeankarton = "";
                        } else
                        {
                            //  EAN ist OK - teste die Charge
                            if ((edcharge1.getText().toString().equals(tmpcharge)) || (edcharge2.getText().toString().equals(tmpcharge)) || (edcharge3.getText().toString().equals(tmpcharge))) {
                                //  Charge bereits vorhanden - muss die Menge um 1 erhöht werden
                                if (edcharge1.getText().toString().equals(tmpcharge)) {
                                    // An empty or non-numeric amount counts as zero before one is
                                    // added; every batch field equal to the scanned batch is
                                    // incremented, so duplicate batch entries each get one.
                                    try {
                                        kartqty1 = Float.parseFloat(edmgch1.getText().toString());
                                    } catch (Exception e) {
                                    }
                                    kartqty1 = kartqty1 + 1;
                                    //  Kartensumme setzen
                                    edmgch1.setText(kartqty1.toString());
                                }
                                if (edcharge2.getText().toString().equals(tmpcharge)) {
                                    try {
                                        kartqty2 = Float.parseFloat(edmgch2.getText().toString());
                                    } catch (Exception e) {
                                    }
                                    kartqty2 = kartqty2 + 1;
                                    //  Kartensumme setzen
                                    edmgch2.setText(kartqty2.toString());
                                }
                                if (edcharge3.getText().toString().equals(tmpcharge)) {
                                    try {
                                        kartqty3 = Float.parseFloat(edmgch3.getText().toString());
                                    } catch (Exception e) {
                                    }
                                    kartqty3 = kartqty3 + 1;
                                    //  Kartensumme setzen
                                    edmgch3.setText(kartqty3.toString());
                                }
                            } else {
                                //  Charge ist nicht vorhanden - suche in welches Feld kommt die Charge
                                if (edcharge1.getText().toString().trim().isEmpty()) {
                                    //  Feld 1 = edcharge1 noch leer
                                    edcharge1.setText(tmpcharge);
                                    // A new batch takes the first empty field together with its
                                    // MHD and amount 1, since kartqty1 is still 0 here.
                                    edmhd1.setText(tmpmhd);
                                    kartqty1 = kartqty1 + 1;
                                    edmgch1.setText(kartqty1.toString());
                                } else {
                                    //  Charge 1 nicht mehr leer
                                    if (edcharge2.getText().toString().trim().isEmpty()) {
                                        //  Feld 2 noch leer
                                        edcharge2.setText(tmpcharge);
                                        edmhd2.setText(tmpmhd);
                                        kartqty2 = kartqty2 + 1;
                                        //  Kartensumme setzen
                                        edmgch2.setText(kartqty2.toString());
                                    } else {
                                        //  Charge 1 und 2 nicht mehr leer
                                        if (edcharge3.getText().toString().trim().isEmpty()) {
                                            //  Feld 3 noch leer
                                            edcharge3.setText(tmpcharge);
                                            // When all three batch fields hold other batches, the
                                            // scan adds nothing and shows no message.
                                            edmhd3.setText(tmpmhd);
                                            kartqty3 = kartqty3 + 1;
                                            //  Kartensumme setzen
                                            edmgch3.setText(kartqty3.toString());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        // Any other failure during the split is shown as a toast; if it happened
                        // before the EAN was cut out, tmpeankarton is still empty and the final
                        // check does nothing.
                        Toast.makeText(myactivity, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    //  Teste die EAN - EAN ist OK - teste die Charge
                    if (edean.getText().toString().equals(editvorgpos.getEan())) {
                        //  Kontrolle, ob bereits Charge erfasst wurde
                        if ((edcharge1.getText().toString().trim().isEmpty()) || (edcharge1.getText().toString().trim().equals("X11111"))) {
                            //  Charge 1 noch nicht befüllt
                            try {
                                // Short scans count into the first batch field that is empty or
                                // holds X11111; an empty or non-numeric amount counts as zero
                                // before one is added.
                                kartqty1 = Float.parseFloat(edmgch1.getText().toString());
                            } catch (Exception ex) {
                            }
                            kartqty1 = kartqty1 + 1;
                            //  Kartensumme setzen
                            edmgch1.setText(kartqty1.toString());
                            // For WAU orders the batch is set to X11111 and the MHD to today,
                            // formatted in the default locale.
                            if (editvorgkopf.getVorgart().equals("WAU")) {
                                edcharge1.setText("X11111");
                                Calendar mycalendar12 = Calendar.getInstance();
                                String myFormat = "dd.MM.yyyy";
                                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                                edmhd1.setText(sdf.format(mycalendar12.getTime()));
                            }
                        } else {
                            //  Charge 1 nicht mehr leer
                            if ((edcharge2.getText().toString().trim().isEmpty()) || (edcharge2.getText().toString().trim().equals("X11111"))) {
                                //  Charge 2 noch leer
                                try {
                                    kartqty2 = Float.parseFloat(edmgch2.getText().toString());
                                } catch (Exception ex) {
                                }
                                kartqty2 = kartqty2 + 1;
                                //  Kartensumme setzen
                                edmgch2.setText(kartqty2.toString());
                                if (editvorgkopf.getVorgart().equals("WAU")) {
                                    edcharge2.setText("X11111");
                                    Calendar mycalendar12 = Calendar.getInstance();
                                    String myFormat = "dd.MM.yyyy";
                                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                                    edmhd2.setText(sdf.format(mycalendar12.getTime()));
                                }
                            } else {
                                //  Charge 2 nicht mehr leer
                                try {
                                    kartqty3 = Float.parseFloat(edmgch3.getText().toString());
                                } catch (Exception ex) {
                                }
                                // The third field is the fallback and is incremented whatever
                                // batch it holds.
                                kartqty3 = kartqty3 + 1;
                                //  Kartensumme setzen
                                edmgch3.setText(kartqty3.toString());
                                if (editvorgkopf.getVorgart().equals("WAU")) {
                                    edcharge3.setText("X11111");
                                    Calendar mycalendar12 = Calendar.getInstance();
                                    String myFormat = "dd.MM.yyyy";
                                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                                    edmhd3.setText(sdf.format(mycalendar12.getTime()));
                                }
                            }
                        }

                        //  Focus rüct auf das erste Feld
                        edean.setText("");
                        //  Feokus auf das Feld 1
                        hatfocus = true;
                    }
                }
                //  testet die EAN
                if (tmpeankarton.equals(editvorgpos.getEan())) {
                    // EAN ist ok
                    Vorgposedit.this.edean.setText("");
                    //  Feokus auf das Feld 1
                    hatfocus = true;
                } else {
                    // Short non-matching input reaches here with tmpeankarton equal to the whole
                    // input and is rejected; empty input shows nothing.
                    if (!tmpeankarton.isEmpty()) {
                        //  EAN ungleich es soll die Eingabe herausgelöscht werden
                        Vorgposedit.this.edean.setText("");
                        //  Feokus auf das Feld 1
                        hatfocus = true;
                        Toast.makeText(myactivity, "EAN falsch!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * Once per handled scan, when amount 1, MHD 1 or batch 1 gains focus, focus is handed back to
     * the EAN field so the next scan lands there.
     */
    View.OnFocusChangeListener edmgchr1foco = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (hatfocus) {
                    //  gib den Focus
                    Vorgposedit.this.edean.requestFocus();
                    // Cleared so later taps on these fields keep their focus.
                    hatfocus = false;
                }
            }
        }
    };
    //  funktion um Keyboard auszublenden
    public static void hideKeyboard(Activity activity) {
        // Hides the soft keyboard; calenderlistener calls it before opening the date dialog.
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
