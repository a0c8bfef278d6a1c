package ru.tordalia.lanrano.model.search;

/** An answer of the old back end (CheckAutoService). */
public class SearchResponse {
}
