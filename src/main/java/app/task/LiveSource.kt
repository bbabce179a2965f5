package app.task

import androidx.lifecycle.A_2

class LiveSource(val liveData: A_2)
