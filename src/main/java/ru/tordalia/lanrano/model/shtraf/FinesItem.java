/*
 * Holds one fine and builds display text from it. getDAP and getSum fill string resources when a
 * Context is given and fall back to raw values without one. getStDap joins two fields with a line
 * break. isDiscount compares DiscDate with the current time and decides whether getSum shows the
 * discounted amount or FineSum.
 */
package ru.tordalia.lanrano.model.shtraf;

import android.content.Context;
import android.text.TextUtils;

import ru.tordalia.lanrano.utils.DateUtils;
import ru.likemobile.checkauto.R;

public class FinesItem {

    private String DAP;
    private String DatDAP;
    private String DatNar;
    private String DiscDate; // Дата скидки
    private String GRZNar;
    private String MestoNar;
    private String OdpsName;
    private String StDAP;
    private String TipDAPName;
    private String VidNakName;
    private int FineSum; // Сумма штрафа
    private Object DiscFineSum; // Сумма с учетом скидки

    /**
     * With a null Context only DAP is returned, and DatDAP is dropped.
     */
    public String getDAP(Context context) {
        if (context != null ) {
            return context.getString(R.string.shtraf_item_text_state_value, DAP, DatDAP);
        } else {
            return DAP;
        }
    }

    public String getDatNar() {
        return DatNar;
    }

    public String getGRZNar() {
        return GRZNar;
    }

    public String getMestoNar() {
        return MestoNar;
    }

    public String getOdpsName() {
        return OdpsName;
    }

    /**
     * If StDAP is empty but TipDAPName is not, the result starts with the line break; if both are
     * empty the result is an empty string.
     */
    public String getStDap() {
        StringBuilder result = new StringBuilder();
        if (!TextUtils.isEmpty(StDAP)) {
            result.append(StDAP);
        }

        if (!TextUtils.isEmpty(TipDAPName)) {
            result.append("\n");
            result.append(TipDAPName);
        }

        return result.toString();
    }

    /**
     * The discounted text needs both a live discount and a Context; otherwise, or if the cast
     * below fails, it returns FineSum as plain digits.
     */
    public String getSum(Context context) {
        if (isDiscount() && context != null) {
            try {
                // DiscFineSum is typed Object, so the cast only succeeds when it holds a Double;
                // intValue drops the fraction, e.g. 750.5 shows as 750.
                Double dval = (Double) DiscFineSum;
                return context.getString(R.string.shtraf_item_text_discount_sum, DiscDate, dval.intValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "" + FineSum;
    }

    /**
     * TRUE - у штрафа имеется скидка
     */
    public boolean isDiscount() {
        // True only for a non-empty DiscDate that DateUtils.parseDate places strictly after
        // DateUtils.currentTime.
        return !TextUtils.isEmpty(DiscDate) && DateUtils.parseDate(DiscDate) > DateUtils.currentTime();
    }

}
