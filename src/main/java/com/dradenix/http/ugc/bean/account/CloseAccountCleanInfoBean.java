/*
 * Account-closing preview response: a list of title and content pairs, each pair held in one
 * nested ItemInfo record.
 */
package com.dradenix.http.ugc.bean.account;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.util.List;

/**
 * 注销账号后将失去的内容
 */
public class CloseAccountCleanInfoBean extends MJBaseRespRc {
    public List<ItemInfo> will_lose_list;

    public static class ItemInfo {
        public String title;
        public String content;
    }
}
