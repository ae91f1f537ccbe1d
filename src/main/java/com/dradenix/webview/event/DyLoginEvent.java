/*
 * Immutable event object carrying a single code string set at construction.
 */
package com.dradenix.webview.event;

public class DyLoginEvent {
	
	private String code;
	
	public DyLoginEvent(String code){
		this.code=code;
	}

	public String getCode() {
		return code;
	}
	
}
