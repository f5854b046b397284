/*
 * Copies article and material stock lists from a remote SQL Server database into local tables, and
 * writes counted inventory back. Articles and materials each have three buttons. A fetch asks for
 * confirmation, reads the whole remote table through a MySqlConnection connection, and rebuilds
 * the local table with the adapter's deleteall and insertData. A send reads the local rows and
 * updates the remote inventory columns, and a refresh calls the adapter's Dbaktualisieren.
 * Connection settings and the device code come from the myaktuelledaten object in the starting
 * intent, so onCreate must load it before any button can work.
 */
package de.calbefen.ptwkom;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Connections live only in local variables of each action; no field holds one between clicks, so
 * each fetch or send opens its own.
 */
public class Datentransfer2 extends AppCompatActivity {

    /**
     * Filled by the article send handler with the local rows, in the same order as dataart; a new
     * array sized to the row count is made for each send that finds at least one row.
     */
    myArtikel[] Artikel;
    /**
     * Filled by the material send handler in the same way as Artikel, from datamat.
     */
    myMaterial[] Material;
    /**
     * Settings from the starting intent. Each MySqlConnection.CONN call receives it, and the send
     * handlers read its device code to pick the inventory columns.
     */
    myaktuelledaten myAktuelleDaten;
    /**
     * The activity itself, kept so the anonymous listeners can use it as dialog context and can
     * finish it.
     */
    Activity myactivity;
    myDbAdapterArtikel sqlitehelperartikel;
    /**
     * Local article rows, loaded anew at the start of each article send.
     */
    ArrayList<myArtikel> dataart;
    /**
     * Rows read from the remote ARTIKEL table; artikelholen replaces it with a new list on each
     * run, so rows from an earlier fetch never mix in.
     */
    ArrayList<myArtikel> ArtikelArray = new ArrayList<>();
    /**
     * Row count of the most recent send, article or material, whichever ran last.
     */
    int mygefunden;
    /**
     * Shows how many article rows the last fetch read.
     */
    TextView textvieanzahlart;
    myDbAdapterMaterial sqlitehelpermaterial;
    /**
     * Local material rows, loaded anew at the start of each material send.
     */
    ArrayList<myMaterial> datamat;
    /**
     * Rows read from the remote MATERIAL table, replaced at the start of each materialholen run.
     */
    ArrayList<myMaterial> MaterialArray = new ArrayList<>();
    TextView textvieanzahlmat;


    /**
     * Wires the seven buttons to their listener fields. Those fields are set by instance
     * initializers, which run before onCreate, so none is null here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datentransfer2);



        // getExtras returns null when the intent has no extras, so this activity has to be started
        // with the aktuelledaten extra holding a myaktuelledaten object.
        Bundle mybundle = getIntent().getExtras();
        myAktuelleDaten = (myaktuelledaten) mybundle.getSerializable("aktuelledaten");

        myactivity = this;

        // Both adapters are created once and reused for every fetch, send and refresh.
        sqlitehelperartikel = new myDbAdapterArtikel(this);
        textvieanzahlart = findViewById(R.id.tvanzahlart);

        sqlitehelpermaterial = new myDbAdapterMaterial(this);
        textvieanzahlmat = findViewById(R.id.tvanzahlmat);

        findViewById(R.id.btartikelholen).setOnClickListener(btartikelholenlistener);
        findViewById(R.id.btartikelsenden).setOnClickListener(btartikelsendenlistener);
        findViewById(R.id.btdbaktart).setOnClickListener(buttondbaktartlistener);

        findViewById(R.id.btmaterialholen).setOnClickListener(btmaterialholenlistener);
        findViewById(R.id.btdbaktmat).setOnClickListener(buttondbaktmatlistener);
        findViewById(R.id.btmaterialsenden).setOnClickListener(btmaterialsendenlistener);

        findViewById(R.id.btzurückdt2).setOnClickListener(btzurückdtlistener);


    }

    /**
     * Closes the screen; nothing is saved or rolled back here.
     */
    private View.OnClickListener btzurückdtlistener = new View.OnClickListener() {
        public void onClick(View v) {
            myactivity.finish();
        }
    };

    /**
     * The steps run in a fixed order: open the connection, read into ArtikelArray, close the
     * connection, show the count, then delete and insert locally. The local write therefore
     * happens only after the remote connection is closed.
     */
    public void artikelholen() {
        ArtikelArray = new ArrayList<myArtikel>();
        Toast.makeText(getBaseContext(), "Abfrage läuft ...", Toast.LENGTH_SHORT).show();

        MySqlConnection myconn = new MySqlConnection();
        // CONN yields null when no connection can be made; that skips all reading and writing and
        // shows only the toast in the else branch.
        Connection con = myconn.CONN(myAktuelleDaten, getBaseContext());
        if (con != null) {
            // Counts rows as they are read, so after a read error it holds the rows reached before
            // the error; that partial count is what the text view shows.
            int anzahl = 0;
            // Only a complete read replaces the local table; after a read error it stays as it was.
            boolean gelesen = false;
            try {
                Statement stmt = con.createStatement();
                // Columns are fetched by name, so the remote table must have all eight named
                // columns; a missing one throws SQLException and ends the read.
                ResultSet rs = stmt.executeQuery("SELECT * FROM RF.dbo.ARTIKEL");
                while (rs.next()) {
                    anzahl++;
                    myArtikel myartikel;
                    String msuchbegr = rs.getString("SUCHBEGR");
                    String mwgsuchbegr = rs.getString("WGSUCHBEGR");
                    String mbzeich = rs.getString("BEZEICH");
                    String morte = rs.getString("LAGERORT");
                    String meinheit = rs.getString("EINHEIT");
                    // getFloat returns 0 for an SQL NULL, so a missing stock value arrives as 0.0.
                    Float mlagbest = rs.getFloat("LAGERBEST");
                    String mean = rs.getString("EAN");
                    String mean2 = rs.getString("EAN2");
                    // Arguments follow the constructor's order, with LAGERORT before BEZEICH,
                    // which differs from the order the columns were read.
                    myartikel = new myArtikel(msuchbegr, mwgsuchbegr, morte, mbzeich, mean, mean2, meinheit);
                    myartikel.setLagerbest(mlagbest);
                    ArtikelArray.add(myartikel);
                }
                gelesen = true;
            } catch (SQLException se) {
                // The error text is shown, and the method still goes on to close the connection
                // and show the partial count.
                String coninfo = se.toString();
                Toast.makeText(getBaseContext(), coninfo, Toast.LENGTH_SHORT).show();
            }
            //Close the connection
            try {
                // Closed before any local write, both after a full read and after an error.
                con.close();
            } catch (SQLException se) {
                String coninfo2 = se.toString();
                Toast.makeText(getBaseContext(), coninfo2, Toast.LENGTH_SHORT).show();
            }

            textvieanzahlart.setText("Geholt: " + String.valueOf(anzahl));

            // Worked cases: a full read of 0 rows shows "keine Daten vorhanden" and keeps the
            // table. A read that fails after 5 rows has a non-empty list but gelesen false, so
            // neither branch runs. A full read of 5 rows deletes the table and inserts all 5.
            boolean aktualisiert = true;
            if (ArtikelArray.isEmpty()) {
                Toast.makeText(getBaseContext(), "keine Daten vorhanden", Toast.LENGTH_SHORT).show();
            } else if (gelesen) {
                Toast.makeText(getBaseContext(), "Artikel werden gelöscht und neu eingelesen", Toast.LENGTH_SHORT).show();
                // Erst die Tabelle komplett löschen!
                sqlitehelperartikel.deleteall();
                // Nothing here undoes the deleteall above, so when an insert fails, the failure
                // toast appears but the old rows are gone.
                for (int j = 0; j < ArtikelArray.size(); j++) {
                    try {
                        myArtikel myartikel;
                        myartikel = ArtikelArray.get(j);
                        // A return value of zero or less clears aktualisiert. An exception thrown
                        // here clears it too, shows its message and the loop moves on to the next row.
                        if (sqlitehelperartikel.insertData(myartikel.getSuchbegr(), myartikel.getWgsuchbegr(), myartikel.getBezeich(), myartikel.getLagerort(), myartikel.getEan(), myartikel.getEan2(), myartikel.getEinheit(), myartikel.getLagerbest()) <= 0) {
                            aktualisiert = false;
                        }
                    } catch (Exception e) {
                        aktualisiert = false;
                        Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // One failed row out of any number gives the failure toast; no count of failed
                // rows is kept.
                if (aktualisiert == true) {
                    Toast.makeText(getBaseContext(), "Speichern Artikel erfolgreich", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getBaseContext(), "Speichern Artikel fehlgeschlagen", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(getBaseContext(), "Verbindung nicht möglich!", Toast.LENGTH_SHORT).show();
        }
    }

    // Listener für Button "Artikel holen" //
    private View.OnClickListener btartikelholenlistener = new View.OnClickListener() {
        public void onClick(View v) {
            // Asks first because accepting replaces the local rows, and insertData receives no
            // inventory counts, so counts entered locally and not yet sent do not survive the
            // fetch.
            new AlertDialog.Builder(myactivity)
                    .setTitle("Abfrage")
                    .setMessage("Wirklich alte Inventur löschen und neu holen?")
                    .setPositiveButton("Ja", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Toast.makeText(getBaseContext(), "Artikel werden geholt!", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_SHORT).show();        // Fehlermeldung anzeigen
                            }
                            // The dialog is dismissed before the fetch starts; the fetch itself
                            // runs inside this click handler.
                            dialog.dismiss();
                            artikelholen();
                        }
                    })
                    .setNegativeButton("Nein", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(getBaseContext(), "Abbruch!", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();               // alles verwerfen
                        }

                    })
                    .create()
                    .show();
        }
    };

    // Listener für Button "Artikel senden" //
    private View.OnClickListener btartikelsendenlistener = new View.OnClickListener () {
        // Pushes local inventory counts to the remote ARTIKEL table row by row over one
        // connection. A row whose two counts are both zero sends nothing and is counted neither as
        // success nor as error.
        public void onClick(View v) {
            Toast.makeText(getApplicationContext(), "Übergabe läuft ...!", Toast.LENGTH_SHORT).show();
            try {
                dataart = sqlitehelperartikel.getData("", "", "", getApplicationContext());
                // The local row count bounds the loop below and sizes the Artikel array.
                int gefunden = dataart.size();
                mygefunden = gefunden;
                myArtikel rowart;
                // With no local rows the handler returns before any connection is opened.
                if (gefunden == 0) {
                    Toast.makeText(getApplicationContext(), "Keine Artikel zum Senden vorhanden!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Artikel = new myArtikel[gefunden];
                    MySqlConnection myconn = new MySqlConnection();
                    Connection con = myconn.CONN(myAktuelleDaten, getBaseContext());
                    // A missing connection returns at once, before any row is sent or counted.
                    if (con == null) {
                        Toast.makeText(getBaseContext(), "Verbindung Update Inventur nicht möglich!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Counters are per send: iok counts updates that changed at least one remote
                    // row, and ifehler counts updates that matched nothing plus every row that
                    // threw.
                    Integer iok = 0;
                    Integer ifehler = 0;
                    for (int g = 0; g < gefunden; g++) {
                        try {
                            rowart = dataart.get(g);
                            Artikel[g] = rowart;
                            // Example: with ten local rows, three of them with a non-zero count,
                            // only those three are sent, so the final toast shows at most "3 -OK"
                            // even though gefunden is 10.
                            if (rowart.getInvbest() != 0 || rowart.getInvbestk() != 0) {
                                String updatestring = "";
                                // The device code picks the column pair: "04", "03" and "02" each
                                // have their own columns, and any other value writes INVBEST01 and
                                // INVBESTK01. If gettablet returns null, equals throws and the row
                                // counts as an error.
                                if (myAktuelleDaten.gettablet().equals("04")) {
                                    updatestring = "UPDATE RF.dbo.ARTIKEL SET " + "INVBEST04 = ? , INVBESTK04 = ? WHERE suchbegr=?";
                                } else if (myAktuelleDaten.gettablet().equals("03")) {
                                    updatestring = "UPDATE RF.dbo.ARTIKEL SET " + "INVBEST03 = ? , INVBESTK03 = ? WHERE suchbegr=?";
                                } else if (myAktuelleDaten.gettablet().equals("02")) {
                                    updatestring = "UPDATE RF.dbo.ARTIKEL SET " + "INVBEST02 = ? , INVBESTK02 = ? WHERE suchbegr=?";
                                } else {
                                    updatestring = "UPDATE RF.dbo.ARTIKEL SET " + "INVBEST01 = ? , INVBESTK01 = ? WHERE suchbegr=?";
                                }
                                // A new prepared statement is built for each row; only the column
                                // names vary, and the values go in as parameters.
                                PreparedStatement statement = con.prepareStatement(updatestring);
                                // Both counts are bound as text from their toString, not as
                                // numeric parameters.
                                statement.setString(1, rowart.getInvbest().toString());
                                statement.setString(2, rowart.getInvbestk().toString());
                                // The local key is trimmed before it is matched against the remote
                                // suchbegr column.
                                statement.setString(3, rowart.getSuchbegr().trim());
                                statement.execute();
                                // An update count of zero means no remote row matched this key,
                                // which counts as an error rather than being ignored.
                                if (statement.getUpdateCount() > 0) {
                                    iok++;
                                } else {
                                    ifehler++;
                                }
                                statement.close();
                            }
                        } catch (Exception ex) {
                            // An error ends only the current row; the loop goes on with the next
                            // one.
                            ifehler++;
                            Toast.makeText(getBaseContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Example: 3 rows sent, 2 updated and 1 unmatched gives "Inventur-Update
                    // fehlgeschlagen! 2 -OK / 1 -Fehler".
                    if (ifehler == 0) {
                        // Alles OK
                        Toast.makeText(getBaseContext(), "Inventur-Update erfolgreich! " + iok.toString() + " -OK", Toast.LENGTH_SHORT).show();
                    } else {
                        // Fehler
                        Toast.makeText(getBaseContext(), "Inventur-Update fehlgeschlagen! " + iok.toString() + " -OK / " + ifehler.toString() + " -Fehler", Toast.LENGTH_SHORT).show();
                    }
                    //Close the connection
                    con.close();
                }

            } catch (Exception ex) {
                // Reached for failures outside the per-row handling, such as from getData or from
                // closing the connection.
                String exc = (ex.getMessage().toString());
                Toast.makeText(getApplicationContext(), exc, Toast.LENGTH_SHORT).show();
            }



        }
    };

    /**
     * Calls the article adapter's Dbaktualisieren and then shows the toast without checking any
     * result.
     */
    private View.OnClickListener buttondbaktartlistener = new View.OnClickListener() {
        public void onClick(View v) {
            sqlitehelperartikel.Dbaktualisieren(getBaseContext());
            Toast.makeText(getBaseContext(), "ARTIKEL wurde aktualisiert!", Toast.LENGTH_SHORT).show();
        }
    };





    /**
     * Material counterpart of artikelholen: reads RF.dbo.MATERIAL into MaterialArray, and the
     * local material table is rebuilt only after a complete, non-empty read.
     */
    public void materialholen() {
        MaterialArray = new ArrayList<myMaterial>();
        Toast.makeText(getBaseContext(), "Abfrage läuft ...", Toast.LENGTH_SHORT).show();

        MySqlConnection myconn = new MySqlConnection();
        // Opens a connection of its own; nothing is shared with an article fetch.
        Connection con = myconn.CONN(myAktuelleDaten, getBaseContext());
        if (con != null) {
            int anzahl = 0;
            // Only a complete read replaces the local table; after a read error it stays as it was.
            boolean gelesen = false;
            try {
                Statement stmt = con.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RF.dbo.MATERIAL");
                while (rs.next()) {
                    // Incremented before the columns are read, so a row that fails partway through
                    // reading is still included in the count shown.
                    anzahl++;
                    myMaterial mymaterial;
                    String msuchbegr = rs.getString("SUCHBEGR");
                    String mwgsuchbegr = rs.getString("WGSUCHBEGR");
                    String mbzeich = rs.getString("BEZEICH");
                    String morte = rs.getString("LAGERORT");
                    String meinheit = rs.getString("EINHEIT");
                    Float mlagbest = rs.getFloat("LAGERBEST");
                    String mean = rs.getString("EAN");
                    String mean2 = rs.getString("EAN2");
                    mymaterial = new myMaterial(msuchbegr, mwgsuchbegr, morte, mbzeich, mean, mean2, meinheit);
                    mymaterial.setLagerbest(mlagbest);
                    MaterialArray.add(mymaterial);
                }
                gelesen = true;
            } catch (SQLException se) {
                String coninfo = se.toString();
                Toast.makeText(getBaseContext(), coninfo, Toast.LENGTH_SHORT).show();
            }
            //Close the connection
            try {
                con.close();
            } catch (SQLException se) {
                String coninfo2 = se.toString();
                Toast.makeText(getBaseContext(), coninfo2, Toast.LENGTH_SHORT).show();
            }

            // Set after the connection is closed, for failed and full reads alike.
            textvieanzahlmat.setText("Geholt: " + String.valueOf(anzahl));

            boolean aktualisiert = true;
            if (MaterialArray.isEmpty()) {
                Toast.makeText(getBaseContext(), "keine Daten vorhanden", Toast.LENGTH_SHORT).show();
            } else if (gelesen) {
                Toast.makeText(getBaseContext(), "Material wird gelöscht und neu eingelesen", Toast.LENGTH_SHORT).show();
                // Erst die Tabelle komplett löschen!
                sqlitehelpermaterial.deleteall();
                // Each row is inserted separately, so one failed insert does not stop the rest of
                // the rows.
                for (int j = 0; j < MaterialArray.size(); j++) {
                    try {
                        myMaterial mymaterial;
                        mymaterial = MaterialArray.get(j);
                        // A return value of zero or less marks the save as failed. Exceptions are
                        // shown per row and mark it as failed too.
                        if (sqlitehelpermaterial.insertData(mymaterial.getSuchbegr(), mymaterial.getWgsuchbegr(), mymaterial.getBezeich(), mymaterial.getLagerort(), mymaterial.getEan(), mymaterial.getEan2(), mymaterial.getEinheit(), mymaterial.getLagerbest()) <= 0) {
                            aktualisiert = false;
                        }
                    } catch (Exception e) {
                        aktualisiert = false;
                        Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Any single failed row selects the failure toast.
                if (aktualisiert == true) {
                    Toast.makeText(getBaseContext(), "Speichern Material erfolgreich", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getBaseContext(), "Speichern Material fehlgeschlagen", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(getBaseContext(), "Verbindung nicht möglich!", Toast.LENGTH_SHORT).show();
        }
    }

    // Listener für Button "Material holen" //
    private View.OnClickListener btmaterialholenlistener = new View.OnClickListener() {
        public void onClick(View v) {
            // Same confirmation as for articles; "Nein" only dismisses the dialog and changes
            // nothing.
            new AlertDialog.Builder(myactivity)
                    .setTitle("Abfrage")
                    .setMessage("Wirklich alte Inventur löschen und neu holen?")
                    .setPositiveButton("Ja", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Toast.makeText(getBaseContext(), "Materialien werden geholt!", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_SHORT).show();        // Fehlermeldung anzeigen
                            }
                            dialog.dismiss();
                            materialholen();
                        }
                    })
                    .setNegativeButton("Nein", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(getBaseContext(), "Abbruch!", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();               // alles verwerfen
                        }

                    })
                    .create()
                    .show();
        }
    };

    // Listener für Button "Material senden" //
    private View.OnClickListener btmaterialsendenlistener = new View.OnClickListener () {
        // Material counterpart of the article send, writing to RF.dbo.MATERIAL with the same
        // column choice, skip rule and counters.
        public void onClick(View v) {
            Toast.makeText(getApplicationContext(), "Übergabe läuft ...!", Toast.LENGTH_SHORT).show();
            try {
                datamat = sqlitehelpermaterial.getData("", "", "", getApplicationContext());
                int gefunden = datamat.size();
                // Overwrites the same mygefunden that the article send also sets.
                mygefunden = gefunden;
                myMaterial rowmat;
                if (gefunden == 0) {
                    Toast.makeText(getApplicationContext(), "Kein Material zum Senden vorhanden!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Material = new myMaterial[gefunden];
                    MySqlConnection myconn = new MySqlConnection();
                    Connection con = myconn.CONN(myAktuelleDaten, getBaseContext());
                    if (con == null) {
                        Toast.makeText(getBaseContext(), "Verbindung Update Inventur nicht möglich!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Integer iok = 0;
                    Integer ifehler = 0;
                    for (int g = 0; g < gefunden; g++) {
                        try {
                            rowmat = datamat.get(g);
                            Material[g] = rowmat;
                            // Rows with both counts at zero are not sent, so a count set to zero
                            // locally never reaches the server.
                            if (rowmat.getInvbest() != 0 || rowmat.getInvbestk() != 0) {
                                String updatestring = "";
                                // Same column choice as for articles: any code other than "04",
                                // "03" or "02" uses the 01 columns.
                                if (myAktuelleDaten.gettablet().equals("04")) {
                                    updatestring = "UPDATE RF.dbo.MATERIAL SET " + "INVBEST04 = ? , INVBESTK04 = ? WHERE suchbegr=?";
                                } else if (myAktuelleDaten.gettablet().equals("03")) {
                                    updatestring = "UPDATE RF.dbo.MATERIAL SET " + "INVBEST03 = ? , INVBESTK03 = ? WHERE suchbegr=?";
                                } else if (myAktuelleDaten.gettablet().equals("02")) {
                                    updatestring = "UPDATE RF.dbo.MATERIAL SET " + "INVBEST02 = ? , INVBESTK02 = ? WHERE suchbegr=?";
                                } else {
                                    updatestring = "UPDATE RF.dbo.MATERIAL SET " + "INVBEST01 = ? , INVBESTK01 = ? WHERE suchbegr=?";
                                }
                                PreparedStatement statement = con.prepareStatement(updatestring);
                                statement.setString(1, rowmat.getInvbest().toString());
                                statement.setString(2, rowmat.getInvbestk().toString());
                                statement.setString(3, rowmat.getSuchbegr().trim());
                                statement.execute();
                                // A zero update count means the trimmed key matched no remote
                                // material row.
                                if (statement.getUpdateCount() > 0) {
                                    iok++;
                                } else {
                                    ifehler++;
                                }
                                statement.close();
                            }
                        } catch (Exception ex) {
                            ifehler++;
                            Toast.makeText(getBaseContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Even one failed row selects the failure toast, which still shows how many
                    // rows went through.
                    if (ifehler == 0) {
                        // Alles OK
                        Toast.makeText(getBaseContext(), "Inventur-Update erfolgreich! " + iok.toString() + " -OK", Toast.LENGTH_SHORT).show();
                    } else {
                        // Fehler
                        Toast.makeText(getBaseContext(), "Inventur-Update fehlgeschlagen! " + iok.toString() + " -OK / " + ifehler.toString() + " -Fehler", Toast.LENGTH_SHORT).show();
                    }
                    //Close the connection
                    con.close();
                }

            } catch (Exception ex) {
                String exc = (ex.getMessage().toString());
                Toast.makeText(getApplicationContext(), exc, Toast.LENGTH_SHORT).show();
            }



        }
    };

    /**
     * Material twin of the article refresh button; the toast appears whatever Dbaktualisieren
     * does.
     */
    private View.OnClickListener buttondbaktmatlistener = new View.OnClickListener() {
        public void onClick(View v) {
            sqlitehelpermaterial.Dbaktualisieren(getBaseContext());
            Toast.makeText(getBaseContext(), "Material wurde aktualisiert!", Toast.LENGTH_SHORT).show();
        }
    };

}
