/*
 * Holds one material record as a serializable value object: the seven-argument constructor fixes
 * the descriptive String fields, which have no setters, while the three Float quantities,
 * inventierer, invdatum and both EAN codes stay changeable through setters. The quantities start
 * at 0f whichever constructor is used, so callers can read them without a null check unless a
 * setter stores null.
 */
package de.calbefen.ptwkom;

import java.io.Serializable;

public class myMaterial implements Serializable {

    private String _id;
    private String suchbegr;
    private String wgsuchbegr;
    private String lagerort;
    private String bezeich;
    private Float lagerbest=0f;
    private Float invbest=0f;
    private Float invbestk=0f;
    private String einheit;
    private String inventierer;
    private String invdatum;
    private String ean;
    private String ean2;

    /**
     * Leaves every String field null, including inventierer; only the three Float fields are
     * non-null here, through their 0f initializers.
     */
    public myMaterial() {
    }

    /**
     * Reassigns the Float zeros already given by the initializers and sets inventierer to an empty
     * string, while _id and invdatum stay null.
     */
    public myMaterial(String suchbegr, String wgsuchbegr, String lagerort, String bezeich, String ean, String ean2, String einheit) {
        this.suchbegr = suchbegr;
        this.wgsuchbegr = wgsuchbegr;
        this.lagerort = lagerort;
        this.bezeich = bezeich;
        this.ean = ean;
        this.ean2 = ean2;
        this.einheit = einheit;
        this.lagerbest=0f;
        this.invbest=0f;
        this.invbestk=0f;
        this.inventierer="";
    }

    public String getSuchbegr() {
        return suchbegr;
    }

    public String getWgsuchbegr() {
        return wgsuchbegr;
    }

    public String getLagerort() {
        return lagerort;
    }

    public String getBezeich() {
        return bezeich;
    }

    public Float getLagerbest() {
        return lagerbest;
    }

    public void setLagerbest(Float lagerbest) {
        this.lagerbest = lagerbest;
    }

    public Float getInvbest() {
        return invbest;
    }

    public void setInvbest(Float invbest) {
        this.invbest = invbest;
    }

    public Float getInvbestk() {
        return invbestk;
    }

    public void setInvbestk(Float invbestk) {
        this.invbestk = invbestk;
    }

    public String getEinheit() {
        return einheit;
    }

    public String getInventierer() {
        return inventierer;
    }

    public void setInventierer(String inventierer) {
        this.inventierer = inventierer;
    }

    public String getInvdatum() {
        return invdatum;
    }

    public void setInvdatum(String invdatum) {
        this.invdatum = invdatum;
    }

    public String getEan() {
        return ean;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public String getEan2() {
        return ean2;
    }

    public void setEan2(String ean2) {
        this.ean2 = ean2;
    }

}
