/*
 * True for a non-null list with at least one element.
 */
package util

object CollectionUtils {
  fun hasItems(list: List<*>?) = !list.isNullOrEmpty()
}
