/*
 * Holds one response parsed by Gson. It has a fssp_name object, an integer code and a values
 * payload whose JSON shape is left open.
 */
package ru.tordalia.lanrano.model.fssp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Fssp {

    @SerializedName("fssp_name")
    @Expose
    private FsspName fsspName;

    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * The type is Object, so Gson fills it with whatever JSON arrives: nested lists, maps,
     * strings, Booleans or Double numbers.
     */
    @SerializedName("values")
    @Expose
    private Object values;

    public FsspName getFsspName() {
        return fsspName;
    }

    public void setFsspName(FsspName fsspName) {
        this.fsspName = fsspName;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Object getValues() {
        return values;
    }

    /**
     * Returns the same field as getValues.
     */
    public Object getResult() {
        return values;
    }

    /**
     * Code can only set a list of string lists here, although parsing may store any shape.
     */
    public void setValues(List<List<String>> values) {
        this.values = values;
    }
}
