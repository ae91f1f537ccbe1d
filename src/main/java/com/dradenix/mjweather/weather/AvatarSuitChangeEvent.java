package com.dradenix.mjweather.weather;

/**
 * Posted when the avatar's suit (ad dress) changes; the condition card draws the avatar again.
 */
public class AvatarSuitChangeEvent {
}
