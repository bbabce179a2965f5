/*
 * An ActivityBinding holding a set of binding listeners that can be removed one at a time.
 */
package compat

import binding.ActivityBinding
import listeners.BindingListener

class Scope : ActivityBinding {
    val listeners = HashSet<BindingListener>()
}
