/*
 * Checks how state values reach watchers. SwitchRunnable hands snapshots and updates to observers
 * and a StateResult to a listener in a LinkedEntry. A LiveSource passes a value to a ValueSink
 * only once one is set. A MediatorState forwards its sources and refuses repeated or null ones.
 * Every callback appends to seen, so each test asserts the order of delivery.
 */
package app.task

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import linked.LinkedEntry
import observing.MediatorState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pipeline.StateListener
import pipeline.StateObserver
import pipeline.StateResult
import previewview.ValueSink

@RunWith(RobolectricTestRunner::class)
class StateTest {
    private val seen = ArrayList<Any?>()

    @Test
    fun observersAndListenersGetValues() {
        val snapshot = StateSnapshot()
        val update = StateUpdate()
        SwitchRunnable(0, snapshot, StateObserver { seen.add(it) }).run()
        SwitchRunnable(3, update, StateObserver { seen.add(it) }).run()
        SwitchRunnable(14, LinkedEntry(StateListener { seen.add(it) }, null), StateResult("value")).run()
        assertEquals(listOf(snapshot, update, "value"), seen)
    }

    @Test
    fun liveValueReachesSinkOnlyWhenSet() {
        val live = MutableLiveData()
        // The live data holds no value yet, so this first run adds nothing. The second run, after
        // the set, delivers "live", unwrapped from its StateResult.
        SwitchRunnable(15, LiveSource(live), ValueSink { seen.add(it) }).run()
        live.value = StateResult("live")
        SwitchRunnable(15, LiveSource(live), ValueSink { seen.add(it) }).run()
        assertEquals(listOf("live"), seen)
    }

    @Test
    fun mediatorForwardsItsSources() {
        val mediator = MediatorState()
        mediator.observeForever(Observer { seen.add(it) })
        val source = MutableLiveData()
        SwitchRunnable(16, mediator, source).run()
        source.value = "forwarded"
        assertEquals(listOf("forwarded"), seen)

        val idle = MediatorState()
        val first = MutableLiveData()
        val second = MutableLiveData()
        SwitchRunnable(16, idle, first).run()
        // With nothing observing idle, first gains no observer. The sources still form a two-entry
        // list, first at the head linked straight to second at the tail.
        SwitchRunnable(16, idle, second).run()
        val sources = idle.sources
        assertEquals(listOf(first, second, 2), listOf(sources.head!!.key, sources.tail!!.key, sources.entryCount))
        assertTrue(sources.head!!.next === sources.tail && first.observers.isEmpty())

        // Adding first again throws, and a null source throws NullPointerException.
        val again = assertThrows(IllegalArgumentException::class.java) { SwitchRunnable(16, idle, first).run() }
        assertEquals("This source was already added with the different observer", again.message)
        val none = assertThrows(NullPointerException::class.java) { SwitchRunnable(16, idle, null).run() }
        assertEquals("source cannot be null", none.message)
    }
}
