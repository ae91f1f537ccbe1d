package com.dradenix.tool;

/**
 * Helper class for creating pools of objects.
 */
public final class Pools {

    private Pools() {
        // no instance
    }

    /**
     * Interface for managing a pool of objects.
     * 
     * @param <T> The pooled type.
     */
    public interface Pool<T> {

        /**
         * @return An instance from the pool if such, null otherwise.
         */
        T acquire();

        /**
         * Release an instance to the pool.
         * 
         * @param instance The instance to release.
         * @return Whether the instance was put in the pool.
         * 
         * @throws IllegalStateException If the instance is already in the pool.
         */
        boolean release(T instance);
    }

    /**
     * Simple (non-synchronized) pool of objects.
     * 
     * @param <T> The pooled type.
     */
    public static class SimplePool<T> implements Pool<T> {
        private final Object[] mPool;

        private int mSize;

        /**
         * Creates a new instance.
         * 
         * @param maxPoolSize The max pool size.
         * @throws IllegalArgumentException If the max pool size is not greater
         *             than zero.
         */
        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            mPool = new Object[maxPoolSize];
        }

        @SuppressWarnings("unchecked")
        @Override
        public T acquire() {
            if (mSize > 0) {
                final int lastPooledIndex = mSize - 1;
                T instance = (T)mPool[lastPooledIndex];
                mPool[lastPooledIndex] = null;
                mSize--;
                return instance;
            }
            return null;
        }

        @Override
        public boolean release(T instance) {
            if (isInPool(instance)) {
                throw new IllegalStateException("Already in the pool!");
            }
            if (mSize < mPool.length) {
                mPool[mSize] = instance;
                mSize++;
                return true;
            }
            return false;
        }

        private boolean isInPool(T instance) {
            for (int i = 0; i < mSize; i++) {
                if (mPool[i] == instance) {
                    return true;
                }
            }
            return false;
        }
    }
}
