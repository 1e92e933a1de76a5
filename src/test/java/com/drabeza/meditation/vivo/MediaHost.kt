package com.drabeza.meditation.vivo

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.nio.ByteBuffer
import java.nio.ByteOrder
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

/** [seconds] of 8 kHz mono 16-bit silence as a WAV file, for the media host to serve. */
fun silentWav(seconds: Int): ByteArray {
    val pcm = ByteArray(16000 * seconds)
    return ByteBuffer.allocate(44 + pcm.size).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVEfmt ".toByteArray())
        .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(pcm.size).put(pcm).array()
}
