/*
 * Fetches a JSON config over HTTPS for an app id and version, parses it with Gson into
 * RemoteConfig and keeps it in config. load runs that fetch on the IO dispatcher and skips it once
 * any fetch has succeeded. A failure is reported to the tracker as an sk_exception event and
 * leaves config unchanged. settings only takes config when fetchAdsSettings is called, so it can
 * lag behind config. The object also reads typed entry bytes, decodes them strictly and matches
 * strings against a schema pattern.
 */
package pellevan.saykit.adsdk

import com.google.gson.Gson
import java.nio.ByteBuffer
import java.nio.charset.CodingErrorAction
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okio.BufferedSource
import pellevan.saykit.SayKit

/**
 * Downloads the remote config and serves it. A failed download is tracked and keeps what was loaded.
 */
object RemoteConfigManager {
    private val TIMEOUT = 10.seconds

    @Volatile
    var config = RemoteConfig()
        private set

    @Volatile
    var settings = RemoteConfig()
        private set

    @Volatile
    private var loaded = false

    fun tracker() = SayKit.dependencies.tracker

    fun fetchConfig(appId: String, version: String) {
        // HttpUrl percent-encodes the app id as a path segment and the version as a query value,
        // so special characters stay inside their own part.
        val url = HttpUrl.Builder()
            .scheme("https")
            .host("live.studio.example")
            .addPathSegment("config")
            .addPathSegment(appId)
            .addQueryParameter("version", version)
            .build()
        runCatching {
            // use closes the source even when reading or parsing throws.
            SayKit.dependencies.networkClient.fetchSource(url, TIMEOUT).use {
                // Gson returns null for an empty body, and the !! turns that into an exception, so
                // onFailure tracks it instead of config being set to null.
                Gson().fromJson(it.readUtf8(), RemoteConfig::class.java)!!
            }
        }.onSuccess {
            config = it
            // loaded is set only on success, so after a failed fetch the next load call tries
            // again.
            loaded = true
        }.onFailure {
            tracker().trackEvent("sk_exception", extra = "RemoteConfigManager", extra2 = it.message)
        }
    }

    fun fetchAdsSettings() {
        settings = config
    }

    suspend fun load() {
        if (loaded) return
        val dependencies = SayKit.dependencies
        withContext(dependencies.coroutineContexts.ioDispatcher()) {
            fetchConfig(dependencies.appIdProvider.appId, dependencies.appInfo.version.name)
        }
    }

    /**
     * Reads an entry's type byte; null for an unknown type.
     */
    fun readEntryType(source: BufferedSource): EntryType? {
        val code = source.readByte().toInt()
        // The type byte is consumed even when no entry has a matching code, and in that case the
        // result is null.
        return EntryType.entries.firstOrNull { it.code == code }
    }

    /**
     * Null when the bytes are not valid for the type.
     */
    fun decode(data: ByteArray, type: EntryType): String? = when (type) {
        EntryType.UTF8 -> runCatching {
            // With REPORT, malformed bytes throw instead of being replaced, and runCatching turns
            // that throw into null.
            Charsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(data))
                .toString()
        }.getOrNull()
    }

    /**
     * Regex.matches needs the whole string to fit the pattern, not just a part of it.
     */
    fun validate(schema: ConfigSchema, item: String): Boolean = schema.pattern.matches(item)
}
