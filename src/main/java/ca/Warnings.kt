/*
 * Two classes with no members; WarningRepository only stores its storage.
 */
package ca

import persistence.PersistentStorage

class WarningCache

class WarningRepository(private val persistentStorage: PersistentStorage)
