/*
 * Plain holders for the TCF inputs that become entries. Vendors carry consent and
 * legitimate-interest flags, purposes carry a consent flag, and data categories carry both flags.
 * Special purposes and features carry text only.
 */
package com.usercentrics.sdk.services.tcf.interfaces

class TCFData(
  val vendors: List<TCFVendor>,
  val purposes: List<TCFPurpose>,
  val specialPurposes: List<TCFFeature>,
  val features: List<TCFFeature>,
  val dataCategories: List<TCFDataCategory>,
)

/**
 * id is numeric; entry ids are built from its string form.
 */
class TCFVendor(
  val id: Int, val name: String, val description: String, val legalBasis: String, val policyUrl: String,
  val consent: Boolean, val legitimateInterestConsent: Boolean,
)

class TCFPurpose(val id: Int, val name: String, val description: String, val legalBasis: String, val consent: Boolean)

/** A special purpose or a feature: both are only shown, never consented to. */
class TCFFeature(val id: Int, val name: String, val description: String)

class TCFDataCategory(val id: Int, val name: String, val description: String, val consent: Boolean, val legitimateInterestConsent: Boolean)
