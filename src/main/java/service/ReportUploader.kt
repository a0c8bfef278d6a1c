package service

import logging.Logger

/** The secure session: restarted when a new session task is saved. */
class ReportUploader {
    fun restart() = Logger.log("secure session restarted")
}
