package com.dradenix.mjweather.weather.event;

/**
 * Posted when the user's avatar is switched (shop, deleted avatar, star avatar ended).
 */
public class ChangeAvatarEvent {
}
