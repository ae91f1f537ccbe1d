/*
 * Empty class that carries no data, so only its type can mark the event.
 */
package com.dradenix.iapi.gold

class GoldRequestSuccessEvent {
}
