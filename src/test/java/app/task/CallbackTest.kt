/*
 * Checks under Robolectric how SwitchRunnable handles callback kinds: answering pending results,
 * counting down latches, removing binding listeners, applying effects, registering back callbacks
 * and emitting payloads and typefaces. Each test records what reaches its callbacks in answers and
 * compares that with the expected list.
 */
package app.task

import activity.ActivityHost
import android.graphics.Typeface
import android.net.Uri
import android.os.Looper
import compat.FontCallback
import compat.Scope
import effects.EffectBundle
import events.EventSource
import files.PendingResult
import files.PickResultWrapper
import files.SaveResultHandler
import java.io.IOException
import java.util.concurrent.CountDownLatch
import listeners.BindingListener
import navigation.BackCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import reactive.EventSink

@RunWith(RobolectricTestRunner::class)
class CallbackTest {
    private val answers = ArrayList<Any?>()
    /**
     * Throws OutOfMemoryError for "too large" so the memory error path of a pick can be observed;
     * errors are recorded as code and message.
     */
    private val result = object : PendingResult {
        override fun success(value: Any?) {
            if (value == "too large") throw OutOfMemoryError()
            answers.add(value)
        }

        override fun error(code: String, message: String?, details: Any?) {
            answers.add("$code: $message")
        }
    }

    @Test
    fun answersPendingResults() {
        // A saved file URI is answered with its path alone.
        SwitchRunnable(5, SaveResultHandler(result), Uri.parse("file:///files/scan.png")).run()
        // An IOException becomes an error whose message starts "Error while saving file".
        SwitchRunnable(6, SaveResultHandler(result), IOException("disk full")).run()
        SwitchRunnable(7, PickResultWrapper(result), listOf("a.png")).run()
        // The OutOfMemoryError thrown from success is expected to come back as an out_of_memory
        // error.
        SwitchRunnable(7, PickResultWrapper(result), "too large").run()
        assertEquals(
            listOf("/files/scan.png", "Error while saving file: disk full", listOf("a.png"),
                "out_of_memory: Selected files are too large to load into memory."),
            answers
        )
    }

    @Test
    fun latchIsCountedDownAlsoOnThrow() {
        val latch = CountDownLatch(2)
        // Kind 17 runs the task and counts the latch down; the throwing task must still count
        // down, leaving 0 of 2.
        SwitchRunnable(17, builders.LatchedTask { answers.add("ran") }, latch).run()
        assertThrows(IllegalStateException::class.java) {
            SwitchRunnable(17, builders.LatchedTask { throw IllegalStateException() }, latch).run()
        }
        assertEquals(listOf(listOf("ran"), 0L), listOf(answers, latch.count))
    }

    @Test
    fun removesOnlyThatListener() {
        val scope = Scope()
        val kept = object : BindingListener {}
        val removed = object : BindingListener {}
        scope.listeners.addAll(listOf(kept, removed))
        // Only the listener passed in is removed, and the other one stays.
        SwitchRunnable(18, scope, removed).run()
        assertEquals(setOf(kept), scope.listeners)
    }

    @Test
    fun sessionAppliesEffects() {
        val holder = SessionHolder(object : SessionListener {
            override fun applyEffects(effects: Set<Any?>) { answers.add(effects) }
        })
        // Duplicate effects collapse into a one-element set, and a null bundle applies an empty
        // set.
        SwitchRunnable(24, EffectBundle(listOf("effect", "effect")), holder).run()
        SwitchRunnable(24, null, holder).run()
        assertEquals(listOf(setOf("effect"), emptySet<Any?>()), answers)
    }

    @Test
    fun backPressReachesRegisteredCallback() {
        val host = Robolectric.buildActivity(ActivityHost::class.java).setup().get()
        SwitchRunnable(27, host, BackCallback { answers.add("back") }).run()
        // The main looper is idled so that any posted registration has run before the press.
        shadowOf(Looper.getMainLooper()).idle()
        host.onBackPressed()
        assertEquals(listOf("back"), answers)
        // The callback takes the press, so the activity does not finish; the host without
        // callbacks does.
        assertFalse(host.isFinishing)

        val plain = Robolectric.buildActivity(ActivityHost::class.java).setup().get()
        plain.onBackPressed()
        assertTrue(plain.isFinishing)
    }

    @Test
    fun emitsPayloadsAndTypefaces() {
        SwitchRunnable(28, EventSource("payload"), EventSink { answers.add(it) }).run()
        // Kind -1 delivers the typeface to the font callback.
        SwitchRunnable(-1, FontCallback { answers.add(it) }, Typeface.DEFAULT).run()
        assertEquals(listOf("payload", Typeface.DEFAULT), answers)
    }
}
