/*
 * Flat display model that ShtrafRsponse.generateShtrafList fills once per DataItem with already
 * formatted strings: the decision date, the article as code plus text, the division name, the post
 * number with its date, the discount date, a whole-number sum and a discount flag.
 */
package ru.tordalia.lanrano.model.shtraf.deprecated;

import java.io.Serializable;

@Deprecated
public class ShtrafItem implements Serializable {

    private String article;
    private String date;
    /**
     * Stays null when the record's division id has no entry in the divisions map.
     */
    private String division;
    private String discountDate;
    private String post;
    private int summa;

    /**
     * Set from DataItem.enableDiscount, not computed from discountDate.
     */
    private boolean isDiscount = false;

    public String getArticle() {
        return article;
    }

    public String getDate() {
        return date;
    }

    public String getDiscountDate() {
        return discountDate;
    }

    public String getDivision() {
        return division;
    }

    public String getPost() {
        return post;
    }

    public int getSumma() {
        return summa;
    }

    public boolean isDiscount() {
        return isDiscount;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    public void setDiscountDate(String discountDate) {
        this.discountDate = discountDate;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setSumma(int summa) {
        this.summa = summa;
    }

}
