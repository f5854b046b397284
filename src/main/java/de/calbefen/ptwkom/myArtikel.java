/*
 * Holds one stock item in memory. The constructor fixes the search key, group key, storage place,
 * description and unit, while setters change the two EAN codes, the three quantities, the
 * inventory taker and the inventory date. The class is Serializable, so a whole item can be passed
 * on as one object. myDbAdapterArtikel builds these objects from table rows and writes them back
 * keyed on the search key.
 */
package de.calbefen.ptwkom;

import java.io.Serializable;

public class myArtikel implements Serializable {
    private String suchbegr,wgsuchbegr,lagerort,bezeich,einheit,inventierer,invdatum;
    private String ean;
    private String ean2;

    private String _id;

    /**
     * Quantities start at 0f, so the getters return a number rather than null until a caller sets
     * null.
     */
    private  Float lagerbest=0f;
    private Float invbest=0f;
    private Float invbestk=0f;

    public myArtikel(){}

    public myArtikel(String suchbegr,String wgsuchbegr,String lagerort,
                     String bezeich,String ean,String ean2, String einheit){
        // constructor um neue Artikel aufzunehnen
        this.suchbegr=suchbegr;
        this.wgsuchbegr=wgsuchbegr;

        this.lagerort=lagerort;
        this.bezeich=bezeich;

        this.ean=ean;
        this.ean2=ean2;
        this.einheit=einheit;
        lagerbest=0f;
        invbest=0f;
        invbestk=0f;
        // Inventierer starts as an empty string while invdatum stays null until setInvdatum is
        // called.
        this.inventierer="";
    }



    public String getSuchbegr(){return suchbegr;}
    public String getWgsuchbegr(){return wgsuchbegr;}
    public String getLagerort(){return lagerort;}
    public String getBezeich(){return bezeich;}


    public Float getLagerbest(){return lagerbest;}
    public void setLagerbest(Float lagerbest){this.lagerbest=lagerbest;}
    public Float getInvbest(){return invbest;}
    public void setInvbest(Float invbest){this.invbest=invbest;}
    public Float getInvbestk(){return invbestk;}
    public void setInvbestk(Float invbestk){this.invbestk=invbestk;}
    public String getEinheit(){return einheit;}
    public String getInventierer(){return inventierer;}
    public void setInventierer(String inventierer){this.inventierer=inventierer;}
    public String getInvdatum(){return invdatum;}
    public void setInvdatum(String datum){this.invdatum=datum;}
    public String getEan(){return ean;}
    public void setEan(String ean){this.ean=ean;}
    public String getEan2(){return ean2;}
    public void setEan2(String ean2){this.ean2=ean2;}
}
