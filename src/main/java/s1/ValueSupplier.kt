package s1

interface ValueSupplier {
    fun getOrThrow(): Any?
}
