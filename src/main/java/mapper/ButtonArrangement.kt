/*
 * Splits first-layer buttons into primary ones (accept all, plus deny all when present) and
 * secondary ones (save when present). Absent buttons are dropped.
 */
package mapper

import ui.ButtonItem

class ButtonArrangement(
  private val acceptAllButton: ButtonItem,
  private val denyAllButton: ButtonItem?,
  private val saveButton: ButtonItem?,
) {
  fun primaryButtons() = listOfNotNull(acceptAllButton, denyAllButton)
  fun secondaryButtons() = listOfNotNull(saveButton)
}
