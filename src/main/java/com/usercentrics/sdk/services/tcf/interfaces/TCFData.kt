package com.usercentrics.sdk.services.tcf.interfaces

class TCFData(
  private val vendors: List<TCFVendor>,
  private val purposes: List<TCFPurpose>,
  private val specialPurposes: List<TCFFeature>,
  private val features: List<TCFFeature>,
  private val dataCategories: List<TCFDataCategory>,
) {
  fun c() = vendors
  fun d() = purposes
  fun e() = specialPurposes
  fun b() = features
  fun i() = dataCategories
}

class TCFVendor(
  val id: Int, val name: String, val description: String, val legalBasis: String, val policyUrl: String,
  val consent: Boolean, val legitimateInterestConsent: Boolean,
)

class TCFPurpose(val id: Int, val name: String, val description: String, val legalBasis: String, val consent: Boolean)

/** A special purpose or a feature: both are only shown, never consented to. */
class TCFFeature(val id: Int, val name: String, val description: String)

class TCFDataCategory(val id: Int, val name: String, val description: String, val consent: Boolean, val legitimateInterestConsent: Boolean)
