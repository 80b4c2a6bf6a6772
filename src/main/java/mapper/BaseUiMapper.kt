/*
 * Base for mappers that need the settings' consent label. consentToggle gives an unlocked toggle
 * checked from the consent status, with a null label when the settings have no layer.
 */
package mapper

import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import ui.ConsentEntry
import ui.ServiceConsent

abstract class BaseUiMapper(private val settings: UsercentricsSettings) {
  protected fun consentToggle(consent: ServiceConsent) =
    ConsentEntry("consent", settings.layer?.consentLabel, isLocked = false, isChecked = consent.status())
}
