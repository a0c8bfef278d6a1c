package ru.tordalia.lanrano.model.autocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Top-level response holding a numeric code, the VIN and an untyped values payload.
 */
public class Autocode {

    /**
     * Integer wrapper, so a missing code leaves null and unboxing it throws.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("vin")
    @Expose
    private String vin;
    /**
     * Typed as Object, so Gson parses this into generic maps and lists, not a model class.
     */
    @SerializedName("values")
    @Expose
    private Object values;

    /**
     * 
     * @return
     *     The code
     */
    public Integer getCode() {
        return code;
    }

    /**
     * 
     * @param code
     *     The code
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * 
     * @return
     *     The vin
     */
    public String getVin() {
        return vin;
    }

    /**
     * 
     * @param vin
     *     The vin
     */
    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * 
     * @return
     *     The values
     */
    public Object getValues() {
        return values;
    }

    /**
     * 
     * @param values
     *     The values
     */
    public void setValues(Object values) {
        this.values = values;
    }

}
