/*
 * Holds one callback, resetRating, with no arguments and no return value.
 */
package ru.tordalia.lanrano.listeners;

public interface RatingListener {
    void resetRating();
}
