/*
 * Holds one element of the list that RsaResponse reads from the policyResponseUIItems key: an
 * error description, a company name, a serial and a number, two nullable Integer fields and an int
 * status code. Each field has a plain getter and setter. The class implements Serializable so it
 * can travel inside a serialized RsaResponse.
 */
package ru.tordalia.lanrano.model.rsa;

import java.io.Serializable;

public class RsaRequestResult implements Serializable {

    private String errorDescription;
    private String insCompanyName;
    private String policyBsoNumber;
    private String policyBsoSerial;
    /**
     * Integer rather than int, so an absent value stays null instead of reading as 0; callers must
     * null-check before unboxing.
     */
    private Integer policyIsRestrict;
    private Integer policyUnqId;
    /**
     * Primitive int, so an absent value reads as 0 and cannot be told apart from a received 0.
     */
    private int statusCode;

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getInsCompanyName() {
        return insCompanyName;
    }

    public String getPolicyBsoNumber() {
        return policyBsoNumber;
    }

    public String getPolicyBsoSerial() {
        return policyBsoSerial;
    }

    public Integer getPolicyIsRestrict() {
        return policyIsRestrict;
    }

    public Integer getPolicyUnqId() {
        return policyUnqId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setInsCompanyName(String insCompanyName) {
        this.insCompanyName = insCompanyName;
    }

    public void setPolicyBsoNumber(String policyBsoNumber) {
        this.policyBsoNumber = policyBsoNumber;
    }

    public void setPolicyBsoSerial(String policyBsoSerial) {
        this.policyBsoSerial = policyBsoSerial;
    }

    public void setPolicyIsRestrict(Integer policyIsRestrict) {
        this.policyIsRestrict = policyIsRestrict;
    }

    public void setPolicyUnqId(Integer policyUnqId) {
        this.policyUnqId = policyUnqId;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
