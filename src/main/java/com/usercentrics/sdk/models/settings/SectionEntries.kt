/*
 * Defines the rows that layer sections hold. SectionEntry is one row with an optional toggle and
 * content, and ItemTitle is the title block shown inside content. TcfItem flattens a vendor,
 * purpose or data category into ids, texts and consent flags, and ServicesIdStrategy names ad-tech
 * provider rows. Secondary constructors map each source type onto these fields.
 */
package com.usercentrics.sdk.models.settings

import com.usercentrics.sdk.AdTechProvider
import com.usercentrics.sdk.services.tcf.interfaces.*
import tcf.CategoryGroup
import ui.*

data class SectionEntry(
  val id: String,
  val title: String,
  val description: String?,
  val toggle: ConsentEntry?,
  val content: EntryContent,
  val consentEntries: List<ConsentEntry>? = null,
  val subtitle: String? = null,
) {
  // Category rows take their id from the slug and their title from the label, and consentEntries
  // stays null.
  constructor(group: CategoryGroup, toggle: ConsentEntry?, content: ServiceList, description: String?) :
    this(group.category().slug, group.category().label, description, toggle, content, null)

  /** The category's toggle is checked when all its services consent, locked when all are essential. */
  constructor(group: CategoryGroup, content: ServiceList, description: String?) : this(
    group,
    ConsentEntry(
      "consent",
      isLocked = group.services().all { it.isEssential() },
      isChecked = group.services().all { it.consent().status() },
    ),
    content,
    description,
  )

  constructor(service: ServiceItem, toggle: ConsentEntry?, content: SectionBody) :
    this(service.id, service.name, service.description, toggle, content, null)

  constructor(item: TcfItem, content: EntryContent, consentEntries: List<ConsentEntry>?) :
    this(item.id, item.title, item.description, null, content, consentEntries)

  // Features and special purposes get no toggles. The numeric id becomes a string, the shared TCF
  // description goes first in the content, and the legal basis is empty.
  constructor(feature: TCFFeature, tcfDescription: String) :
    this(feature.id.toString(), feature.name, null, null, ServiceDescription(tcfDescription, feature.description, ""), null)
}

/** The title block of an entry. */
data class ItemTitle(
  val title: String,
  val description: String?,
  val rightTextVisibility: Boolean,
  val customization: ServiceCustomization?,
  val disclaimer: String?,
  val toggle: ConsentEntry?,
) {
  /**
   * disclaimer is required here although it is nullable in the primary constructor. It comes after
   * defaulted parameters, so callers pass it by name.
   */
  constructor(
    service: ServiceItem,
    rightTextVisibility: Boolean = false,
    customization: ServiceCustomization? = null,
    disclaimer: String,
    toggle: ConsentEntry?,
  ) : this(service.name, service.description, rightTextVisibility, customization, disclaimer, toggle)

  constructor(provider: AdTechProvider) : this(provider.name, null, false, null, null, null)
}

/** A TCF item with its consent and legitimate-interest toggles. */
class TcfItem(
  val id: String,
  val title: String,
  val description: String,
  val legalBasis: String,
  val url: String?,
  val consentShown: Boolean,
  val consent: Boolean,
  val legitimateInterestShown: Boolean,
  val legitimateInterest: Boolean,
) {
  constructor(vendor: TCFVendor, consentShown: Boolean, legitimateInterestEnabled: Boolean) : this(
    vendor.id.toString(), vendor.name, vendor.description, vendor.legalBasis, vendor.policyUrl,
    consentShown, vendor.consent, legitimateInterestEnabled, vendor.legitimateInterestConsent,
  )

  constructor(purpose: TCFPurpose, consentShown: Boolean) : this(
    purpose.id.toString(), purpose.name, purpose.description, purpose.legalBasis, null,
    consentShown, purpose.consent, false, false,
  )

  /**
   * A data category always shows its consent toggle, while legitimate interest shows only when the
   * caller enables it. Its legal basis is empty and its url is null.
   */
  constructor(dataCategory: TCFDataCategory, legitimateInterestEnabled: Boolean) : this(
    dataCategory.id.toString(), dataCategory.name, dataCategory.description, "", null,
    true, dataCategory.consent, legitimateInterestEnabled, dataCategory.legitimateInterestConsent,
  )
}

object ServicesIdStrategy {
  /** Keeps an ad-tech provider's entry apart from service entries that share its number. */
  fun id(provider: AdTechProvider) = "adtech-${provider.id}"
}
