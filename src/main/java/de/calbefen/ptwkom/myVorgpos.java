/*
 * Holds one position record as a serializable object carrying the same vorgang1 string field as
 * myVorgkopf together with an lfdnr number. Both constructors take the same eleven values, the
 * second one also _id, and set gesendet and stueck to false, the three mgcharge amounts, karton
 * and gewichteh to 0f and palnr to empty. The charge1..3 and mhd1..3 strings and lagerbest stay
 * null until their setters are called, while lfdnr, datei, menge, ean and the other descriptive
 * values have no setters after construction.
 */
package de.calbefen.ptwkom;

import java.io.Serializable;

public class myVorgpos implements Serializable {

    private String _id;
    private String vorgang1;
    private Integer lfdnr;
    private String datei;
    private String suchbegr;
    private String bezeich;
    private String ean;
    private Float menge=0f;
    private Float karton=0f;
    private String einheit;
    private String lagerort;
    private String kommissionierer;
    private Float mgcharge1=0f;
    private Float mgcharge2=0f;
    private Float mgcharge3=0f;
    private String charge1;
    private String charge2;
    private String charge3;
    /**
     * Unlike the Float counters above, lagerbest has no initializer and no constructor sets it, so
     * getLagerbest returns null until setLagerbest is called.
     */
    private Float lagerbest;
    private String mhd1;
    private String mhd2;
    private String mhd3;
    /**
     * The three Boolean flags have no initializer; after the no-arg constructor all are null, so
     * callers that unbox them to boolean must handle null or get a NullPointerException.
     */
    private Boolean fertig;
    private Boolean gesendet;
    private Boolean stueck;
    // Paletten zuordnen
    private String palnr="";
    private Float gewichteh=0f;

    /**
     * Only the Float fields with initializers and palnr are non-null after this constructor; every
     * other field is null.
     */
    public myVorgpos() {
    }
    /**
     * menge is assigned straight from the argument, so passing null replaces the 0f default;
     * fertig is likewise stored as given and may be null.
     */
    public myVorgpos(String vorgang1, Integer lfdnr, String datei, String suchbegr, String bezeich, String ean, Float menge, String einheit, String lagerort, String kommissionierer, Boolean fertig) {
        this.vorgang1 = vorgang1;
        this.lfdnr = lfdnr;
        this.datei = datei;
        this.suchbegr = suchbegr;
        this.bezeich = bezeich;
        this.ean = ean;
        this.menge = menge;
        this.einheit = einheit;
        this.lagerort = lagerort;
        this.kommissionierer = kommissionierer;
        this.fertig = fertig;
        this.gesendet = false;
        this.stueck=false;
        this.mgcharge1=0f;
        this.mgcharge2=0f;
        this.mgcharge3=0f;
        this.palnr="";
        this.karton=0f;
        this.gewichteh=0f;
    }

    /**
     * Identical to the previous constructor except that it also fixes _id, which has no setter
     * afterwards.
     */
    public myVorgpos(String _id, String vorgang1, Integer lfdnr, String datei, String suchbegr, String bezeich, String ean, Float menge, String einheit, String lagerort, String kommissionierer, Boolean fertig) {
        this._id = _id;
        this.vorgang1 = vorgang1;
        this.lfdnr = lfdnr;
        this.datei = datei;
        this.suchbegr = suchbegr;
        this.bezeich = bezeich;
        this.ean = ean;
        this.menge = menge;
        this.einheit = einheit;
        this.lagerort = lagerort;
        this.kommissionierer = kommissionierer;
        this.fertig = fertig;
        this.gesendet = false;
        this.stueck=false;
        this.mgcharge1=0f;
        this.mgcharge2=0f;
        this.mgcharge3=0f;
        this.palnr="";
        this.karton=0f;
        this.gewichteh=0f;
    }

    public String get_Id() {
        return _id;
    }

    public String getVorgang1() {
        return vorgang1;
    }

    public void setVorgang1(String vorgang1) {
        this.vorgang1=vorgang1;
    }

    public Integer getLfdnr() {
        return lfdnr;
    }

    public String getDatei() {
        return datei;
    }

    public String getSuchbegr() {
        return suchbegr;
    }

    public String getBezeich() {
        return bezeich;
    }

    public String getEan() { return ean; }

    public Float getMenge() { return menge; }

    public Float getKarton() {
        return karton;
    }

    public void setKarton(Float karton) {
        this.karton = karton;
    }

    public String getEinheit() {
        return einheit;
    }

    public String getLagerort() {
        return lagerort;
    }

    /**
     * The three mgcharge amounts pair with charge1..3 and mhd1..3 only by their numbering; the
     * class keeps no total or check across them.
     */
    public Float getMgcharge1() {
        return mgcharge1;
    }

    public void setMgcharge1(Float mgcharge1) {
        this.mgcharge1 = mgcharge1;
    }

    public Float getMgcharge2() {
        return mgcharge2;
    }

    public void setMgcharge2(Float mgcharge2) {
        this.mgcharge2 = mgcharge2;
    }

    public Float getMgcharge3() {
        return mgcharge3;
    }

    public void setMgcharge3(Float mgcharge3) {
        this.mgcharge3 = mgcharge3;
    }

    public String getCharge1() {
        return charge1;
    }

    public void setCharge1(String charge1) {
        this.charge1 = charge1;
    }

    public String getCharge2() {
        return charge2;
    }

    public void setCharge2(String charge2) {
        this.charge2 = charge2;
    }

    public String getCharge3() {
        return charge3;
    }

    public void setCharge3(String charge3) {
        this.charge3 = charge3;
    }

    public String getKommissionierer() {
        return kommissionierer;
    }

    public void setKommissionierer(String kommissionierer) {
        this.kommissionierer = kommissionierer;
    }

    public String getMhd1() {
        return mhd1;
    }

    public void setMhd1(String mhd1) {
        this.mhd1 = mhd1;
    }

    public String getMhd2() {
        return mhd2;
    }

    public String getMhd3() {
        return mhd3;
    }

    public void setMhd3(String mhd3) {
        this.mhd3 = mhd3;
    }

    public void setMhd2(String mhd2) {
        this.mhd2 = mhd2;
    }

    public Boolean getFertig() {
        return fertig;
    }

    public void setFertig(Boolean fertig) {
        this.fertig = fertig;
    }

    public Boolean getGesendet() { return gesendet; }

    public void setGesendet(Boolean gesendet) { this.gesendet = gesendet; }

    public Boolean getStueck() { return stueck; }

    public void setStueck(Boolean stueck) { this.stueck = stueck; }

    public Float getLagerbest() {
        return lagerbest;
    }

    public void setLagerbest(Float lagerbest) {
        this.lagerbest = lagerbest;
    }

    /**
     * palnr is empty rather than null after every constructor, but setPalnr stores its argument
     * unchecked, including null.
     */
    public String getPalnr() {
        return palnr;
    }

    public void setPalnr(String palnr) {
        this.palnr = palnr;
    }
    public Float getGewichteh() {
        return gewichteh;
    }

    public void setGewichteh(Float gewichteh) {
        this.gewichteh = gewichteh;
    }
}
