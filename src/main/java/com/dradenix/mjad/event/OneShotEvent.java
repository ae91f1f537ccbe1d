/*
 * Wraps a single long id, set in the constructor and exposed read-only through its getter.
 */
package com.dradenix.mjad.event;

public class OneShotEvent {
  private long oneShotAdvertingId;

  public OneShotEvent(long oneShotAdvertingId) {
    this.oneShotAdvertingId = oneShotAdvertingId;
  }

  public long getOneShotAdvertingId() {
    return oneShotAdvertingId;
  }


}
