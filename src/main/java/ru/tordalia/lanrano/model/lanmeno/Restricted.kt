package ru.tordalia.lanrano.model.lanmeno

/** A GIBDD check's restriction records. */
class Restricted(val records: List<Record>? = null)
