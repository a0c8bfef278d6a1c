/*
 * Two empty classes with no state; any instance equals only itself.
 */
package V9

class ReportConfig

class ReportSettings
