/*
 * One shared Json instance that ignores unknown keys, so payloads with extra fields still decode.
 */
package json

import kotlinx.serialization.json.Json

typealias JsonParser = Json

object JsonFactory {
    private val json = Json { ignoreUnknownKeys = true }

    fun json(): Json = json
}
