package ru.tordalia.lanrano.model.history;

/** An answer of the old back end (CheckAutoService). */
public class HistoryResponse {
}
