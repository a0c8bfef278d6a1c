package model

/** A value read from the cache; null when there was none. */
class CachedValue<T>(val data: T?)
