/*
 * Tells the privacy-policy link from the imprint link in the second-layer header.
 */
package tcf

enum class PolicyLinkType { PRIVACY_POLICY_LINK, IMPRINT_LINK }
