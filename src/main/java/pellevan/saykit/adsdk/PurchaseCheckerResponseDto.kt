/*
 * Gson-mapped reply of a purchase check, holding a success flag and an optional adjust IAP token.
 */
package pellevan.saykit.adsdk

import com.google.gson.annotations.SerializedName

internal data class PurchaseCheckerResponseDto(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("adjust_iap_token")
    val adjustIapToken: String? = null,
)
