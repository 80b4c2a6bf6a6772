package com.usercentrics.sdk

class AdTechProvider(val id: Int, private val name: String, private val consent: Boolean) {
  fun e() = name
  fun c() = consent
}
