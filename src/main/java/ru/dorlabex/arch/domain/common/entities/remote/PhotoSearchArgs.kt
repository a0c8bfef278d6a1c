package ru.dorlabex.arch.domain.common.entities.remote

/** What the photo search looks for: the car's name and year. */
data class PhotoSearchArgs(val name: String, val year: String)
