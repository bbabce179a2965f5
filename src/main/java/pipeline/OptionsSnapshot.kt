/*
 * A mutable option map; from copies the map, so the copy and its source change independently.
 */
package pipeline

class OptionsSnapshot(val options: MutableMap<String, Any?> = HashMap()) {
    fun insertOption(option: String, value: Any?) {
        options[option] = value
    }

    companion object {
        fun from(config: OptionsSnapshot) = OptionsSnapshot(HashMap(config.options))
    }
}
