package by.sylarel.package_tracker

import android.graphics.Bitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.core.view.drawToBitmap
import by.sylarel.package_tracker.ui.host.HostActivity
import java.io.File
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start, with Robolectric as its host: the manifest's Application (App) and the launcher
 * activity from its launcher intent, with the `id` extra of a notification when -DtrackingId is
 * given. It prints the texts the screen shows and saves a screenshot to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class StartApp : AppTest() {
    @Test
    fun start() {
        var scenario = launch(System.getProperty("trackingId")?.takeIf { it.isNotBlank() })
        // A notification's deep link starts HostActivity again, which the system launches.
        if (shadowOf(app).peekNextStartedActivity()?.component?.className == HostActivity::class.java.name) {
            scenario = launchStarted()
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
}
