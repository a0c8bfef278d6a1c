package ru.tordalia.lanrano.model.search;

/** One message of the back end's info answer (InfoModel): its type and text. */
public class SubinfoModel {
    private String type;
    private String text;

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
