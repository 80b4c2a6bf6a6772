package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

@Serializable
class UsercentricsSettings(
  private val layer: LayerSettings? = null,
  private val closeButton: CloseButtonSettings? = null,
  private val linkLabels: LinkLabels,
  private val privacyPolicyUrl: String,
  private val imprintUrl: String,
  private val partners: List<String>,
  private val allPartnersLabel: String,
  private val firstLayerDescription: String? = null,
  private val disclaimer: String,
) {
  fun G() = layer
  fun l() = closeButton
  fun w() = linkLabels
  fun z() = privacyPolicyUrl
  fun u() = imprintUrl
  fun y() = partners
  fun x() = allPartnersLabel
  fun p() = firstLayerDescription
  fun n() = disclaimer
}

@Serializable
class CloseButtonSettings(private val label: String) {
  fun f() = label
}

@Serializable
class LinkLabels(private val privacyPolicy: String, private val imprint: String) {
  fun b0() = privacyPolicy
  fun I() = imprint
}

@Serializable
class LayerSettings(
  private val tcfTogglesDisabled: Boolean,
  private val legitimateInterestShown: Boolean,
  private val denyAllHidden: Boolean,
  private val title: String,
  private val description: String? = null,
  private val denyAllLabel: String,
  private val acceptAllLabel: String,
  private val saveLabel: String,
  private val firstLayerSectionsTitle: String,
  private val secondLayerSectionsTitle: String,
  private val vendorsTitle: String,
  private val featuresTitle: String,
  private val categoriesTitle: String,
  private val servicesTitle: String,
  private val dataCategoriesTitle: String,
  private val adTechTitle: String? = null,
  private val consentLabel: String,
  private val legitimateInterestLabel: String,
  private val tcfDescription: String,
) {
  fun R() = tcfTogglesDisabled
  fun y() = legitimateInterestShown
  fun Q() = denyAllHidden
  fun S() = title
  fun P() = description
  fun f() = denyAllLabel
  fun e() = acceptAllLabel
  fun g() = saveLabel
  fun X() = firstLayerSectionsTitle
  fun Y() = secondLayerSectionsTitle
  fun E() = vendorsTitle
  fun A() = featuresTitle
  fun C() = categoriesTitle
  fun D() = servicesTitle
  fun B() = dataCategoriesTitle
  fun d() = adTechTitle
  fun Z() = consentLabel
  fun a0() = legitimateInterestLabel
  fun o() = tcfDescription
}

class UsercentricsCategory(val slug: String, val label: String, private val description: String) {
  fun b() = description
}

@Serializable
class UsercentricsService(val templateId: String, val version: String, val name: String, val description: String)
