package ru.tordalia.lanrano.model.dtp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The old back end's GIBDD accidents of a VIN (CheckAutoService.getDtp): status 201 when the
 * captcha answer was wrong, above 500 when the GIBDD service failed.
 */
public class DtpResponse implements Serializable {
    private int status;
    @SerializedName("RequestResult")
    private RequestResult requestResult;

    public int getStatus() {
        return status;
    }

    public RequestResult getRequestResult() {
        return requestResult;
    }

    public static class RequestResult implements Serializable {
        @SerializedName("Accidents")
        private List<Accident> accidents;

        public List<Accident> getAccidents() {
            return accidents;
        }
    }

    /** One accident: when, what kind, in which region, and the car's damage. */
    public static class Accident implements Serializable {
        @SerializedName("AccidentDateTime")
        private String dateTime;
        @SerializedName("AccidentType")
        private String type;
        @SerializedName("RegionName")
        private String region;
        @SerializedName("VehicleDamageState")
        private String damage;
        /** The damaged zones' codes (GIBDD's scheme, 01-11). */
        @SerializedName("DamagePoints")
        private List<String> damagePoints = new java.util.ArrayList<>();

        public String getDateTime() {
            return dateTime;
        }

        public String getType() {
            return type;
        }

        public String getRegion() {
            return region;
        }

        public String getDamage() {
            return damage;
        }

        public List<String> getDamagePoints() {
            return damagePoints;
        }
    }
}
