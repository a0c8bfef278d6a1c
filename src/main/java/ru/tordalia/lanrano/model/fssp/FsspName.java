package ru.tordalia.lanrano.model.fssp;

/** The debtor's name as the bailiffs' service wrote it. */
public class FsspName {
    private String name;

    public String getName() {
        return name;
    }
}
