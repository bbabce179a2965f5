/*
 * Copies each observed value into the mediator, whose setter then notifies the mediator's own
 * observers.
 */
package forwarding

import observing.MediatorState

class ForwardingObserver(val kind: Int, val mediator: MediatorState) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        mediator.value = value
    }
}
