/*
 * Holds one raw fine record that ShtrafRsponse.generateShtrafList turns into a ShtrafItem, reading
 * its dates, KoAP code and text, post number, sum, division id and discount flag. Summa is kept as
 * a string and is parsed to a number only during that conversion.
 */
package ru.tordalia.lanrano.model.shtraf.deprecated;

import java.io.Serializable;

@Deprecated
public class DataItem implements Serializable {

    private String id;
    private String DateDecis;
    private String NumPost;
    private String DatePost;
    private String SupplierBillID;
    private String Summa;
    private String KoAPcode;
    private String KoAPtext;
    private String kbk;
    /**
     * An int id that generateShtrafList turns into a string to look up the division name among the
     * divisions map keys.
     */
    private int Division;
    private String DateDiscount;
    private String DateSSP;
    private String Discount;

    private boolean enablePics;
    /**
     * Copied straight into ShtrafItem as its discount flag.
     */
    private boolean enableDiscount;

    public String getDateDecis() {
        return DateDecis;
    }

    public String getDateDiscount() {
        return DateDiscount;
    }

    public String getDatePost() {
        return DatePost;
    }

    public int getDivision() {
        return Division;
    }

    public String getId() {
        return id;
    }

    public String getKoAPcode() {
        return KoAPcode;
    }

    public String getKoAPtext() {
        return KoAPtext;
    }

    public String getNumPost() {
        return NumPost;
    }

    public String getSumma() {
        return Summa;
    }

    public boolean isEnableDiscount() {
        return enableDiscount;
    }
}
