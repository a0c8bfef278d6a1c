/*
 * Holds one checked phone number as an immutable value: the row id, the number and the check's
 * JSON answer, all set once by the constructor.
 */
package ru.tordalia.lanrano.model.db;

/** A phone number checked, with the check's answer (JSON). */
public class PhoneDb {
    private final long id;
    private final String phone;
    private final String data;

    public PhoneDb(long id, String phone, String data) {
        this.id = id;
        this.phone = phone;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getData() {
        return data;
    }
}
