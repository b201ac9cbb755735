/*
 * A request aimed at its own host instead of the backend's (HttpClient points it at the
 * moderation setting).
 */
package network

interface HostProvider {
    val host: String
}
