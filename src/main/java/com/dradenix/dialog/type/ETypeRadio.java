package com.dradenix.dialog.type;

/**
 * Which of the two radio buttons of a RADIO_TWO dialog was checked.
 */
public enum ETypeRadio {
    RADIO_ONE, RADIO_TWO
}
