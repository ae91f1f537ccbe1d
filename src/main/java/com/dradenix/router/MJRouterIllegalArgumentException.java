package com.dradenix.router;

/**
 * Thrown when a route is started with a context that cannot start an activity.
 */
public class MJRouterIllegalArgumentException extends IllegalArgumentException {
    public MJRouterIllegalArgumentException(String message) {
        super(message);
    }
}
