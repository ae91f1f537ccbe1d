/*
 * Stream request for a full URL given by the caller, sent as a plain GET by overriding method().
 */
package com.dradenix.http.pb;

import com.dradenix.requestcore.method.GET;
import com.dradenix.requestcore.method.MJMethod;

public class CdnRequestV2 extends PbStreamRequest {
	
	public CdnRequestV2(String url){
		super(url);
	}
	
    @Override
    protected MJMethod method() {
        return new GET();
    }
}
