/*
 * Keeps each checked phone number with its answer's JSON in one SQLite table, and lists or deletes
 * the rows by SQLite's rowid. open() must run before the other methods, which dereference db with
 * !!.
 */
package com.example

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import phonehistory.PhoneHistoryEntry

/** The phone checks kept on the device: each checked number with the answer's JSON. */
class PhoneCheckDatabase(context: Context) : SQLiteOpenHelper(context, "phone_checks.db", null, 1) {
    private var db: SQLiteDatabase? = null

    override fun onCreate(db: SQLiteDatabase) {
        // There is no key or unique rule, so checking a number twice stores two rows.
        db.execSQL("CREATE TABLE phones (phone TEXT, data TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun open() {
        db = writableDatabase
    }

    fun savePhoneCheck(phone: String, json: String) {
        db!!.insert("phones", null, ContentValues().apply {
            put("phone", phone)
            put("data", json)
        })
    }

    /** The checked numbers, newest first. */
    fun phones(): List<PhoneHistoryEntry> =
        db!!.rawQuery("SELECT rowid, phone FROM phones ORDER BY rowid DESC", null).use { c ->
            generateSequence { if (c.moveToNext()) PhoneHistoryEntry(c.getLong(0), c.getString(1)) else null }.toList()
        }

    fun delete(id: Long) {
        // The id is the rowid that phones() put in each entry; an unknown id deletes nothing.
        db!!.delete("phones", "rowid = ?", arrayOf(id.toString()))
    }
}
