/*
 * Turns one TCF data category into its toggle data, with legitimate interest shown only when the
 * settings have a layer that enables it. It also builds a title block labelled with the
 * data-category text plus the id and carrying the settings disclaimer.
 */
package app.consent.layer

import com.usercentrics.sdk.models.settings.ItemTitle
import com.usercentrics.sdk.models.settings.TcfItem
import com.usercentrics.sdk.services.tcf.interfaces.TCFDataCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import text.LabelSet

class DataCategoryEntry(
  private val dataCategory: TCFDataCategory,
  private val settings: UsercentricsSettings,
  private val labels: LabelSet,
) {
  fun tcfItem() = TcfItem(dataCategory, settings.layer?.legitimateInterestShown == true)

  fun details() = ItemTitle(
    "${labels.texts().dataCategory} ${dataCategory.id}",
    dataCategory.description,
    false,
    null,
    settings.disclaimer,
    null,
  )
}
