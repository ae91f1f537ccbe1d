/*
 * Routes a tap's link settings to a destination: the link type picks a branch, and the subtype
 * refines it within that branch. Type 1 opens linkParam as a URL, either in the in-app
 * BrowserActivity or through an external VIEW intent. Type 2 hands linkParam to OpenNewPage, and
 * type 3 only logs for subtype 1. Type 0 and unlisted values do nothing, and every activity start
 * uses the application context from AppDelegate.
 */
package com.dradenix.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dradenix.open.OpenNewPage;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;

public class EventJumpTool {
    private static final String TAG = "EventJumpTool";

    /**
     * @param mLinkType 端内跳转进行判断
     * @param mSubType 端内子类别跳转判断
     * @param linkParam 具体数值或外链地址
     */
    public static void processJump(int mLinkType, int mSubType, String linkParam) {
        // Values not listed here fall through the switch with no action, the same as 0.
        switch (mLinkType) {
            case 1:
                handleUrlJump(mSubType, linkParam);
                break;
            case 2:
                // 直接跳转到指定页面
                openNewPage(linkParam);// 页面跳转
                break;
            case 3:
                handleJdSkip(mSubType);
                break;
            case 0:
                doNothing();
                break;
        }
    }

    private static void handleUrlJump(int mSubType, String linkParam) {
        switch (mSubType) {
            case 1:// 使用默认webview跳转
                Intent routeIntent = new Intent(AppDelegate.getAppContext(), BrowserActivity.class);
                Bundle routeBundle = new Bundle(1);
                routeBundle.putString(WebKeys.TARGET_URL, linkParam);
                routeIntent.putExtras(routeBundle);
                // The start comes from the application context rather than an activity, which
                // Android allows only with FLAG_ACTIVITY_NEW_TASK; the same holds for the VIEW
                // intent below.
                routeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppDelegate.getAppContext().startActivity(routeIntent);
                break;
            case 2:// 使用系统外部浏览器跳转
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(linkParam);
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppDelegate.getAppContext().startActivity(intent);
                break;
        }
    }

    private static void openNewPage(String linkParam) {
        OpenNewPage openNewPage = new OpenNewPage(AppDelegate.getAppContext());
        openNewPage.jumpToNewPage(linkParam);
    }

    private static void handleJdSkip(int mSubType) {
        switch (mSubType) {
            case 1:
                MJLogger.d(TAG, "not support JD skip");
                break;
            case 3:// 不做跳转
                doNothing();
                break;
        }
    }

    private static void doNothing() {

    }
}
