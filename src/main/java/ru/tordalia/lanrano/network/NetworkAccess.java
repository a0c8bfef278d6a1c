package ru.tordalia.lanrano.network;

/** The network access check of the older screens. */
public final class NetworkAccess {

    private NetworkAccess() {
    }

    /** Marks a screen that answers the access check; the older screens declare no callbacks on it. */
    public interface AccessCheckListener {
    }
}
