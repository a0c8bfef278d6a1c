/*
 * An empty class with no state or behaviour of its own.
 */
package Z9

class StatsRepository
