/*
 * Receives a loaded Typeface; the test passes it Typeface.DEFAULT.
 */
package compat

import android.graphics.Typeface

fun interface FontCallback {
    fun onTypefaceLoaded(typeface: Typeface)
}
