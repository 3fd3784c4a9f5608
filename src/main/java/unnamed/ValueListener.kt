/*
 * Declares a suspending receive and a plain deliver for untyped values.
 */
package unnamed

interface ValueListener {

    suspend fun receive(): Any

    fun deliver(value: Any)
}
