package ru.tordalia.lanrano.model.history;

import java.io.Serializable;

/** One owner's period in a GIBDD history: "Natural" or "Legal" person, its dates and last registration action. */
public class OwnershipPeriod implements Serializable {
    private String simplePersonType;
    private String from;
    private String to;
    private String lastOperation;

    public String getSimplePersonType() {
        return simplePersonType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getLastOperation() {
        return lastOperation;
    }

    /** The date of the period's last registration action: the period starts with it. */
    public String getLastOperationDate() {
        return from;
    }
}
