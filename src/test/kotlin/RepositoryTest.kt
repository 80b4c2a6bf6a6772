/*
 * Runs both repositories against the stub backend with a shared cache folder. The tests check
 * per-language caching, 304 answers served from the stored body, isEnabled, failures with and
 * without a stored body, and the offline strategy. backend.requests is compared with the expected
 * number of calls to tell cached answers from network ones.
 */
package app.settings.repository

import api.ServicesApi
import api.SettingsApi
import cache.EtagCacheStorage
import com.usercentrics.sdk.core.settings.SettingsInitializationParameters
import json.JsonFactory
import kotlinx.coroutines.runBlocking
import logging.Logger
import request.ServiceRequest
import strategy.NetworkStrategy
import stubs.StubBackend
import java.nio.file.Files
import kotlin.test.*

class RepositoryTest {
    private val backend = StubBackend()
    private val folder = Files.createTempDirectory("cache").toFile()

    private fun settings(offline: Boolean = false) =
        SettingsRepository(SettingsApi(backend.baseUrl), JsonFactory.json(), Logger(), EtagCacheStorage(folder), NetworkStrategy(offline))

    private fun SettingsRepository.title(language: String, settingsId: String = "demo", forceRefresh: Boolean = false) =
        runBlocking { fetchSettings(SettingsInitializationParameters(settingsId, language, "ctrl", forceRefresh)) }.layer!!.title

    @AfterTest
    fun stop() = backend.close()

    @Test
    fun `settings are fetched per language and answered 304 from the cache`() {
        assertEquals("Privacy settings", settings().title("en"))
        val stored = EtagCacheStorage(folder)
        // Rewrites the stored body but keeps its ETag, so a later 304 returns the edited copy and
        // proves the body came from the cache.
        stored.store("settings-en", stored.etag("settings-en"), stored.body("settings-en")!!.replace("Privacy settings", "Cached"))

        val repository = settings()
        assertEquals("Cached", repository.title("en"))
        assertTrue(repository.isEnabled)
        assertEquals("Datenschutzeinstellungen", repository.title("de"))
        assertEquals("Cached", repository.title("en"))
        // Four requests: en, en answered 304, de, then en again. Online, every fetch reaches the
        // server.
        assertEquals(4, backend.requests)
    }

    @Test
    fun `translated services hold just the requested templates`() {
        val repository = AggregatorRepository(ServicesApi(backend.baseUrl), JsonFactory.json(), Logger(), EtagCacheStorage(folder), NetworkStrategy(false))
        val services = runBlocking { repository.fetchServices("de", listOf(ServiceRequest("maps", "1.0"), ServiceRequest("analytics", "2.0")), false) }
        assertEquals(listOf("Analyse", "Karten"), services.map { it.name })
        assertContains(EtagCacheStorage(folder).body("aggregator-de")!!, "Karten")
    }

    @Test
    fun `an unknown settingsId throws without a stored body and answers it disabled with one`() {
        val repository = settings()
        assertFailsWith<IllegalStateException> { repository.title("en", "unknown") }
        repository.title("en")
        // The test expects the body stored by the demo fetch, under the same language, to answer
        // the unknown id. isEnabled is false because the status was neither 2xx nor 304.
        assertEquals("Privacy settings", repository.title("en", "unknown"))
        assertFalse(repository.isEnabled)
        repository.title("en", "unknown", forceRefresh = true)
        assertFalse(repository.isEnabled)
    }

    @Test
    fun `offline a stored body answers without a request, forceRefresh still asks`() {
        settings().title("en")
        val offline = settings(offline = true)
        offline.title("en")
        // The offline fetch found a stored body and made no request.
        assertEquals(1, backend.requests)
        offline.title("en", forceRefresh = true)
        assertEquals(2, backend.requests)
    }
}
