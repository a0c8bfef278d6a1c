package com.tormenia.report.presenters.parsers

import android.content.Context
import com.google.gson.Gson

/**
 * Find `region name` by `government number` using data asset.
 */
class RuRegionParser(private val ctx: Context, private val gson: Gson) {

    private val regions: RegionDirectory by lazy {
        val json = ctx
            .assets
            .open("ru_regions.json")
            .buffered()
            .reader()
            .use { it.readText() }

        gson.fromJson(json, RegionDirectory::class.java)
    }

    fun findRegionName(cynoRia: String): String? {
        // Region codes are three digits when possible, otherwise the last two characters
        var code = cynoRia.takeLast(3)
        // E.g. "A123BC77" gives "C77", which holds a letter, so the code becomes "77".
        if (code.any { !it.isDigit() }) {
            code = cynoRia.takeLast(2)
        }
        // The first entry listing the code wins, and the result is null when no entry lists it.
        return regions.entries.firstOrNull {
            code in it.codes
        }?.name
    }

}
