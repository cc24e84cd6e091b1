package by.sylarel.package_tracker

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.view.drawToBitmap
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import by.sylarel.package_tracker.ui.host.HostActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start, with Robolectric as its host: the manifest's Application (App) and the launcher
 * activity from its launcher intent, with the `id` extra of a notification when -DtrackingId is
 * given. It prints the texts the screen shows and saves a screenshot to target/start.png.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        System.getProperty("trackingId")?.takeIf { it.isNotBlank() }?.let { intent.putExtra("id", it) }
        var scenario = ActivityScenario.launch<HostActivity>(intent)
        settle()
        // The system's part: an activity the app starts (a notification's deep link) is launched.
        shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == HostActivity::class.java.name }?.let {
            scenario = ActivityScenario.launch<HostActivity>(Intent(it).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            settle()
        }
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.Text] }.forEach { println(it.text) }
        scenario.onActivity { activity ->
            File("target/start.png").outputStream().use {
                activity.window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
        println("Screenshot: target/start.png")
    }

    /** Lets the background work (sign-in, the store's listeners) finish and the screen redraw. */
    private fun settle() = repeat(10) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }
}
