/*
 * Holds no fields, so only its type carries meaning to whoever receives it.
 */
package com.dradenix.mjad.event;

/**
 * 非实况广弹框事件
 *
 */

public class OtherWeatherDialogEvent {

  public OtherWeatherDialogEvent() {}
}
