package pellevan.saykit.adsdk

import com.google.gson.annotations.SerializedName

/**
 * The purchase JSON that the host sends for verification.
 */
internal data class RequestDto(
    @SerializedName("price")
    val price: Float = 0f,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("transaction_id")
    val transactionId: String? = null,
)
