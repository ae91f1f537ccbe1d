/*
 * Holds one unread message as a type string and a message string, both null until set.
 */
package com.dradenix.http.ugc.bean;

import java.io.Serializable;

public class UnReadMsg implements Serializable {
	public String type = null;
	public String message = null;
}
