/*
 * Holds one header record as a serializable object with four constructors that differ only in
 * which date they fill and whether they take an _id. Each of these constructors sets the Float
 * counters to 0f, wagselbst to false, both kominfo texts to empty and vorgart to "AUF", so a
 * header built through them has no null counters. The no-arg constructor relies on field
 * initializers alone and leaves gewicht, wagselbst and kominfo null. _id, rname1, abholdat and
 * versand have no setters and are fixed at construction.
 */
package de.calbefen.ptwkom;

import java.io.Serializable;
import java.util.Date;

public class myVorgkopf implements Serializable {

    private String _id;
    private String vorgang1;
    private String rname1;
    private Date abholdat;
    private Date lieferdat;
    private String versand;
    private Float gewicht;
    private Float packete=0f;
    private Float einwpal=0f;
    private Float europal=0f;
    private Float stellplatz=0f;
    private Boolean wagselbst;
    private String kominfo;
    private String vorgart="AUF";
    private Boolean fertig;
    private String kominfo2="";

    /**
     * After this constructor gewicht, wagselbst, kominfo, fertig and both dates are null, while
     * the other counters are 0f, vorgart is "AUF" and kominfo2 is empty.
     */
    public myVorgkopf() {
    }

    /**
     * Sets abholdat and leaves lieferdat null; the Date coming before versand in the parameter
     * list is what selects this overload over the next one.
     */
    public myVorgkopf(String vorgang1, String rname1, Date abholdat, String versand, Boolean fertig) {
        this.vorgang1 = vorgang1;
        this.rname1 = rname1;
        this.abholdat = abholdat;
        this.versand = versand;
        this.fertig = fertig;
        this.einwpal=0f;
        this.europal=0f;
        this.packete=0f;
        this.gewicht=0f;
        this.stellplatz=0f;
        this.wagselbst=false;
        this.kominfo="";
        this.vorgart="AUF";
        this.kominfo2="";
    }

    /**
     * Mirror of the previous constructor for lieferdat: versand comes first, then the Date, and
     * abholdat stays null.
     */
    public myVorgkopf(String vorgang1, String rname1, String versand, Date lieferdat, Boolean fertig) {
        this.vorgang1 = vorgang1;
        this.rname1 = rname1;
        this.lieferdat = lieferdat;
        this.versand = versand;
        this.fertig = fertig;
        this.einwpal=0f;
        this.europal=0f;
        this.packete=0f;
        this.gewicht=0f;
        this.stellplatz=0f;
        this.wagselbst=false;
        this.kominfo="";
        this.vorgart="AUF";
        this.kominfo2="";
    }

    /**
     * Same as the abholdat constructor but also fixes _id, which is otherwise only readable
     * through get_Id and has no setter.
     */
    public myVorgkopf(String _id, String vorgang1, String rname1, Date abholdat, String versand, Boolean fertig) {
        this._id = _id;
        this.vorgang1 = vorgang1;
        this.rname1 = rname1;
        this.abholdat = abholdat;
        this.versand = versand;
        this.fertig = fertig;
        this.einwpal=0f;
        this.europal=0f;
        this.packete=0f;
        this.gewicht=0f;
        this.stellplatz=0f;
        this.wagselbst=false;
        this.kominfo="";
        this.kominfo2="";
        this.vorgart="AUF";
    }

    /**
     * Lieferdat variant that also fixes _id; abholdat stays null.
     */
    public myVorgkopf(String _id, String vorgang1, String rname1, String versand, Date lieferdat, Boolean fertig) {
        this._id = _id;
        this.vorgang1 = vorgang1;
        this.rname1 = rname1;
        this.lieferdat = lieferdat;
        this.versand = versand;
        this.fertig = fertig;
        this.einwpal=0f;
        this.europal=0f;
        this.packete=0f;
        this.gewicht=0f;
        this.stellplatz=0f;
        this.wagselbst=false;
        this.kominfo="";
        this.kominfo2="";
        this.vorgart="AUF";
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

    public String getRname1() {
        return rname1;
    }

    public Date getAbholdat() {
        return abholdat;
    }

    public String getVersand() {
        return versand;
    }

    public Boolean getFertig() {
        return fertig;
    }

    public void setFertig(Boolean fertig) {
        this.fertig = fertig;
    }

    public Float getGewicht() {
        return gewicht;
    }

    public void setGewicht(Float gewicht) {
        this.gewicht = gewicht;
    }

    public Float getPackete() {
        return packete;
    }

    public void setPackete(Float packete) {
        this.packete = packete;
    }

    public Float getEinwpal() {
        return einwpal;
    }

    public void setEinwpal(Float einwpal) {
        this.einwpal = einwpal;
    }

    public Float getEuropal() {
        return europal;
    }

    public void setEuropal(Float europal) {
        this.europal = europal;
    }

    public Date getLieferdat() {
        return lieferdat;
    }

    public void setLieferdat(Date lieferdat) {
        this.lieferdat = lieferdat;
    }

    public Boolean getWagselbst() {
        return wagselbst;
    }

    public void setWagselbst(Boolean wagselbst) {
        this.wagselbst = wagselbst;
    }

    public Float getStellplatz() {
        return stellplatz;
    }

    public void setStellplatz(Float stellplatz) {
        this.stellplatz = stellplatz;
    }

    /**
     * Maps a null kominfo, as left by the no-arg constructor or by setKominfo(null), to an empty
     * string so callers can concatenate or compare without a null check.
     */
    public String getKominfo() {
        // es können noch falsche null Werte eingetragen sein
        if (kominfo != null) {
            return kominfo;
        } else {
            return "";
        }
    }

    public void setKominfo(String kominfo) {
        this.kominfo = kominfo;
    }

    /**
     * Same null-to-empty mapping as getKominfo; kominfo2 starts empty but can still become null
     * through setKominfo2(null).
     */
    public String getKominfo2() {
        if (kominfo2 != null) {
            return kominfo2;
        } else {
            return "";
        }
    }

    public void setKominfo2(String kominfo2) {
        this.kominfo2 = kominfo2;
    }

    public String getVorgart() {
        return vorgart;
    }

    public void setVorgart(String vorgart) {
        this.vorgart = vorgart;
    }
}
