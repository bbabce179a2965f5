/*
 * Another memberless class, told apart only by its type.
 */
package app.task

class StateUpdate
