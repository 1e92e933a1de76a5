package com.drabeza.meditation.vivo

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import okhttp3.mockwebserver.MockWebServer
import org.junit.rules.ExternalResource

/**
 * The catalogue's media host, http://localhost/media, as a server on loopback: the JVM's proxy
 * selector sends requests for localhost to it, and those for any other host (the Kiwi stand-in
 * server among them) go direct.
 */
class MediaHost : ExternalResource() {

    val server = MockWebServer()
    private val proxySelector = ProxySelector.getDefault()

    override fun before() {
        server.start(InetAddress.getLoopbackAddress(), 0)
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(
                if (uri.host == "localhost") Proxy(Proxy.Type.HTTP, InetSocketAddress(server.hostName, server.port)) else Proxy.NO_PROXY
            )
            override fun connectFailed(uri: URI, address: SocketAddress, error: IOException) {}
        })
    }

    override fun after() {
        ProxySelector.setDefault(proxySelector)
        server.shutdown()
    }
}
