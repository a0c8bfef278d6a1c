package ru.tordalia.lanrano.model.lanmeno

/** A GIBDD check's wanted records. */
class Wanted(val records: List<Record>? = null)
