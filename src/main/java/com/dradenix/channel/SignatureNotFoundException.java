/*
 * Checked exception that carries only a message string.
 */
package com.dradenix.channel;

public class SignatureNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public SignatureNotFoundException(String message) {
        super(message);
    }

}
