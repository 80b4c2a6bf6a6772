/*
 * Prepares the first-layer header text. A description with two text lines and a blank line between
 * them gives two paragraphs, and a null description gives an empty list.
 */
package mapper

import ui.FirstLayerConfig

object FirstLayerContentMapper {
  /** The header's paragraphs: one per line of the description. */
  fun map(config: FirstLayerConfig): List<String> =
    config.description?.lines()?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
}
