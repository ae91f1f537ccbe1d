/*
 * Two-value tuple with final fields; PayloadReader receives one from LayoutInitializer and reads
 * only its first element.
 */
package com.dradenix.channel;

final class Pair2<A, B> {
    private final A first;
    private final B second;

    /**
     * Private constructor: instances are made only through of.
     */
    private Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair2<A, B> of(A a, B b) {
        return new Pair2<A, B>(a, b);
    }

    public A getFirst() {
        return first;
    }

    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        Pair2<?, ?> pair = (Pair2<?, ?>) o;
        // Each element is compared null-safely: two nulls match, but a null and a non-null never
        // do.
        if (first == null) {
            if (pair.first != null) {
                return false;
            }
        } else if (!first.equals(pair.first)) {
            return false;
        }
        if (second == null) {
            if (pair.second != null) {
                return false;
            }
        } else if (!second.equals(pair.second)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash is 31*(31*1 + h(first)) + h(second), with null hashing to 0. For example, element
        // hashes 2 and 3 give 31*33 + 3 = 1026.
        result = (prime * result) + ((first == null) ? 0 : first.hashCode());
        result = (prime * result) + ((second == null) ? 0 : second.hashCode());
        return result;
    }
}
