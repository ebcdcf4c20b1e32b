/*
 * Alias only: a ConfigProvider is RemoteConfigManager itself, the object AppDependencies returns
 * as configProvider.
 */
package pellevan.saykit.adsdk

typealias ConfigProvider = RemoteConfigManager
