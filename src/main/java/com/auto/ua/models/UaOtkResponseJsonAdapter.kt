/*
 * Moshi adapter that converts UaOtkResponse to and from JSON by hand. The reader fills one local
 * variable per field while scanning object keys, then builds the model once the object closes. The
 * writer emits all nine keys in a fixed order. Both directions share an Int adapter for code and
 * one String adapter for all the text fields.
 */
package com.auto.ua.models

import com.squareup.moshi.internal.Util as JsonErrors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UaOtkResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UaOtkResponse>() {
  /**
   * The position of each name here is the index that selectName returns, so the order must match
   * the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code",
      "status", "brand", "model", "create_date", "next_date", "otk_number", "odometer", "lab_name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "status")

  /**
   * A capacity of 35 fits "GeneratedJsonAdapter(UaOtkResponse)" exactly: 21 + 13 + 1 characters.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("UaOtkResponse").append(')') }

  public override fun fromJson(reader: JsonReader): UaOtkResponse {
    // Nullable holders let the end of parsing tell a missing code apart from a present one.
    var code: Int? = null
    var status: String? = null
    var brand: String? = null
    var model: String? = null
    var createDate: String? = null
    var nextDate: String? = null
    var otkNumber: String? = null
    var odometer: String? = null
    var labName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for code fails right away instead of leaving the holder empty.
        0 -> code = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("code", "code",
            reader)
        1 -> status = stringAdapter.fromJson(reader)
        2 -> brand = stringAdapter.fromJson(reader)
        3 -> model = stringAdapter.fromJson(reader)
        4 -> createDate = stringAdapter.fromJson(reader)
        5 -> nextDate = stringAdapter.fromJson(reader)
        6 -> otkNumber = stringAdapter.fromJson(reader)
        7 -> odometer = stringAdapter.fromJson(reader)
        8 -> labName = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If code never appeared, parsing fails here; absent string fields pass through as null.
    return UaOtkResponse(
        code = code ?: throw JsonErrors.missingProperty("code", "code", reader),
        status = status,
        brand = brand,
        model = model,
        create_date = createDate,
        next_date = nextDate,
        otk_number = otkNumber,
        odometer = odometer,
        lab_name = labName
    )
  }

  /**
   * Fields are written in the same order as the options list, and every key is written each time.
   */
  public override fun toJson(writer: JsonWriter, value_: UaOtkResponse?) {
    if (value_ == null) {
      throw NullPointerException(
      "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value_.code)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("brand")
    stringAdapter.toJson(writer, value_.brand)
    writer.name("model")
    stringAdapter.toJson(writer, value_.model)
    writer.name("create_date")
    stringAdapter.toJson(writer, value_.create_date)
    writer.name("next_date")
    stringAdapter.toJson(writer, value_.next_date)
    writer.name("otk_number")
    stringAdapter.toJson(writer, value_.otk_number)
    writer.name("odometer")
    stringAdapter.toJson(writer, value_.odometer)
    writer.name("lab_name")
    stringAdapter.toJson(writer, value_.lab_name)
    writer.endObject()
  }
}
