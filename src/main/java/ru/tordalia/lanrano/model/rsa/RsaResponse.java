/*
 * Holds a top-level result: a list of RsaRequestResult items plus status, a captcha flag and a vin
 * string, each with a getter and setter.
 */
package ru.tordalia.lanrano.model.rsa;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RsaResponse implements Serializable {

    /**
     * Without this annotation Gson would expect the key requestResult, and the list would stay
     * null.
     */
    @SerializedName("policyResponseUIItems")
    private ArrayList<RsaRequestResult> requestResult;
    private int status;
    /**
     * Boolean, so null means the key was absent, not false.
     */
    private Boolean validCaptcha;
    private String vin;

    public ArrayList<RsaRequestResult> getRequestResult() {
        return requestResult;
    }

    public int getStatus() {
        return status;
    }

    public Boolean getValidCaptcha() {
        return validCaptcha;
    }

    public String getVin() {
        return vin;
    }

    public void setRequestResult(ArrayList<RsaRequestResult> requestResult) {
        this.requestResult = requestResult;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setValidCaptcha(Boolean validCaptcha) {
        this.validCaptcha = validCaptcha;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
