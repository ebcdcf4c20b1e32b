/*
 * Runs blocking OkHttp requests on a copy of the shared client from the app dependencies, with the
 * call, connect, read and write timeouts of that copy all set to the given duration. GET and the
 * first JSON POST go through execute, which returns the still-open body source, so the caller must
 * read and close it. postJsonWithHeaders returns headers and source without checking the status.
 * postJsonSuspend reads the body into text, closes the response itself, and returns a failure
 * value for an error status that has a readable body.
 */
package pellevan.saykit.adsdk

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.BufferedSource
import pellevan.saykit.util.NetworkError

internal class NetworkClient(
    appDependencies: AppDependencies
) : HttpClientProvider, OkHttpClientHolder {

    val clientProvider: OkHttpClientHolder = appDependencies

    override fun getOkHttpClient(): OkHttpClient {
        return clientProvider.getOkHttpClient()
    }

    fun fetchSource(url: HttpUrl, timeout: Duration): BufferedSource {
        val request = Request.Builder()
            .url(url)
            .get()
            .build()
        // inWholeSeconds truncates, so 2.9 s becomes 2 and anything under one second becomes 0,
        // which OkHttp treats as no timeout.
        return execute(request, timeout.inWholeSeconds)
    }

    fun execute(request: Request, timeoutSeconds: Long): BufferedSource {
        // newBuilder keeps the base client's connection pool and dispatcher and changes only the
        // timeouts for this call.
        val client = getOkHttpClient().newBuilder()
            .callTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .build()
        val call = client.newCall(request)
        val response = call.execute()
        if (response.isSuccessful) {
            // On success the response stays open, and whoever reads the source is responsible for
            // closing it.
            return response.body?.source() ?: throw NetworkError("Response body is null")
        } else {
            // The failed response is closed to release its connection, and close errors are
            // swallowed so that the NetworkError carrying the code and message is what surfaces.
            try {
                response.close()
            } catch (e: Throwable) {
                // Errors while closing are ignored
            }
            throw NetworkError("code=${response.code}, message=${response.message}")
        }
    }

    /**
     * Same path as fetchSource but POSTs the body as application/json with no charset.
     */
    fun postJsonSource(timeout: Duration, body: String, url: HttpUrl): BufferedSource {
        val mediaType = "application/json".toMediaType()
        val requestBody = body.toRequestBody(mediaType)
        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .build()
        return execute(request, timeout.inWholeSeconds)
    }

    fun postJsonWithHeaders(timeout: Duration, body: String, url: HttpUrl): PostJsonResult {
        // Unlike the other POSTs, this media type names utf-8 as the charset.
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val requestBody = body.toRequestBody(mediaType)
        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .build()
        val timeoutSeconds = timeout.inWholeSeconds
        val client = getOkHttpClient().newBuilder()
            .callTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .build()
        val response = client.newCall(request).execute()
        // Headers and source are returned whatever the status and the response is left open, and a
        // missing body gives a null source.
        val headers = response.headers.toList()
        val src = response.body?.source()
        return PostJsonResult(headers, src)
    }

    suspend fun postJsonSuspend(timeout: Duration, body: String, url: HttpUrl): Any {
        val mediaType = "application/json".toMediaType()
        val requestBody = body.toRequestBody(mediaType)
        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .build()
        val timeoutSeconds = timeout.inWholeSeconds
        val client = getOkHttpClient().newBuilder()
            .callTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .build()
        val call = client.newCall(request)
        val response = call.execute()

        // On an error status the body is read before close, because it cannot be read afterwards.
        if (!response.isSuccessful) {
            val errBody = readBodyString(response)
            try {
                response.close()
            } catch (e: Throwable) {
                // Errors while closing are ignored
            }
            val err = NetworkError("code=${response.code}, message=${response.message}")
            // A readable error body is returned as a NetworkFailure, and the NetworkError is
            // thrown only when there is no body or reading it failed.
            if (errBody != null) {
                return NetworkFailure(errBody, err)
            } else {
                throw err
            }
        }

        val src = try {
            // The finally closes the response whether reading succeeds or throws, so the returned
            // text no longer needs the connection.
            response.body?.source()?.let { BodyReader.readBody(it) }
        } finally {
            try {
                response.close()
            } catch (e: Throwable) {
                // Errors while closing are ignored
            }
        }

        // The status code stays readable after close, and a missing body becomes a NetworkError.
        return src?.let { TextResponse(it, response.code) } ?: throw NetworkError("Response body is null")
    }

    suspend fun readBodyString(response: Response): String? =
        try {
            response.body?.source()?.let { BodyReader.readBody(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
}
