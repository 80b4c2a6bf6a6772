/*
 * Fetches translated service templates for the requested services and decodes them. fetchServices
 * records the language first, because getCacheKey builds its key from it. It then runs the API
 * call through the inherited executeWithStrategyForBody and parses the returned body.
 */
package app.settings.repository

import api.ServicesApi
import cache.EtagCacheStorage
import com.usercentrics.sdk.services.api.NewServiceTemplates
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import core.BaseRepository
import json.JsonFactory
import json.JsonParser
import kotlinx.serialization.decodeFromString
import logging.Logger
import request.ServiceRequest
import strategy.NetworkStrategy

internal class AggregatorRepository(
    private val api: ServicesApi,
    private val json: JsonParser,
    logger: Logger,
    etagCacheStorage: EtagCacheStorage,
    networkStrategy: NetworkStrategy,
) : BaseRepository(logger, etagCacheStorage, networkStrategy), ServicesRepository {

    /**
     * Uses the shared JsonFactory configuration; a body that does not match NewServiceTemplates
     * throws instead of returning partial data.
     */
    private fun parseTemplates(raw: String): NewServiceTemplates = JsonFactory.json().decodeFromString<NewServiceTemplates>(raw)

    /**
     * Language of the latest fetchServices call; "en" until the first call.
     */
    private var language: String = "en"

    override suspend fun fetchServices(language: String, services: List<ServiceRequest>, forceRefresh: Boolean): List<UsercentricsService> {
        // Set before the request so any cache key read during it names this language.
        this.language = language
        return parseTemplates(executeWithStrategyForBody(forceRefresh = forceRefresh, call = { api.fetchTranslatedAggregatorServices(language, services, headers)  } )).services
    }

    /**
     * One key per language, e.g. fetching with "de" gives "aggregator-de".
     */
    override fun getCacheKey(): String = "aggregator-$language"
}
