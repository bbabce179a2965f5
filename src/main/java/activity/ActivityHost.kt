/*
 * Makes the activity its own lifecycle owner and sends each back press to the newest registered
 * callback, or to the default handling when none is registered.
 */
package activity

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import navigation.BackCallback

/**
 * The activity the scanner is bound to; back presses go to the last registered callback.
 */
class ActivityHost : Activity(), LifecycleOwner {
    val dispatcher = Handler(Looper.getMainLooper())
    /**
     * Appended to by BackCallbackRegistration; only the last entry receives presses, and earlier
     * ones are not called while a later one is present.
     */
    val backCallbacks = ArrayList<BackCallback>()

    override val lifecycle: Lifecycle = object : Lifecycle() {
        val observers = HashSet<LifecycleObserver>()

        override fun addObserver(observer: LifecycleObserver) {
            observers.add(observer)
        }

        override fun removeObserver(observer: LifecycleObserver) {
            observers.remove(observer)
        }

        // Only two states are ever reported: DESTROYED after destruction, otherwise RESUMED, even
        // before the activity has started.
        override val currentState: State
            get() = if (isDestroyed) State.DESTROYED else State.RESUMED
    }

    override fun onBackPressed() {
        if (backCallbacks.isEmpty()) {
            super.onBackPressed()
        } else {
            backCallbacks.last().handleOnBackPressed()
        }
    }
}
