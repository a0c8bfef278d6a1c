/*
 * Two empty classes with no state or behaviour of their own.
 */
package W9

class LimitsSource

class TariffSource
