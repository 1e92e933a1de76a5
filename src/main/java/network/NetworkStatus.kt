/*
 * Abstraction for querying the device's current connection as one of three kinds.
 */
package network

interface NetworkStatus {

    fun getConnectionType(): ConnectionType

    enum class ConnectionType {
        MOBILE_DATA,
        WIFI,
        NO_CONNECTION
    }
}
