/*
 * The controller-id label and the fallback title and description, wrapped one level deep.
 */
package com.usercentrics.sdk.v2.translation.data

class LegalBasisLocalization(val labels: LegalBasisLabels)

class LegalBasisLabels(
  val controllerIdLabel: String,
  val fallbackTitle: String,
  val fallbackDescription: String,
)
