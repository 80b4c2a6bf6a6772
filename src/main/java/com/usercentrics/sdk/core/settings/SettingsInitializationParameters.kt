/*
 * Bundles what a settings fetch needs: which settings, which language, the controller id, and
 * whether to ask the server even when offline.
 */
package com.usercentrics.sdk.core.settings

class SettingsInitializationParameters(
    val settingsId: String,
    val language: String,
    val controllerId: String,
    val forceRefresh: Boolean,
)
