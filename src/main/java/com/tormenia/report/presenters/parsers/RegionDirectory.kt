/*
 * Holds a list of regions, each a name with its code strings.
 */
package com.tormenia.report.presenters.parsers

class RegionDirectory(val entries: List<Region>) {
    class Region(val name: String, val codes: List<String>)
}
