/*
 * Persists each cache key as a body file and an optional ETag file. BaseRepository reads them to
 * build If-None-Match and to answer 304s and failures.
 */
package cache

import java.io.File

/** Keeps the ETag and body of each cache key in two files under [folder]. */
class EtagCacheStorage(private val folder: File) {
    fun etag(key: String): String? = File(folder, "$key.etag").takeIf { it.exists() }?.readText()

    fun body(key: String): String? = File(folder, "$key.body").takeIf { it.exists() }?.readText()

    fun store(key: String, etag: String?, body: String) {
        folder.mkdirs()
        File(folder, "$key.body").writeText(body)
        val etagFile = File(folder, "$key.etag")
        // A null ETag deletes the old one, so a new body is never paired with a stale ETag.
        if (etag == null) etagFile.delete() else etagFile.writeText(etag)
    }
}
