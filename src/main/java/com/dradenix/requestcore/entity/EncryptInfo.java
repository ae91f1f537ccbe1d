/*
 * Immutable serializable key/value pair, with both fields final and set once in the constructor.
 */
package com.dradenix.requestcore.entity;

import java.io.Serializable;

public class EncryptInfo implements Serializable {

    public final String key;

    public final String value;

    public EncryptInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
