/*
 * Submits an order comment to the mall, combining the caller's order id, title, content, score and
 * image URLs with values set here.
 */
package com.dradenix.http.mall;

import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.tool.preferences.ProcessPrefer;

public class ToAppMallRequest extends MallBaseRequest<MJBaseRespRc> {
    public ToAppMallRequest(int orderid, String title, String content, int score, String imgsurl) {
        super("toapp/addcomment?appkey=client");
        ProcessPrefer prefer = new ProcessPrefer();
        addKeyValue("orderId", orderid);
        addKeyValue("title", title);
        addKeyValue("content", content);
        addKeyValue("score", score);
        // recomment is always sent as 0, status as 1, and userName as a fixed literal; userId is
        // read from the stored SNS id.
        addKeyValue("recomment", 0);
        addKeyValue("status", 1);
        addKeyValue("userId", prefer.getSnsId());
        addKeyValue("userName", "nickname");
        addKeyValue("imgsUrl", imgsurl);
    }
}
