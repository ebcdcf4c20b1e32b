/*
 * Sends one analytics event per bundled analytics or ad SDK, named sdk_ plus a short key and
 * labelled with that SDK's version string. Versions come from each SDK's own version getter or
 * from a static field that StaticFieldReader reads by name, and two of them are trimmed from a
 * longer raw string. The tracker and sdkComponents are forwarded from the AppDependencies
 * delegate, which lets this class serve as TrackerDependencies.
 */
package pellevan.saykit.adsdk

import com.amazon.aps.ads.Aps
import com.applovin.sdk.AppLovinSdk
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.chartboost.sdk.Chartboost
import com.facebook.FacebookSdk
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.google.android.gms.ads.MobileAds
import com.google.firebase.BuildConfig
import com.inmobi.sdk.InMobiSdk
import com.ironsource.mediationsdk.utils.IronSourceUtils
import com.mbridge.msdk.out.MBConfiguration
import com.ogury.sdk.Ogury
import com.smaato.sdk.core.SmaatoSdk
import com.unity3d.ads.UnityAds
import com.ysocorp.ysonetwork.YsoNetwork
import io.bidmachine.BidMachine
import kotlinx.coroutines.runBlocking
import pellevan.saypromo.SayPromo
import sg.bigo.ads.BigoAdSdk

internal class SdkVersionReporter(
    private val delegate: AppDependencies,
) : SdkReporter, TrackerDependencies {
    override val tracker: EventTracker get() = delegate.tracker
    override val sdkComponents: SdkComponents get() = delegate.sdkComponents

    fun reportSdkVersions() {
        // runBlocking holds the calling thread until the suspending readSdkVersion returns.
        reportSdkVersion("adjust", runBlocking { sdkComponents.analytics.adjust.readSdkVersion() })
        reportSdkVersion("applovin", AppLovinSdk.VERSION)
        reportSdkVersion("facebook_core", FacebookSdk.getSdkVersion())
        // The unqualified BuildConfig is the imported com.google.firebase one; the other
        // BuildConfig reads use fully qualified names to tell them apart.
        reportSdkVersion("firebase_common", StaticFieldReader.read(BuildConfig::class.java, "VERSION_NAME"))
        reportSdkVersion("firebase_messaging", StaticFieldReader.read(com.google.firebase.messaging.BuildConfig::class.java, "VERSION_NAME"))

        reportSdkVersion("admob", MobileAds.getVersion().toString())
        // Keeps the third dash-separated part, so x-y-z gives z; a string with fewer than three
        // parts throws IndexOutOfBoundsException.
        reportSdkVersion("amazon", Aps.getSdkVersion().split("-")[2])
        reportSdkVersion("bidmachine", StaticFieldReader.read(BidMachine::class.java, "VERSION"))
        reportSdkVersion("bigoads", BigoAdSdk.getSDKVersionName())
        reportSdkVersion("bytedance", PAGSdk.getSDKVersion())
        reportSdkVersion("chartboost", Chartboost.getSDKVersion())
        reportSdkVersion("facebook", StaticFieldReader.read(com.facebook.ads.BuildConfig::class.java, "VERSION_NAME"))
        reportSdkVersion("fyber", InneractiveAdManager.getVersion())
        reportSdkVersion("inmobi", InMobiSdk.getVersion())
        reportSdkVersion("ironsource", IronSourceUtils.getSDKVersion())
        // MAL_x gives x, and a value without MAL_ passes through unchanged, because substringAfter
        // returns the whole string when the delimiter is missing.
        reportSdkVersion("mintegral", StaticFieldReader.read(MBConfiguration::class.java, "SDK_VERSION").substringAfter("MAL_"))
        reportSdkVersion("moloco", StaticFieldReader.read(com.moloco.sdk.BuildConfig::class.java, "SDK_VERSION_NAME"))
        reportSdkVersion("ogury", Ogury.getSdkVersion())
        reportSdkVersion("saypromo", SayPromo.Version.name)
        reportSdkVersion("smaato", SmaatoSdk.getVersion())
        reportSdkVersion("unity", UnityAds.getVersion())
        reportSdkVersion("vungle", StaticFieldReader.read(com.vungle.ads.BuildConfig::class.java, "VERSION_NAME"))
        reportSdkVersion("yso", YsoNetwork.getSdkVersion())
    }

    // Tracks the version under the "sdk_" prefixed event name.
    private fun reportSdkVersion(name: String, version: String) {
        tracker.trackEvent("sdk_$name", label = version)
    }
}
