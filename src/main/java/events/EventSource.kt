/*
 * Holds one payload to be emitted to an EventSink.
 */
package events

class EventSource(val payload: Any?)
