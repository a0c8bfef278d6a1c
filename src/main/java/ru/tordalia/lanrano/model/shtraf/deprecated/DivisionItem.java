/*
 * Holds one division from the ShtrafRsponse divisions map; only the id and name are exposed, and
 * generateShtrafList reads just the name.
 */
package ru.tordalia.lanrano.model.shtraf.deprecated;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class DivisionItem implements Serializable {

    private String name;
    private String regkod;
    private int divId;
    private String coords;
    private int siteId;
    private boolean active;
    private String fulladdr;
    private List<DivisionActivity> activity;

    public int getDivId() {
        return divId;
    }

    public String getName() {
        return name;
    }
}
