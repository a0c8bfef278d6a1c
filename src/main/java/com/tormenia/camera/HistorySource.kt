package com.tormenia.camera

/** The camera screen's result on its scan's tag: the VIN it read. */
class HistorySource(val vin: String)
