/*
 * Event type with no fields; an instance carries meaning through its class alone.
 */
package com.dradenix.base.event;

public class SyncClientIDEvent {
}
