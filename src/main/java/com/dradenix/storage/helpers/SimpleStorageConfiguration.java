package com.dradenix.storage.helpers;

/**
 * Configurations for {@link com.dradenix.storage.MJStorage}
 *
 */

public class SimpleStorageConfiguration {

    /**
     * Private constructor.
     */
    private SimpleStorageConfiguration(Builder builder) {

    }

    /**
     * Builder for {@link SimpleStorageConfiguration}.
     */
    public static class Builder {


        /**
         * Creates a new {@link SimpleStorageConfiguration} instance.
         *
         * @return a new {@link SimpleStorageConfiguration} instance.
         */
        @SuppressWarnings("WeakerAccess")
        public SimpleStorageConfiguration build() {
            // The builder carries no options, so every built configuration is alike; MJStorage
            // keeps one built with defaults.
            return new SimpleStorageConfiguration(this);
        }
    }
}
