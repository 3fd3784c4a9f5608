/*
 * Keeps up to a fixed number of released objects in an array used as a stack, so acquire returns
 * the most recently released one. Nothing is synchronized.
 */
package unnamed

import androidx.core.util.Pools.Pool

/**
 * Simple non-synchronized pool.
 */
class BoundedPool<T : Any>(maxPoolSize: Int, private val mode: Int) : Pool<T> {

    private val items: Array<Any?> = arrayOfNulls<Any>(maxPoolSize.takeIf { it > 0 } ?: throw IllegalArgumentException("The max pool size must be > 0"))
    private var size: Int = 0

    override fun acquire(): T? = if (size > 0) {
        size--
        val item = items[size]
        // Clears the slot so the pool keeps no reference to an object it has handed out.
        items[size] = null
        @Suppress("UNCHECKED_CAST")
        item as T
    } else null

    override fun release(instance: T): Boolean {
        // Only non-zero modes reject an instance that is already pooled
        if (mode != 0) {
            for (i in 0..size - 1) {
                if (items[i] === instance) {
                    throw IllegalStateException("Already in the pool!")
                }
            }
        }
        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }
        // When the pool is full the instance is not stored: with capacity 2 and size 2, release
        // returns false.
        return false
    }

}
