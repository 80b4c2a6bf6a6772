package app.consent.layer

import com.usercentrics.sdk.models.settings.c_2
import com.usercentrics.sdk.models.settings.d_2
import com.usercentrics.sdk.services.tcf.interfaces.TCFDataCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import text.LabelSet

class DataCategoryEntry(
  private val dataCategory: TCFDataCategory,
  private val settings: UsercentricsSettings,
  private val labels: LabelSet,
) {
  fun tcfItem() = d_2(dataCategory, settings.G()?.y() == true)

  fun details() = c_2(
    "${labels.texts().dataCategory} ${dataCategory.id}",
    dataCategory.description,
    false,
    null,
    settings.n(),
    null,
  )
}
