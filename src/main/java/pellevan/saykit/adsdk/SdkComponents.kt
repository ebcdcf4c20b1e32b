/*
 * Holds the Analytics instance it is given, readable as analytics.
 */
package pellevan.saykit.adsdk

class SdkComponents(val analytics: Analytics)
