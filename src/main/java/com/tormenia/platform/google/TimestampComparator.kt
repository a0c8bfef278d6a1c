package com.tormenia.platform.google

import core.RequestRecord

/**
 * Ascending by timestamp. Equal timestamps compare as 0, with no tie-break.
 */
class TimestampComparator : Comparator<RequestRecord> {
    override fun compare(o1: RequestRecord, o2: RequestRecord): Int {
        return compareValues(o1.timestamp, o2.timestamp)
    }
}
