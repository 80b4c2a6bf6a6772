/*
 * Contract for loading settings from initialization parameters and exposing whether they are
 * enabled.
 */
package app.settings.repository

import com.usercentrics.sdk.core.settings.SettingsInitializationParameters
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings

internal interface SettingsProvider {
    suspend fun fetchSettings(initializationParameters: SettingsInitializationParameters): UsercentricsSettings
    val isEnabled: Boolean
}
