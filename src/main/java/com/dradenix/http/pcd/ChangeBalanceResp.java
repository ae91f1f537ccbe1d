/*
 * Response for a balance change; it adds nothing to the fields of MJBaseRespRc.
 */
package com.dradenix.http.pcd;

import com.dradenix.requestcore.entity.MJBaseRespRc;

public class ChangeBalanceResp extends MJBaseRespRc {
}
