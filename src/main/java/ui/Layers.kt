/*
 * Models the finished consent layers. LayersContainer holds the second-layer header, the
 * first-layer view with its paragraphs and buttons, and the sections. Each section is a titled
 * list of settings sections made of entries. The EntryContent variants say what an opened entry
 * shows, and the link types carry their own validity check and label access.
 */
package ui

import com.usercentrics.sdk.models.settings.ItemTitle
import com.usercentrics.sdk.models.settings.SectionEntry
import common.TextAlignment
import tcf.PolicyLinkType
import validation.StringValidator

class LayersContainer(val secondLayer: LayerHeader, val firstLayer: FirstLayerView, val sections: List<LayerSection>)

interface LayerHeader

data class SecondLayerHeader(
  val title: String,
  val description: String,
  val policyLinks: List<PolicyLink>,
  val labelAlignment: TextAlignment,
  val closeButtonLabel: String?,
  val partnersList: PartnerLinks?,
  val logoUrl: String?,
  val language: String?,
) : LayerHeader

class FirstLayerView(val header: List<String>, val buttons: List<ButtonItem>, val static: List<ButtonItem>)

data class ButtonItem(val label: String, val action: ConsentAction, val style: ButtonStyle)

enum class ConsentAction { ACCEPT_ALL, DENY_ALL, SAVE_SETTINGS }

class FirstLayerConfig(val description: String?)

class LayerSection(val title: String, val value: SectionList)

/**
 * Sealed, so a when over first- and second-layer lists needs no else branch.
 */
sealed interface SectionList {
  val sections: List<SettingsSection>
}

class FirstLayerSectionList(override val sections: List<SettingsSection>) : SectionList

class SecondLayerSectionList(override val sections: List<SettingsSection>) : SectionList

data class SettingsSection(val title: String?, val entries: List<SectionEntry>, val controllerInfo: ControllerInfo? = null)

data class ControllerInfo(val label: String, val controllerId: String)

data class ConsentEntry(val id: String, val label: String? = null, val isLocked: Boolean, val isChecked: Boolean)

data class PolicyLink(val label: String, val url: String, val type: PolicyLinkType) {
  /**
   * A link is invalid when its label or its URL is null, empty or whitespace-only.
   */
  fun isInvalid() = !StringValidator.isValid(label) || !StringValidator.isValid(url)

  companion object {
    fun create(linkLabel: String, linkUrl: String, type: PolicyLinkType) = PolicyLink(linkLabel, linkUrl, type)
  }
}

/**
 * label is nullable and private, and label() reads it. LinkLabelComparator, used in the mapper
 * test, sorts a null label first.
 */
data class PartnerLink(private val label: String?) {
  fun label() = label
}

data class PartnerLinks(val links: List<PartnerLink>, val allPartnersLink: PartnerLink)

/** What an entry shows when it is opened. */
sealed interface EntryContent

data class SectionBody(val itemTitle: ItemTitle) : EntryContent

data class ServiceDescription(val descriptionTCF: String, val description: String, val legalBasis: String) : EntryContent

data class ServiceList(val items: List<ItemTitle>) : EntryContent

/**
 * url holds both the link text and the address.
 */
data class TcfVendorSection(val description: ServiceDescription, val url: TcfVendorInfo) : EntryContent

data class TcfVendorInfo(val urlText: String, val url: String)

data class ServiceCustomization(val title: String, val lines: List<String>)
