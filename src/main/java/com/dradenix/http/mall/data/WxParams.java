/*
 * Payment order entity holding the order id, the goods id and the signing fields in weixin_sign.
 */
package com.dradenix.http.mall.data;

import com.dradenix.requestcore.entity.MJBaseRespRc;

public class WxParams extends MJBaseRespRc {
    public int order_id;
    public String goods_id;
    public WxResult weixin_sign;

    public class WxResult {
        public String noncestr;
        public String prepayid;
        public String timestamp;
        public String sign;

        @Override
        public String toString() {
            // Always prints an empty packages entry, since WxResult has no field by that name.
            return "WxResult{" +
                    "noncestr='" + noncestr + '\'' +
                    ", packages=''" +
                    ", prepayid='" + prepayid + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }
}
