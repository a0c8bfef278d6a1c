package ru.dorlabex.arch.domain.common

/** Sends reports made on the device; nothing is sent in this flavour. */
class ReportUploader private constructor() {
    companion object {
        fun create() = ReportUploader()
    }
}
