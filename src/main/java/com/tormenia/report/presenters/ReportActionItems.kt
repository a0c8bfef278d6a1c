package com.tormenia.report.presenters

/** The payloads of the report rows' actions (GeneralDetailsAction tells them by type). */
data class CommentItem(val title: String)

/** Asks for the car's plate to search by it. */
object LinkItem

data class CynoriaEnterItem(val url: String)

/** A document of a source, downloaded by its address. */
data class DownloadItem(val documentId: String)

/** Searches the fines, whose screen answers the report. */
object SectionsItem

object KartotekaItem

object NextItem

object PrevItem
