/*
 * Verifies an in-app purchase JSON against a remote endpoint and reports the outcome to a
 * caller-supplied callback. check deserializes the request and hands it to verify, which builds
 * the verification URL, posts the raw JSON through postJson, deserializes and checks the response,
 * and on success fires analytics through trackData. Deserialization and the network call run on
 * the IO dispatcher taken from the shared dependencies. Failures end in null or an empty-string
 * reply rather than a thrown error, except coroutine cancellation, which is rethrown. Telemetry
 * goes through logError, logCheck and logException, and only logException also records the
 * throwable with the crash reporter.
 */
package pellevan.saykit.adsdk

import android.os.Bundle
import com.google.gson.JsonObject
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import pellevan.saykit.SayKitInAppProductCallback
import pellevan.saykit.util.NetworkError
import pellevan.shared.util.asString
import pellevan.shared.util.emptyString

internal class PurchaseChecker(dependencies: AppDependencies) :
    CheckerApi,
    CheckerDependencies by dependencies {

    /**
     * Keeps the constructor dependencies reachable as a CheckerDependencies-typed field; the class
     * also delegates that interface to the same object.
     */
    private val dependencies: CheckerDependencies = dependencies

    suspend fun check(json: String?, callback: SayKitInAppProductCallback?) {
        dependencies.loggerProvider.log(
            "[PurchaseChecker][check] requestJson=$json, hasCallback=${callback != null}"
        )

        // A missing callback is only reported: verification and tracking still run, and sendResult
        // later skips delivery.
        if (null == callback) {
            logError("Callback is null")
        }
        // Null input answers the callback with the empty string and makes no network call.
        if (null == json) {
            logError("Input json is null or blank")
            sendResult(emptyString, callback)
            return
        }
        val requestDto = deserializeRequest(json)
        // Deserialization failures come back as null instead of throwing, so they get the same
        // empty-string reply.
        if (null == requestDto) {
            logError("Failed to deserialize input json")
            sendResult(emptyString, callback)
            return
        }

        // verify returns null on every network, parsing or unsuccessful-response path, so
        // resultJson is either the raw response body or null.
        val resultJson = verify(
            request = CheckRequest(
                dto = requestDto,
                json = json,
            )
        )?.json

        // The callback receives either the server's full response body or the empty string, never
        // the deserialized DTO.
        sendResult(resultJson ?: emptyString, callback)
    }

    suspend fun deserializeResponse(json: String): PurchaseCheckerResponseDto? {
        val message = "[PurchaseChecker][deserializeResponseDto] json=$json"
        dependencies.loggerProvider.log(message)
        return try {
            withContext(dependencies.coroutineContexts.ioDispatcher(), block = DeserializeResponseBlock(deserializationHelper = this, json = json))
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            logException(message, t)
            null
        }
    }

    suspend fun deserializeRequest(json: String): RequestDto? {
        val message = "[PurchaseChecker][deserializeRequestDto] json=$json"
        dependencies.loggerProvider.log(message)
        // Mirrors deserializeResponse for the request JSON, including rethrowing cancellation and
        // mapping other errors to null.
        return try {
            withContext(dependencies.coroutineContexts.ioDispatcher(), block = DeserializeRequestBlock(deserializationHelper = this, json = json))
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            logException(message, t)
            null
        }
    }

    suspend fun verify(request: CheckRequest): CheckResult? {
        val requestDto = request.dto
        val requestJson = request.json

        dependencies.loggerProvider.log("[PurchaseChecker][check] requestDto=$requestDto, requestJson=$requestJson")

        dependencies.configProvider.load()

        // Verification endpoint with app, device and client time identifiers
        val url = with(HttpUrl.Builder()) {
            scheme("https")
            host("live.studio.example")
            addPathSegment("iap")
            addPathSegment("verify")
            addPathSegment(dependencies.appIdProvider.appId)
            addQueryParameter("idfa", dependencies.adIdProvider.adId)
            addQueryParameter("idfv", dependencies.vendorIdProvider.vendorId)
            addQueryParameter("saykit", dependencies.sayKitIdProvider.sayKitId.asString)
            // The timestamp is truncated to whole seconds, so a current duration of 90.7 seconds
            // is sent as ts=90.
            addQueryParameter("ts", dependencies.currentDuration.value.inWholeSeconds.asString)
            addQueryParameter("version", dependencies.appInfo.version.name)
            // client_time and edid are added only when their providers return non-null values; the
            // other parameters are always present.
            dependencies.currentDateTime.valueWithTimezone?.let {
                addQueryParameter("client_time", it)
            }
            dependencies.experimentDeviceIdProvider.experimentDeviceId?.let {
                addQueryParameter("edid", it)
            }
            build()
        }

        // The original request JSON string, not the deserialized DTO, is sent as the body.
        val responseResult = postJson(url, requestJson)
        // postJson returns null when the call threw; a NetworkFailure result is handled separately
        // below and still carries a body.
        if (null == responseResult) {
            logCheck(isComplete = false, message = "Network error", body = null)
            return null
        }

        val responseBody = responseResult.body
        if (responseResult is NetworkFailure) {
            logCheck(isComplete = false, message = responseResult.exception.message, body = responseBody)
            return null
        }

        val responseDto = deserializeResponse(responseBody)
        if (null == responseDto) {
            logCheck(isComplete = false, message = "Failed to deserialize response", body = responseBody)
            return null
        }
        // A parsed response still counts as failed unless its success flag is true.
        if (!responseDto.success) {
            logCheck(isComplete = false, message = "Response isn't success", body = responseBody)
            return null
        }

        // Tracking happens only after a successful check and combines price data from the request
        // with the Adjust token from the response.
        logCheck(isComplete = true, message = "Success", body = responseBody)
        trackData(
            price = requestDto.price,
            currency = requestDto.currency,
            transactionId = requestDto.transactionId,
            adjustIapToken = responseDto.adjustIapToken,
        )

        // The raw response body, not a re-serialized DTO, is what check forwards to the callback.
        return CheckResult(
            json = responseBody,
        )
    }

    suspend fun postJson(url: HttpUrl, json: String): NetworkResult? {
        val message = "[PurchaseChecker][postJsonToNetwork] url=$url, json=$json"
        dependencies.loggerProvider.log(message)
        // A thrown NetworkError or other throwable makes this method return null, while a
        // NetworkFailure value is returned to the caller.
        val result = try {
            withContext(dependencies.coroutineContexts.ioDispatcher(), block = PostJsonBlock(this, url, json))
        } catch (e: CancellationException) {
            throw e
        } catch (t: NetworkError) {
            logException(message, t)
            return null
        } catch (t: Throwable) {
            dependencies.loggerProvider.log(message, t)
            dependencies.runtimeProvider.track(
                type = "sk_exception",
                messageCode = message,
                messageText = t.message
            )
            return null
        }
        // A failure result is reported here and still returned, so verify can log its body as
        // well.
        if (result is NetworkFailure) {
            logException(message, result.exception)
        }
        return result
    }

    fun sendResult(json: String, callback: SayKitInAppProductCallback?) {
        val message = "[PurchaseChecker][sendResult] json=$json"
        dependencies.loggerProvider.log(message)
        if (null == callback) {
            return
        }
        // Exceptions thrown by the callback are reported and swallowed so they don't escape check.
        try {
            callback.invoke(json)
        } catch (t: Throwable) {
            logException(message, t)
        }
    }

    fun trackData(price: Float, currency: String?, transactionId: String?, adjustIapToken: String?) {
        dependencies.loggerProvider.log("[PurchaseChecker][trackData] price=$price, currency=$currency, transactionId=$transactionId, adjustIapToken=$adjustIapToken")

        // The Adjust purchase event needs the token from the response, so it is skipped when
        // absent; the other three trackers always fire.
        if (null != adjustIapToken) {
            AdjustTracker.trackPurchase(price, adjustIapToken, currency, transactionId)
        }

        AnalyticsTracker.logEvent("inapp_purchase", price, Bundle().apply {
            putString("currency", currency)
        })

        MetricsTracker.track(price, currency)

        // For example, price 1.99 and currency USD give {"currency":"USD","price":1.99} as the
        // event's messageCode.
        val data = JsonObject().apply {
            addProperty("currency", currency)
            addProperty("price", price)
        }.toString()
        dependencies.runtimeProvider.track(
            type = "iap_sdk_event",
            messageCode = data
        )
    }

    /**
     * Reports a throwable three ways: the local log, runtime tracking as sk_exception, and the
     * crash reporter.
     */
    fun logException(message: String, throwable: Throwable) {
        dependencies.loggerProvider.log(message, throwable)
        dependencies.runtimeProvider.track(
            type = "sk_exception",
            messageCode = message,
            messageText = throwable.message
        )
        dependencies.crashReporterProvider.crashlytics.recordException(throwable)
    }

    /**
     * Records a verification outcome as iap_sdk_check, encoding isComplete as 1 or 0 and putting
     * the response body, if any, in messageText.
     */
    fun logCheck(isComplete: Boolean, message: String?, body: String?) {
        dependencies.runtimeProvider.track(
            type = "iap_sdk_check",
            isComplete = if (isComplete) 1 else 0,
            messageCode = message,
            messageText = body
        )
    }

    /**
     * Records input problems as iap_sdk_error with only a message code.
     */
    fun logError(message: String) {
        dependencies.runtimeProvider.track(
            type = "iap_sdk_error",
            messageCode = message
        )
    }
}
