/*
 * Holds one serializable record with Vin, DiagnosticStart, DiagnosticEnd, dkNomer and
 * license_plate_num. Each has a plain getter and setter with no checks. Dates are kept as strings.
 */
package ru.tordalia.lanrano.model.TO;

import java.io.Serializable;

public class TOItem implements Serializable {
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

    /**
     * The accessor is camel-cased while the field keeps its underscored name, so anything that
     * reads fields directly must use license_plate_num.
     */
    public String getLicensePlateNum() {
        return license_plate_num;
    }

    public String getVin() {
        return Vin;
    }

    public void setDiagnosticEnd(String diagnosticEnd) {
        DiagnosticEnd = diagnosticEnd;
    }

    public void setDiagnosticStart(String diagnosticStart) {
        DiagnosticStart = diagnosticStart;
    }

    public void setDkNomer(String dkNomer) {
        this.dkNomer = dkNomer;
    }

    public void setLicensePlateNum(String license_plate_num) {
        this.license_plate_num = license_plate_num;
    }

    public void setVin(String vin) {
        Vin = vin;
    }
}
