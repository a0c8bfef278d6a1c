/*
 * Carries one response parsed by Gson. It holds a TotalCount and the Item list, plus a NeedCapcha
 * flag, the current filter as text lines, and error and info fields. The flags and message fields
 * sit beside the data, so one object can describe either results or a failure.
 */
package ru.tordalia.lanrano.model.reestr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Reestr {

    @SerializedName("TotalCount")
    @Expose
    private Integer TotalCount;

    /**
     * Gson builds this object through its no-argument constructor. An absent Items key therefore
     * leaves this empty list, while an explicit JSON null overwrites it with null.
     */
    @SerializedName("Items")
    @Expose
    private List<Item> Items = new ArrayList<Item>();

    /**
     * The Boolean flags in this class are boxed and null when absent. Testing one directly in an
     * if throws NullPointerException, which Boolean.TRUE.equals avoids.
     */
    @SerializedName("NeedCapcha")
    @Expose
    private Boolean NeedCapcha;

    /**
     * The same initializer rule as Items applies: an absent key keeps the empty list, and a JSON
     * null replaces it.
     */
    @SerializedName("CurrentFilterAsText")
    @Expose
    private List<String> CurrentFilterAsText = new ArrayList<String>();

    @SerializedName("Error")
    @Expose
    private Integer Error;

    @SerializedName("Reasone")
    @Expose
    private String Reasone;

    @SerializedName("HasError")
    @Expose
    private Boolean HasError;

    @SerializedName("HasInfo")
    @Expose
    private Boolean HasInfo;

    /**
     * The type is Object because the JSON type is open. Gson stores a string, a Double, a Boolean,
     * a list or a map here depending on what arrives, so check with instanceof before casting.
     */
    @SerializedName("ErrorMessage")
    @Expose
    private Object ErrorMessage;


    @SerializedName("InfoMessage")
    @Expose
    private Object InfoMessage;

    public Integer getError() {
        return Error;
    }

    public void setError(Integer Error) {
        this.Error = Error;
    }

    public String getReasone() {
        return Reasone;
    }

    public void setReasone(String Reasone) {
        this.Reasone = Reasone;
    }

    public List<String> getCurrentFilterAsText() {
        return CurrentFilterAsText;
    }

    public void setCurrentFilterAsText(List<String> CurrentFilterAsText) {
        this.CurrentFilterAsText = CurrentFilterAsText;
    }

    public Integer getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(Integer TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<Item> getItems() {
        return Items;
    }

    /**
     * Replaces the list reference outright. Passing null removes the empty-list default.
     */
    public void setItems(List<Item> Items) {
        this.Items = Items;
    }

    public Boolean getNeedCapcha() {
        return NeedCapcha;
    }

    public void setNeedCapcha(Boolean NeedCapcha) {
        this.NeedCapcha = NeedCapcha;
    }

    public Boolean getHasError() {
        return HasError;
    }

    public void setHasError(Boolean HasError) {
        this.HasError = HasError;
    }

    public Boolean getHasInfo() {
        return HasInfo;
    }

    public void setHasInfo(Boolean HasInfo) {
        this.HasInfo = HasInfo;
    }

    public Object getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(Object ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public Object getInfoMessage() {
        return InfoMessage;
    }

    public void setInfoMessage(Object InfoMessage) {
        this.InfoMessage = InfoMessage;
    }

}
