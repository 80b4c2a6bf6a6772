package com.usercentrics.sdk.v2.translation.data

class LegalBasisLocalization(private val labels: LegalBasisLabels) {
  fun c() = labels
}

class LegalBasisLabels(
  private val controllerIdLabel: String,
  private val fallbackTitle: String,
  private val fallbackDescription: String,
) {
  fun b() = controllerIdLabel
  fun f() = fallbackTitle
  fun e() = fallbackDescription
}
