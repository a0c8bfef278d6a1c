package ru.tordalia.lanrano.model.limit;

/** An answer of the old back end (CheckAutoService). */
public class LimitResponse {
}
