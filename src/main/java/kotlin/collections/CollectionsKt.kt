/*
 * The Suppress entries let this object reach internal standard-library members such as
 * collectionSizeOrDefault, optimizeReadOnlyList and the list-builder functions. @JvmStatic makes
 * each forwarder callable from Java as a static method of CollectionsKt.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "NON_INTERNAL_PUBLISHED_API")

package kotlin.collections

import kotlin.ExperimentalStdlibApi
import kotlin.PublishedApi
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.ranges.IntRange
import kotlin.sequences.Sequence

// Static facade that forwards every call to the standard library implementation.
object CollectionsKt {

    @JvmStatic
    fun <T> addAll(collection: MutableCollection<in T>, iterable: Iterable<T>): Boolean {
        // Returns true only if the collection changed; adding to a set elements it already holds
        // changes nothing.
        return collection.addAll(iterable)
    }

    @JvmStatic
    fun <T> addAll(collection: MutableCollection<in T>, sequence: Sequence<T>): Boolean {
        // The sequence is iterated once here, so a one-shot sequence is used up by this call.
        return collection.addAll(sequence)
    }

    @JvmStatic
    fun <T> arrayListOf(vararg elements: T): ArrayList<T> {
        return kotlin.collections.arrayListOf(*elements)
    }

    @JvmStatic
    fun <T> asSequence(iterable: Iterable<T>): Sequence<T> {
        // The result is lazy: the iterable is read only when the sequence is iterated, not at this
        // call.
        return iterable.asSequence()
    }

    @ExperimentalStdlibApi
    @PublishedApi
    @SinceKotlin("1.3")
    @JvmStatic
    fun <E> build(list: MutableList<E>): List<E> {
        // Pairs with createListBuilder: the builder list is filled first, then passed here to get
        // the finished list.
        return kotlin.collections.build(list)
    }

    @PublishedApi
    @JvmStatic
    fun <T> collectionSizeOrDefault(iterable: Iterable<T>, defaultSize: Int): Int {
        // Gives the size when the iterable is a Collection and defaultSize otherwise. For example,
        // a list of 3 gives 3, while a plain Iterable with default 10 gives 10.
        return iterable.collectionSizeOrDefault(defaultSize)
    }

    @JvmStatic
    fun <T> convertToSetForSetOperation(iterable: Iterable<T>): Collection<T> {
        return iterable.convertToSetForSetOperation()
    }

    @ExperimentalStdlibApi
    @PublishedApi
    @SinceKotlin("1.3")
    @JvmStatic
    fun <E> createListBuilder(capacity: Int): MutableList<E> {
        return kotlin.collections.createListBuilder(capacity)
    }

    @JvmStatic
    fun <T> drop(iterable: Iterable<T>, n: Int): List<T> {
        // A negative n throws IllegalArgumentException, and an n at or above the size gives an
        // empty list, as when dropping 5 of 3 elements.
        return iterable.drop(n)
    }

    @JvmStatic
    fun <T> emptyList(): List<T> {
        return kotlin.collections.emptyList()
    }

    @JvmStatic
    fun <T> firstOrNull(list: List<T>): T? {
        return list.firstOrNull()
    }

    @JvmStatic
    fun getIndices(collection: Collection<*>): IntRange {
        // A collection of size 3 gives 0..2, and an empty one gives the empty range 0..-1.
        return collection.indices
    }

    @JvmStatic
    fun <T> getLastIndex(list: List<T>): Int {
        // The size minus one, so an empty list gives -1.
        return list.lastIndex
    }

    @JvmStatic
    fun <T> getOrNull(list: List<T>, index: Int): T? {
        // Returns null both for an out-of-range index and for a stored null element.
        return list.getOrNull(index)
    }

    @JvmStatic
    fun <T, A : Appendable> joinTo(
        iterable: Iterable<T>,
        buffer: A,
        separator: CharSequence,
        prefix: CharSequence,
        postfix: CharSequence,
        limit: Int,
        truncated: CharSequence,
        transform: ((T) -> CharSequence)?
    ): A {
        // A limit of -1 appends every element. With a limit of 2 over a, b and c, the output is a
        // and b followed by truncated. A null transform appends each element's string form.
        return iterable.joinTo(buffer, separator, prefix, postfix, limit, truncated, transform)
    }

    @JvmStatic
    fun <T> joinToString(
        iterable: Iterable<T>,
        separator: CharSequence,
        prefix: CharSequence,
        postfix: CharSequence,
        limit: Int,
        truncated: CharSequence,
        transform: ((T) -> CharSequence)?
    ): String {
        return iterable.joinToString(separator, prefix, postfix, limit, truncated, transform)
    }

    @JvmStatic
    fun <T> last(list: List<T>): T {
        // Throws NoSuchElementException on an empty list.
        return list.last()
    }

    @JvmStatic
    fun <T> listOf(element: T): List<T> {
        return kotlin.collections.listOf(element)
    }

    @JvmStatic
    fun <T> listOf(vararg elements: T): List<T> {
        // With no arguments this gives the shared empty list; otherwise it gives a fixed-size list
        // backed by the argument array.
        return kotlin.collections.listOf(*elements)
    }

    @SinceKotlin("1.4")
    @JvmStatic
    fun <T : Comparable<T>> minOrNull(iterable: Iterable<T>): T? {
        // Returns null for an empty iterable.
        return iterable.minOrNull()
    }

    @JvmStatic
    fun <T> mutableListOf(vararg elements: T): MutableList<T> {
        return kotlin.collections.mutableListOf(*elements)
    }

    @JvmStatic
    fun <T> optimizeReadOnlyList(list: List<T>): List<T> {
        // Size 0 gives emptyList and size 1 gives listOf of that element; larger lists are
        // returned unchanged.
        return list.optimizeReadOnlyList()
    }

    @JvmStatic
    fun <T> removeAll(list: MutableList<T>, predicate: (T) -> Boolean): Boolean {
        // Removes every element that matches the predicate and returns true if at least one was
        // removed.
        return list.removeAll(predicate)
    }

    @SinceKotlin("1.4")
    @WasExperimental(ExperimentalStdlibApi::class)
    @JvmStatic
    fun <T> removeLast(list: MutableList<T>): T {
        // Throws NoSuchElementException when the list is empty.
        return list.removeLast()
    }

    @JvmStatic
    fun <T> retainAll(iterable: MutableIterable<T>, predicate: (T) -> Boolean): Boolean {
        // Keeps only the elements that match the predicate, removing the others through the
        // iterator.
        return iterable.retainAll(predicate)
    }

    @JvmStatic
    fun <T> reverse(list: MutableList<T>) {
        list.reverse()
    }

    @JvmStatic
    fun <T> single(iterable: Iterable<T>): T {
        // Throws on an empty iterable or on one with more than one element, whereas singleOrNull
        // returns null in both cases.
        return iterable.single()
    }

    @JvmStatic
    fun <T> singleOrNull(list: List<T>): T? {
        return list.singleOrNull()
    }

    @JvmStatic
    fun <T : Comparable<T>> sort(list: MutableList<T>) {
        // Sorts in place by natural order, and does nothing for lists of size 0 or 1.
        list.sort()
    }

    @JvmStatic
    fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) {
        list.sortWith(comparator)
    }

    @JvmStatic
    fun <T> sortedWith(iterable: Iterable<T>, comparator: Comparator<in T>): List<T> {
        // Returns a new stable-sorted list and leaves the input unchanged.
        return iterable.sortedWith(comparator)
    }

    @PublishedApi
    @SinceKotlin("1.3")
    @JvmStatic
    fun throwCountOverflow() {
        // Always throws ArithmeticException; callers use it when a count passes Int.MAX_VALUE.
        kotlin.collections.throwCountOverflow()
    }

    @PublishedApi
    @SinceKotlin("1.3")
    @JvmStatic
    fun throwIndexOverflow() {
        // Always throws ArithmeticException; callers use it when an index passes Int.MAX_VALUE.
        kotlin.collections.throwIndexOverflow()
    }

    @JvmStatic
    fun <T> toList(iterable: Iterable<T>): List<T> {
        // An empty input gives emptyList and a single element gives listOf; a larger collection is
        // copied into a new list.
        return iterable.toList()
    }

    @JvmStatic
    fun <T> toMutableList(collection: Collection<T>): MutableList<T> {
        return collection.toMutableList()
    }

    @JvmStatic
    fun <T> toSet(iterable: Iterable<T>): Set<T> {
        // Inputs of two or more elements go into a LinkedHashSet, so duplicates collapse and
        // first-seen order is kept.
        return iterable.toSet()
    }
}
