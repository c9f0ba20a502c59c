package revive.app

import android.app.Activity
import android.content.Context
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.swipeUp
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.NavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.stub.BackendStub
import java.io.File
import java.time.Duration
import kotlin.math.sin
import org.robolectric.shadows.ShadowAudioRecord
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.GraphicsMode
import testing.answerPermissionRequest
import testing.nextRequest
import testing.waitWithLooper
import org.robolectric.shadows.ShadowToast
import stubs.mediastore.StandInMediaStore

/**
 * Starts the app's launcher activity under Robolectric and drives it, printing the
 * semantics tree and saving PNG screenshots (target/launch/NN-name.png).
 *
 *   mvn -q test -Dtest=Launcher -Dlaunch='tree;shot;click:tap;shot:after-tap'
 *
 * Steps, separated by ';':  tree | shot[:name] | click:<text> | desc:<contentDescription>
 *   | tap:<x>,<y> (a finger's tap there, in px as tree prints) | tag:<testTag> | type:<testTag>=<text> (no tag: the text field) | ime (the text field's action)
 *   | swipe:left|right|up|down (a flick on the first thing that scrolls that way) | route:<route> (navigates there: for a screen nothing in the app links to)
 *   | wait:<ms> | sleep:<ms> (real time) | until:<text> | relaunch | back
 *   | photo[:<width>x<height>] (a JPEG, 120x160 by default, put into the device's media store, stubs/mediastore)
 *   | pick (the system's picker: answers the app's pending request with the last photo put there)
 *   | permit:allow|deny (the system's permission dialog: answers the app's pending permission request)
 * -Dlaunch=- reads steps line by line from standard input (interactive; use with exec:java).
 * -Dlaunch.activity=<class> starts that activity instead of the MAIN/LAUNCHER one.
 * -Dlaunch.link=<uri> starts the activity the manifest routes that link to, as a tapped link does (relaunch keeps it).
 * -Dlaunch.qualifiers=<Robolectric qualifiers> sets the device (default: a 411x891dp xhdpi phone).
 * Not matched by Surefire's default includes, so a plain `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The stand-in backend (stubs/backend), which the app's settings then point at. */
    @get:Rule
    val backend = BackendStub.Rule()

    @Test
    fun launch() {
        RuntimeEnvironment.setQualifiers(System.getProperty("launch.qualifiers", "w411dp-h891dp-xhdpi"))
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val intent = System.getProperty("launch.activity")?.let { Intent().setClassName(ctx, it) }
            ?: System.getProperty("launch.link")?.let { link -> // as a tapped link: a VIEW intent, resolved by the manifest
                val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(ctx.packageName)
                val target = ctx.packageManager.resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
                    ?: error("no activity in the manifest takes $link")
                view.setClassName(target.packageName, target.name)
            }
            ?: ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        val outDir = File(System.getProperty("launch.out", "target/launch")).apply { mkdirs() }
        var scenario = ActivityScenario.launch<Activity>(intent)
        try {
            lateinit var activity: Activity
            scenario.onActivity { activity = it }
            println("launched ${activity.javaClass.name}")
            val spec = System.getProperty("launch") ?: "tree;shot"
            val steps = if (spec == "-") generateSequence { print("> "); System.out.flush(); readlnOrNull() }
                        else spec.split(';').asSequence()
            var shots = 0
            var photo: android.net.Uri? = null
            for (raw in steps) {
                val step = raw.trim()
                if (step.isEmpty()) continue
                val name = step.substringBefore(':')
                val arg = step.substringAfter(':', "")
                try {
                    when (name) {
                        "tree" -> compose.onAllNodes(isRoot()).fetchSemanticsNodes().indices.forEach {
                            println(compose.onAllNodes(isRoot())[it].printToString(Int.MAX_VALUE))
                        }
                        "shot" -> {
                            val view = activity.window.decorView
                            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                            // The pictures in flight arrive (the image loader's threads) and fade in: a fade starts at
                            // the picture's first draw and is timed on the main looper's clock.
                            repeat(4) {
                                Thread.sleep(150)
                                compose.mainClock.advanceTimeBy(100)
                                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                                compose.runOnUiThread { view.draw(Canvas(bitmap)) }
                            }
                            compose.waitForIdle()
                            compose.runOnUiThread { view.draw(Canvas(bitmap)) }
                            val file = File(outDir, "%02d-%s.png".format(++shots, arg.ifEmpty { "screen" }))
                            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                            println("saved ${file.path}")
                        }
                        "click" -> compose.onAllNodesWithText(arg).onLast().performClick() // the topmost (a dialog) when several match
                        "desc" -> compose.onAllNodesWithContentDescription(arg).onFirst().performClick() // the first when several match
                        // hold:<contentDescription>=<ms>: a finger held down there for ms of real time, the app
                        // running meanwhile; the microphone hears a tone.
                        "hold" -> {
                            ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
                                override fun readInShortArray(buffer: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                                    Thread.sleep(size * 1000L / 44100)
                                    for (i in 0 until size) buffer[offset + i] = (8000 * sin(i * 0.06)).toInt().toShort()
                                    return size
                                }
                            })
                            val node = compose.onNodeWithContentDescription(arg.substringBefore('='))
                            val end = System.currentTimeMillis() + arg.substringAfter('=').toLong()
                            node.performTouchInput { down(center) }
                            compose.waitUntil(arg.substringAfter('=').toLong() + 10_000) { Shadows.shadowOf(Looper.getMainLooper()).idle(); System.currentTimeMillis() >= end }
                            node.performTouchInput { up() }
                        }
                        "tap" -> compose.onAllNodes(isRoot()).onFirst().performTouchInput { click(Offset(arg.substringBefore(',').toFloat(), arg.substringAfter(',').toFloat())) }
                        "tag" -> compose.onNodeWithTag(arg).performClick()
                        "type" -> (arg.substringBefore('=').ifEmpty { null }?.let { compose.onNodeWithTag(it) }
                            ?: compose.onNode(hasSetTextAction())).performTextInput(arg.substringAfter('='))
                        "ime" -> compose.onNode(hasSetTextAction()).performImeAction()
                        // A finger's flick over four fifths of it: a snapping pager (the home's banners) turns only for a
                        // drag or a fling of more than half a page.
                        "swipe" -> compose.onAllNodes(SemanticsMatcher.keyIsDefined(if (arg == "up" || arg == "down") SemanticsProperties.VerticalScrollAxisRange else SemanticsProperties.HorizontalScrollAxisRange)).onFirst().performTouchInput {
                            when (arg) {
                                "right" -> swipeRight(centerX - width * 0.4f, centerX + width * 0.4f, 200)
                                "up" -> swipeUp(centerY + height * 0.4f, centerY - height * 0.4f, 200)
                                "down" -> swipeDown(centerY - height * 0.4f, centerY + height * 0.4f, 200)
                                else -> swipeLeft(centerX + width * 0.4f, centerX - width * 0.4f, 200)
                            }
                        }
                        "route" -> navController(activity as ComponentActivity).let { compose.runOnUiThread { it.navigate(arg) } }
                        "wait" -> {
                            // Both clocks: the frames' and the main looper's (delays in view models).
                            compose.mainClock.advanceTimeBy(arg.toLong())
                            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(arg.toLong()))
                        }
                        "sleep" -> Thread.sleep(arg.toLong()) // real time, for the backend stand-in's answers
                        "until" -> compose.waitWithLooper(60_000) { // both clocks move until the text (or a toast of it) shows
                            compose.onAllNodesWithText(arg).fetchSemanticsNodes().isNotEmpty() || ShadowToast.getTextOfLatestToast() == arg
                        }
                        "relaunch" -> { // a later start: the activity anew, the stored preferences kept
                            scenario.close()
                            scenario = ActivityScenario.launch(intent)
                            scenario.onActivity { activity = it }
                        }
                        "back" -> compose.runOnUiThread {
                            (activity as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() ?: activity.onBackPressed()
                        }
                        "photo" -> {
                            if (photo == null) Robolectric.setupContentProvider(StandInMediaStore::class.java, "media")
                            val uri = ctx.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                                put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
                            })!!
                            ctx.contentResolver.openOutputStream(uri)!!.use {
                                val size = arg.ifEmpty { "120x160" }.split('x').map(String::toInt)
                                Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
                                    .compress(Bitmap.CompressFormat.JPEG, 90, it)
                            }
                            photo = uri
                        }
                        "pick" -> Shadows.shadowOf(activity).let { picker -> // waits (a minute at most) for the app's request
                            val request = compose.nextRequest(picker) { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
                            compose.runOnUiThread { picker.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(photo)) }
                        }
                        "permit" -> compose.answerPermissionRequest(activity, arg != "deny") // the system's dialog
                        "quit", "exit" -> break
                        else -> println("unknown step: $step")
                    }
                    compose.waitForIdle()
                    println("ok: $step")
                } catch (e: Throwable) {
                    if (spec != "-") throw e
                    println("failed: $step: $e")
                }
            }
        } finally {
            scenario.close()
        }
    }

    /** The app's NavController: the one among the activity's lifecycle observers. */
    private fun navController(activity: ComponentActivity): NavController {
        val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap")
            .apply { isAccessible = true }.get(activity.lifecycle) as Iterable<Map.Entry<*, *>>
        return observers.firstNotNullOf { (observer, _) ->
            observer!!.javaClass.declaredFields.firstOrNull { NavController::class.java.isAssignableFrom(it.type) }
                ?.apply { isAccessible = true }?.get(observer) as NavController?
        }
    }

    companion object {
        /** Entry point for `mvn -q exec:java`: runs this launcher under Robolectric's runner. */
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Launcher::class.java)
            result.failures.forEach { println(it.trace) }
            println(if (result.wasSuccessful()) "launcher finished" else "launcher failed")
            // Robolectric leaves non-daemon threads behind, which exec:java would wait for forever
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
