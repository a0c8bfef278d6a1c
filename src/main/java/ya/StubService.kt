/*
 * Declares an empty interface and a class that implements it without adding anything.
 */
package ya

interface StubServiceApi

class StubService : StubServiceApi
