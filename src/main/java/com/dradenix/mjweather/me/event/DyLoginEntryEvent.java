/*
 * Empty class with no fields or methods, so only its type carries meaning.
 */
package com.dradenix.mjweather.me.event;

public class DyLoginEntryEvent {
}
