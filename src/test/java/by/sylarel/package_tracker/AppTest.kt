package by.sylarel.package_tracker

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import by.sylarel.data.DataRepository
import by.sylarel.domain.base.DataResult
import by.sylarel.domain.tracking.entity.TrackingAddEntity
import by.sylarel.package_tracker.ui.host.HostActivity
import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudSubscription
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * Base of the tests that run the app as its start does: App under Robolectric, HostActivity from
 * the launcher intent, the real repositories over the stand-ins. Each test class runs in a JVM of
 * its own (the pom's surefire setting), since the app keeps its repositories in objects.
 */
@RunWith(AppTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    val app: App get() = ApplicationProvider.getApplicationContext()

    /** Launches HostActivity as the launcher (or a notification, with [trackingId]) does. */
    fun launch(trackingId: String? = null): ActivityScenario<HostActivity> {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        trackingId?.let { intent.putExtra("id", it) }
        return ActivityScenario.launch<HostActivity>(intent).also { settle() }
    }

    /** The system's part: launches the HostActivity intent the app started last. */
    fun launchStarted(): ActivityScenario<HostActivity> {
        val started = shadowOf(app).nextStartedActivity!!
        return ActivityScenario.launch<HostActivity>(Intent(started).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            .also { settle() }
    }

    /** Lets App's start and other background work finish while no screen is open. */
    fun idle() = repeat(40) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets background work (configure, sign-in, the store's listeners) finish and the UI redraw. */
    fun settle() = repeat(10) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    /** Runs a suspending call of the app's code while the main looper keeps the tasks going; fails if it hangs. */
    fun <T> call(block: suspend () -> T): T = runBlocking {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        val deadline = System.currentTimeMillis() + 30_000
        while (!result.isCompleted) {
            check(System.currentTimeMillis() < deadline) { "The call did not complete" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        result.await()
    }

    /** Adds a tracking through the app's repository, as the add form does; returns its id. */
    fun addTracking(number: String, carrier: String, title: String = "", rewarded: Boolean = false): String =
        (call { DataRepository.tracking.add(TrackingAddEntity(number = number, carrierName = carrier, title = title), rewarded) }
            as DataResult.Success).data

    /** The server's part: changes fields of a stored tracking, as the tracking backend does. */
    fun updateTracking(id: String, fields: Map<String, Any?>) {
        FirebaseFirestore.getInstance().collection("trackings").document(id).update(fields)
        settle()
    }

    /** Makes the billing stand-in report an active subscription: test code alone does this. */
    fun subscribe() {
        Apphud::class.java.getDeclaredField("subscriptions").apply { isAccessible = true }
            .set(Apphud, listOf(ApphudSubscription(isActive = true)))
    }
}
