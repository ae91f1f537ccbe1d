package com.dradenix.mjweather.voice;

/**
 * Posted when the weather voice starts (start true) or stops playing; the voice button animates
 * meanwhile.
 */
public class VoiceAnimationEvent {
	public boolean start;

	public VoiceAnimationEvent(boolean start) {
		this.start = start;
	}
}
