/*
 * Holds one no-argument callback, buy, that implementers supply for callers.
 */
package ru.tordalia.lanrano.listeners;

public interface VersionProListener {
    void buy();
}
