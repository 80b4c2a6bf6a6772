/*
 * Shared fetch logic for repositories. A subclass names its cache key, sends headers carrying the
 * stored ETag, and wraps its API call in executeWithStrategy. That method chooses between the
 * stored body and the network, and it stores every 2xx body with its ETag.
 */
package core

import api.ApiResponse
import cache.EtagCacheStorage
import logging.Logger
import strategy.NetworkStrategy

abstract class BaseRepository(
    private val logger: Logger,
    private val etagCacheStorage: EtagCacheStorage,
    private val networkStrategy: NetworkStrategy,
) {
    abstract fun getCacheKey(): String

    protected val headers: Map<String, String>
        get() = etagCacheStorage.etag(getCacheKey())?.let { mapOf("If-None-Match" to it) } ?: emptyMap()

    protected fun executeWithStrategy(forceRefresh: Boolean, call: () -> ApiResponse): ApiResponse {
        val key = getCacheKey()
        val stored = etagCacheStorage.body(key)
        // The stored copy is returned as if the server sent 304 only when a body exists and the
        // strategy says not to ask. Without a stored body, a request is made even offline.
        if (stored != null && !networkStrategy.shouldRequest(forceRefresh)) {
            return ApiResponse(NOT_MODIFIED, stored, null)
        }
        val response = try {
            call()
        } catch (e: Exception) {
            logger.error("Request for $key failed", e)
            // A failed call falls back to the stored body with status 0, which checkEnabled treats
            // as disabled. With nothing stored, the original exception is rethrown.
            return ApiResponse(0, stored ?: throw e, null)
        }
        return when {
            response.statusCode in 200..299 -> response.also { etagCacheStorage.store(key, it.etag, it.body) }
            response.statusCode == NOT_MODIFIED && stored != null -> ApiResponse(NOT_MODIFIED, stored, response.etag)
            else -> {
                logger.error("Request for $key answered ${response.statusCode}")
                // Any other status, and a 304 with nothing stored, returns the stored body with
                // that status, so checkEnabled gives false. Without a body it throws
                // IllegalStateException, as RepositoryTest expects.
                ApiResponse(response.statusCode, stored ?: throw IllegalStateException("$key: nothing stored"), null)
            }
        }
    }

    protected fun executeWithStrategyForBody(forceRefresh: Boolean, call: () -> ApiResponse): String =
        executeWithStrategy(forceRefresh, call).body

    protected fun checkEnabled(statusCode: Int): Boolean = statusCode in 200..299 || statusCode == NOT_MODIFIED

    private companion object {
        const val NOT_MODIFIED = 304
    }
}
