package pellevan.saykit.adsdk

/**
 * Makes VersionProvider another name for AppInfo, so both refer to one type.
 */
typealias VersionProvider = AppInfo
