/*
 * Gson model wrapping the Kommercial array, whose elements Gson binds to typed Kommercial objects
 * rather than generic maps.
 */
package ru.tordalia.lanrano.model.autocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class KommercialPart {

    /**
     * Empty by default; stays empty when the key is missing from the JSON.
     */
    @SerializedName("Kommercial")
    @Expose
    private List<Kommercial> Kommercial = new ArrayList<Kommercial>();

    /**
     * 
     * @return
     *     The Kommercial
     */
    public List<Kommercial> getKommercial() {
        return Kommercial;
    }

    /**
     * 
     * @param Kommercial
     *     The Kommercial
     */
    public void setKommercial(List<Kommercial> Kommercial) {
        this.Kommercial = Kommercial;
    }

}
