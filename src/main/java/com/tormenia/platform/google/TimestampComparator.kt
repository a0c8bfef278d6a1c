package com.tormenia.platform.google

import domain.RequestRecord

/**
 * Ascending by ts. Equal timestamps compare as 0, with no tie-break.
 */
class TimestampComparator : Comparator<RequestRecord> {
    override fun compare(o1: RequestRecord, o2: RequestRecord): Int {
        return compareValues(o1.ts, o2.ts)
    }
}
