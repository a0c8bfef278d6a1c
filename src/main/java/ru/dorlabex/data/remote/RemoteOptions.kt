package ru.dorlabex.data.remote

/** Per-source switch "requires pro", by the loader's option key; unknown keys are off. */
class RemoteOptions(private val options: Map<String, Boolean>) {
    fun getOption(key: String): Boolean = options[key] ?: false
}
