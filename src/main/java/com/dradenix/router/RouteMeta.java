package com.dradenix.router;

/**
 * One entry of the route table: the activity class name a path leads to.
 */
public class RouteMeta {
    private final String destination;
    private final String path;
    private final String group;

    public RouteMeta(String destination, String path, String group) {
        this.destination = destination;
        this.path = path;
        this.group = group;
    }

    public String getDestination() {
        return destination;
    }

    @Override
    public String toString() {
        return "RouteMeta{destination=" + destination + ", path=" + path + ", group=" + group + "}";
    }
}
