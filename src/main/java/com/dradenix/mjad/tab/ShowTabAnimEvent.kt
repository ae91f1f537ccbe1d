/*
 * Declares an empty class with no members, state or behavior.
 */
package com.dradenix.mjad.tab

class ShowTabAnimEvent {
}
