/*
 * Reads a length-prefixed list of typed string entries from a binary source, checks each one
 * against the schema and returns the count, or null when reading, decoding or validation fails.
 */
package pellevan.saykit.adsdk

import okio.BufferedSource

internal class StringListReader(val source: BufferedSource, val schema: ConfigSchema) {
    fun read(): Int? {
        val list = runCatching {
            // use closes the source even when reading throws, and a thrown error is tracked as an
            // sk_exception event.
            source.use { source ->
                readStrings(source)
            }
        }.getOrElse {
            RemoteConfigManager.tracker().trackEvent(
                "sk_exception",
                extra = "RemoteConfigManager",
                extra2 = it.message,
            )
            null
        } ?: return null

        for (item in list) {
            if (!RemoteConfigManager.validate(schema, item)) {
                return null
            }
        }

        return list.size
    }

    private fun readStrings(source: BufferedSource): List<String>? {
        val listSize = source.readInt()
        // A count of zero or less gives an empty list, so read returns 0.
        if (listSize <= 0) return emptyList()

        val list = ArrayList<String>()
        repeat(listSize) {
            val type = RemoteConfigManager.readEntryType(source) ?: return null
            // Each entry is a type, a four-byte length and then that many bytes, so a length of 3
            // reads the next 3 bytes.
            val data = source.readByteArray(source.readInt().toLong())
            val value = RemoteConfigManager.decode(data, type)
            // One undecodable entry makes the whole list null.
            if (value == null) return null
            list.add(value)
        }
        return list
    }
}
