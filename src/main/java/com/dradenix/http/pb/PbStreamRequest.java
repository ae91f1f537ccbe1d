/*
 * Package-private base that only passes the URL up to MJToStreamRequest; CdnRequestV2 and
 * Weather2Request extend it.
 */
package com.dradenix.http.pb;

import com.dradenix.requestcore.MJToStreamRequest;

class PbStreamRequest extends MJToStreamRequest {
    PbStreamRequest(String url) {
        super(url);
    }
}
