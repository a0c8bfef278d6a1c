package ru.tordalia.lanrano.model.car_number_pdf;

/** The old back end's answer to vin/avinfo/{car_number}: code 400 or 403 when it knows no car. */
public class CarInfo {
    private int code;
    private String vin;
    private String diagnosticStart;
    private String photo;

    public int getCode() {
        return code;
    }

    public String getVin() {
        return vin;
    }

    public String getDiagnosticStart() {
        return diagnosticStart;
    }

    public String getPhoto() {
        return photo;
    }
}
