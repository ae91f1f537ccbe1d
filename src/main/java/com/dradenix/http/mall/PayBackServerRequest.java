/*
 * Reports a payment result to the mall pay-return path; the path already carries appkey and
 * appaction, and session, client code, pay type and order id are added as key-value pairs.
 */
package com.dradenix.http.mall;

import com.dradenix.requestcore.entity.MJBaseRespRc;

public class PayBackServerRequest extends MallBaseRequest<MJBaseRespRc> {
    public PayBackServerRequest(String sessionid, String clientcode, int paytype, int orderId) {
        super("oapp/payreturn?appkey=client&appaction=payreturn");
        addKeyValue("sessionid", sessionid);
        addKeyValue("clientcode", clientcode);
        addKeyValue("paytype", paytype);
        addKeyValue("orderid", orderId);
    }
}
