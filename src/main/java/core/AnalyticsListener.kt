package core

/** Takes the user's actions on the screens to analytics. */
interface AnalyticsListener
