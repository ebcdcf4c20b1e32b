/*
 * Declares no members, so implementing it only makes a type an SdkReporter.
 */
package pellevan.saykit.adsdk

interface SdkReporter
