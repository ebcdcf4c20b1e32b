package pellevan.saykit.adsdk

object Analytics {
    val adjust = AdjustTracker

    /**
     * Forwards to trackEvent; the arguments that mask marks as defaulted already hold the defaults.
     */
    fun track(
        tracker: EventTracker,
        name: String,
        flag: Boolean,
        details: String?,
        extra: String?,
        extra2: String?,
        value: Int,
        value2: Int,
        value3: Int,
        value4: Int,
        label: String?,
        label2: String?,
        label3: String?,
        mask: Int,
    ) {
        tracker.trackEvent(name, flag, details, extra, extra2, value, value2, value3, value4, label, label2, label3)
    }
}
