/*
 * Holds the serialized fields of one division activity entry, with no accessors; DivisionItem
 * keeps a list of these.
 */
package ru.tordalia.lanrano.model.shtraf.deprecated;

import java.io.Serializable;

@Deprecated
public class DivisionActivity implements Serializable {

    private String type;
    private String oktmo;
    private int id;
    private String fulladdr;

}
