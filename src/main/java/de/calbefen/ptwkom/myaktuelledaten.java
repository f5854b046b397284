/*
 * Keeps the settings and the current header in static fields behind instance getters and setters,
 * so every instance reads and writes the same values. Creating an instance resets all settings to
 * fixed defaults but leaves aktuellerVorgkopf untouched, so an instance has to be constructed
 * before stored settings are applied, not after, or they are overwritten.
 */
package de.calbefen.ptwkom;

import java.io.Serializable;

// Eine Klasse, welche die aktuellen Daten über den SQL Server verwaltet
// und wie eine API verfügbar macht

public class myaktuelledaten implements Serializable {

    // alle Daten static - damit sie nur einmal vorhanden sind in der App
    private static String sqlserver;
    private static String instanceName;
    private static String databaseName;
    private static String user;
    private static String password;
    private static String kommissionierer;
    /**
     * Starts null and is not reset by the constructor, so a header set through
     * setAktuellerVorgkopf survives later constructions.
     */
    private static myVorgkopf aktuellerVorgkopf;
    private static String aktuellerVorgang;
    private static String tablet;
    /**
     * Kept as a String; callers needing a number must parse it, the default being "600".
     */
    private static String maxheight;
    private static String alleanzeigen;
    private static String artsuchbegrsuche;

    // jede neue Instanz setzt die gemeinsamen Werte auf die Vorgaben zurück
    public myaktuelledaten() {
        // Static fields are not part of Java serialized state, so serializing an instance carries
        // none of these values; only this reset and the setters determine them.
        sqlserver = "SQL-Server";
        instanceName = "Instance";
        databaseName = "Database";
        user = "User";
        password = "Password";
        kommissionierer = "";
        tablet = "XX";
        maxheight = "600";
        alleanzeigen = "N";
        artsuchbegrsuche = "X";
    }

    public String getsqlserver() {
        return sqlserver;
    }

    /**
     * Although called on an instance, this and every other setter assign the static field, so the
     * change is visible through all instances at once.
     */
    public void setsqlserver(String sqlserver) {
        this.sqlserver=sqlserver;
    }

    public String getinstanceName() {
        return instanceName;
    }

    public void setinstanceName(String instanceName) {
        this.instanceName=instanceName;
    }

    public String getdatabaseName() {
        return databaseName;
    }

    public void setdatabaseName(String databaseName) {
        this.databaseName=databaseName;
    }

    public String getuser() {
        return user;
    }

    public void setuser(String user) {
        this.user=user;
    }

    public String getpassword() {
        return password;
    }

    public void setpassword(String password) {
        this.password=password;
    }

    public String getkommissionierer() {
        return kommissionierer;
    }

    public void setkommissionierer(String kommissionierer) {
        this.kommissionierer=kommissionierer;
    }

    public String gettablet() {
        return tablet;
    }

    public void settablet(String tablet) {
        this.tablet=tablet;
    }

    public String getalleanzeigen() {
        return alleanzeigen;
    }

    public void setalleanzeigen(String alleanzeigen) {
        this.alleanzeigen=alleanzeigen;
    }

    public String getartsuchbegrsuche() {
        return artsuchbegrsuche;
    }

    public void setartsuchbegrsuche(String artsuchbegrsuche) {
        this.artsuchbegrsuche=artsuchbegrsuche;
    }

    public String getmaxheight() {
        return maxheight;
    }

    public void setmaxheight(String maxheight) {
        this.maxheight=maxheight;
    }

    public myVorgkopf getaktuellervorgkopf() {
        return aktuellerVorgkopf;
    }

    public void setAktuellerVorgkopf(myVorgkopf aktuellerVorgkopf) {
        this.aktuellerVorgkopf=aktuellerVorgkopf;
    }

}
