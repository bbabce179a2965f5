/*
 * A marker interface with no members; Scope keeps a set of them.
 */
package listeners

interface BindingListener
