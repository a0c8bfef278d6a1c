package persistence

/** Typed values kept on the device; each value can be read, written and observed. */
interface PersistentStorage {
    fun intList(key: String, default: List<Int>): PersistentValue<List<Int>>
    fun long(key: String, defaultValue: Long): PersistentValue<Long>
    fun boolean(key: String, defaultValue: Boolean): PersistentValue<Boolean>
    fun int(key: String, defaultValue: Int): PersistentValue<Int>
    fun string(key: String, default: String): PersistentValue<String>
}
