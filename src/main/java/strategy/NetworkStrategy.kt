/*
 * Decides whether BaseRepository asks the server or may answer from a stored body.
 */
package strategy

/** Offline, a stored body answers without a request; forceRefresh always asks the server. */
class NetworkStrategy(private val offline: Boolean) {
    fun shouldRequest(forceRefresh: Boolean): Boolean = forceRefresh || !offline
}
