/*
 * Lists the kinds of dialog a builder can be created for.
 */
package com.dradenix.dialog.type;

public enum ETypeDialog {
    DEFAULT, INPUT, LOADING, LIST, RADIO_TWO, PICK_TIME, CHOICE, CUSTOM
}
