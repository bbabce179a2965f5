/*
 * Holds one result value.
 */
package pipeline

class StateResult(val value: Any?)
