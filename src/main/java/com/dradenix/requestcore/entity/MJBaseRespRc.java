/*
 * Response entity whose result is the "rc" JSON object; if it is absent, a 601 result reading "no
 * rc" is used.
 */
package com.dradenix.requestcore.entity;

import com.google.gson.annotations.SerializedName;

public class MJBaseRespRc extends AbsBaseEntity<RcResult> {
    @SerializedName("rc")
    private RcResult rc;

    @Override
    RcResult createResultInstance() {
        return rc == null ? new RcResult(601, "no rc")
                : rc;
    }
}
