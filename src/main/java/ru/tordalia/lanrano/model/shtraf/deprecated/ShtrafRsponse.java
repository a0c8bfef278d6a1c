/*
 * Holds request metadata, a list of raw DataItem records and a map of DivisionItem objects keyed
 * by id string, and turns them into display-ready ShtrafItem objects. generateShtrafList walks
 * data in order, reformats each date through DateUtils, resolves the division name from the map
 * and parses the sum, giving one ShtrafItem per record. The setters let these fields be filled
 * outside deserialization.
 */
package ru.tordalia.lanrano.model.shtraf.deprecated;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.tordalia.lanrano.utils.DateUtils;

@Deprecated
public class ShtrafRsponse implements Serializable {

    private String requestTime;
    private String reqToken;
    private int code;
    /**
     * Starts at -1 so an instance whose status was never set differs from one holding a received
     * 0.
     */
    private int status = -1;
    private String message;
    // key - id дивизиона, value - дивизион
    private Map<String, DivisionItem> divisions;
    private List<DataItem> data;

    /**
     * Подготавливает список штрафов
     */
    public ArrayList<ShtrafItem> generateShtrafList() {
        // Stays null unless both collections below have content, so callers must handle a null
        // list as well as a filled one.
        ArrayList<ShtrafItem> result = null;
        // Both must be non-empty: records with an empty divisions map still give null, not items
        // without division names.
        if (data != null && data.size() > 0 && divisions != null && divisions.size() > 0) {
            result = new ArrayList<>();
            for (DataItem dataItem : data) {
                ShtrafItem item = new ShtrafItem();
                // Input must match yyyy-MM-dd HH:mm:ss; the output is day.month.year, the word в,
                // then hour:minute.
                String date = DateUtils.formatDate(dataItem.getDateDecis(),
                        "yyyy-MM-dd HH:mm:ss", "dd.MM.yyyy в HH:mm");
                item.setDate(date);
                item.setArticle(dataItem.getKoAPcode() + " " + dataItem.getKoAPtext());
                // Division is an int while the map keys are strings, so it is appended to an empty
                // string before the lookup; a missing key leaves the division unset instead of
                // throwing.
                if (divisions.containsKey(dataItem.getDivision() + "")) {
                    item.setDivision(divisions.get(dataItem.getDivision() + "").getName());
                }
                String datePost = DateUtils.formatDate(dataItem.getDatePost(),
                        "yyyy-MM-dd", "dd.MM.yyyy");
                item.setPost(dataItem.getNumPost() + " от " + datePost);
                item.setDiscount(dataItem.isEnableDiscount());

                // Same input pattern as the decision date, but the time part is dropped from the
                // output.
                String discountDate = DateUtils.formatDate(dataItem.getDateDiscount(),
                        "yyyy-MM-dd HH:mm:ss", "dd.MM.yyyy");
                item.setDiscountDate(discountDate);

                // A missing or non-numeric Summa gives 0 instead of aborting the whole list; a
                // decimal one, e.g. "1500.00", keeps its whole roubles.
                int summa = 0;
                try {
                    summa = (int) Double.parseDouble(dataItem.getSumma());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                item.setSumma(summa);

                result.add(item);
            }
        }

        return result;
    }

    public int getCode() {
        return code;
    }

    public List<DataItem> getData() {
        return data;
    }

    public Map<String, DivisionItem> getDivisions() {
        return divisions;
    }

    public String getMessage() {
        return message;
    }

    public String getReqToken() {
        return reqToken;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataItem> data) {
        this.data = data;
    }

    public void setDivisions(Map<String, DivisionItem> divisions) {
        this.divisions = divisions;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReqToken(String reqToken) {
        this.reqToken = reqToken;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
