/*
 * A class with no members, so instances carry only their identity.
 */
package app.task

class StateSnapshot
