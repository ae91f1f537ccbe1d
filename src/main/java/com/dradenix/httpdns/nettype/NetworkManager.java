package com.dradenix.httpdns.nettype;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dradenix.tool.AppDelegate;

/**
 * 当前网络的运营商信息，HTTP DNS 的结果按运营商区分
 */
public class NetworkManager {

    private static class Holder {
        private static final NetworkManager INSTANCE = new NetworkManager();
    }

    public static NetworkManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * MCC+MNC of the SIM operator, such as "46000"; "" when there is no SIM or no context.
     */
    public String getSPID() {
        try {
            Context context = AppDelegate.getAppContext();
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null && manager.getSimOperator() != null) {
                return manager.getSimOperator();
            }
        } catch (Exception e) {
            // no SIM information
        }
        return "";
    }
}
