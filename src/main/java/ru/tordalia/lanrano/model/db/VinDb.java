package ru.tordalia.lanrano.model.db;

/** A VIN checked (a row of vin_history). */
public class VinDb {
    private final long id;
    private final String vin;

    public VinDb(long id, String vin) {
        this.id = id;
        this.vin = vin;
    }

    public long getId() {
        return id;
    }

    public String getVin() {
        return vin;
    }
}
