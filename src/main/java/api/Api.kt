/*
 * Builds GET URLs for the settings and aggregator endpoints and runs them with HttpURLConnection.
 * Each call returns status, body and ETag as an ApiResponse. Callers pass headers such as the
 * If-None-Match that BaseRepository builds, and they interpret the status themselves.
 */
package api

import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder
import request.ServiceRequest

class ApiResponse(val statusCode: Int, val body: String, val etag: String?)

internal fun encode(value: String): String = URLEncoder.encode(value, Charsets.UTF_8)

internal fun httpGet(url: String, headers: Map<String, String>): ApiResponse {
    val connection = URI(url).toURL().openConnection() as HttpURLConnection
    try {
        headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
        val status = connection.responseCode
        // Statuses of 400 and above are read from errorStream. A null stream on either path yields
        // an empty body rather than an exception.
        val stream = if (status >= 400) connection.errorStream else connection.inputStream
        val body = stream?.bufferedReader()?.use { it.readText() } ?: ""
        return ApiResponse(status, body, connection.getHeaderField("ETag"))
    } finally {
        connection.disconnect()
    }
}

class SettingsApi(private val baseUrl: String) {
    fun fetchV2Settings(controllerId: String, settingsId: String, language: String, headers: Map<String, String>): ApiResponse =
        httpGet("$baseUrl/settings/${encode(settingsId)}/${encode(language)}?controllerId=${encode(controllerId)}", headers)
}

class ServicesApi(private val baseUrl: String) {
    fun fetchTranslatedAggregatorServices(language: String, services: List<ServiceRequest>, headers: Map<String, String>): ApiResponse =
        httpGet("$baseUrl/aggregator/${encode(language)}?templates=" + encode(services.joinToString(",") { "${it.templateId}@${it.version}" }), headers)
}
