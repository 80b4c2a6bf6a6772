/*
 * Loads settings for a controller, settings id and language, and records an enabled flag from the
 * response status. fetchSettings stores the language, which getCacheKey reads, then runs the call
 * through the inherited executeWithStrategy. It sets the flag from the status code before it
 * decodes the body, and isEnabled reports the last value set.
 */
package app.settings.repository

import api.SettingsApi
import cache.EtagCacheStorage
import com.usercentrics.sdk.core.settings.SettingsInitializationParameters
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import core.BaseRepository
import json.JsonFactory
import json.JsonParser
import kotlinx.serialization.decodeFromString
import logging.Logger
import strategy.NetworkStrategy

internal class SettingsRepository(
    private val api: SettingsApi,
    private val jsonParser: JsonParser,
    logger: Logger,
    etagCacheStorage: EtagCacheStorage,
    networkStrategy: NetworkStrategy,
) : BaseRepository(logger, etagCacheStorage, networkStrategy), SettingsProvider {
    private var language: String = "en"
    /**
     * False until a fetch or a direct setEnabled call sets it.
     */
    private var enabled: Boolean = false

    /**
     * Decodes with the shared JsonFactory configuration rather than the injected jsonParser.
     */
    private fun parseSettings(raw: String): UsercentricsSettings = JsonFactory.json().decodeFromString<UsercentricsSettings>(raw)

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    override suspend fun fetchSettings(initializationParameters: SettingsInitializationParameters): UsercentricsSettings {
        // Stored before the call so the cache key reflects this request's language.
        language = initializationParameters.language
        val forceRefresh = initializationParameters.forceRefresh
        val settingsId = initializationParameters.settingsId
        val controllerId = initializationParameters.controllerId
        return executeWithStrategy(forceRefresh = forceRefresh, call = { api.fetchV2Settings(controllerId, settingsId, language, headers) }).let {
            // The response status code decides, through checkEnabled.
            setEnabled(checkEnabled(it.statusCode))
            parseSettings(it.body)
        }
    }

    override val isEnabled: Boolean
        get() = enabled

    /**
     * Separates cached settings by language, e.g. "settings-fr".
     */
    override fun getCacheKey(): String = "settings-$language"
}
