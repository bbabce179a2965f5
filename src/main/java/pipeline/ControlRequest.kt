/*
 * A request with no members, which a camera's control records when it is sent.
 */
package pipeline

class ControlRequest
