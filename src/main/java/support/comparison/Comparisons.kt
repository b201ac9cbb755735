/*
 * Null-aware comparison of Comparable values and a typed view of the shared natural-order
 * comparator.
 */
package support.comparison

/**
 * Compares two nullable Comparable values, treating null as less than any non-null value.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T : Comparable<*>> compareValuesByNullable(
    a: T?, b: T?,
): Int {
    // The same reference, including both being null, returns 0; otherwise null sorts first.
    return if (a === b) 0 else
        if (a == null) -1 else
            if (b == null) +1 else
                (a as Comparable<Any>).compareTo(b)
}

/**
 * A [Comparator] that compares [Comparable] values in their natural order.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
    // Returns the single shared object, cast to T.
    return NaturalOrderComparator as Comparator<T>
}
