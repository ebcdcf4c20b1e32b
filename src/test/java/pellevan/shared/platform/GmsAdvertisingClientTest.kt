/*
 * Checks that GmsAdvertisingClient.load, given only the application context through its
 * Dependencies, returns a non-null id equal to the one AdvertisingIdClient reports for that
 * context.
 */
package pellevan.shared.platform

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GmsAdvertisingClientTest {
    @Test
    fun loadGivesTheDeviceId() {
        val app: Context = RuntimeEnvironment.getApplication()
        val id = runBlocking {
            GmsAdvertisingClient(object : AdvertisingClient.Dependencies {
                override val context = app
            }).load()
        }
        assertNotNull(id)
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).id, id)
    }
}
