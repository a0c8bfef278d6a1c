package dto

/** A back end answer carrying [data]. */
class ApiResponse<T>(val status: String, val data: T?)

class UserInfoData(val name: String, val uid: String)
