/*
 * Declares an empty class with no members.
 */
package x2

class LogsConfig
