package ru.tordalia.lanrano.model.limit;

/** One restriction: the car, when and where it was imposed, the organ's code (divtype) and the restriction's code (ogrkod). */
public class LimitRecord {
    private String tsmodel;
    private String tsyear;
    private String dateogr;
    private String regname;
    private int divtype;
    private long ogrkod;

    public String getTsmodel() {
        return tsmodel;
    }

    public String getTsyear() {
        return tsyear;
    }

    public String getDateogr() {
        return dateogr;
    }

    public String getRegname() {
        return regname;
    }

    public int getDivtype() {
        return divtype;
    }

    public long getOgrkod() {
        return ogrkod;
    }
}
