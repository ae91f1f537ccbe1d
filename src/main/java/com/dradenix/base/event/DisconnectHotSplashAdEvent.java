package com.dradenix.base.event;

/**
 * Posted when the hot-start splash ad begins or is shown; activities unbind the splash ad service.
 */
public class DisconnectHotSplashAdEvent {
}
