/*
 * Moves picking data between a remote SQL database and local adapter-backed tables for two
 * parallel sets: the plain tables VORGKOPF/VORGPOS and the B tables VORGKOPFB/VORGPOSB. For each
 * set there are buttons to fetch, send, clean up, delete everything locally and call
 * Dbaktualisieren. Fetching claims this tablet's header rows with a timestamp, keeps them in
 * VorgkopfArray, stores them locally and then pulls the matching positions header by header; the
 * plain set also pulls positions flagged for the tablet. Sending writes locally finished rows back
 * with UPDATE statements, counting successes and failures, and then runs the cleanup button. Each
 * server step opens its own connection through MySqlConnection.CONN, and caught errors are shown
 * as toasts instead of being thrown.
 */
package de.calbefen.ptwkom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * All work starts from button listeners registered in onCreate, so the adapters, labels and
 * myAktuelleDaten assigned there must exist before any listener runs.
 */
public class Datentransfer extends AppCompatActivity {

    Button buttonloeschenb;
    Button buttonloeschen;
    TextView textvieanzahl;
    TextView textvieanzahlb;
    TextView tvanzaufdt;
    TextView tvanzposdt;
    TextView tvanzaufdtb;
    TextView tvanzposdtb;
    myDbAdapterVorgkopf sqlitehelpervorgkopf;
    myDbAdapterVorgpos sqlitehelpervorgpos;
    myDbAdapterVorgkopfb sqlitehelpervorgkopfb;
    myDbAdapterVorgposb sqlitehelpervorgposb;
    /**
     * Row count of the local list loaded by the current send or cleanup pass; that pass also uses
     * it as its loop bound and array size.
     */
    int mygefunden;
    /**
     * Local header rows of the current send or cleanup pass; each of those listeners overwrites
     * it.
     */
    ArrayList<myVorgkopf> datavk;
    /**
     * Local finished position rows, reloaded at the start of each send pass.
     */
    ArrayList<myVorgpos> data;
    /**
     * Connection settings and tablet number passed in through the intent; gettablet() supplies the
     * tablet filter in every fetch query and in the neuftablet update.
     */
    myaktuelledaten myAktuelleDaten;
    /**
     * Sized to mygefunden and filled with the same elements as datavk or data while a send or
     * cleanup pass runs.
     */
    myVorgkopf[] Vorgkopf;
    myVorgpos[] Vorgpos;
    myArtikel[] Artikel;
    /**
     * Activity reference for dialogs, some toasts and finish(), reachable from inside the
     * anonymous listener classes.
     */
    Activity myactivity;
    /**
     * Headers read by the last fetch click. vorgposholen and vorgposbholen loop over it, so they
     * give matching results only right after the fetch listener of the same set has filled it.
     */
    ArrayList<myVorgkopf> VorgkopfArray=new ArrayList<>();
    /**
     * Positions of one header at a time; the fetch helpers reassign it before each header's query
     * so the insert loop only sees that header's rows.
     */
    ArrayList<myVorgpos> VorgposArray=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen in portrait, so turning the device does not switch the layout.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_datentransfer);
        // Requires the starting intent to carry extras with a Serializable under aktuelledaten;
        // getExtras() returns null for an intent without extras, and the call would then throw
        // here.
        myAktuelleDaten = (myaktuelledaten) getIntent().getExtras().getSerializable("aktuelledaten");
        myactivity = this;

        // One adapter per local table; the b adapters serve the B set and are used only by the b
        // listeners and vorgposbholen.
        sqlitehelpervorgkopf = new myDbAdapterVorgkopf(this);
        sqlitehelpervorgpos = new myDbAdapterVorgpos(this);
        sqlitehelpervorgkopfb = new myDbAdapterVorgkopfb(this);
        sqlitehelpervorgposb = new myDbAdapterVorgposb(this);

        // Buttons come in pairs, with and without the b suffix, running the same action for the
        // plain and for the B tables.
        Button btdatenholen = findViewById(R.id.btdatenholen);
        btdatenholen.setOnClickListener(btdatenholenlistener);

        // The local variable is reused for the second button; only the listener registration is
        // needed, no reference to the view is kept.
        btdatenholen = findViewById(R.id.btdatenholenb);
        btdatenholen.setOnClickListener(btdatenholenblistener);

        // Both cleanup buttons are kept in fields because the send listeners trigger them with
        // callOnClick after sending.
        buttonloeschen = findViewById(R.id.btloeschen);
        buttonloeschen.setOnClickListener(btloeschenlistener);

        buttonloeschenb = findViewById(R.id.btloeschenb);
        buttonloeschenb.setOnClickListener(btloeschenblistener);

        Button btloeschenbutton = findViewById(R.id.btloeschenges);
        btloeschenbutton.setOnClickListener(btloeschenlistenerges);

        btloeschenbutton = findViewById(R.id.btloeschengesb);
        btloeschenbutton.setOnClickListener(btloeschenlistenergesb);

        Button btdatensenden = findViewById(R.id.btdatensenden);
        btdatensenden.setOnClickListener(btdatensendenlistener);

        btdatensenden = findViewById(R.id.btdatensendenb);
        btdatensenden.setOnClickListener(btdatensendenblistener);

        Button btdatakt = findViewById(R.id.btdatakt);
        btdatakt.setOnClickListener(buttondbaktlistener);

        btdatakt = findViewById(R.id.btdataktb);
        btdatakt.setOnClickListener(buttondbaktblistener);

        // The fetch listeners write the fetched header count into these labels.
        this.textvieanzahl = findViewById(R.id.tvanzahl);
        this.textvieanzahlb = findViewById(R.id.tvanzahlb);

        // The send listeners write their OK and error totals into these labels, headers and
        // positions separately for each set.
        this.tvanzaufdt = findViewById(R.id.tvanzaufdt);
        this.tvanzposdt = findViewById(R.id.tvanzposdt);
        this.tvanzaufdtb = findViewById(R.id.tvanzaufdtb);
        this.tvanzposdtb = findViewById(R.id.tvanzposdtb);

        // Back button; its listener only closes this screen.
        Button btzurueckdt = findViewById(R.id.btzurückdt);
        btzurueckdt.setOnClickListener(btzurückdtlistener);

        }

    private View.OnClickListener btzurückdtlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ends the activity and returns to the screen that started it.
            myactivity.finish();
        }
    };

    /**
     * Reads the VORGPOS rows of each header in VorgkopfArray and stores them locally through
     * insertDatagesamt, using a connection of its own and one prepared query per header. A single
     * success flag covers all headers, so one failed insert anywhere leads to the failure toast.
     * Missing text becomes an empty string and the three MHD dates are reformatted before storing.
     * The fetch listener calls it only after every header insert succeeded.
     */
    private void vorgposholen()
    {
        MySqlConnection testverbindung=new MySqlConnection();
        Connection conn = testverbindung.CONN(myAktuelleDaten, getBaseContext());

        // Without a connection nothing is read and only the connection toast appears.
        if (conn != null) {
            VorgposArray=new ArrayList<>();

            // With no fetched headers there is nothing to query, so only a toast appears.
            if (VorgkopfArray.isEmpty()) {
                Toast toast = Toast.makeText(getBaseContext(), "keine Daten vorhanden", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // Stays true only while every insert for every header returns a positive row id.
                Boolean myrichtig = true;
                for (int i = 0; i < VorgkopfArray.size(); i++) {
                    // Fresh list for each header, so the insert loop below covers only this
                    // header's rows and earlier rows are not inserted again.
                    VorgposArray=new ArrayList<>();
                    // The header number is bound through the placeholder, so its characters are
                    // passed as data and not as SQL text.
                    String stmselect_VORGPOS = "SELECT * FROM RF.dbo.VORGPOS WHERE RF.dbo.VORGPOS.vorgang1 = ?";
                    ResultSet rs = null;
                    try {
                        // If preparing or running the query fails, rs stays null; the read block
                        // that follows then ends in its own catch with a second toast, and this
                        // header gets no positions.
                        PreparedStatement selectstatement = conn.prepareStatement(stmselect_VORGPOS);
                        selectstatement.setString(1, VorgkopfArray.get(i).getVorgang1());
                        rs = selectstatement.executeQuery();
                    } catch (SQLException e) {
                        String fehler=e.toString();
                        Toast toast6=Toast.makeText(getBaseContext(),fehler,Toast.LENGTH_SHORT);toast6.show();
                    }

                    try {
                        String VORGANG1;
                        Integer LFDNR;
                        String DATEI;
                        String SUCHBEGR;
                        String BEZEICH;
                        String EAN;
                        Float MENGE;
                        Float KARTON;
                        String Einheit;
                        String LAGERORT;
                        String KOMMISSIONIERER;
                        Float LAGERBEST;
                        Float mgcharge1;
                        Float mgcharge2;
                        Float mgcharge3;
                        String charge1;
                        String charge2;
                        String charge3;
                        String MHD1;
                        String MHD2;
                        String MHD3;
                        Boolean ISTSTUECK;
                        Boolean FERTIG;
                        Float gewichteh;

                        // One myVorgpos per result row. A column label missing from the table
                        // makes the getter throw, and the catch below ends reading for this
                        // header.
                        while (rs.next()) {
                            VORGANG1 = rs.getString("VORGANG1");
                            LFDNR = rs.getInt("LFDNR");
                            DATEI = rs.getString("DATEI");
                            SUCHBEGR = rs.getString("SUCHBEGR");
                            BEZEICH = rs.getString("BEZEICH");
                            EAN = rs.getString("EAN");
                            MENGE = rs.getFloat("MENGE");
                            KARTON = rs.getFloat("KARTON");
                            Einheit = rs.getString("Einheit");
                            LAGERORT = rs.getString("LAGERORT");
                            KOMMISSIONIERER = rs.getString("KOMMISSIONIERER");
                            LAGERBEST = rs.getFloat("LAGERBEST");
                            mgcharge1 = rs.getFloat("MGCHARGE1");
                            mgcharge2 = rs.getFloat("MGCHARGE2");
                            mgcharge3 = rs.getFloat("MGCHARGE3");
                            charge1 = rs.getString("CHARGE1");
                            charge2 = rs.getString("CHARGE2");
                            charge3 = rs.getString("CHARGE3");
                            MHD1 = rs.getString("MHD1");
                            MHD2 = rs.getString("MHD2");
                            MHD3 = rs.getString("MHD3");
                            // Flag columns are integers: only 1 maps to true, 0 or any other
                            // number to false.
                            ISTSTUECK = (rs.getInt("ISTSTUECK") == 1);
                            FERTIG = (rs.getInt("FERTIG") == 1);
                            gewichteh=rs.getFloat("GEWICHTEH");

                            // Dates arrive as text that starts with YYYY-MM-DD; characters 8–10,
                            // 5–7 and 0–4 are joined into DD.MM.YYYY. A null value or one starting
                            // with 1900 becomes empty. Text shorter than ten characters makes
                            // substring throw, and the catch stores an empty string and shows the
                            // exception.
                            try {
                                if (MHD1 == null) {
                                    MHD1 = "";
                                } else {
                                    if (MHD1.substring(0, 4).equals("1900")) {
                                        MHD1 = "";
                                    } else {
                                        MHD1 = MHD1.substring(8, 10) + "." + MHD1.substring(5, 7) + "." + MHD1.substring(0, 4);
                                    }
                                }
                            } catch (Exception e3) {
                                MHD1 = "";
                                Toast toast5=Toast.makeText(getBaseContext(),e3.toString(),Toast.LENGTH_SHORT);toast5.show();
                            }
                            // Same conversion for the second date column, with the null test
                            // written the other way round.
                            try {
                                if (MHD2 != null) {
                                    if (MHD2.substring(0, 4).equals("1900")) {
                                        MHD2 = "";
                                    } else {
                                        MHD2 = MHD2.substring(8, 10) + "." + MHD2.substring(5, 7) + "." + MHD2.substring(0, 4);
                                    }
                                } else {
                                    MHD2 = "";
                                }
                            } catch (Exception e3) {
                                MHD2 = "";
                                Toast toast5 = Toast.makeText(getBaseContext(), e3.toString(), Toast.LENGTH_SHORT);
                                toast5.show();
                            }
                            // Same conversion for the third date column.
                            try {
                                if (MHD3 != null) {
                                    if (MHD3.substring(0, 4).equals("1900")) {
                                        MHD3 = "";
                                    } else {
                                        MHD3 = MHD3.substring(8, 10) + "." + MHD3.substring(5, 7) + "." + MHD3.substring(0, 4);
                                    }
                                } else {
                                    MHD3 = "";
                                }
                            } catch (Exception e3) {
                                MHD3 = "";
                                Toast toast5 = Toast.makeText(getBaseContext(), e3.toString(), Toast.LENGTH_SHORT);
                                toast5.show();
                            }

                            // Null text columns become empty strings, so the stored position holds
                            // no null in these fields.
                            if (KOMMISSIONIERER == null) {
                                KOMMISSIONIERER = "";
                            }
                            if (charge1 == null) {
                                charge1 = "";
                            }
                            if (charge2 == null) {
                                charge2 = "";
                            }
                            if (charge3 == null) {
                                charge3 = "";
                            }
                            if (mgcharge1==null) {
                                mgcharge1=0F;
                            }
                            if (mgcharge2==null) {
                                mgcharge2=0F;
                            }
                            if (mgcharge3==null) {
                                mgcharge3=0F;
                            }
                            if (gewichteh==null) {
                                gewichteh=0F;
                            }
                            // The constructor takes the core fields; carton, stock, piece flag,
                            // batches, dates, batch quantities and weight are set afterwards
                            // through setters.
                            myVorgpos myposition = new myVorgpos(VORGANG1, LFDNR, DATEI, SUCHBEGR, BEZEICH, EAN, MENGE, Einheit, LAGERORT, KOMMISSIONIERER, FERTIG);
                            myposition.setKarton(KARTON);
                            myposition.setLagerbest(LAGERBEST);
                            myposition.setStueck(ISTSTUECK);
                            myposition.setCharge1(charge1);
                            myposition.setCharge2(charge2);
                            myposition.setCharge3(charge3);
                            myposition.setMhd1(MHD1);
                            myposition.setMhd2(MHD2);
                            myposition.setMhd3(MHD3);
                            myposition.setMgcharge1(mgcharge1);
                            myposition.setMgcharge2(mgcharge2);
                            myposition.setMgcharge3(mgcharge3);
                            myposition.setGewichteh(gewichteh);

                            VorgposArray.add(myposition);
                        }
                        // Closing the statement behind rs releases this header's query before the
                        // next header's query is prepared.
                        rs.getStatement().close();
                    } catch (Exception e3) {
                        Toast toast5 = Toast.makeText(getBaseContext(), e3.toString(), Toast.LENGTH_SHORT);
                        toast5.show();
                    }

                    // A header without positions only shows a toast and leaves myrichtig
                    // unchanged.
                    if (VorgposArray.isEmpty()) {
                        Toast toast = Toast.makeText(getBaseContext(), "keine Positionen vorhanden", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        for (int i1 = 0; i1 < VorgposArray.size(); i1++) {
                            myVorgpos myPosition = VorgposArray.get(i1);
                            // insertDatagesamt stores the whole position object; a row id of zero
                            // or less counts as failure.
                            long newRowId = sqlitehelpervorgpos.insertDatagesamt(myPosition, myactivity);
                            if (newRowId <= 0) {
                                myrichtig = false;
                            }
                        }
                    }
                } // ende VorgkopfArray
                // One summary toast after all headers, not one per header.
                if (myrichtig != true) {
                    Toast toast = Toast.makeText(getBaseContext(), "Speichern Positionen fehlgeschlagen", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(getBaseContext(), "Speichern Positionen erfolgreich", Toast.LENGTH_SHORT);
                    toast.show();
                }
                try {
                    // Releases the connection after the last header.
                    conn.close();
                } catch (SQLException e2) {
                    String fehler = e2.toString();
                    Toast toast = Toast.makeText(getBaseContext(), fehler, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        } else {
            Toast toast6=Toast.makeText(getBaseContext(),"Verbindung Positionen nicht m\u00F6glich!",Toast.LENGTH_SHORT);toast6.show();
        }
    }

    /**
     * Pulls VORGPOS rows whose neuftablet column holds this tablet's number, whatever headers were
     * fetched, and stores each locally with insertDatagesamt. After a successful local insert, the
     * server row's neuftablet is cleared, so the next fetch does not return it again. A row whose
     * local insert fails keeps its mark and comes back on the next fetch. The fetch listener calls
     * this after the header step whenever its connection worked.
     */
    private void neuevorgposholen()
    {
        MySqlConnection testverbindung=new MySqlConnection();
        Connection conn = testverbindung.CONN(myAktuelleDaten, getBaseContext());

        if (conn != null) {
            VorgposArray=new ArrayList<>();
            VorgposArray=new ArrayList<>();
            // The tablet number is turned into a string and compared with neuftablet.
            String stmselect_VORGPOS = "SELECT * FROM RF.dbo.VORGPOS WHERE RF.dbo.VORGPOS.neuftablet=?";
            ResultSet rs = null;
            try {
                PreparedStatement selectstatement = conn.prepareStatement(stmselect_VORGPOS);
                selectstatement.setString(1, String.valueOf(myAktuelleDaten.gettablet()));
                rs = selectstatement.executeQuery();
            } catch (SQLException e) {
                String fehler=e.toString();
                Toast toast6=Toast.makeText(getBaseContext(),fehler,Toast.LENGTH_SHORT);toast6.show();
            }

            try {

                String VORGANG1;
                Integer LFDNR;
                String DATEI;
                String SUCHBEGR;
                String BEZEICH;
                String EAN;
                Float MENGE;
                Float KARTON;
                String Einheit;
                String LAGERORT;
                String KOMMISSIONIERER;
                Float LAGERBEST;
                Float mgcharge1;
                Float mgcharge2;
                Float mgcharge3;
                String charge1;
                String charge2;
                String charge3;
                String MHD1;
                String MHD2;
                String MHD3;
                Boolean ISTSTUECK;
                Boolean FERTIG;
                Float gewichteh;

                // Same row conversion as in vorgposholen: flags from 1, MHD text reformatted to
                // DD.MM.YYYY, null text replaced by empty strings.
                while (rs.next()) {
                    VORGANG1 = rs.getString("VORGANG1");
                    LFDNR = rs.getInt("LFDNR");
                    DATEI = rs.getString("DATEI");
                    SUCHBEGR = rs.getString("SUCHBEGR");
                    BEZEICH = rs.getString("BEZEICH");
                    EAN = rs.getString("EAN");
                    MENGE = rs.getFloat("MENGE");
                    KARTON = rs.getFloat("KARTON");
                    Einheit = rs.getString("Einheit");
                    LAGERORT = rs.getString("LAGERORT");
                    KOMMISSIONIERER = rs.getString("KOMMISSIONIERER");
                    LAGERBEST = rs.getFloat("LAGERBEST");
                    mgcharge1 = rs.getFloat("MGCHARGE1");
                    mgcharge2 = rs.getFloat("MGCHARGE2");
                    mgcharge3 = rs.getFloat("MGCHARGE3");
                    charge1 = rs.getString("CHARGE1");
                    charge2 = rs.getString("CHARGE2");
                    charge3 = rs.getString("CHARGE3");
                    MHD1 = rs.getString("MHD1");
                    MHD2 = rs.getString("MHD2");
                    MHD3 = rs.getString("MHD3");
                    ISTSTUECK = (rs.getInt("ISTSTUECK") == 1);
                    FERTIG = (rs.getInt("FERTIG") == 1);
                    gewichteh=rs.getFloat("GEWICHTEH");

                    try {
                        if (MHD1 == null) {
                            MHD1 = "";
                        } else {
                            if (MHD1.substring(0, 4).equals("1900")) {
                                MHD1 = "";
                            } else {
                                MHD1 = MHD1.substring(8, 10) + "." + MHD1.substring(5, 7) + "." + MHD1.substring(0, 4);
                            }
                        }
                    } catch (Exception e3) {
                        MHD1 = "";
                        Toast toast5=Toast.makeText(getBaseContext(),e3.toString(),Toast.LENGTH_SHORT);toast5.show();
                    }
                    try {

                        if (MHD2 == null) {
                            MHD2 = "";
                        } else {
                            if (MHD2.substring(0, 4).equals("1900")) {
                                MHD2 = "";
                            } else {
                                MHD2 = MHD2.substring(8, 10) + "." + MHD2.substring(5, 7) + "." + MHD2.substring(0, 4);
                            }
                        }
                    } catch (Exception e3) {
                        MHD2 = "";
                        Toast toast5=Toast.makeText(getBaseContext(),e3.toString(),Toast.LENGTH_SHORT);toast5.show();
                    }
                    try {
                        if (MHD3 == null) {
                            MHD3 = "";
                        } else {
                            if (MHD3.substring(0, 4).equals("1900")) {
                                MHD3 = "";
                            } else {
                                MHD3 = MHD3.substring(8, 10) + "." + MHD3.substring(5, 7) + "." + MHD3.substring(0, 4);
                            }
                        }
                    } catch (Exception e3) {
                        MHD3 = "";
                        Toast toast5 = Toast.makeText(getBaseContext(), e3.toString(), Toast.LENGTH_SHORT);
                        toast5.show();
                    }

                    if (KOMMISSIONIERER == null) {
                        KOMMISSIONIERER = "";
                    }
                    if (charge1 == null) {
                        charge1 = "";
                    }
                    if (charge2 == null) {
                        charge2 = "";
                    }
                    if (charge3 == null) {
                        charge3 = "";
                    }
                    if (mgcharge1==null) {
                        mgcharge1=0F;
                    }
                    if (mgcharge2==null) {
                        mgcharge2=0F;
                    }
                    if (mgcharge3==null) {
                        mgcharge3=0F;
                    }
                    if (gewichteh==null) {
                        gewichteh=0F;
                    }
                    myVorgpos myposition = new myVorgpos(VORGANG1, LFDNR, DATEI, SUCHBEGR, BEZEICH, EAN, MENGE, Einheit, LAGERORT, KOMMISSIONIERER, FERTIG);
                    myposition.setKarton(KARTON);
                    myposition.setLagerbest(LAGERBEST);
                    myposition.setStueck(ISTSTUECK);
                    myposition.setCharge1(charge1);
                    myposition.setCharge2(charge2);
                    myposition.setCharge3(charge3);
                    myposition.setMhd1(MHD1);
                    myposition.setMhd2(MHD2);
                    myposition.setMhd3(MHD3);

                    myposition.setMgcharge1(mgcharge1);
                    myposition.setMgcharge2(mgcharge2);
                    myposition.setMgcharge3(mgcharge3);
                    myposition.setGewichteh(gewichteh);
                    VorgposArray.add(myposition);
                }
            } catch (Exception e3) {
                Toast toast5 = Toast.makeText(getBaseContext(), e3.toString(), Toast.LENGTH_SHORT);
                toast5.show();
            }

            // With no flagged rows nothing is saved and no summary toast appears.
            if (!VorgposArray.isEmpty()) {
                // Becomes false as soon as one local insert returns a row id of zero or less.
                Boolean myrichtig = true;
                for (int i1 = 0; i1 < VorgposArray.size(); i1++) {
                    myVorgpos myPosition = VorgposArray.get(i1);
                    long newRowId = sqlitehelpervorgpos.insertDatagesamt(myPosition, myactivity);
                    if (newRowId <= 0) {
                        myrichtig = false;
                    } else {
                        // Position auf dem Server als abgeholt markieren
                        String sqlupdate="UPDATE RF.dbo.VORGPOS SET neuftablet = '' WHERE RF.dbo.VORGPOS.vorgang1=? and RF.dbo.VORGPOS.lfdnr=? and RF.dbo.VORGPOS.neuftablet=?";
                        // The WHERE clause matches vorgang1, lfdnr and this tablet's own mark, so
                        // a row carrying a different mark is not changed. If the update fails, a
                        // toast appears, the local copy stays, and the server row keeps its mark.
                        try {
                            PreparedStatement updatestatement = conn.prepareStatement(sqlupdate);
                            updatestatement.setString(1, myPosition.getVorgang1());
                            updatestatement.setInt(2, myPosition.getLfdnr());
                            updatestatement.setString(3, String.valueOf(myAktuelleDaten.gettablet()));
                            updatestatement.execute();
                        } catch (Exception e2) {
                            Toast toast2 = Toast.makeText(getBaseContext(), e2.toString(), Toast.LENGTH_SHORT);
                            toast2.show();
                        }
                    }
                }
                // One summary toast over all flagged rows.
                if (myrichtig != true) {
                    Toast toast = Toast.makeText(getBaseContext(), "Speichern Nachbestellungen fehlgeschlagen", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(getBaseContext(), "Speichern Nachbestellungen erfolgreich", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            try {
                // Closed on every path that obtained a connection, including when no flagged rows
                // were found.
                conn.close();
            } catch (SQLException e2) {
                String fehler = e2.toString();
                Toast toast = Toast.makeText(getBaseContext(), fehler, Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            Toast toast6=Toast.makeText(getBaseContext(),"Verbindung Positionen nicht m\u00F6glich!",Toast.LENGTH_SHORT);toast6.show();
        }
    }

    /**
     * Reads the VORGPOSB rows of each header in VorgkopfArray and stores them through insertData
     * of the B adapter, field by field. Only the core fields, carton, stock, weight and done flag
     * are read; batch, date and piece columns are not used on this path. Called by the B fetch
     * listener only after all B header inserts succeeded.
     */
    private void vorgposbholen() {
        MySqlConnection testverbindung = new MySqlConnection();
        Connection conn = testverbindung.CONN(myAktuelleDaten, getBaseContext());

        if (conn != null) {
            VorgposArray = new ArrayList<>();

            if (VorgkopfArray.isEmpty()) {
                Toast toast = Toast.makeText(getBaseContext(), "keine Daten vorhanden", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // Stays true only while every insert across all headers returns a positive row id.
                Boolean myrichtig = true;
                for (int i = 0; i < VorgkopfArray.size(); i++) {
                    // Reset per header so each insert loop covers only the current header's rows.
                    VorgposArray = new ArrayList<>();
                    // One query per header, the header number bound through the placeholder.
                    String stmselect_VORGPOS = "SELECT * FROM RF.dbo.VORGPOSB WHERE RF.dbo.VORGPOSB.vorgang1 = ?";
                    ResultSet rs = null;
                    try {
                        PreparedStatement selectstatement = conn.prepareStatement(stmselect_VORGPOS);
                        selectstatement.setString(1, VorgkopfArray.get(i).getVorgang1());
                        rs = selectstatement.executeQuery();
                    } catch (SQLException e) {
                        String fehler = e.toString();
                        Toast toast6 = Toast.makeText(getBaseContext(), fehler, Toast.LENGTH_SHORT);
                        toast6.show();
                    }

                    try {
                        String VORGANG1;
                        Integer LFDNR;
                        String DATEI;
                        String SUCHBEGR;
                        String BEZEICH;
                        String EAN;
                        Float MENGE;
                        Float KARTON;
                        String Einheit;
                        String LAGERORT;
                        Float LAGERBEST;
                        Float GEWICHTEH;
                        Boolean FERTIG;

                        // One myVorgpos per result row; a column label missing from VORGPOSB makes
                        // the getter throw and ends reading for this header.
                        while (rs.next()) {
                            VORGANG1 = rs.getString("VORGANG1");
                            LFDNR = rs.getInt("LFDNR");
                            DATEI = rs.getString("DATEI");
                            SUCHBEGR = rs.getString("SUCHBEGR");
                            BEZEICH = rs.getString("BEZEICH");
                            EAN = rs.getString("EAN");
                            MENGE = rs.getFloat("MENGE");
                            KARTON = rs.getFloat("KARTON");
                            Einheit = rs.getString("Einheit");
                            LAGERORT = rs.getString("LAGERORT");
                            LAGERBEST = rs.getFloat("LAGERBEST");
                            GEWICHTEH = rs.getFloat("GEWICHTEH");
                            FERTIG = (rs.getInt("FERTIG") == 1);

                            if (GEWICHTEH==null) {
                                GEWICHTEH=0F;
                            }

                            // Kommissionierer is passed as an empty string because this path does
                            // not read that column.
                            myVorgpos myposition = new myVorgpos(VORGANG1, LFDNR, DATEI, SUCHBEGR, BEZEICH, EAN, MENGE, Einheit, LAGERORT, "",FERTIG);
                            myposition.setKarton(KARTON);
                            myposition.setLagerbest(LAGERBEST);
                            myposition.setGewichteh(GEWICHTEH);

                            VorgposArray.add(myposition);
                        }
                        // Closing the statement releases this header's query before the next one.
                        rs.getStatement().close();
                    } catch (Exception e3) {
                        Toast toast5 = Toast.makeText(getBaseContext(), e3.toString(), Toast.LENGTH_SHORT);
                        toast5.show();
                    }

                    if (VorgposArray.isEmpty()) {
                        Toast toast = Toast.makeText(getBaseContext(), "keine Positionen vorhanden", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        for (int i1 = 0; i1 < VorgposArray.size(); i1++) {
                            myVorgpos myPosition = VorgposArray.get(i1);
                            // The B adapter receives the fields one by one instead of the object;
                            // a row id of zero or less marks failure.
                            long newRowId = sqlitehelpervorgposb.insertData(myPosition.getVorgang1(), myPosition.getLfdnr(), myPosition.getDatei(), myPosition.getSuchbegr(), myPosition.getBezeich(), myPosition.getEan(), myPosition.getMenge(), myPosition.getKarton(), myPosition.getEinheit(), myPosition.getLagerort(), myPosition.getLagerbest(),myPosition.getFertig(),myPosition.getGewichteh());
                            if (newRowId <= 0) {
                                myrichtig = false;
                            }
                        }
                    }
                } // ende VorgkopfArray
                // One summary toast after all headers.
                if (myrichtig != true) {
                    Toast toast = Toast.makeText(getBaseContext(), "Speichern Positionen fehlgeschlagen", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(getBaseContext(), "Speichern Positionen erfolgreich", Toast.LENGTH_SHORT);
                    toast.show();
                }
                try {
                    // Releases the connection after the last header.
                    conn.close();
                } catch (SQLException e2) {
                    String fehler = e2.toString();
                    Toast toast = Toast.makeText(getBaseContext(), fehler, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        } else {
            Toast toast6=Toast.makeText(getBaseContext(),"Verbindung Positionen nicht m\u00F6glich!",Toast.LENGTH_SHORT);toast6.show();
        }
    }

    /**
     * Fetch for the plain tables: claims and reads this tablet's new headers, replaces any local
     * copies, then pulls their positions and the separately flagged positions. The header
     * connection is closed before any local writes; the position helpers open connections of their
     * own.
     */
    private View.OnClickListener btdatenholenlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reset so only headers from this click reach vorgposholen.
            VorgkopfArray=new ArrayList<>();
            MySqlConnection testverbindung=new MySqlConnection();
            Connection conn = testverbindung.CONN(myAktuelleDaten, getBaseContext());
            String  vorgang1;
            String  vorgart;
            String rname1;
            String kominfo;
            String kominfo2;
            String abholdat;
            String versand;
            Float gewicht;
            Float packete;
            Float einwpal;
            Float europal;
            Float stellplatz;
            int wagselbst;
            int fertig;
            // Number of header rows read; shown in the count label even when storing them fails
            // later.
            int licount=0;


            if (conn != null) {
                try {
                    // Shown before the queries start, since the queries below run inside this
                    // click handler.
                    Toast toast=Toast.makeText(getBaseContext(),"Abfrage l\u00E4uft ...",Toast.LENGTH_SHORT);toast.show();
                    // Zeitstempel markiert die in diesem Durchgang geholten Auftraege
                    String mytime = DateFormat.format("yyyy-dd-MM HH:mm:ss.sss" , new Date()).toString();

                    // Writes this run's timestamp into geholtt for every header of this tablet
                    // that has none yet; rows claimed by an earlier run already carry a value and
                    // are not claimed again.
                    String stmupdate_VORGKOPF="UPDATE RF.dbo.VORGKOPF SET geholtt = ? WHERE RF.dbo.VORGKOPF.geholtt is null and RF.dbo.VORGKOPF.tablet=?";
                    PreparedStatement updatestatement = conn.prepareStatement(stmupdate_VORGKOPF);
                    updatestatement.setString(1, mytime);
                    updatestatement.setString(2, String.valueOf(myAktuelleDaten.gettablet()));
                    updatestatement.execute();

                    // Reads back only the rows stamped with this run's timestamp, the same set the
                    // update above touched.
                    String stmselect_VORGKOPF="SELECT * FROM RF.dbo.VORGKOPF WHERE RF.dbo.VORGKOPF.geholtt = ? and RF.dbo.VORGKOPF.tablet=?";

                    PreparedStatement selectstatement = conn.prepareStatement(stmselect_VORGKOPF);
                    selectstatement.setString(1, mytime);
                    selectstatement.setString(2, String.valueOf(myAktuelleDaten.gettablet()));
                    ResultSet rs = selectstatement.executeQuery();

                    // ABHOLDAT is parsed with yyyy-MM-dd; DateFormat.parse(String) may stop before
                    // the end of the text, so a time part after the date is ignored.
                    SimpleDateFormat Datumsformat = new SimpleDateFormat("yyyy-MM-dd");

                    while (rs.next()) {
                        licount=licount+1;
                        vorgang1=rs.getString("VORGANG1");
                        vorgart=rs.getString("VORGART");
                        rname1=rs.getString("RNAME1");
                        kominfo=rs.getString("KOMINFO");
                        kominfo2=rs.getString("KOMINFO2");
                        abholdat=rs.getString("ABHOLDAT");
                        versand=rs.getString("VERSAND");
                        gewicht=rs.getFloat("GEWICHT");
                        einwpal=rs.getFloat("EINWPAL");
                        europal=rs.getFloat("EUROPAL");
                        packete=rs.getFloat("PACKETE");
                        stellplatz=rs.getFloat("STELLPLATZ");
                        wagselbst=rs.getInt("WAGSELBST");
                        fertig=rs.getInt("FERTIG");

                        // Integer flags become booleans: only 1 gives true.
                        Boolean wagselbstboolean=false;
                        Boolean fertigboolean=false;
                        // Null kominfo and vorgart become empty strings.
                        if (kominfo == null) {
                            kominfo = "";
                        }
                        if (vorgart == null) {
                            vorgart = "";
                        }
                        if (stellplatz == null) {
                            stellplatz=0F;
                        }
                        if (einwpal == null) {
                            einwpal=0F;
                        }
                        if (europal == null) {
                            europal=0F;
                        }
                        if (packete == null) {
                            packete=0F;
                        }
                        if (fertig==1) {
                            fertigboolean=true;
                        }
                        if (wagselbst==1) {
                            wagselbstboolean=true;
                        }
                        // If ABHOLDAT cannot be parsed, the header keeps the current time as its
                        // date and a toast shows the parse error.
                        Date myDate=new Date();
                        try {
                            myDate = Datumsformat.parse(abholdat);
                        } catch (ParseException e1) {
                            Toast toast4 = Toast.makeText(Datentransfer.this, e1.toString(), Toast.LENGTH_SHORT);
                            toast4.show();
                        }

                        // Constructor with the date before versand; the B fetch passes the two the
                        // other way round and so calls a different overload.
                        myVorgkopf myvorgkopf=new myVorgkopf(vorgang1,rname1,myDate,versand,fertigboolean);

                        myvorgkopf.setGewicht(gewicht);
                        myvorgkopf.setKominfo(kominfo);
                        myvorgkopf.setKominfo2(kominfo2);
                        myvorgkopf.setWagselbst(wagselbstboolean);
                        myvorgkopf.setEinwpal(einwpal);
                        myvorgkopf.setEuropal(europal);
                        myvorgkopf.setPackete(packete);
                        myvorgkopf.setStellplatz(stellplatz);
                        myvorgkopf.setVorgart(vorgart);

                        VorgkopfArray.add(myvorgkopf);
                    }
                } catch (SQLException e1) {
                    // An SQL failure while claiming or reading stops the loop; headers read so far
                    // stay in VorgkopfArray and are still stored below.
                    String fehler=e1.toString();
                    Toast toast4 = Toast.makeText(getBaseContext(), fehler, Toast.LENGTH_SHORT);
                    toast4.show();
                }

                try {
                    // Closed before the local inserts; the position helpers connect again.
                    conn.close();
                } catch (SQLException e2) {
                    String fehler=e2.toString();
                    Toast toast4 = Toast.makeText(getBaseContext(), fehler, Toast.LENGTH_SHORT);
                    toast4.show();
                }

                // Shows how many header rows the query returned.
                textvieanzahl.setText("Geholt: "+String.valueOf(licount));
                // Stays true only if every header insert returns a positive row id.
                Boolean myrichtig=true;
                if (VorgkopfArray.isEmpty()) {
                    Toast toast = Toast.makeText(getBaseContext(), "keine Daten vorhanden", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    for (int i=0;i<VorgkopfArray.size();i++) {
                        myVorgkopf myVorgkopfe = VorgkopfArray.get(i);
                        // When the adapter answers J for this number, the local header and its
                        // positions are deleted first, so the insert replaces them instead of
                        // adding a second copy.
                        if (sqlitehelpervorgkopf.istVorgangda(myactivity, myVorgkopfe.getVorgang1()).equals("J")) {
                            sqlitehelpervorgkopf.delete(myVorgkopfe.getVorgang1());
                            sqlitehelpervorgpos.delete(myVorgkopfe.getVorgang1());
                        }
                        // Stores the header with all fields read above.
                        long newRowId = sqlitehelpervorgkopf.insertData(myVorgkopfe.getVorgang1(), myVorgkopfe.getVorgart(), myVorgkopfe.getRname1(), myVorgkopfe.getAbholdat(), myVorgkopfe.getVersand(), myVorgkopfe.getGewicht(), myVorgkopfe.getPackete(), myVorgkopfe.getEinwpal(), myVorgkopfe.getEuropal(), myVorgkopfe.getKominfo(), myVorgkopfe.getKominfo2(), myVorgkopfe.getStellplatz(),myVorgkopfe.getWagselbst(),myVorgkopfe.getFertig());
                        if (newRowId <= 0) {
                            myrichtig = false;
                        }
                    }
                    if (myrichtig != true) {
                        Toast toast = Toast.makeText(getBaseContext(), "Speichern Aufträge fehlgeschlagen", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(getBaseContext(), "Speichern Aufträge erfolgreich", Toast.LENGTH_SHORT);
                        toast.show();
                        // Positions of the fetched headers are pulled only when every header was
                        // stored; after any failed insert they are skipped for this click.
                        vorgposholen();
                    }
                }
                // Runs after the header step even when no headers came back, as long as the first
                // connection was obtained.
                neuevorgposholen();
            } else {

                Toast toast6=Toast.makeText(getBaseContext(),"Verbindung nicht m\u00F6glich!",Toast.LENGTH_SHORT);toast6.show();
            }
        }
    };

    /**
     * Send for the plain tables in two phases: first each finished local position is written to
     * VORGPOS, then each finished header to VORGKOPF, every phase with its own connection,
     * counters and label. Each phase sits in its own try, so a failure in the position phase does
     * not stop the header phase. After both, the cleanup button runs through callOnClick.
     */
    private View.OnClickListener btdatensendenlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

//für positionen

            Integer geschriebenok=0;
            // Error count for the position phase; with geschriebenok it feeds the toast and the
            // label.
            Integer fehler=0;
            try {
                // getDatafertig picks the local positions to send; mygefunden and data are shared
                // fields overwritten here.
                data=sqlitehelpervorgpos.getDatafertig(getApplicationContext());
                mygefunden=data.size();
                if (mygefunden==0) {
                    Toast toast=Toast.makeText(getApplicationContext(),"Keine Zeilen zum Senden vorhanden!",Toast.LENGTH_SHORT);toast.show();
                } else {
                    // Sized to the number of rows found and filled alongside the loop.
                    Vorgpos = new myVorgpos[mygefunden];
                    MySqlConnection testverbindung = new MySqlConnection();
                    Connection conn = testverbindung.CONN(myAktuelleDaten, getBaseContext());
                    if (conn != null) {
                        String stmupdate_VORGPOS;
                        for (int i = 0; i < mygefunden; i++) {
                            myVorgpos myvorgpos = data.get(i);

                            Vorgpos[i] = myvorgpos;
                            String mhd1read;
                            String mhd2read;
                            String mhd3read;

                            // Nested reads: if reading MHD1 throws, all three dates are empty; if
                            // only MHD3 throws, MHD1 and MHD2 keep their values. A null from a
                            // getter throws at trim() and is handled the same way.
                            try {
                                mhd1read = myvorgpos.getMhd1().trim();
                                try {
                                    mhd2read = myvorgpos.getMhd2().trim();
                                    try {
                                        mhd3read = myvorgpos.getMhd3().trim();
                                    } catch (Exception e1) {
                                        mhd3read = "";
                                    }
                                } catch (Exception e1) {
                                    mhd2read = "";
                                    mhd3read = "";
                                }
                            } catch (Exception e1) {
                                mhd1read = "";
                                mhd2read = "";
                                mhd3read = "";
                            }

                            // Only values of exactly ten characters are sent, which fits the
                            // DD.MM.YYYY form built while fetching; anything else goes out as an
                            // empty string.
                            if ((mhd1read.length() < 10) || (mhd1read.length() > 10)) {
                                mhd1read = "";
                            }
                            if ((mhd2read.length() < 10) || (mhd2read.length() > 10)) {
                                mhd2read = "";
                            }
                            if ((mhd3read.length() < 10) || (mhd3read.length() > 10)) {
                                mhd3read = "";
                            }

                            String charge1;
                            String charge2;
                            String charge3;
                            // Batch text longer than 15 characters after trimming is cut to its
                            // first 13: a 16-character value is sent with 13, while 14 or 15
                            // characters pass unchanged. A null or any exception gives an empty
                            // string.
                            try {
                                charge1=myvorgpos.getCharge1().trim();
                                if (myvorgpos.getCharge1().trim().length()>15) {
                                    charge1=myvorgpos.getCharge1().trim();
                                    charge1=charge1.substring(0,13);
                                }
                            } catch (Exception e2) {
                                charge1="";
                            }
                            // Same trimming and cutting for the second batch.
                            try {
                                charge2=myvorgpos.getCharge2().trim();
                                if (myvorgpos.getCharge2().trim().length()>15) {
                                    charge2=myvorgpos.getCharge2().trim();
                                    charge2=charge2.substring(0,13);
                                }
                            } catch (Exception e2) {
                                charge2="";
                            }
                            // Same trimming and cutting for the third batch.
                            try {
                                charge3=myvorgpos.getCharge3().trim();
                                if (myvorgpos.getCharge3().trim().length()>15) {
                                    charge3=myvorgpos.getCharge3().trim();
                                    charge3=charge3.substring(0,13);
                                }
                            } catch (Exception e2) {
                                charge3="";
                            }

                            String mykommissionierer;
                            // Kommissionierer text longer than 25 characters after trimming is cut
                            // to 22: 26 characters become 22, 25 stay as they are. A null gives an
                            // empty string.
                            try {
                                mykommissionierer=myvorgpos.getKommissionierer().trim();
                                if (myvorgpos.getKommissionierer().trim().length()>25) {
                                    mykommissionierer=mykommissionierer.substring(0,22);
                                }
                            } catch (Exception e2) {
                                mykommissionierer="";
                            }

                            try {
                                // Boolean.compare against false gives 1 for true and 0 for false,
                                // the integer written to ISTSTUECK; a null piece flag throws on
                                // unboxing and the row counts as an error.
                                int myistnochteile =  Boolean.compare(myvorgpos.getStueck(), false);
                                // Text fields use placeholders 1 to 7 and vorgang1 number 8; the
                                // three batch quantities, ISTSTUECK and lfdnr go into the SQL text
                                // through toString, so a null in any of them throws and the row
                                // counts as an error.
                                stmupdate_VORGPOS = "UPDATE RF.dbo.VORGPOS SET fertig = 1  , KOMMISSIONIERER = ? , CHARGE1 = ? , CHARGE2 = ? , CHARGE3 = ? , MHD1 = ? , MHD2 = ? , MHD3 = ? , MGCHARGE1 = " + myvorgpos.getMgcharge1().toString() + " , MGCHARGE2 = " + myvorgpos.getMgcharge2().toString() + " , MGCHARGE3 = " + myvorgpos.getMgcharge3().toString() + " , ISTSTUECK = " +Integer.toString(myistnochteile)+ " WHERE vorgang1=? and lfdnr=" + myvorgpos.getLfdnr().toString();
                                String myvorgang1 = myvorgpos.getVorgang1().trim();
                                PreparedStatement mystatement = conn.prepareStatement(stmupdate_VORGPOS);
                                mystatement.setString(1, mykommissionierer);
                                mystatement.setString(2, charge1);
                                mystatement.setString(3, charge2);
                                mystatement.setString(4, charge3);
                                mystatement.setString(5, mhd1read);
                                mystatement.setString(6, mhd2read);
                                mystatement.setString(7, mhd3read);
                                mystatement.setString(8, myvorgang1);
                                mystatement.execute();
                                // getUpdateCount gives the number of changed rows; zero means no
                                // server row matched vorgang1 and lfdnr and counts as an error.
                                // Example: 5 local rows with 4 matches give 4 -OK / 1 -Fehler.
                                Integer rueckgabe = mystatement.getUpdateCount();
                                mystatement.close();
                                if (rueckgabe > 0) {
                                    geschriebenok = geschriebenok + 1;
                                } else {
                                    fehler = fehler + 1;
                                }
                            } catch (Exception e1) {
                                // A failure of one row shows its message, counts as an error, and
                                // the loop goes on with the next row.
                                Toast toastztw = Toast.makeText(myactivity, e1.getMessage().toString(), Toast.LENGTH_LONG);
                                toastztw.show();
                                fehler = fehler + 1;
                            }
                        }

                        // Long toast when at least one row failed, short toast when all succeeded.
                        if (fehler > 0) {
                            Toast toast = Toast.makeText(myactivity, "Zeilen-Update fehlgeschlagen! " + geschriebenok.toString() + " -OK / " + fehler.toString()+" -Fehler", Toast.LENGTH_LONG);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(myactivity, "Zeilen-Update erfolgreich! " + geschriebenok.toString() +" -OK", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        // The label keeps the totals after the toasts disappear.
                        tvanzposdt.setText("Zeilen "+geschriebenok.toString()+" -OK / "+fehler.toString()+" -Fehler");
                        // Closed after all rows; an exception from close goes to the outer catch.
                        conn.close();
                    } else {
                        Toast toast = Toast.makeText(myactivity, "Verbindung Update Positionen nicht möglich!", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            } catch (Exception e) {
                // Covers reading the local rows, opening the connection and closing it; the header
                // phase below still runs.
                Toast toast = Toast.makeText(myactivity, e.getMessage().toString(), Toast.LENGTH_SHORT);
                toast.show();
            }

//Ende für Positionen

//für Aufträge

            geschriebenok=0;
            // Counters reset for the header phase.
            fehler=0;
            try {
                // getDataFertig picks the local headers to send.
                datavk=sqlitehelpervorgkopf.getDataFertig(getApplicationContext());
                mygefunden=datavk.size();
                if (mygefunden==0) {
                    Toast toast=Toast.makeText(myactivity,"Keine Auftr\u00E4ge zum Senden vorhanden!",Toast.LENGTH_SHORT);toast.show();
                } else {
                    Vorgkopf=new myVorgkopf[mygefunden];
                    MySqlConnection testverbindung=new MySqlConnection();
                    Connection conn = testverbindung.CONN(myAktuelleDaten,getBaseContext());
                    if (conn !=null) {
                        String stmupdate_VORGKOPF;
                        for (int i=0;i<mygefunden;i++) {
                            try {
                                myVorgkopf myvorgkopf = datavk.get(i);
                                Vorgkopf[i] = myvorgkopf;
                                // WAGSELBST is sent as the text 1 or 0.
                                String liegtwagselbst = "0";
                                if (myvorgkopf.getWagselbst()) {
                                    liegtwagselbst = "1";
                                }
                                // Every value, numbers included, is bound as a string;
                                // Float.toString turns two parcels into the text 2.0.
                                stmupdate_VORGKOPF = "UPDATE RF.dbo.VORGKOPF SET fertig = 1  , PACKETE = ? , EINWPAL = ? , EUROPAL = ? , WAGSELBST = ? , STELLPLATZ = ? WHERE vorgang1=?";
                                String mypackete = myvorgkopf.getPackete().toString();
                                String myeinwpal = myvorgkopf.getEinwpal().toString();
                                String myeuropal = myvorgkopf.getEuropal().toString();
                                String mystellplatz = myvorgkopf.getStellplatz().toString();
                                String myvorgang1 = myvorgkopf.getVorgang1().trim();
                                // The inner catch covers preparing and running the update; the
                                // outer one covers reading the header's values, such as a null
                                // Float. Each counts one error per header.
                                try {
                                    PreparedStatement mystatement = conn.prepareStatement(stmupdate_VORGKOPF);
                                    mystatement.setString(1, mypackete);
                                    mystatement.setString(2, myeinwpal);
                                    mystatement.setString(3, myeuropal);
                                    mystatement.setString(4, liegtwagselbst);
                                    mystatement.setString(5, mystellplatz);
                                    mystatement.setString(6, myvorgang1);
                                    mystatement.execute();
                                    // Zero changed rows means no server header has this vorgang1,
                                    // counted as an error.
                                    Integer rueckgabe = mystatement.getUpdateCount();
                                    mystatement.close();
                                    if (rueckgabe > 0) {
                                        geschriebenok=geschriebenok+1;
                                    } else {
                                        fehler=fehler+1;
                                    }
                                } catch (Exception e22) {
                                    Toast toastztw = Toast.makeText(myactivity, e22.getMessage().toString(), Toast.LENGTH_LONG);
                                    toastztw.show();
                                    fehler=fehler+1;
                                }
                            } catch (Exception e1) {
                                Toast toastztw = Toast.makeText(myactivity, e1.getMessage().toString(), Toast.LENGTH_LONG);
                                toastztw.show();
                                fehler=fehler+1;
                            }
                        }

                        // Short toast in both cases, unlike the position phase.
                        if (fehler > 0) {
                            Toast toast = Toast.makeText(myactivity, "Auftr\u00E4ge-Update fehlgeschlagen! " + geschriebenok.toString() + " -OK / " + fehler.toString()+" -Fehler", Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(myactivity, "Auftr\u00E4ge-Update erfolgreich! " + geschriebenok.toString() + " -OK", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        // Label shows the header totals of this send.
                        tvanzaufdt.setText("Auftrag: "+geschriebenok.toString()+" -OK / "+fehler.toString()+" -Fehler");
                        conn.close();
                    } else {
                        Toast toast6=Toast.makeText(myactivity,"Verbindung Update Auftr\u00E4ge nicht m\u00F6glich!",Toast.LENGTH_SHORT);toast6.show();
                    }
                }
            } catch (Exception e) {
                Toast toast = Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_SHORT);
                toast.show();
            }

//Ende für Aufträge

            buttonloeschen.callOnClick();
        }
    };

    /**
     * Deletes all local headers and positions of the plain set, but only when a server connection
     * can be obtained; both deleted counts are shown.
     */
    private View.OnClickListener btalleloeschenlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                MySqlConnection testverbindung=new MySqlConnection();
                Connection conn = testverbindung.CONN(myAktuelleDaten,getBaseContext());
                if (conn!= null) {
                    // The int result of deleteall is shown as the number of deleted headers, the
                    // next one as the number of deleted positions.
                    int geloeschtek=sqlitehelpervorgkopf.deleteall();
                    Toast toast4=Toast.makeText(getBaseContext(),"gel\u00F6schte Aufträge: "+Integer.toString(geloeschtek), Toast.LENGTH_SHORT);
                    toast4.show();
                    int geloeschtep=sqlitehelpervorgpos.deleteall();
                    Toast toast5=Toast.makeText(getBaseContext(),"gelöschte Positionen: "+Integer.toString(geloeschtep), Toast.LENGTH_LONG);
                    toast5.show();
                }
            } catch (Exception ez) {
                Toast toast5=Toast.makeText(getBaseContext(),ez.toString(),Toast.LENGTH_SHORT);toast5.show();
            }
        }
    };

    /**
     * Cleanup for the plain tables: for each header returned by getDataFertigalt, its local
     * positions are deleted and then the header, and the toast reports headers/positions. Example:
     * two headers with 3 and 4 positions show 2/7. The send listener also runs this right after
     * sending.
     */
    private View.OnClickListener btloeschenlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
    {
        try {
            datavk = sqlitehelpervorgkopf.getDataFertigalt(getApplicationContext());
            mygefunden = datavk.size();
            if (mygefunden == 0) {
                Toast toast = Toast.makeText(getApplicationContext(), "Keine Aufträge zum löschen vorhanden!", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Vorgkopf = new myVorgkopf[mygefunden];
                Integer geloeschtek = 0;
                Integer geloeschtep = 0;
                for (int i = 0; i < mygefunden; i++) {
                    myVorgkopf myvorgkopf = datavk.get(i);
                    Vorgkopf[i] = myvorgkopf;
                    // Positions first, by the header number; the returned counts add up for the
                    // toast.
                    int rueckgabe=sqlitehelpervorgpos.delete(myvorgkopf.getVorgang1());
                    geloeschtep =geloeschtep+rueckgabe;
                    // Counted per header processed, independent of what the header delete returns.
                    geloeschtek ++;
                    sqlitehelpervorgkopf.delete(myvorgkopf.getVorgang1());
                }
                Toast toast = Toast.makeText(getBaseContext(), "Bereinigung erfolgreich! " + Integer.toString(geloeschtek) + "/" + Integer.toString(geloeschtep), Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (Exception ez) {
            Toast toast1 = Toast.makeText(getBaseContext(), ez.toString(), Toast.LENGTH_SHORT);
            toast1.show();
        }
    }
    };

    /**
     * Deletes all local data of the plain set only after the user confirms in a dialog; Nein only
     * shows a toast and closes it.
     */
    private View.OnClickListener btloeschenlistenerges = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            String INFORMATION = "Abfrage";
            String mymeldung="Wirklich alle Daten l\u00F6schen?";
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(myactivity);
            alertDialogBuilder.setTitle(INFORMATION);
            alertDialogBuilder.setMessage(mymeldung);
            alertDialogBuilder.setPositiveButton("Ja",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface kannweg, int wasbloss) {
                    try {
                        // Headers first, then positions; an exception from either skips the rest
                        // and shows a toast, and the dialog is dismissed in both cases.
                        sqlitehelpervorgkopf.deleteall();
                        sqlitehelpervorgpos.deleteall();
                        Toast toast = Toast.makeText(getBaseContext(),"L\u00F6schung erfolgreich!", Toast.LENGTH_SHORT);
                        toast.show();

                    } catch (Exception e1) {
                        Toast toast1 = Toast.makeText(getBaseContext(), e1.toString(), Toast.LENGTH_SHORT);
                        toast1.show();
                    }
                    kannweg.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton("Nein",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface kannweg, int wasbloss) {
                    Toast toast = Toast.makeText(getBaseContext(), "Abbruch!", Toast.LENGTH_SHORT);
                    toast.show();
                    kannweg.dismiss();
                }
            });
            AlertDialog alertDialog=alertDialogBuilder.create();
            alertDialog.show();
        }
    };


    /**
     * Calls Dbaktualisieren on the plain header adapter and then on the position adapter, each
     * followed by a fixed toast.
     */
    private View.OnClickListener buttondbaktlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sqlitehelpervorgkopf.Dbaktualisieren(getBaseContext());
            Toast toast=Toast.makeText(getBaseContext(),"VORGKOPF wurde aktualisiert!",Toast.LENGTH_SHORT);toast.show();
            sqlitehelpervorgpos.Dbaktualisieren(getBaseContext());
            Toast toast1=Toast.makeText(getBaseContext(),"VORGPOS wurde aktualisiert!",Toast.LENGTH_SHORT);toast1.show();
        }
    };

    /**
     * Fetch for the B tables: claims this tablet's VORGKOPFB rows with a timestamp, reads
     * LIEFERDAT, VERSAND, GEWICHT and the done flag, stores them through the B header adapter and,
     * when all inserts succeed, pulls positions through vorgposbholen. It deletes no local copies
     * before inserting and has no step for flagged positions.
     */
    private View.OnClickListener btdatenholenblistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reset so only headers from this click reach vorgposbholen.
            VorgkopfArray = new ArrayList<>();
            MySqlConnection testverbindung = new MySqlConnection();
            Connection conn = testverbindung.CONN(myAktuelleDaten, getBaseContext());
            String vorgang1;
            String rname1;
            String lieferdat;
            String versand;
            Float gewicht;
            int fertig;
            int licount = 0;

            if (conn != null) {
                try {
                    Toast toast = Toast.makeText(getBaseContext(), "Abfrage l\u00E4uft ...", Toast.LENGTH_SHORT);
                    toast.show();
                    // Zeitstempel markiert die in diesem Durchgang geholten Bestellungen
                    String mytime = DateFormat.format("yyyy-dd-MM HH:mm:ss.sss", new Date()).toString();

                    // Stamps every unclaimed VORGKOPFB row of this tablet with this run's
                    // timestamp; rows claimed earlier keep their value.
                    String stmupdate_VORGKOPF = "UPDATE RF.dbo.VORGKOPFB SET geholtt = ? WHERE RF.dbo.VORGKOPFB.geholtt is null and RF.dbo.VORGKOPFB.tablet=?";
                    PreparedStatement updatestatement = conn.prepareStatement(stmupdate_VORGKOPF);
                    updatestatement.setString(1, mytime);
                    updatestatement.setString(2, String.valueOf(myAktuelleDaten.gettablet()));
                    updatestatement.execute();

                    // Reads back only the rows carrying this run's timestamp.
                    String stmselect_VORGKOPF = "SELECT * FROM RF.dbo.VORGKOPFB WHERE RF.dbo.VORGKOPFB.geholtt = ? and RF.dbo.VORGKOPFB.tablet=?";

                    PreparedStatement selectstatement = conn.prepareStatement(stmselect_VORGKOPF);
                    selectstatement.setString(1, mytime);
                    selectstatement.setString(2, String.valueOf(myAktuelleDaten.gettablet()));
                    ResultSet rs = selectstatement.executeQuery();

                    // LIEFERDAT is parsed with yyyy-MM-dd; text after the date part is ignored by
                    // DateFormat.parse(String).
                    SimpleDateFormat Datumsformat = new SimpleDateFormat("yyyy-MM-dd");

                    while (rs.next()) {
                        licount = licount + 1;
                        vorgang1 = rs.getString("VORGANG1");
                        rname1 = rs.getString("RNAME1");
                        lieferdat = rs.getString("LIEFERDAT");
                        versand = rs.getString("VERSAND");
                        gewicht = rs.getFloat("GEWICHT");

                        // Lower-case label; JDBC getters treat column labels without regard to
                        // case.
                        fertig = rs.getInt("fertig");

                        Boolean fertigboolean = false;

                        if (fertig == 1) {
                            fertigboolean = true;
                        }
                        // If LIEFERDAT cannot be parsed, the current time stays as the date and a
                        // toast shows the error.
                        Date myDate = new Date();
                        try {
                            myDate = Datumsformat.parse(lieferdat);
                        } catch (ParseException e1) {
                            Toast toast4 = Toast.makeText(Datentransfer.this, e1.toString(), Toast.LENGTH_SHORT);
                            toast4.show();
                        }

                        // Versand comes before the date here, which calls a different constructor
                        // overload than the plain fetch.
                        myVorgkopf myvorgkopf = new myVorgkopf(vorgang1, rname1, versand, myDate, fertigboolean);

                        myvorgkopf.setGewicht(gewicht);

                        VorgkopfArray.add(myvorgkopf);
                    }
                } catch (SQLException e1) {
                    // An SQL failure stops reading; headers read so far are still stored below.
                    String fehler = e1.toString();
                    Toast toast4 = Toast.makeText(getBaseContext(), fehler, Toast.LENGTH_SHORT);
                    toast4.show();
                }

                try {
                    // Closed before the local inserts; vorgposbholen opens its own connection.
                    conn.close();
                } catch (SQLException e2) {
                    String fehler = e2.toString();
                    Toast toast4 = Toast.makeText(getBaseContext(), fehler, Toast.LENGTH_SHORT);
                    toast4.show();
                }

                // Shows how many B header rows the query returned.
                textvieanzahlb.setText("Geholt: " + String.valueOf(licount));
                Boolean myrichtig = true;
                if (VorgkopfArray.isEmpty()) {
                    Toast toast = Toast.makeText(getBaseContext(), "keine Daten vorhanden", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    for (int i = 0; i < VorgkopfArray.size(); i++) {
                        myVorgkopf myVorgkopfe = VorgkopfArray.get(i);
                        // No existence check runs before this insert, unlike the plain fetch; a
                        // row id of zero or less marks failure.
                        long newRowId = sqlitehelpervorgkopfb.insertData(myVorgkopfe.getVorgang1(), myVorgkopfe.getRname1(), myVorgkopfe.getLieferdat(), myVorgkopfe.getVersand(), myVorgkopfe.getGewicht(), myVorgkopfe.getPackete(), myVorgkopfe.getEinwpal(), myVorgkopfe.getEuropal(), myVorgkopfe.getFertig());
                        if (newRowId <= 0) {
                            myrichtig = false;
                        }
                    }
                    if (myrichtig != true) {
                        Toast toast = Toast.makeText(getBaseContext(), "Speichern Bestellungen fehlgeschlagen", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(getBaseContext(), "Speichern Bestellungen erfolgreich", Toast.LENGTH_SHORT);
                        toast.show();
                        // Positions are pulled only when every B header was stored.
                        vorgposbholen();
                    }
                }
            } else {
                Toast toast6 = Toast.makeText(getBaseContext(), "Verbindung nicht m\u00F6glich!", Toast.LENGTH_SHORT);
                toast6.show();
            }
        }
    };

    /**
     * Send for the B tables with the same two phases as the plain send: positions go to VORGPOSB
     * with the same trimming, date and batch rules, then headers go to VORGKOPFB with only
     * PACKETE, EINWPAL and EUROPAL. Each phase has its own try, connection and label, and the B
     * cleanup button runs at the end.
     */
    private View.OnClickListener btdatensendenblistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

//für positionen

            Integer geschriebenok=0;
            Integer fehler=0;
            try {
                // getDatafertig of the B position adapter picks the rows to send; data and
                // mygefunden are overwritten.
                data=sqlitehelpervorgposb.getDatafertig(getApplicationContext());
                mygefunden=data.size();
                if (mygefunden==0) {
                    Toast toast=Toast.makeText(getApplicationContext(),"Keine Zeilen zum Senden vorhanden!",Toast.LENGTH_SHORT);toast.show();
                } else {
                    Vorgpos = new myVorgpos[mygefunden];
                    MySqlConnection testverbindung = new MySqlConnection();
                    Connection conn = testverbindung.CONN(myAktuelleDaten, getBaseContext());
                    if (conn != null) {
                        String stmupdate_VORGPOS;
                        for (int i = 0; i < mygefunden; i++) {
                            myVorgpos myvorgpos = data.get(i);

                            Vorgpos[i] = myvorgpos;
                            String mhd1read;
                            String mhd2read;
                            String mhd3read;

                            // Nested reads: a failure at MHD1 blanks all three dates, a failure at
                            // MHD3 blanks only that one.
                            try {
                                mhd1read = myvorgpos.getMhd1().trim();
                                try {
                                    mhd2read = myvorgpos.getMhd2().trim();
                                    try {
                                        mhd3read = myvorgpos.getMhd3().trim();
                                    } catch (Exception e1) {
                                        mhd3read = "";
                                    }
                                } catch (Exception e1) {
                                    mhd2read = "";
                                    mhd3read = "";
                                }
                            } catch (Exception e1) {
                                mhd1read = "";
                                mhd2read = "";
                                mhd3read = "";
                            }

                            // Only ten-character date text is sent; anything else goes out empty.
                            if ((mhd1read.length() < 10) || (mhd1read.length() > 10)) {
                                mhd1read = "";
                            }
                            if ((mhd2read.length() < 10) || (mhd2read.length() > 10)) {
                                mhd2read = "";
                            }
                            if ((mhd3read.length() < 10) || (mhd3read.length() > 10)) {
                                mhd3read = "";
                            }

                            String charge1;
                            String charge2;
                            String charge3;
                            // Batch text longer than 15 characters is cut to 13; 14 or 15
                            // characters pass unchanged, a null gives an empty string.
                            try {
                                charge1=myvorgpos.getCharge1().trim();
                                if (myvorgpos.getCharge1().trim().length()>15) {
                                    charge1=myvorgpos.getCharge1().trim();
                                    charge1=charge1.substring(0,13);
                                }
                            } catch (Exception e2) {
                                charge1="";
                            }
                            try {
                                charge2=myvorgpos.getCharge2().trim();
                                if (myvorgpos.getCharge2().trim().length()>15) {
                                    charge2=myvorgpos.getCharge2().trim();
                                    charge2=charge2.substring(0,13);
                                }
                            } catch (Exception e2) {
                                charge2="";
                            }
                            try {
                                charge3=myvorgpos.getCharge3().trim();
                                if (myvorgpos.getCharge3().trim().length()>15) {
                                    charge3=myvorgpos.getCharge3().trim();
                                    charge3=charge3.substring(0,13);
                                }
                            } catch (Exception e2) {
                                charge3="";
                            }

                            // Kommissionierer text longer than 25 characters is cut to 22.
                            String mykommissionierer;
                            try {
                                mykommissionierer=myvorgpos.getKommissionierer().trim();
                                if (myvorgpos.getKommissionierer().trim().length()>25) {
                                    mykommissionierer=mykommissionierer.substring(0,22);
                                }
                            } catch (Exception e2) {
                                mykommissionierer="";
                            }

                            try {
                                // 1 for a true piece flag, 0 for false; a null flag throws and
                                // counts as an error.
                                int myistnochteile =  Boolean.compare(myvorgpos.getStueck(), false);
                                // Text fields are bound through placeholders; batch quantities,
                                // ISTSTUECK and lfdnr are written into the SQL text through
                                // toString.
                                stmupdate_VORGPOS = "UPDATE RF.dbo.VORGPOSB SET fertig = 1  , KOMMISSIONIERER = ? , CHARGE1 = ? , CHARGE2 = ? , CHARGE3 = ? , MHD1 = ? , MHD2 = ? , MHD3 = ? , MGCHARGE1 = " + myvorgpos.getMgcharge1().toString() + " , MGCHARGE2 = " + myvorgpos.getMgcharge2().toString() + " , MGCHARGE3 = " + myvorgpos.getMgcharge3().toString() + " , ISTSTUECK = " +Integer.toString(myistnochteile)+ " WHERE vorgang1=? and lfdnr=" + myvorgpos.getLfdnr().toString();
                                String myvorgang1 = myvorgpos.getVorgang1().trim();
                                PreparedStatement mystatement = conn.prepareStatement(stmupdate_VORGPOS);
                                mystatement.setString(1, mykommissionierer);
                                mystatement.setString(2, charge1);
                                mystatement.setString(3, charge2);
                                mystatement.setString(4, charge3);
                                mystatement.setString(5, mhd1read);
                                mystatement.setString(6, mhd2read);
                                mystatement.setString(7, mhd3read);
                                mystatement.setString(8, myvorgang1);
                                mystatement.execute();
                                // Zero changed rows means no VORGPOSB row matched vorgang1 and
                                // lfdnr, counted as an error.
                                Integer rueckgabe = mystatement.getUpdateCount();
                                mystatement.close();
                                if (rueckgabe > 0) {
                                    geschriebenok = geschriebenok + 1;
                                } else {
                                    fehler = fehler + 1;
                                }
                            } catch (Exception e1) {
                                Toast toastztw = Toast.makeText(myactivity, e1.getMessage().toString(), Toast.LENGTH_LONG);
                                toastztw.show();
                                fehler = fehler + 1;
                            }
                        }

                        if (fehler > 0) {
                            Toast toast = Toast.makeText(myactivity, "Zeilen-Update fehlgeschlagen! " + geschriebenok.toString() + " -OK / " + fehler.toString()+" -Fehler", Toast.LENGTH_LONG);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(myactivity, "Zeilen-Update erfolgreich! " + geschriebenok.toString() +" -OK", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        // Label keeps the position totals of this send.
                        tvanzposdtb.setText("Zeilen "+geschriebenok.toString()+" -OK / "+fehler.toString()+" -Fehler");
                        conn.close();
                    } else {
                        Toast toast = Toast.makeText(myactivity, "Verbindung Update Positionen nicht möglich!", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            } catch (Exception e) {
                // Covers loading the local rows and opening and closing the connection; the header
                // phase still runs afterwards.
                Toast toast = Toast.makeText(myactivity, e.getMessage().toString(), Toast.LENGTH_SHORT);
                toast.show();
            }

//Ende für Positionen


//für Bestellungen

            geschriebenok=0;
            // Counters reset for the header phase.
            fehler=0;
            try {
                // getDataFertig of the B header adapter picks the headers to send.
                datavk=sqlitehelpervorgkopfb.getDataFertig(getApplicationContext());
                mygefunden=datavk.size();
                if (mygefunden==0) {
                    Toast toast=Toast.makeText(myactivity,"Keine Bestellungen zum Senden vorhanden!",Toast.LENGTH_SHORT);toast.show();
                } else {
                    Vorgkopf=new myVorgkopf[mygefunden];
                    MySqlConnection testverbindung=new MySqlConnection();
                    Connection conn = testverbindung.CONN(myAktuelleDaten,getBaseContext());
                    if (conn !=null) {
                        String stmupdate_VORGKOPF;
                        for (int i=0;i<mygefunden;i++) {
                            try {
                                myVorgkopf myvorgkopf = datavk.get(i);
                                Vorgkopf[i] = myvorgkopf;
                                // B headers send only parcels and the two pallet counts, each
                                // bound as text from Float.toString; WAGSELBST and STELLPLATZ are
                                // not part of this update.
                                stmupdate_VORGKOPF = "UPDATE RF.dbo.VORGKOPFB SET fertig = 1  , PACKETE = ? , EINWPAL = ? , EUROPAL = ? WHERE vorgang1=?";
                                String mypackete = myvorgkopf.getPackete().toString();
                                String myeinwpal = myvorgkopf.getEinwpal().toString();
                                String myeuropal = myvorgkopf.getEuropal().toString();
                                String myvorgang1 = myvorgkopf.getVorgang1().trim();
                                try {
                                    PreparedStatement mystatement = conn.prepareStatement(stmupdate_VORGKOPF);
                                    mystatement.setString(1, mypackete);
                                    mystatement.setString(2, myeinwpal);
                                    mystatement.setString(3, myeuropal);
                                    mystatement.setString(4, myvorgang1);
                                    mystatement.execute();
                                    // Zero changed rows means no VORGKOPFB row has this vorgang1,
                                    // counted as an error.
                                    Integer rueckgabe = mystatement.getUpdateCount();
                                    mystatement.close();
                                    if (rueckgabe > 0) {
                                        geschriebenok=geschriebenok+1;
                                    } else {
                                        fehler=fehler+1;
                                    }
                                } catch (Exception e22) {
                                    Toast toastztw = Toast.makeText(myactivity, e22.getMessage().toString(), Toast.LENGTH_LONG);
                                    toastztw.show();
                                    fehler=fehler+1;
                                }
                            } catch (Exception e1) {
                                Toast toastztw = Toast.makeText(myactivity, e1.getMessage().toString(), Toast.LENGTH_LONG);
                                toastztw.show();
                                fehler=fehler+1;
                            }
                        }

                        if (fehler > 0) {
                            Toast toast = Toast.makeText(myactivity, "Bestellungen-Update fehlgeschlagen! " + geschriebenok.toString() + " -OK / " + fehler.toString()+" -Fehler", Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(myactivity, "Bestellungen-Update erfolgreich! " + geschriebenok.toString() + " -OK", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        // Label shows the header totals of this send.
                        tvanzaufdtb.setText("Bestellung: "+geschriebenok.toString()+" -OK / "+fehler.toString()+" -Fehler");
                        conn.close();
                    } else {
                        Toast toast6=Toast.makeText(myactivity,"Verbindung Update Bestellungen nicht m\u00F6glich!",Toast.LENGTH_SHORT);toast6.show();
                    }
                }
            } catch (Exception e) {
                Toast toast = Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_SHORT);
                toast.show();
            }
//Ende für Bestellungen

            buttonloeschenb.callOnClick();
        }
    };

    /**
     * Cleanup for the B tables: for each header from getDataFertigalt of the B adapter, its local
     * positions are deleted and then the header; the toast shows headers/positions, e.g. 2/7 for
     * two headers with 3 and 4 positions. The B send listener runs this after sending.
     */
    private View.OnClickListener btloeschenblistener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            try {
                datavk = sqlitehelpervorgkopfb.getDataFertigalt(getApplicationContext());
                mygefunden = datavk.size();
                if (mygefunden == 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Keine Bestellungen zum l\u00F6schen vorhanden!", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Vorgkopf = new myVorgkopf[mygefunden];
                    Integer geloeschtek = 0;
                    Integer geloeschtep = 0;
                    for (int i = 0; i < mygefunden; i++) {
                        myVorgkopf myvorgkopf = datavk.get(i);
                        Vorgkopf[i] = myvorgkopf;
                        // Positions first, by header number; their counts add up for the toast.
                        int rueckgabe=sqlitehelpervorgposb.delete(myvorgkopf.getVorgang1());
                        geloeschtep =geloeschtep+rueckgabe;
                        geloeschtek ++;
                        sqlitehelpervorgkopfb.delete(myvorgkopf.getVorgang1());
                    }
                    Toast toast = Toast.makeText(getBaseContext(), "Bereinigung erfolgreich! " + Integer.toString(geloeschtek) + "/" + Integer.toString(geloeschtep), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } catch (Exception ez) {
                Toast toast1 = Toast.makeText(getBaseContext(), ez.toString(), Toast.LENGTH_SHORT);
                toast1.show();
            }
        }
    };
    /**
     * Calls Dbaktualisieren on the B header and position adapters; the toasts use the same wording
     * as the plain-table button.
     */
    private View.OnClickListener buttondbaktblistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sqlitehelpervorgkopfb.Dbaktualisieren(getBaseContext());
            Toast toast=Toast.makeText(getBaseContext(),"VORGKOPF wurde aktualisiert!",Toast.LENGTH_SHORT);toast.show();
            sqlitehelpervorgposb.Dbaktualisieren(getBaseContext());
            Toast toast1=Toast.makeText(getBaseContext(),"VORGPOS wurde aktualisiert!",Toast.LENGTH_SHORT);toast1.show();
        }
    };

    /**
     * Deletes all local B data only after confirmation in a dialog; Nein only shows a toast and
     * closes it.
     */
    private View.OnClickListener btloeschenlistenergesb = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            String INFORMATION = "Abfrage";
            String mymeldung="Wirklich alle Daten l\u00F6schen?";
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(myactivity);
            alertDialogBuilder.setTitle(INFORMATION);
            alertDialogBuilder.setMessage(mymeldung);
            alertDialogBuilder.setPositiveButton("Ja",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface kannweg, int wasbloss) {
                    try {
                        // Headers first, then positions; an exception skips the rest and shows a
                        // toast, and the dialog closes in both cases.
                        sqlitehelpervorgkopfb.deleteall();
                        sqlitehelpervorgposb.deleteall();
                        Toast toast = Toast.makeText(getBaseContext(),"L\u00F6schung erfolgreich!", Toast.LENGTH_SHORT);
                        toast.show();

                    } catch (Exception e1) {
                        Toast toast1 = Toast.makeText(getBaseContext(), e1.toString(), Toast.LENGTH_SHORT);
                        toast1.show();
                    }
                    kannweg.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton("Nein",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface kannweg, int wasbloss) {
                    Toast toast = Toast.makeText(getBaseContext(), "Abbruch!", Toast.LENGTH_SHORT);
                    toast.show();
                    kannweg.dismiss();
                }
            });
            AlertDialog alertDialog=alertDialogBuilder.create();
            alertDialog.show();
        }
    };
}
