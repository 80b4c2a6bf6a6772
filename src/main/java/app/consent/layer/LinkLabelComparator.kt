package app.consent.layer

import ui.PartnerLink

import java.util.Comparator

/**
 * Comparator for sorting partner links alphabetically by label.
 */
class LinkLabelComparator : Comparator<PartnerLink> {
  /**
   * compareValues puts a null label before any non-null label.
   */
  override fun compare(left: PartnerLink, right: PartnerLink): Int =
    compareValues(left.label(), right.label())
}
