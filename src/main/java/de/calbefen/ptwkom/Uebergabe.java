/*
 * Hands an order over to a remote database. It gets the order header, session data and all
 * position rows as intent extras. The transfer button checks the entered tablet number and updates
 * the header row in RF.dbo.VORGKOPF. Only if that row was changed does vorgposuebergabe update
 * each row in RF.dbo.VORGPOS over a second connection. When every position update changes a row,
 * the order is deleted through the local adapters and the screen closes.
 */
package de.calbefen.ptwkom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class Uebergabe extends AppCompatActivity {

    /**
     * Their delete calls remove the order by vorgang1 after a complete transfer; they are not read
     * from here.
     */
    myDbAdapterVorgkopf sqlitehelpervorgkopf;
    myDbAdapterVorgpos sqlitehelpervorgpos;
    myVorgkopf editvorgkopf;
    myVorgpos editvorgpos;
    /**
     * Position rows sent by vorgposuebergabe; an empty array is reported and nothing is sent.
     */
    myVorgpos[] allevorgpos;
    EditText ettabletnrueb;
    myaktuelledaten myAktuelleDaten;
    Activity myactivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uebergabe);
        myactivity=this;

// Bestellung erhalten

        Intent i = getIntent();
        // The caller must put all three extras under these keys; without any extras getExtras
        // returns null and onCreate throws, and a missing key leaves the field null.
        editvorgkopf = (myVorgkopf) i.getExtras().getSerializable("vorgang1");
        myAktuelleDaten = (myaktuelledaten) i.getExtras().getSerializable("aktuelledaten");
        allevorgpos = (myVorgpos[]) i.getExtras().getSerializable("allevorgpos");

        sqlitehelpervorgpos = new myDbAdapterVorgpos(this);
        sqlitehelpervorgkopf = new myDbAdapterVorgkopf(this);

        // Back closes the screen without sending anything.
        Button bt = findViewById(R.id.btzurückueb);
        bt.setOnClickListener(btzuruckueblistener);

        bt = findViewById(R.id.btübergabeueb);
        bt.setOnClickListener(btuebergabeueblistener);

        ettabletnrueb = findViewById(R.id.ettabletnrueb);
    }

    private View.OnClickListener btzuruckueblistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
myactivity.finish();
        }
    };
    private View.OnClickListener btuebergabeueblistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideKeyboard(myactivity);
            // The tablet number needs at least two characters, so 03 passes and 3 is rejected;
            // nothing else about the text is checked.
            if (ettabletnrueb.getText().toString().length() < 2) {
                Toast.makeText(myactivity, "kein gültiges Tablet angegeben (z.B. 03)!", Toast.LENGTH_SHORT).show();

            } else {

 // Tablet im Vorgangskopf eintragen
                MySqlConnection SCL = new MySqlConnection();
                // CONN returns null when no connection can be made, and that case is reported
                // instead of updating.
                Connection CN = SCL.CONN(myAktuelleDaten,getBaseContext());
                if (CN != null) {
                    try {
                        String wagselbst = "0";
                        // The flag is sent as the string 1 or 0, like the other values, which are
                        // all bound as text through toString.
                        if (editvorgkopf.getWagselbst()) {wagselbst="1";}
                        // Besides the tablet and the counts, GEHOLTT is reset to null; the row is
                        // found by the trimmed vorgang1.
                        String mycmd = "UPDATE RF.dbo.VORGKOPF SET tablet = ? , PACKETE = ?"
                                + " , EINWPAL = ? , EUROPAL = ?"
                                + " , WAGSELBST = ? , STELLPLATZ = ?"
                                + " , GEHOLTT = null WHERE vorgang1=?";
                        PreparedStatement st = CN.prepareStatement(mycmd);
                        st.setString(1, ettabletnrueb.getText().toString());
                        st.setString(2, editvorgkopf.getPackete().toString());
                        st.setString(3, editvorgkopf.getEinwpal().toString());
                        st.setString(4, editvorgkopf.getEuropal().toString());
                        st.setString(5, wagselbst);
                        st.setString(6, editvorgkopf.getStellplatz().toString());
                        st.setString(7, editvorgkopf.getVorgang1().trim());
                        st.execute();
                        // getUpdateCount gives the number of changed header rows; 0, when no row
                        // has this vorgang1, stops the transfer before any position is sent.
                        Integer nr = st.getUpdateCount();
                        if (nr > 0) {
//Zeile geschrieben
                            Toast.makeText(myactivity, "Auftrag wurde übergeben!", Toast.LENGTH_SHORT).show();
                            // The positions go over their own connection while CN stays open; CN
                            // is closed only after vorgposuebergabe returns, even if that call
                            // already finished the activity.
                            vorgposuebergabe();
                        } else {
                            Toast.makeText(myactivity, "Auftrag konnte nicht übergben werden!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception ex) {
                        Toast.makeText(myactivity,ex.getMessage().toString(),Toast.LENGTH_LONG).show();
                    }
                    // Closing runs after success and failure alike, in its own try, so a close
                    // error only shows a toast.
                    try {
                        CN.close();
                    } catch (Exception ex) {
                        Toast.makeText(myactivity,ex.toString(),Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(myactivity, "Verbindung Übergabe Aufträge nicht möglich!",Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void vorgposuebergabe() {
        // Vorgangszeilen per Update in VORGPOS schreiben

        try {
            // A zero length is reported with a toast, and no connection is opened.
            Integer mylen = allevorgpos.length;
            if (mylen == 0) {
                Toast.makeText(getApplicationContext(), "Keine Zeilen zum Senden vorhanden!", Toast.LENGTH_SHORT).show();
            } else {
                MySqlConnection SCL = new MySqlConnection();
                Connection CN = SCL.CONN(myAktuelleDaten,getBaseContext());
                if (CN != null) {
                    myVorgpos myeditazeile = null;
                    Integer goodrecords = 0;
                    Integer badrecords = 0;
                    String Tcharge1 = null;
                    String Tcharge2 = null;
                    String Tcharge3 = null;
                    String Tmhd1 = "";
                    String Tmhd2 = "";
                    String Tmhd3 = "";
                    String Tkommissionierer = "";
                    String Tfertig;

                    // Each position is updated on its own; a failure is counted in badrecords and
                    // the loop goes on with the next row.
                    for (int i = 0; i < mylen; i++) {
                        myeditazeile = allevorgpos[i];
                        String mycmd= "";

                        // fehlt ein MHD, werden auch die folgenden nicht übernommen
                        try {
                            // Example: with MHD1 null and MHD2 set, trim on MHD1 throws into the
                            // outer catch, so MHD2 is also sent as an empty string.
                            Tmhd1 = myeditazeile.getMhd1().trim();
                            try {
                                Tmhd2 = myeditazeile.getMhd2().trim();
                                try {
                                    Tmhd3 = myeditazeile.getMhd3().trim();
                                } catch (Exception e) { Tmhd3=""; }
                            } catch (Exception e) { Tmhd2=""; Tmhd3=""; }
                        } catch (Exception e) { Tmhd1=""; Tmhd2=""; Tmhd3=""; }

                        // Only values of exactly ten characters are kept; a nine- or
                        // eleven-character value is sent as an empty string.
                        if (Tmhd1.length() < 10 || Tmhd1.length() > 10) { Tmhd1=""; }
                        if (Tmhd2.length() < 10 || Tmhd2.length() > 10) { Tmhd2=""; }
                        if (Tmhd3.length() < 10 || Tmhd3.length() > 10) { Tmhd3=""; }

                        try {
                            // A Charge longer than 15 characters is cut to its first 13, so 16
                            // characters send 13, while 14 or 15 characters pass unchanged; a null
                            // value sends an empty string.
                            if (myeditazeile.getCharge1().trim().length() > 15) {
                                Tcharge1 = myeditazeile.getCharge1().trim().substring(0, 13);
                            } else {
                                Tcharge1 = myeditazeile.getCharge1().trim();
                            }
                        } catch (Exception e) {
                            Tcharge1 = "";
                        }

                        try {
                            if (myeditazeile.getCharge2().trim().length() > 15) {
                                Tcharge2 = myeditazeile.getCharge2().trim().substring(0, 13);
                            } else {
                                Tcharge2 = myeditazeile.getCharge2().trim();
                            }
                        } catch (Exception e) {
                            Tcharge2 = "";
                        }

                        try {
                            if (myeditazeile.getCharge3().trim().length() > 15) {
                                Tcharge3 = myeditazeile.getCharge3().trim().substring(0, 13);
                            } else {
                                Tcharge3 = myeditazeile.getCharge3().trim();
                            }
                        } catch (Exception e) {
                            Tcharge3 = "";
                        }

                        try {
                            // The same rule holds for Kommissionierer, with a limit of 25 and a
                            // cut to 22 characters.
                            if (myeditazeile.getKommissionierer().trim().length() > 25) {
                                Tkommissionierer = myeditazeile.getKommissionierer().trim().substring(0, 22);
                            } else {
                                Tkommissionierer = myeditazeile.getKommissionierer().trim();
                            }
                        } catch (Exception e) {
                            Tkommissionierer = "";
                        }

                        // fertig and ISTSTUECK are written into the SQL text as 1 or 0 rather than
                        // bound as parameters.
                        if (myeditazeile.getFertig()) {Tfertig="1";} else {Tfertig="0";}

                        try {

                            Integer myint = myeditazeile.getStueck() ? 1 : 0;

                            // Text values are bound, while the quantities and lfdnr are inserted
                            // through toString; for lfdnr 3 the condition reads vorgang1=? and
                            // lfdnr=3. A null quantity throws here and counts the row as bad.
                            mycmd = "UPDATE RF.dbo.VORGPOS SET fertig = " + Tfertig + " , KOMMISSIONIERER = ?" +
                                    " , CHARGE1 = ? , CHARGE2 = ? , CHARGE3 = ?" +
                                    " , MHD1 = ? , MHD2 = ? , MHD3 = ?" +
                                    " , MGCHARGE1 = " + myeditazeile.getMgcharge1().toString() + " , MGCHARGE2 = " + myeditazeile.getMgcharge2().toString() +
                                    " , MGCHARGE3 = " + myeditazeile.getMgcharge3().toString() +
                                    " , ISTSTUECK = " + Integer.toString(myint) +
                                    " WHERE vorgang1=? and lfdnr=" + myeditazeile.getLfdnr().toString();
                            PreparedStatement st = CN.prepareStatement(mycmd);
                            st.setString(1, Tkommissionierer);
                            st.setString(2, Tcharge1);
                            st.setString(3, Tcharge2);
                            st.setString(4, Tcharge3);
                            st.setString(5, Tmhd1);
                            st.setString(6, Tmhd2);
                            st.setString(7, Tmhd3);
                            st.setString(8, myeditazeile.getVorgang1().trim());
                            st.execute();
                            // No changed row, for example when no position with this vorgang1 and
                            // lfdnr exists, counts as bad. Each statement is closed before the
                            // next row.
                            Integer nr = st.getUpdateCount();
                            st.close();
                            if (nr > 0) {
                                goodrecords++;
                            } else {
                                badrecords++;
                            }

                        } catch (Exception ex) {
                            // A failed row is shown and counted, and the loop continues.
                            Toast.makeText(myactivity, ex.getMessage().toString(), Toast.LENGTH_LONG).show();
                            badrecords++;
                        }
                    } // end for

                    if (badrecords == 0) {
                        Toast.makeText(myactivity, "Zeilen-Übergabe erfolgreich! " + goodrecords.toString() + " -OK" , Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(myactivity, "Zeilen-Übergabe fehlgeschlagen! " + goodrecords.toString() + " -OK / " +badrecords.toString() + " -Fehler" , Toast.LENGTH_LONG).show();
                    }
                    // der aktuelle Vorganng wird gelöscht
                    // Only when every position was sent; otherwise the order stays on the device
                    // and the screen stays open, so the transfer can be repeated.
                    if (badrecords == 0) {
                        // finish does not stop this method, so CN is still closed on the next
                        // line.
                        vorgangloeschen();
                        myactivity.finish();
                    }
                    // An error while closing falls to the outer catch and is shown as a toast.
                    CN.close();

                } else {
                    Toast.makeText(myactivity, "Verbindung Übergabe Positionen nicht möglich!", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            Toast.makeText(myactivity, ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Removes the header and its positions by the header's vorgang1.
     */
    private void vorgangloeschen() {
        sqlitehelpervorgkopf.delete(editvorgkopf.getVorgang1());
        sqlitehelpervorgpos.delete(editvorgkopf.getVorgang1());
    }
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
