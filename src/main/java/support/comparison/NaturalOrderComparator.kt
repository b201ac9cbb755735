/*
 * Singleton comparator that defers to each value's own compareTo and is paired with
 * ReverseOrderComparator.
 */
package support.comparison

/**
 * A [Comparator] that compares [Comparable] values in their natural order.
 */
internal object NaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return a.compareTo(b)
    }

    /**
     * Reversing returns the shared descending object instead of wrapping this one.
     */
    override fun reversed(): Comparator<Comparable<Any>> {
        return ReverseOrderComparator
    }
}
