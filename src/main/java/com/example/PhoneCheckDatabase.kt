package com.example

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The phone checks kept on the device: each checked number with the answer's JSON. */
class PhoneCheckDatabase(context: Context) : SQLiteOpenHelper(context, "phone_checks.db", null, 1) {
    private var db: SQLiteDatabase? = null

    override fun onCreate(db: SQLiteDatabase) {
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
}
