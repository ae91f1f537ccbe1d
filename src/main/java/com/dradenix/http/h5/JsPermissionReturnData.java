package com.dradenix.http.h5;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import java.io.Serializable;
import java.util.ArrayList;

public class JsPermissionReturnData extends MJBaseRespRc implements Serializable {


    public JsPermissionData result;

    /**
     * Non-static inner class. Each list names the JS interfaces of one group. A list has no
     * default, so it stays null unless the response fills it.
     */
    public class JsPermissionData implements Serializable {

        public ArrayList<String> JsMojiBase; // js 基础接口列表
        public ArrayList<String> JsMojiLocation; // js 地理位置接口列表
        public ArrayList<String> JsMojiPay; // js 支付接口列表
        public ArrayList<String> JsMojiDownloadBase; // js 下载接口列表
        public ArrayList<String> JsMojiShowPage; // js 页面展示
        public ArrayList<String> JsMojiShare; // js 分享
        public ArrayList<String> JsMojiBarStyle; // js bar样式
        public ArrayList<String> JsGarveNia; // 获取天气
        public ArrayList<String> JsMojiTitlebar; // 配置的title栏
        public ArrayList<String> JsMojiSecret; // js 隐私设置
        public ArrayList<String> JsMojiClearStorage; // 清理H5存储空间
    }
}
