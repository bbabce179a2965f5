package androidx.lifecycle

open class C_2 : A_2()
