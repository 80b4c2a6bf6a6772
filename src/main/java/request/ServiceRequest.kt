/*
 * Identifies a service template by id and version; the services API sends it as id@version.
 */
package request

data class ServiceRequest(val templateId: String, val version: String)
