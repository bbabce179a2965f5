/*
 * A marker interface with no members, implemented by Scope.
 */
package binding

interface ActivityBinding
