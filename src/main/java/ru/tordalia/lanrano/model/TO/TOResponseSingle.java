package ru.tordalia.lanrano.model.TO;

/**
 * Adds to TOResponse the same five fields that TOItem has, alongside the inherited code,
 * BodyNumber, Count and Records. It has getters only, and nothing here turns it into a TOItem.
 */
public class TOResponseSingle extends TOResponse {
    private String Vin;
    private String DiagnosticStart;
    private String DiagnosticEnd;
    private String dkNomer;
    private String license_plate_num;

    public String getDiagnosticEnd() {
        return DiagnosticEnd;
    }

    public String getDiagnosticStart() {
        return DiagnosticStart;
    }

    public String getDkNomer() {
        return dkNomer;
    }

    public String getLicensePlateNum() {
        return license_plate_num;
    }

    public String getVin() {
        return Vin;
    }
}
