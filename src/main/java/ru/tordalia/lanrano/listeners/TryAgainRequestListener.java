/*
 * Holds one no-argument callback, tryAgain, for implementers to supply.
 */
package ru.tordalia.lanrano.listeners;

public interface TryAgainRequestListener {
    void tryAgain();
}
