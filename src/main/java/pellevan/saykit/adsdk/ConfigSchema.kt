package pellevan.saykit.adsdk

/**
 * What a config string entry must match.
 */
class ConfigSchema(val pattern: Regex)
