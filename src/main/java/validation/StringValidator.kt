/*
 * Treats null, empty and whitespace-only strings as invalid.
 */
package validation

object StringValidator {
  fun isValid(value: String?) = !value.isNullOrBlank()
}
