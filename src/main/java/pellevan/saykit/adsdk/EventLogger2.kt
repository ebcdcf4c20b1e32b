package pellevan.saykit.adsdk

class EventLogger2(
    private val owner: EventOwner
) {

    suspend fun run(event: EventData) {
        val logger = owner.logger()
        // Builds "[tag][event] event", for example "[ads][event] click".
        var prefix = "${owner.tag()}"
        prefix = "[${prefix}]"
        prefix = "${prefix}[event]"
        prefix = "${prefix} ${event}"

        logger.log(prefix)
    }
}
