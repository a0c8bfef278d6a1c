/*
 * Holds a count, a task number, a status flag, two engagement flags and a list of SubinfoModel
 * entries that getAllMessages joins into one text.
 */
package ru.tordalia.lanrano.model;

import java.util.ArrayList;
import java.util.List;

import ru.tordalia.lanrano.model.search.SubinfoModel;

public class InfoModel {
    private int count;
    private List<SubinfoModel> info;
    private int task;
    private boolean status;
    private boolean engage_analytics;
    private boolean engage_calreria_check;

    /**
     * Each entry adds its upper-cased type, a newline and its text, with a blank line between
     * entries but none after the last. For entries (warn, x) and (note, y) the result is WARN, x,
     * blank line, NOTE, y. A null list gives an empty string.
     */
    public String getAllMessages() {
        String ernRes = "";
        if(info != null) {
            for(int i = 0; i < info.size(); i++) {
                SubinfoModel model = info.get(i);
                ernRes += model.getType().toUpperCase() + "\n" + model.getText();
                if(i != info.size() - 1) ernRes += "\n\n";
            }
        }
        return ernRes;
    }

    public int getCount() {
        return count;
    }

    public List<SubinfoModel> getSubinfo() {
        return info;
    }

    public int getTask() {
        return task;
    }

    public boolean isEngage_analytics() {
        return engage_analytics;
    }

    public boolean isStatus() {
        return status;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEngageCalreriaCheck(boolean engage_calreria_check) {
        this.engage_calreria_check = engage_calreria_check;
    }

    public void setEngage_analytics(boolean engage_analytics) {
        this.engage_analytics = engage_analytics;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * The field and getSubinfo use List, but this setter takes an ArrayList. The list is stored by
     * reference, so later changes to it show in getAllMessages.
     */
    public void setSubinfo(ArrayList<SubinfoModel> subinfoModelList) {
        this.info = subinfoModelList;
    }

    public void setTask(int task) {
        this.task = task;
    }

    public boolean isEngageCalreriaCheck() {
        return engage_calreria_check;
    }
}
