/*
 * Turns the consent settings, TCF data, categories, services and ad tech providers into a
 * LayersContainer for a two-layer consent screen. buildLayers builds the second-layer header, the
 * first-layer view and the section lists, and each section builder reads the constructor inputs
 * directly. Section builders return null or an empty list when their source data is empty, and
 * callers drop those results, so empty groups never appear. The two flags read from settings.layer
 * at construction decide whether the save button and the per-item ConsentEntry toggles are built.
 * Every field is a read-only val that no builder changes, so the public builders do not depend on
 * being called in any order.
 */
package app.consent.layer

import com.usercentrics.sdk.AdTechProvider
import com.usercentrics.sdk.models.settings.ItemTitle
import com.usercentrics.sdk.models.settings.SectionEntry
import com.usercentrics.sdk.models.settings.ServicesIdStrategy
import com.usercentrics.sdk.models.settings.TcfItem
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import common.TextAlignment
import details.ServiceCustomizer
import details.ServiceCustomizerInput
import mapper.BaseUiMapper
import mapper.ButtonArrangement
import mapper.FirstLayerContentMapper
import tcf.PolicyLinkType
import tcf.TcfMapper
import text.LabelSet
import ui.ButtonItem
import ui.ConsentAction
import ui.ConsentEntry
import ui.ControllerInfo
import ui.CustomizationConfig
import ui.FirstLayerConfig
import ui.FirstLayerSectionList
import ui.FirstLayerView
import ui.LayerHeader
import ui.LayerSection
import ui.LayersContainer
import ui.PartnerLink
import ui.PartnerLinks
import ui.PolicyLink
import ui.SecondLayerHeader
import ui.SecondLayerSectionList
import ui.SectionBody
import ui.ServiceCustomization
import ui.ServiceDescription
import ui.ServiceItem
import ui.ServiceList
import ui.SettingsSection
import ui.TcfVendorInfo
import ui.TcfVendorSection
import util.CollectionUtils
import validation.StringValidator

/**
 * Takes every input through the constructor and passes settings on to BaseUiMapper; settings.layer
 * must already be non-null when the object is built, because the property initializers below read
 * it.
 */
class UiSettingsMapper(
  private val settings: UsercentricsSettings,
  private val tcfData: TCFData,
  private val translations: LegalBasisLocalization,
  private val customization: CustomizationConfig,
  private val categories: List<UsercentricsCategory>,
  private val services: List<ServiceItem>,
  private val labels: LabelSet,
  private val controllerId: String,
  private val adTechProviders: List<AdTechProvider>,
) : BaseUiMapper(settings) {

  /**
   * Computed once at construction. Every settings.layer access in this class uses !!, so a null
   * there throws NullPointerException.
   */
  private val tcfEnabled = !settings.layer!!.tcfTogglesDisabled
  /**
   * Used only in buildTcfVendorItems, where it is passed to each vendor's TcfItem; purposes take
   * tcfEnabled instead.
   */
  private val legitimateInterestEnabled = settings.layer!!.legitimateInterestShown

  /**
   * The three parts are built independently from constructor state, so their order here has no
   * effect on the result.
   */
  fun buildLayers(): LayersContainer {
    val secondLayerHeader = buildSecondLayerHeader()
    val firstLayerView = buildFirstLayerView()
    val sections = buildSections()

    return LayersContainer(
      secondLayer = secondLayerHeader,
      firstLayer = firstLayerView,
      sections = sections,
    )
  }

  /**
   * A null description becomes an empty string, and any other description is trimmed. partnersList
   * is null when no partner name passes validation. The last two positional arguments are always
   * null.
   */
  fun buildSecondLayerHeader(): LayerHeader {
    return SecondLayerHeader(
      title = settings.layer!!.title,
      description = settings.layer!!.description?.trim() ?: "",
      policyLinks = buildPolicyLinks(),
      labelAlignment = TextAlignment.LEFT,
      closeButtonLabel = settings.closeButton?.label,
      partnersList = buildPartnerLinks(),
      null,
      null,
    )
  }

  /**
   * Builds the privacy policy link and then the imprint link, dropping any whose isInvalid() is
   * true. The result therefore holds zero, one or two links, and privacy comes first when both are
   * kept.
   */
  private fun buildPolicyLinks(): List<PolicyLink> {
    return listOf(
      PolicyLink.create(
        linkLabel = settings.linkLabels.privacyPolicy,
        linkUrl = settings.privacyPolicyUrl,
        type = PolicyLinkType.PRIVACY_POLICY_LINK,
      ),
      PolicyLink.create(
        linkLabel = settings.linkLabels.imprint,
        linkUrl = settings.imprintUrl,
        type = PolicyLinkType.IMPRINT_LINK,
      ),
    ).filterNot { it.isInvalid() }
  }

  /**
   * Returns null rather than an empty wrapper. The all-partners label is added as an extra
   * PartnerLink next to the sorted list.
   */
  private fun buildPartnerLinks(): PartnerLinks? {
    val partnerLinks = buildSortedPartners(settings.partners)
    return if (CollectionUtils.hasItems(partnerLinks)) {
      PartnerLinks(partnerLinks, PartnerLink(settings.allPartnersLabel))
    } else {
      null
    }
  }

  /**
   * The fold keeps only names that pass StringValidator.isValid, and LinkLabelComparator then
   * sorts them by label. For example, ["Beta", "Alpha"] becomes links labelled Alpha and then
   * Beta. Duplicate names are kept.
   */
  fun buildSortedPartners(allPartners: List<String>): List<PartnerLink> {
    return allPartners
      .fold(mutableListOf<PartnerLink>(), { acc, partnerLink ->
        if (StringValidator.isValid(partnerLink)) {
          acc.add(PartnerLink(partnerLink))
        }
        acc
      })
      .sortedWith(LinkLabelComparator())
  }

  fun buildFirstLayerView(): FirstLayerView {
    // The deny-all button is offered only when denyAllHidden is false. Accept-all is always present.
    val denyAllAction = if (!settings.layer!!.denyAllHidden) {
      ButtonItem(
        label = settings.layer!!.denyAllLabel,
        action = ConsentAction.DENY_ALL,
        style = customization.buttonStyles().denyAll(),
      )
    } else {
      null
    }
    val acceptAllAction = ButtonItem(
      label = settings.layer!!.acceptAllLabel,
      action = ConsentAction.ACCEPT_ALL,
      style = customization.buttonStyles().acceptAll(),
    )
    // The save button exists only when tcfTogglesDisabled is false, which is the same condition
    // that adds consent toggles to the TCF items.
    val saveSettingsAction = if (tcfEnabled) {
      ButtonItem(
        label = settings.layer!!.saveLabel,
        action = ConsentAction.SAVE_SETTINGS,
        style = customization.buttonStyles().save(),
      )
    } else {
      null
    }

    // ButtonArrangement splits the buttons into primary and secondary groups, which become buttons
    // and static on the view. A null deny or save button is passed through as null.
    val buttons = ButtonArrangement(
      acceptAllButton = acceptAllAction,
      denyAllButton = denyAllAction,
      saveButton = saveSettingsAction,
    )

    return FirstLayerView(
      header = FirstLayerContentMapper.map(
        FirstLayerConfig(
          description = settings.firstLayerDescription,
        )
      ),
      buttons = buttons.primaryButtons(),
      static = buttons.secondaryButtons(),
    )
  }

  /**
   * Always holds exactly two entries, first layer and then second layer, even when both inner
   * lists are empty.
   */
  fun buildSections(): List<LayerSection> {
    return listOf(
      buildFirstLayerSections(),
      buildSecondLayerSections(),
    )
  }

  /**
   * Sections are added in the order vendors, features, categories, and a builder that returns null
   * is skipped.
   */
  fun buildFirstLayerSections(): LayerSection {
    val sections = mutableListOf<SettingsSection>()
    buildVendorsSection()?.let { sections.add(it) }
    buildFeaturesSection()?.let { sections.add(it) }
    buildCategoriesSection()?.let { sections.add(it) }
    return LayerSection(
      title = settings.layer!!.firstLayerSectionsTitle,
      value = FirstLayerSectionList(sections),
    )
  }

  /**
   * Candidates are ordered data categories, services, ad tech, and filterNotNull removes the empty
   * ones before the last one is changed below.
   */
  fun buildSecondLayerSections(): LayerSection {
    val sections = mutableListOf<SettingsSection?>(
      buildDataCategoriesSection(),
      buildServicesSection(),
      buildAdTechSection(),
    ).filterNotNull().toMutableList()

    // Only the last surviving section gets the fallback entry and the controller info. For
    // example, if data categories and services exist but ad tech does not, the services section
    // receives both. When all three are null, nothing is added. The entries are copied into a new
    // list before the append, and copy() replaces that section in the list.
    sections.lastOrNull()?.let { notNullSection ->
      val copiedEntries = notNullSection.entries.toMutableList()
      copiedEntries.add(buildFallbackService())
      sections[sections.lastIndex] =
        notNullSection.copy(
          entries = copiedEntries,
          controllerInfo = buildControllerInfo(),
        )
    }

    return LayerSection(
      title = settings.layer!!.secondLayerSectionsTitle,
      value = SecondLayerSectionList(sections),
    )
  }

  /**
   * Pairs the translated controller-id label with the controllerId passed to the constructor.
   */
  fun buildControllerInfo(): ControllerInfo {
    return ControllerInfo(
      translations.labels.controllerIdLabel,
      controllerId,
    )
  }

  /**
   * Appended only to the final second-layer section by buildSecondLayerSections; its title and
   * description come from the translation labels.
   */
  fun buildFallbackService(): SectionEntry {
    return SectionEntry(
      "",
      translations.labels.fallbackTitle,
      null,
      null,
      ServiceDescription(
        "",
        translations.labels.fallbackDescription,
        "",
      ),
      null,
      null,
    )
  }

  /**
   * Vendor entries come before special-purpose entries, and the section is null only when both
   * lists are empty.
   */
  fun buildVendorsSection(): SettingsSection? {
    val vendorItems = buildTcfVendorItems()
    val specialPurposes = buildSpecialPurposeItems()
    val finalItems = vendorItems + specialPurposes

    return if (finalItems.isEmpty()) {
      null
    } else {
      SettingsSection(
        title = settings.layer!!.vendorsTitle,
        entries = finalItems,
      )
    }
  }

  /**
   * Feature entries come before purpose entries, and the section is null only when both lists are
   * empty.
   */
  fun buildFeaturesSection(): SettingsSection? {
    val featureItems = buildFeatureItems()
    val purposeItems = buildPurposeItems()
    val finalItems = featureItems + purposeItems

    return if (finalItems.isEmpty()) {
      null
    } else {
      SettingsSection(
        title = settings.layer!!.featuresTitle,
        entries = finalItems,
      )
    }
  }

  fun buildCategoriesSection(): SettingsSection? {
    val categoryItems = buildCategorySections()
    return if (categoryItems.isEmpty()) {
      null
    } else {
      SettingsSection(
        title = settings.layer!!.categoriesTitle,
        entries = categoryItems,
      )
    }
  }

  /**
   * Each category is paired with its services through TcfMapper.categoriesWithServices. When
   * toggles are disabled, service titles set rightTextVisibility to true and a SectionEntry
   * overload with an extra null second argument is used. Otherwise the three-argument overload is
   * used.
   */
  fun buildCategorySections(): List<SectionEntry> {
    if (categories.isEmpty()) {
      return listOf()
    }

    return TcfMapper.categoriesWithServices(categories, services).map { group ->
      if (!tcfEnabled) {
        val serviceDetails = group.services().map { service ->
          ItemTitle(
            service,
            rightTextVisibility = true,
            disclaimer = settings.disclaimer,
            toggle = consentToggle(service.consent()),
          )
        }
        SectionEntry(
          group,
          null,
          ServiceList(serviceDetails),
          group.category().description,
        )
      } else {
        val serviceDetails = group.services().map { service ->
          ItemTitle(
            service,
            disclaimer = settings.disclaimer,
            toggle = consentToggle(service.consent()),
          )
        }
        SectionEntry(
          group,
          ServiceList(serviceDetails),
          group.category().description,
        )
      }
    }
  }

  /**
   * Returns null only when there are no services at all. If every service is hidden, the result is
   * a section with no entries whose title count is 0.
   */
  fun buildServicesSection(): SettingsSection? {
    if (services.isEmpty()) {
      return null
    }

    val entries = services
      .filter { !it.isHidden() }
      .map { service ->
        val serviceCustomization = buildServiceCustomization(service = service)
        val itemTitle = ItemTitle(
          service,
          customization = serviceCustomization,
          disclaimer = settings.disclaimer,
          toggle = consentToggle(service.consent()),
        )
        val body = SectionBody(itemTitle)
        // A service's toggle is locked when isEssential() is true, and its checked state comes
        // from consent().status().
        val consentEntry = if (tcfEnabled) {
          ConsentEntry(
            "consent",
            isLocked = service.isEssential(),
            isChecked = service.consent().status(),
          )
        } else {
          null
        }
        SectionEntry(
          service,
          consentEntry,
          body,
        )
      }

    return SettingsSection(
      title = formatCountTitle(settings.layer!!.servicesTitle, entries.size.toString()),
      entries = entries,
    )
  }

  /**
   * Returns null only when both the storage info URL and device storage are null. If either one is
   * present, ServiceCustomizer builds the customization.
   */
  fun buildServiceCustomization(service: ServiceItem): ServiceCustomization? {
    if (service.storageInfoUrl() == null && service.deviceStorage() == null) {
      return null
    }

    return ServiceCustomizer(
      ServiceCustomizerInput(
        service.deviceStorage(),
        service.storageInfoUrl(),
        service.serviceLabels(),
        service.defaultLabel(),
        null,
        null,
        labels.texts(),
      ),
      true,
    ).build()
  }

  /**
   * Every provider toggle is unlocked, and its checked state is provider.consent. The title uses
   * safe calls, so a missing layer or adTechTitle gives a null title here instead of an exception.
   */
  fun buildAdTechSection(): SettingsSection? {
    if (adTechProviders.isEmpty()) {
      return null
    }

    val items = adTechProviders.map { provider ->
      val id = ServicesIdStrategy.id(provider)
      val title = provider.name
      val description = ""
      val body = SectionBody(
        itemTitle = ItemTitle(provider)
      )
      val consent = ConsentEntry(
        "consent",
        isLocked = false,
        isChecked = provider.consent,
      )

      SectionEntry(
        id,
        title,
        description,
        consent,
        body,
      )
    }

    return SettingsSection(
      title = settings.layer?.adTechTitle?.let { formatCountTitle(it, items.size.toString()) },
      entries = items,
    )
  }

  fun buildDataCategoriesSection(): SettingsSection? {
    // Returns null when tcfData.dataCategories is empty.
    return if (tcfData.dataCategories.isEmpty()) {
      null
    } else {
      // Each data category from TcfMapper is wrapped in a DataCategoryEntry, and its tcfItem() and
      // details() then supply the item and the body.
      val items = TcfMapper.dataCategories(tcfData).map {
        DataCategoryEntry(
          dataCategory = it,
          settings = settings,
          labels = labels,
        )
      }.map { entry ->
        val data = entry.tcfItem()
        val body = SectionBody(itemTitle = entry.details())
        // The toggle list is null when toggles are disabled. Otherwise it may hold zero, one or
        // two entries, depending on the item's shown flags.
        val consentEntries = when {
          tcfEnabled -> buildConsentEntries(data)
          else -> null
        }
        SectionEntry(
          data,
          body,
          consentEntries,
        )
      }

      SettingsSection(
        title = formatCountTitle(settings.layer!!.dataCategoriesTitle, items.size.toString()),
        entries = items,
      )
    }
  }

  /**
   * Adds the consent entry and then the legitimate-interest entry, each only if its shown flag is
   * set, and neither entry is locked. If neither flag is set, the list is empty.
   */
  fun buildConsentEntries(item: TcfItem): List<ConsentEntry> =
    mutableListOf<ConsentEntry>().apply {
      if (item.consentShown) {
        add(ConsentEntry(
          "consent",
          settings.layer!!.consentLabel,
          false,
          item.consent,
        ))
      }
      if (item.legitimateInterestShown) {
        add(ConsentEntry(
          "legitimateInterest",
          settings.layer!!.legitimateInterestLabel,
          false,
          item.legitimateInterest,
        ))
      }
    }

  /**
   * Each vendor TcfItem receives false and legitimateInterestEnabled. The vendor link text reuses
   * secondLayerSectionsTitle, and the URL is taken from it.url.toString().
   */
  fun buildTcfVendorItems(): List<SectionEntry> {
    if (tcfData.vendors.isEmpty()) {
      return listOf()
    }

    return TcfMapper.vendors(tcfData).map { vendor ->
      TcfItem(vendor, false, legitimateInterestEnabled)
    }.map {
      val section = TcfVendorSection(
        description = ServiceDescription(
          descriptionTCF = settings.layer!!.tcfDescription,
          description = it.description,
          legalBasis = it.legalBasis,
        ),
        url = TcfVendorInfo(
          urlText = settings.layer!!.secondLayerSectionsTitle,
          url = it.url.toString(),
        )
      )

      SectionEntry(
        it,
        section,
        if (tcfEnabled) buildConsentEntries(it) else null,
      )
    }
  }

  /**
   * Special purposes get only the shared TCF description and never a consent toggle.
   */
  fun buildSpecialPurposeItems(): List<SectionEntry> {
    val specialPurposes = tcfData.specialPurposes

    if (specialPurposes.isEmpty()) {
      return listOf()
    }

    return specialPurposes.map { purpose ->
      SectionEntry(
        purpose,
        settings.layer!!.tcfDescription,
      )
    }
  }

  /**
   * Features, like special purposes, get only the shared TCF description and never a consent
   * toggle.
   */
  fun buildFeatureItems(): List<SectionEntry> {
    val features = tcfData.features

    if (features.isEmpty()) {
      return listOf()
    }

    return features.map { feature ->
      SectionEntry(
        feature,
        settings.layer!!.tcfDescription,
      )
    }
  }

  /**
   * For example, formatCountTitle("Services", "3") returns the marked-up title, then a space, then
   * "(3)" inside the left-to-right markers; callers pass the visible entry count as the count.
   */
  fun formatCountTitle(baseTitle: String, count: String): String {
    // Wraps the title in a right-to-left embedding and the count in a left-to-right embedding,
    // so the count keeps its place after the title.
    return "\u202B$baseTitle\u202C \u202A($count)\u202C"
  }

  /**
   * Unlike vendors, each purpose TcfItem receives tcfEnabled as its second argument, and toggles
   * are added only when tcfEnabled is true.
   */
  fun buildPurposeItems(): List<SectionEntry> {
    if (tcfData.purposes.isEmpty()) {
      return listOf()
    }

    return TcfMapper.purposes(tcfData).map { purpose ->
      TcfItem(purpose, tcfEnabled)
    }.map {
      SectionEntry(
        it,
        ServiceDescription(
          descriptionTCF = settings.layer!!.tcfDescription,
          description = it.description,
          legalBasis = it.legalBasis,
        ),
        if (tcfEnabled) buildConsentEntries(it) else null,
      )
    }
  }
}
