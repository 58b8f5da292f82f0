package app.util

/**
 * Copies the elements of the collection into a new object array,
 * growing or trimming it when the iterator yields more or fewer elements than the reported size.
 */
fun Collection<*>.toArray(): Array<Any?> {
    val size = this.size
    if (size == 0) return EMPTY_ARRAY
    val it = iterator()
    // Size and iterator may disagree, so an empty iterator also returns the shared empty array.
    if (!it.hasNext()) return EMPTY_ARRAY
    var ret = arrayOfNulls<Any>(size)
    var idx = 0
    while (true) {
        ret[idx++] = it.next()
        if (idx >= ret.size) {
            if (!it.hasNext()) return ret
            // The iterator yielded more than the reported size, so grow by about half, e.g. 4
            // slots become 6.
            ret = ret.copyOf(newCapacity(idx))
        } else {
            // Fewer elements than reported, so trim to the count actually read.
            if (!it.hasNext()) return ret.copyOf(idx)
        }
    }
}

@JvmField
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

/**
 * Copies the elements of the collection into the given array when it is large enough,
 * otherwise into a new array of the same component type. When the given array is used and
 * has room left, the slot after the last element is set to null.
 */
fun Collection<*>.toArray(array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = size
    if (size == 0) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    val it = iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var ret = if (size <= array.size) {
        array
    } else {
        // Keeps the caller's component type so the result can be cast back to it.
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    }
    var idx = 0
    while (true) {
        ret[idx++] = it.next()
        if (idx >= ret.size) {
            if (!it.hasNext()) return ret
            ret = ret.copyOf(newCapacity(idx))
        } else {
            // A new array is trimmed, while the caller's array is kept and null-terminated.
            if (!it.hasNext()) return if (ret !== array) {
                ret.copyOf(idx)
            } else {
                array[idx] = null
                return array
            }
        }
    }
}


// Grows by about half; on overflow falls back to Int.MAX_VALUE - 2, or fails when already there.
private fun newCapacity(oldCapacity: Int): Int {
    var i = 0xC_7FFF_FFFF.toLong()
    // (3n + 1) / 2, e.g. 10 gives 15.
    var newCapacity = (oldCapacity.toLong() * 3 + 1).floorDiv(2).toInt()
    if (newCapacity <= oldCapacity) {
        if (oldCapacity < (i - 2L).toInt()) {
            i = (Integer.MAX_VALUE - 2).toLong()
        } else {
            throw OutOfMemoryError()
        }
        newCapacity = i.toInt()
    }
    return newCapacity
}
