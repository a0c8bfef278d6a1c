package ru.tordalia.lanrano.model.history;

import com.example.CarReport;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The old back end's GIBDD registration history of a VIN (CheckAutoService.getHistory): status 201
 * when the captcha answer was wrong, above 500 when the GIBDD service failed. The screens add the
 * plate number and the car's photo.
 */
public class HistoryResponse implements Serializable {
    private int status;
    private String vin;
    @SerializedName("RequestResult")
    private RequestResult requestResult;
    private String regnum;
    private String image;

    public int getStatus() {
        return status;
    }

    public String getVin() {
        return vin;
    }

    public RequestResult getRequestResult() {
        return requestResult;
    }

    public String getRegnum() {
        return regnum;
    }

    public void setRegnum(String regnum) {
        this.regnum = regnum;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /** The history as the report purchase screens show it; null without a vehicle. */
    public CarReport getReport() {
        return requestResult == null || requestResult.getVehicle() == null ? null : CarReport.from(this);
    }

    /** The history's records, as the expert purchase screen reads them. */
    public RequestResult getData() {
        return requestResult;
    }
}
