/*
 * Holds a service as the mapper uses it, with flags and storage details behind getter methods.
 * Small holders for consent state, customization and button styles sit alongside it.
 */
package ui

/**
 * categorySlug must equal a category's slug for TcfMapper to group the service.
 */
class ServiceItem(
  val id: String,
  val name: String,
  val description: String,
  val categorySlug: String,
  private val hidden: Boolean,
  private val essential: Boolean,
  private val consent: ServiceConsent,
  private val storageInfoUrl: String?,
  /** Names of what the service stores on the device. */
  private val deviceStorage: List<String>?,
  /** Kinds of storage the service names ("Cookie"); [defaultLabel] when none. */
  private val serviceLabels: List<String>,
  private val defaultLabel: String,
) {
  fun isHidden() = hidden
  fun isEssential() = essential
  fun consent() = consent
  fun storageInfoUrl() = storageInfoUrl
  fun deviceStorage() = deviceStorage
  fun serviceLabels() = serviceLabels
  fun defaultLabel() = defaultLabel
}

/**
 * Whether consent was given; status() drives the service and category toggles.
 */
class ServiceConsent(private val given: Boolean) {
  fun status() = given
}

class CustomizationConfig(private val buttonStyles: ButtonStyles) {
  fun buttonStyles() = buttonStyles
}

class ButtonStyles(private val acceptAll: ButtonStyle, private val denyAll: ButtonStyle, private val save: ButtonStyle) {
  fun acceptAll() = acceptAll
  fun denyAll() = denyAll
  fun save() = save
}

data class ButtonStyle(val backgroundColor: String, val textColor: String)
