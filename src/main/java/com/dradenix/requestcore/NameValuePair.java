package com.dradenix.requestcore;

/**
 * One request parameter. The value keeps its own type until RequestParams serializes it.
 */
public class NameValuePair {
    private final String name;
    private final Object value;

    public NameValuePair(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
