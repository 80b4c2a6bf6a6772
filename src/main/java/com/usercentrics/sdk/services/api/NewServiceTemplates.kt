/*
 * Serializable wrapper for a JSON object whose services array decodes into service templates.
 */
package com.usercentrics.sdk.services.api

import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import kotlinx.serialization.Serializable

@Serializable
class NewServiceTemplates(val services: List<UsercentricsService>)
