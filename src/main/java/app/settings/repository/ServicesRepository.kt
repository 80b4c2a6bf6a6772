/*
 * Contract for loading UsercentricsService entries for the given requests in one language.
 */
package app.settings.repository

import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import request.ServiceRequest

internal interface ServicesRepository {
    suspend fun fetchServices(language: String, services: List<ServiceRequest>, forceRefresh: Boolean): List<UsercentricsService>
}
