/*
 * Common base for Diehard responses. It holds the status string plus an optional status code and
 * description, and subclasses add their own fields.
 */
package com.yandex.xplat.yandex.pay

import com.yandex.xplat.common.ParseResult
import com.yandex.xplat.common.Response2
import com.yandex.xplat.common.parseJsonItem

open class DiehardResponse(
  val status: String,
  val statusCode: String?,
  val statusDescription: String?) {

  companion object {
    @JvmStatic fun baseFromJsonItem(item: Response2): ParseResult<DiehardResponse> {
      return parseJsonItem(item) { json ->
        val response = json.asObject()

        // status is required; status_code and status_desc are optional and become null when
        // absent.
        val status = response.getString("status")
        val statusCode = response.getStringOrNull("status_code")
        val statusDescription = response.getStringOrNull("status_desc")
        DiehardResponse(
          status = status,
          statusCode = statusCode,
          statusDescription = statusDescription)
      }
    }
  }
}
