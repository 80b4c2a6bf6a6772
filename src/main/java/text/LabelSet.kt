/*
 * Label texts for storage information and data-category titles, reached through texts().
 */
package text

class LabelSet(private val texts: LabelTexts) {
  fun texts() = texts
}

class LabelTexts(
  val storageInformation: String,
  val storedItems: String,
  val maximumAge: String,
  val moreInformation: String,
  val dataCategory: String,
)
