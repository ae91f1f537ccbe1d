package com.dradenix.dialog.type;

/**
 * The dialog button (or close icon) that was clicked.
 */
public enum ETypeAction {
    POSITIVE, NEGATIVE, CLOSE
}
