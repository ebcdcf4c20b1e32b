/*
 * Starts the flow by passing the Start state to the flow controller.
 */
package pellevan.saykit.adsdk

internal class StartFlowRunner(private val flowController: FlowController) {
    suspend fun start() {
        flowController.process(FlowState.Start)
    }
}
