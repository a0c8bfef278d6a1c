package request

/** What the user asked the report for. */
class RequestPayload(val vin: String?, val cynoRia: String?)
