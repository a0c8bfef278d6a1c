/*
 * Carries the car part of a GIBDD history answer, every field kept as text. No constructor or
 * setter assigns the fields, so their values come only from reading the answer, and getters just
 * return them.
 */
package ru.tordalia.lanrano.model.history;

import java.io.Serializable;

/** The car of a GIBDD history answer; type is the GIBDD vehicle type code (R.array.vehicle_types_int). */
public class Vehicle implements Serializable {
    private String model;
    private String year;
    private String vin;
    private String bodyNumber;
    private String color;
    private String engineVolume;
    /**
     * Power arrives in both kilowatts and horsepower, and neither is converted from the other
     * here.
     */
    private String powerKwt;
    private String powerHp;
    private String type;

    public String getModel() {
        return model;
    }

    public String getYear() {
        return year;
    }

    public String getVin() {
        return vin;
    }

    public String getBodyNumber() {
        return bodyNumber;
    }

    public String getColor() {
        return color;
    }

    public String getEngineVolume() {
        return engineVolume;
    }

    public String getPowerKwt() {
        return powerKwt;
    }

    public String getPowerHp() {
        return powerHp;
    }

    public String getType() {
        return type;
    }
}
