package ru.tordalia.lanrano.network;

/** Callbacks of the old back end's requests. */
public interface API {

    /** The back end did not answer in time. */
    interface OnConnectionTimeoutListener {
        void onConnectionTimeout();
    }
}
