/*
 * Function object that maps a LogEntry to its text().
 */
package ru.dorlabex.arch.domain.common

import apilog.LogEntry

private object LogEntryToText : (LogEntry) -> CharSequence {
    override fun invoke(logEntry: LogEntry): CharSequence = logEntry.text()
}
