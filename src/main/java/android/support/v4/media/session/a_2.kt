package android.support.v4.media.session

import android.util.Log

object a_2 {
    fun x(tag: String, message: String) {
        Log.e(tag, message)
    }
}
