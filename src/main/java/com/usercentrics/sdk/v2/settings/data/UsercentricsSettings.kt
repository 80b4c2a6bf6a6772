/*
 * Serializable settings model decoded from the settings JSON. The top level holds links, partner
 * names and the disclaimer. The optional layer block holds titles, button labels and the flags
 * that decide which toggles and buttons appear. Fields with defaults may be missing from the
 * payload, while a missing field without a default makes decoding fail.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

@Serializable
class UsercentricsSettings(
  val layer: LayerSettings? = null,
  val closeButton: CloseButtonSettings? = null,
  val linkLabels: LinkLabels,
  val privacyPolicyUrl: String,
  val imprintUrl: String,
  val partners: List<String>,
  val allPartnersLabel: String,
  val firstLayerDescription: String? = null,
  val disclaimer: String,
)

@Serializable
class CloseButtonSettings(val label: String)

@Serializable
class LinkLabels(val privacyPolicy: String, val imprint: String)

@Serializable
class LayerSettings(
  val tcfTogglesDisabled: Boolean,
  val legitimateInterestShown: Boolean,
  val denyAllHidden: Boolean,
  val title: String,
  val description: String? = null,
  val denyAllLabel: String,
  val acceptAllLabel: String,
  val saveLabel: String,
  val firstLayerSectionsTitle: String,
  val secondLayerSectionsTitle: String,
  val vendorsTitle: String,
  val featuresTitle: String,
  val categoriesTitle: String,
  val servicesTitle: String,
  val dataCategoriesTitle: String,
  val adTechTitle: String? = null,
  val consentLabel: String,
  val legitimateInterestLabel: String,
  val tcfDescription: String,
)

/**
 * Not serializable: categories are built in code and matched to services by slug.
 */
class UsercentricsCategory(val slug: String, val label: String, val description: String)

@Serializable
class UsercentricsService(val templateId: String, val version: String, val name: String, val description: String)
