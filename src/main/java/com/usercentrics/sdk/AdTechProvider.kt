/*
 * Holds an ad-tech provider's numeric id, display name and consent state.
 */
package com.usercentrics.sdk

class AdTechProvider(val id: Int, val name: String, val consent: Boolean)
