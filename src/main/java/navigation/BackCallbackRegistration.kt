/*
 * Adds its callback to the host's list when run, so that callback becomes the one back presses
 * reach.
 */
package navigation

import activity.ActivityHost

class BackCallbackRegistration(val callback: BackCallback, val host: ActivityHost) : Runnable {
    override fun run() {
        host.backCallbacks.add(callback)
    }
}
