/*
 * Builds the storage-information block of a service title: a heading and up to four lines, for
 * labels, stored items, maximum age and a link. Each line after the first is added only when its
 * input is present.
 */
package details

import text.LabelTexts
import ui.ServiceCustomization

class ServiceCustomizerInput(
  val deviceStorage: List<String>?,
  val storageInfoUrl: String?,
  val serviceLabels: List<String>,
  val defaultLabel: String,
  val title: String?,
  val maxAgeSeconds: Long?,
  val texts: LabelTexts,
)

class ServiceCustomizer(private val input: ServiceCustomizerInput, private val showStorageInfoUrl: Boolean) {
  fun build(): ServiceCustomization {
    val texts = input.texts
    return ServiceCustomization(
      title = input.title ?: texts.storageInformation,
      lines = buildList {
        // The first line always exists; with no service labels it shows defaultLabel, for example
        // Cookie.
        add(input.serviceLabels.ifEmpty { listOf(input.defaultLabel) }.joinToString(", "))
        input.deviceStorage?.takeIf { it.isNotEmpty() }?.let { add("${texts.storedItems}: ${it.joinToString(", ")}") }
        input.maxAgeSeconds?.let { add("${texts.maximumAge}: $it s") }
        // The link line needs both a URL and showStorageInfoUrl set to true.
        input.storageInfoUrl?.takeIf { showStorageInfoUrl }?.let { add("${texts.moreInformation}: $it") }
      },
    )
  }
}
