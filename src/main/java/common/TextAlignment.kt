/*
 * The only alignment a second-layer header label can have.
 */
package common

enum class TextAlignment { LEFT }
