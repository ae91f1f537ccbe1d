/*
 * Callback that receives a list of image strings to upload immediately.
 */
package com.dradenix.webview.event;

import java.util.ArrayList;

public interface UpLoadListener {

	void upLoadNow(ArrayList<String> imgs);
	
}
