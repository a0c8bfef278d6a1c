/*
 * Holds a response whose JSON keys code and values Gson maps into an int and a string, exposed
 * only through getters.
 */
package ru.tordalia.lanrano.model.pdf;

import com.google.gson.annotations.SerializedName;

public class PdfResponse {

    @SerializedName("code")
    private int code;
    @SerializedName("values")
    private String values;

    public int getCode() {
        return code;
    }

    public String getValues() {
        return values;
    }

}
