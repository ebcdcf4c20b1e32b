/*
 * Plain JUnit tests, run without Robolectric, of small coroutine helpers. Each helper is driven
 * from runBlocking and checked by its result, by the exception it throws or by how many calls it
 * made.
 */
package pellevan.saykit

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import pellevan.saykit.adsdk.FileSaver
import pellevan.saykit.adsdk.FilteringCollector
import pellevan.saykit.adsdk.NullCheckCoroutine
import pellevan.saykit.adsdk.ProcessRunner
import pellevan.saykit.adsdk.ResumableTask
import pellevan.saykit.adsdk.RetryOwner

class SuspendPartsTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun fileSaverWritesItsTextOnResume() {
        val file = folder.newFile()
        runBlocking { FileSaver(file).write("saved") }
        assertEquals("saved", file.readText())
    }

    @Test
    fun processRunnerRunsTheTaskAcrossASuspension() {
        // yield and delay make the task suspend, so run must resume it to reach either the result
        // or the error.
        assertEquals(42, runBlocking { ProcessRunner(ResumableTask { yield(); 42 }).run() })
        assertThrows(IllegalStateException::class.java) {
            runBlocking { ProcessRunner(ResumableTask { delay(1); error("failed") }).run() }
        }
    }

    @Test
    fun retrySucceedsAfterAFailureAndGivesUpAfterItsAttempts() {
        var calls = 0
        // With 3 attempts, the first call fails and the second returns, so calls ends at 2. A
        // block that always fails runs 3 times before its error is rethrown.
        val result = runBlocking { RetryOwner(3, 5) { delay(1); if (++calls < 2) error("flaky") else "done" }.retry() }
        assertEquals("done", result)
        assertEquals(2, calls)
        calls = 0
        assertThrows(IllegalStateException::class.java) { runBlocking { RetryOwner(3, 5) { calls++; error("down") }.retry() } }
        assertEquals(3, calls)
    }

    @Test
    fun filteringCollectorPassesOnlyFalse() {
        val passed = mutableListOf<Any>()
        runBlocking { flowOf(true, false, true).collect(FilteringCollector { passed += it }) }
        assertEquals(listOf<Any>(false), passed)
        // Given null, invokeSuspend is expected to return false.
        assertFalse(NullCheckCoroutine(null).invokeSuspend())
    }
}
