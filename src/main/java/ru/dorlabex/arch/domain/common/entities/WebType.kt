package ru.dorlabex.arch.domain.common.entities

/** Partner web pages the app opens. */
enum class WebType(val url: String) {
    ROSPODBOR("http://inspection.example/app/")
}
