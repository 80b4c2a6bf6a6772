/*
 * Checks UiSettingsMapper against the stub settings JSON read from disk. The mapper helper fixes
 * the TCF data, one essential and one ads service, an empty none category and one ad-tech
 * provider. Each test varies one input to check structure, ordering, toggles, partner sorting and
 * what disappears.
 */
package app.consent.layer

import com.usercentrics.sdk.AdTechProvider
import com.usercentrics.sdk.models.settings.TcfItem
import com.usercentrics.sdk.services.tcf.interfaces.*
import com.usercentrics.sdk.v2.settings.data.*
import com.usercentrics.sdk.v2.translation.data.*
import json.JsonFactory
import tcf.PolicyLinkType
import text.*
import ui.*
import java.io.File
import kotlin.test.*

class UiSettingsMapperTest {
  // edit rewrites the raw JSON before decoding, so a test can flip one flag by string replacement.
  private fun settings(language: String = "en", edit: (String) -> String = { it }): UsercentricsSettings =
    JsonFactory.json().decodeFromString(edit(File("stubs/data/settings/demo/$language.json").readText()))

  private fun service(id: String, category: String, essential: Boolean) =
    ServiceItem(id, id, "", category, false, essential, ServiceConsent(essential), "u/$id", listOf(id), emptyList(), "Cookie")

  // Vendors and purposes are given out of order, so the sorting by name and by id shows in the
  // results.
  private val tcf = TCFData(
    listOf(TCFVendor(9, "Zeta", "", "", "", true, false), TCFVendor(3, "Alpha", "", "", "", false, true)),
    listOf(TCFPurpose(2, "P2", "", "", true), TCFPurpose(1, "P1", "", "", false)),
    listOf(TCFFeature(1, "Security", "")),
    listOf(TCFFeature(1, "Matching", "")),
    listOf(TCFDataCategory(4, "Device", "", true, false)),
  )
  private val style = ButtonStyle("a", "b")

  private fun mapper(
    settings: UsercentricsSettings = settings(),
    tcfData: TCFData = tcf,
    services: List<ServiceItem> = listOf(service("login", "essential", true), service("maps", "ads", false)),
    adTech: List<AdTechProvider> = listOf(AdTechProvider(5, "Bidder", true)),
  ) = UiSettingsMapper(
    settings, tcfData, LegalBasisLocalization(LegalBasisLabels("Controller ID", "Other", "")),
    CustomizationConfig(ButtonStyles(style, style, style)),
    listOf(UsercentricsCategory("essential", "Essential", ""), UsercentricsCategory("none", "None", ""), UsercentricsCategory("ads", "Ads", "")),
    services, LabelSet(LabelTexts("Storage", "Stored", "", "More", "")), "ctrl-1", adTech,
  )

  private fun LayersContainer.sections(index: Int) = sections[index].value.sections

  @Test
  fun `buildLayers gives header, first layer and both sections`() {
    val layers = mapper().buildLayers()

    val header = layers.secondLayer as SecondLayerHeader
    assertEquals("We and our partners use cookies.", header.description)
    assertEquals(listOf(PolicyLinkType.PRIVACY_POLICY_LINK), header.policyLinks.map { it.type })
    assertEquals(PartnerLinks(listOf(PartnerLink("Alpha Analytics"), PartnerLink("Zeta Ads")), PartnerLink("All partners")), header.partnersList)
    assertEquals(listOf("We use cookies.", "You can change your choice at any time."), layers.firstLayer.header)
    assertEquals(listOf(ConsentAction.ACCEPT_ALL, ConsentAction.DENY_ALL), layers.firstLayer.buttons.map { it.action })
    assertEquals(listOf(ButtonItem("Save settings", ConsentAction.SAVE_SETTINGS, style)), layers.firstLayer.static)

    // First section: vendors by name, then the special purpose. Second: the feature, then purposes
    // by id. Third: categories with services, with the empty None category left out.
    assertEquals(
      listOf(listOf("Alpha", "Zeta", "Security"), listOf("Matching", "P1", "P2"), listOf("Essential", "Ads")),
      layers.sections(0).map { s -> s.entries.map { it.title } },
    )
    val second = layers.sections(1)
    // Second-layer titles append the count in parentheses, with each part wrapped in U+202A to
    // U+202C marks: one data category and two services.
    assertEquals(listOf("\u202BData categories\u202C \u202A(1)\u202C", "\u202BServices\u202C \u202A(2)\u202C"), second.take(2).map { it.title })
    assertEquals(listOf(null, null, ControllerInfo("Controller ID", "ctrl-1")), second.map { it.controllerInfo })
    assertEquals(listOf("Bidder", "Other"), second[2].entries.map { it.title })
    // Essential holds only login, which is essential and consented, so its toggle is locked and
    // checked. Ads holds maps, so its toggle is neither.
    assertEquals(listOf(ConsentEntry("consent", null, true, true), ConsentEntry("consent", null, false, false)), layers.sections(0)[2].entries.map { it.toggle })
    // drop(1) skips the feature. P1 and P2 carry one consent entry each, checked from their
    // consent flags false and true.
    assertEquals(listOf(false, true), layers.sections(0)[1].entries.drop(1).map { it.consentEntries!!.single().isChecked })
    assertEquals(listOf(true, false), second[1].entries.map { it.toggle!!.isLocked })
    val maps = (second[1].entries[1].content as SectionBody).itemTitle
    // maps has no service labels, so the default Cookie line comes first, followed by its stored
    // item and its URL.
    assertEquals(ServiceCustomization("Storage", listOf("Cookie", "Stored: maps", "More: u/maps")), maps.customization)
  }

  @Test
  fun `partners drop invalid names and sort by label, a null label first`() {
    // Blank and empty names are dropped, duplicates are kept, and the rest are sorted by label.
    assertEquals(listOf("Alpha", "Beta", "Beta"), mapper().buildSortedPartners(listOf("Beta", " ", "Alpha", "", "Beta")).map { it.label() })
    assertEquals(listOf(null, "A"), listOf(PartnerLink("A"), PartnerLink(null)).sortedWith(LinkLabelComparator()).map { it.label() })
  }

  @Test
  fun `tcf toggles off drop the toggles and the save button`() {
    val off = mapper(settings { it.replace("\"tcfTogglesDisabled\": false", "\"tcfTogglesDisabled\": true") }).buildLayers()
    assertEquals(emptyList(), off.firstLayer.static)
    // With toggles off, category rows lose their toggle, and every service title inside shows its
    // right text.
    assertTrue(off.sections(0)[2].entries.all { it.toggle == null && (it.content as ServiceList).items.all { i -> i.rightTextVisibility } })
    assertTrue(off.sections(1).dropLast(1).all { s -> s.entries.all { it.toggle == null && it.consentEntries == null } })
  }

  @Test
  fun `deny all hidden, empty sections left out and no fallback entry when none remains`() {
    // The de stub is expected to hide deny all. With no TCF data, services or providers, every
    // section is empty and left out, the fallback entry included.
    val layers = mapper(settings("de"), TCFData(emptyList(), emptyList(), emptyList(), emptyList(), emptyList()), emptyList(), emptyList()).buildLayers()
    assertEquals(listOf(ConsentAction.ACCEPT_ALL), layers.firstLayer.buttons.map { it.action })
    assertEquals(emptyList(), layers.sections(0) + layers.sections(1))
  }

  @Test
  fun `a tcf item gives its consent and legitimate interest entries when shown`() {
    val vendor = TCFVendor(1, "V", "", "", "", true, false)
    val both = listOf(ConsentEntry("consent", "Consent", false, true), ConsentEntry("legitimateInterest", "Legitimate interest", false, false))
    // With consent shown, the consent entry comes before legitimate interest; without it, only the
    // legitimate-interest entry remains.
    assertEquals(both, mapper().buildConsentEntries(TcfItem(vendor, true, true)))
    assertEquals(both.drop(1), mapper().buildConsentEntries(TcfItem(vendor, false, true)))
  }
}
