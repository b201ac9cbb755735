/*
 * Singleton descending comparator, the reverse counterpart of NaturalOrderComparator.
 */
package support.comparison

/**
 * A [Comparator] that uses the [Comparable.compareTo] method implementation of the elements
 * to compare them in a descending order.
 */
internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        // Swapping the arguments inverts the order: comparing 1 with 2 yields 2.compareTo(1),
        // which is positive.
        return b.compareTo(a)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return NaturalOrderComparator
    }
}
