/*
 * Runs the whole flow once against the stub backend, which use closes when the block ends. Two
 * repositories share one ETag cache folder and one network strategy: they fetch the settings and
 * the translated service templates, then the settings are fetched again to show a 304 answered
 * from the cache. The templates become service items, sample TCF data is added, and everything is
 * mapped into consent layers. The program then prints the second-layer header, the first layer and
 * every section with its toggles. Fetching must come before mapping, because the mapper takes the
 * fetched settings and the service items built from the templates.
 */
import app.consent.layer.UiSettingsMapper
import app.settings.repository.AggregatorRepository
import app.settings.repository.SettingsRepository
import api.ServicesApi
import api.SettingsApi
import cache.EtagCacheStorage
import com.usercentrics.sdk.AdTechProvider
import com.usercentrics.sdk.core.settings.SettingsInitializationParameters
import com.usercentrics.sdk.services.tcf.interfaces.*
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.translation.data.*
import json.JsonFactory
import kotlinx.coroutines.runBlocking
import logging.Logger
import request.ServiceRequest
import strategy.NetworkStrategy
import stubs.StubBackend
import text.*
import ui.*
import java.nio.file.Files

fun main(args: Array<String>) = runBlocking {
    // Missing arguments are filled from the defaults by position. With args ["abc"], drop(1)
    // leaves ["en"], giving settingsId "abc" and language "en". Arguments past the second are
    // ignored by the destructuring.
    val (settingsId, language) = args.toList() + listOf("demo", "en").drop(args.size)
    StubBackend().use { backend ->
        val cache = EtagCacheStorage(Files.createTempDirectory("consent-cache").toFile())
        val strategy = NetworkStrategy(offline = false)
        val settingsRepository = SettingsRepository(SettingsApi(backend.baseUrl), JsonFactory.json(), Logger(), cache, strategy)
        val servicesRepository = AggregatorRepository(ServicesApi(backend.baseUrl), JsonFactory.json(), Logger(), cache, strategy)

        val parameters = SettingsInitializationParameters(settingsId, language, "ctrl-42", forceRefresh = false)
        val settings = settingsRepository.fetchSettings(parameters)
        val requests = listOf(ServiceRequest("analytics", "2.0"), ServiceRequest("maps", "1.0"), ServiceRequest("login", "1.0"))
        val templates = servicesRepository.fetchServices(language, requests, forceRefresh = false)
        println("Services ($language): " + templates.joinToString { "${it.templateId}@${it.version} ${it.name}" })
        // Same parameters as the first fetch. The result is discarded; only the cached answer and
        // isEnabled matter here.
        settingsRepository.fetchSettings(parameters)
        println("Settings fetched again, answered 304 from the cache; enabled: ${settingsRepository.isEnabled}")

        val services = templates.map {
            // Only login counts as essential, and ServiceConsent(essential) also gives it consent.
            // The mapper test expects that combination to make its category toggle checked and
            // locked.
            val essential = it.templateId == "login"
            ServiceItem(
                it.templateId, it.name, it.description, if (essential) "essential" else "marketing", false, essential,
                ServiceConsent(essential), "https://example.org", listOf("_${it.templateId}"), emptyList(), "Cookie",
            )
        }
        val tcfData = TCFData(
            listOf(TCFVendor(7, "Zeta Ads", "", "Consent", "https://zeta.example", true, false)),
            listOf(TCFPurpose(1, "Store information on a device", "", "Consent", true)),
            listOf(TCFFeature(1, "Security", "")),
            emptyList(),
            listOf(TCFDataCategory(2, "Device characteristics", "", false, true)),
        )
        val style = ButtonStyle("#0045A5", "#FFFFFF")
        val layers = UiSettingsMapper(
            settings, tcfData, LegalBasisLocalization(LegalBasisLabels("Controller ID", "Other purposes", "")),
            CustomizationConfig(ButtonStyles(style, style, style)),
            listOf(UsercentricsCategory("essential", "Essential", ""), UsercentricsCategory("marketing", "Marketing", "")),
            services, LabelSet(LabelTexts("Storage information", "Stored items", "Maximum age", "More information", "Data category")),
            "ctrl-42", listOf(AdTechProvider(31, "Beta Bidder", false)),
        ).buildLayers()

        val header = layers.secondLayer as SecondLayerHeader
        println("\n${header.title}: ${header.description} | ${header.policyLinks.map { it.label }} | close: ${header.closeButtonLabel}")
        println("Partners: ${header.partnersList?.links?.map { it.label() }}")
        println("First layer: ${layers.firstLayer.header} ${(layers.firstLayer.buttons + layers.firstLayer.static).map { it.label }}")
        for (layer in layers.sections) {
            println(layer.title)
            for (section in layer.value.sections) {
                // Drops the characters from U+202A to U+202E. The mapper test shows them wrapped
                // around second-layer titles and their counts, so removing them prints plain text.
                println("  ${section.title?.filter { it.code !in 0x202A..0x202E }.orEmpty()} ${section.controllerInfo ?: ""}")
                for (entry in section.entries) {
                    // Service and category entries carry one toggle, and TCF entries carry a list
                    // of consent entries. Joining both prints either kind the same way, and an
                    // entry with neither prints only its title.
                    val toggles = listOfNotNull(entry.toggle) + entry.consentEntries.orEmpty()
                    println("    - ${entry.title} " + toggles.joinToString(" ") { "[${it.label ?: it.id}: ${it.isChecked}${if (it.isLocked) ", locked" else ""}]" })
                }
            }
        }
    }
}
