// Stand-in for the settings and aggregator backend, which cannot be had here: a loopback HTTP server
// (the JDK's com.sun.net.httpserver) serving the files under stubs/data. Started in-process by the
// tests and the example; it never calls out.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.usercentrics.sdk.services.api.NewServiceTemplates
import json.JsonFactory
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class StubBackend(port: Int = 0) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** How many requests reached the server. */
    @Volatile var requests = 0
        private set

    val baseUrl: String get() = "http://${server.address.hostString}:${server.address.port}"

    init {
        server.createContext("/settings/") { exchange ->
            val (settingsId, language) = exchange.requestURI.path.removePrefix("/settings/").split("/")
            answer(exchange, read("settings/$settingsId/$language.json"))
        }
        server.createContext("/aggregator/") { exchange ->
            val language = exchange.requestURI.path.removePrefix("/aggregator/")
            val requested = exchange.requestURI.query.orEmpty().removePrefix("templates=").split(",")
            val json = JsonFactory.json()
            answer(exchange, read("services/$language.json")?.let { text ->
                val all = json.decodeFromString<NewServiceTemplates>(text).services
                json.encodeToString(NewServiceTemplates(all.filter { "${it.templateId}@${it.version}" in requested }))
            })
        }
        server.start()
    }

    private fun read(path: String) = File("stubs/data", path).takeIf { it.isFile }?.readText()

    private fun answer(exchange: HttpExchange, body: String?) {
        requests++
        exchange.use {
            if (body == null) return it.sendResponseHeaders(404, -1)
            val etag = "\"${Integer.toHexString(body.hashCode())}\""
            it.responseHeaders.add("ETag", etag)
            if (it.requestHeaders.getFirst("If-None-Match") == etag) return it.sendResponseHeaders(304, -1)
            val bytes = body.toByteArray()
            it.sendResponseHeaders(200, bytes.size.toLong())
            it.responseBody.write(bytes)
        }
    }

    override fun close() = server.stop(0)
}
