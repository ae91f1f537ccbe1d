// Stand-in for the one-key login vendor SDK "GY" (com.g.gysdk.GYResponse), which no registry serves:
// an answer of the SDK; msg is the JSON text the SDK gives (GYHelper reads its "errorCode").
package com.g.gysdk;

public class GYResponse {
    private final String msg;

    public GYResponse(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
