package com.dradenix.webview.event;

/**
 * Posted when the user leaves the user-experience program on its web page.
 */
public class OptOutEvent {
}
