package de.calbefen.ptwkom;

import android.content.Context;
import android.os.StrictMode;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens the JDBC connection (jTDS) to the company's SQL Server from the settings in
 * myaktuelledaten. Shows the reason as a Toast and returns null when no connection can be made.
 */
public class MySqlConnection {

    public Connection CONN(myaktuelledaten myAktuelleDaten, Context context) {
        // Die Aufrufer laufen im UI Thread, dort muss das Netz erlaubt werden
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        String url = "jdbc:jtds:sqlserver://" + myAktuelleDaten.getsqlserver() + "/" + myAktuelleDaten.getdatabaseName()
                + ";user=" + myAktuelleDaten.getuser() + ";password=" + myAktuelleDaten.getpassword();
        if (!myAktuelleDaten.getinstanceName().isEmpty()) {
            url = url + ";instance=" + myAktuelleDaten.getinstanceName();
        }
        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            return DriverManager.getConnection(url);
        } catch (Exception e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            return null;
        }
    }
}
