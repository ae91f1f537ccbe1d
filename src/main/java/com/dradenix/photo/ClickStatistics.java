/*
 * Reports analytics clicks for the photo feature by mapping the page a request came from to an
 * event tag and sending it through the EventManager singleton. The two static methods share this
 * mapping, and the value they send tells the actions apart: "1" for taking a photo and "2" for
 * opening the album. The four list and detail pages share the camera box tag, while the home
 * background and account info pages have their own tags.
 */
package com.dradenix.photo;

import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;

import java.io.Serializable;

/**
 * Serializable, but it holds no instance state; callers use only the nested enum and the
 * package-private static methods.
 */
public class ClickStatistics implements Serializable {
    /**
     * A new constant needs a case in both switches, or it falls to default and reports nothing.
     */
    public enum ComeFromPage {
        // 图爱拍列表页
        TabLiveActionFragment,
        // 活动详情页
        EventIntroduceActivity,
        // 周边图爱拍更多页
        NearMoreActivity,
        // 个人相册页
        PersonalPhotoFragment,
        // 首页背景
        HomePageActivity,
        // 个人信息页
        AccountInfoFragment,
        // 空气质量页
        AqiActivity
    }

    /**
     * 拍照统计信息数据
     *
     * @param comeFromPage 来源页面
     */
    static void takePhotoStatistics(ComeFromPage comeFromPage) {
        // Switching on a null enum throws NullPointerException, so a missing source page is
        // skipped silently.
        if (comeFromPage == null) {
            return;
        }
        switch (comeFromPage) {
            case TabLiveActionFragment:
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_LIVEVIEW_CAMERA_BOX_CLICK, "1");
                break;
            case EventIntroduceActivity:
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_LIVEVIEW_CAMERA_BOX_CLICK, "1");
                break;
            case NearMoreActivity:
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_LIVEVIEW_CAMERA_BOX_CLICK, "1");
                break;
            case PersonalPhotoFragment:
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_LIVEVIEW_CAMERA_BOX_CLICK, "1");
                break;
            case HomePageActivity:
                // 首页背景
                EventManager.getInstance().notifEvent(EVENT_TAG.BACKGROUND_CLICK, "1");
                break;
            case AccountInfoFragment:
                // 个人信息
                EventManager.getInstance().notifEvent(EVENT_TAG.INFO_FAVICON_CLICK, "1");
                break;
            // Only the photo action handles this page; opening the album from it reports nothing.
            case AqiActivity:
                EventManager.getInstance().notifEvent(EVENT_TAG.AQI_CAMERA_CLICK, "1");
                break;
            default:
                break;
        }
    }

    /**
     * 打开相册统计信息数据
     *
     * @param comeFromPage 来源页面
     */
    static void openAlbumStatistics(ComeFromPage comeFromPage) {
        if (comeFromPage == null) {
            return;
        }
        switch (comeFromPage) {
            case TabLiveActionFragment:
                // The value "2" keeps album opens apart from photo taps ("1"), which use the same
                // tag.
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_LIVEVIEW_CAMERA_BOX_CLICK, "2");
                break;
            case EventIntroduceActivity:
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_LIVEVIEW_CAMERA_BOX_CLICK, "2");
                break;
            case NearMoreActivity:
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_LIVEVIEW_CAMERA_BOX_CLICK, "2");
                break;
            case PersonalPhotoFragment:
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_LIVEVIEW_CAMERA_BOX_CLICK, "2");
                break;
            case HomePageActivity:
                // 首页背景
                EventManager.getInstance().notifEvent(EVENT_TAG.BACKGROUND_CLICK, "2");
                break;
            case AccountInfoFragment:
                // 个人信息
                EventManager.getInstance().notifEvent(EVENT_TAG.INFO_FAVICON_CLICK, "2");
                break;
            // AqiActivity ends up here, so no event is sent for it.
            default:
                break;
        }
    }

}
