/*
 * Carries an output surface handle to OutputConsumer listeners such as OutputCloseListener.
 */
package app.task

import processing.SurfaceOutputHandle

class OutputEvent(val output: SurfaceOutputHandle)
