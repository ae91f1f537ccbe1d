/*
 * Builds and sends advertising requests for many placements, with one method call per request
 * type, and throttles repeat calls for a few placements. The requestingStates and requestTimes
 * maps, keyed by AdPosition, record whether a request is in flight and when it started. The
 * weather index entry and avatar suit-clothes placements consult these maps, and their callbacks
 * clear the in-flight flag. Common ad results are wrapped in CommonAdControl objects before they
 * reach the caller, and the liveCommentPosition set by getLiveCommentListAdInfo is attached to
 * every later common request. Avatar requests may be queued through OneshotStateManager instead of
 * being sent at once.
 */
package com.dradenix.mjad;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.imageview.TabImageView;
import com.dradenix.launchserver.AdCommonInterface.AdPosition;
import com.dradenix.mjad.avatar.AvatarAdControl;
import com.dradenix.mjad.avatar.AvatarClothesAdControl;
import com.dradenix.mjad.avatar.AvatarPropsAdControl;
import com.dradenix.mjad.avatar.control.AvatarAdCombinedCallBack;
import com.dradenix.mjad.avatar.control.AvatarAdConCallback;
import com.dradenix.mjad.avatar.data.AvatarAdInfo;
import com.dradenix.mjad.avatar.network.AdAvatarCardRequest;
import com.dradenix.mjad.avatar.network.AdAvatarCardRequestCallback;
import com.dradenix.mjad.avatar.network.AdAvatarRequest;
import com.dradenix.mjad.avatar.network.AdAvatarRequestCallback;
import com.dradenix.mjad.avatar.network.AdAvatarSuitRequest;
import com.dradenix.mjad.avatar.network.AdAvatarSuitRequestCallback;
import com.dradenix.mjad.avatar.network.AvatarAssistDetailRequest;
import com.dradenix.mjad.avatar.network.AvatarAssistDetailRequestCallback;
import com.dradenix.mjad.avatar.network.AvatarDownloadStatisticsRequest;
import com.dradenix.mjad.avatar.network.AvatarDownloadStatisticsRequestCallback;
import com.dradenix.mjad.avatar.network.AvatarStarResourceRequest;
import com.dradenix.mjad.avatar.network.AvatarStarResourceRequestCallback;
import com.dradenix.mjad.avatar.network.AvatarSuitDetailRequest;
import com.dradenix.mjad.avatar.network.AvatarSuitDetailRequestCallback;
import com.dradenix.mjad.base.AbsAdDataControl;
import com.dradenix.mjad.common.CommonAdCallback;
import com.dradenix.mjad.common.control.CommonAdControl;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.data.AdSuitClothesReqMsg;
import com.dradenix.mjad.common.data.FeedInterval;
import com.dradenix.mjad.common.network.AdCommonRequest;
import com.dradenix.mjad.common.network.AdCommonRequestCallBack;
import com.dradenix.mjad.common.network.AdFeedStreamRequest;
import com.dradenix.mjad.common.network.AdFeedStreamRequestCallBack;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.splash.OneshotStateManager;
import com.dradenix.mjad.splash.network.AdSplashRequest;
import com.dradenix.mjad.splash.network.AdSplashRequestCallback;
import com.dradenix.mjad.tab.AdTabLoad;
import com.dradenix.mjad.tab.BlockTabIcon;
import com.dradenix.mjad.tab.LoadAdTabListener;
import com.dradenix.mjad.tab.OnBindDataListener;
import com.dradenix.mjad.tab.TabAdControl;
import com.dradenix.mjad.tab.data.AdTabAndBlocking;
import com.dradenix.mjad.tab.event.UpdateTopTabEvent;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MojiAdRequest {
  private Context context;
  /**
   * Start time in milliseconds of the latest throttled request per placement; an entry is written
   * only when a request is actually sent.
   */
  private Map<AdPosition, Long> requestTimes = new HashMap<>();
  /**
   * True while a throttled request for the placement awaits its callback; a missing entry counts
   * as not requesting.
   */
  private Map<AdPosition, Boolean> requestingStates = new HashMap<>();
  /**
   * Holds the tab icon control from the most recent successful tab ad load, and stays null until
   * one succeeds.
   */
  private TabAdControl tabAdControl;
  /**
   * Passed into every AdCommonRequest. It is -1 until getLiveCommentListAdInfo stores a type, and
   * afterwards it keeps the last stored value.
   */
  private int liveCommentPosition = -1;

  public MojiAdRequest(Context context) {
    this.context = context;
  }

  /**
   * 广告请求条件：
   * 1、该接口请求过程中不能再次请求
   * 2、距离上次请求大于3.5s
   *
   */

  public boolean checkIndexRequestCanBeExecuted() {
    // Any one true clause allows the request, so a call is refused only while a request is marked
    // in flight and started at most 3500 ms ago. Example: a request flagged in flight at t=0
    // refuses a call at t=2000 but allows one at t=4000, even if the first callback never arrived.
    return requestingStates.get(AdPosition.POS_WEATHER_HOME_INDEX_ENTRY) == null
        || !requestingStates.get(AdPosition.POS_WEATHER_HOME_INDEX_ENTRY)
        || requestTimes.get(AdPosition.POS_WEATHER_HOME_INDEX_ENTRY) == null
        || System.currentTimeMillis() - requestTimes.get(AdPosition.POS_WEATHER_HOME_INDEX_ENTRY) > 3500;
  }

  /**
   * 天气首页指数入口广告，满足请求条件时才发起请求
   *
   * @param areaInfo 区域地址
   * @param commonAdCallback
   */
  public void getWeatherIndexAdInfo(AreaInfo areaInfo, CommonAdCallback commonAdCallback) {
    if (checkIndexRequestCanBeExecuted()) {
      // The flag and time are recorded before sending, so a second call made before the callback
      // arrives is refused.
      requestingStates.put(AdPosition.POS_WEATHER_HOME_INDEX_ENTRY, true);
      requestTimes.put(AdPosition.POS_WEATHER_HOME_INDEX_ENTRY, System.currentTimeMillis());
      // Passing isAddTime as true makes the callbacks clear the in-flight flag for this placement.
      getCommonAdInfo(areaInfo, true, AdPosition.POS_WEATHER_HOME_INDEX_ENTRY, commonAdCallback);
    }
  }

  /**
   * 通用请求接口
   *
   * @param areaInfo 区域地址
   * @param position
   * @param commonAdCallback
   */
  public void getCommonAdInfo(final AreaInfo areaInfo, final AdPosition position,
      final CommonAdCallback commonAdCallback) {
    // Untracked request: isAddTime false leaves the throttle maps untouched.
    getCommonAdInfo(areaInfo, false, position, commonAdCallback);
  }

  /**
   * 不带区域信息的通用请求接口
   *
   */
  public void getCommonAdInfo(AdPosition position, final CommonAdCallback commonAdCallback) {
    // A null area makes the request use city id -1.
    getCommonAdInfo(null, false, position, commonAdCallback);
  }

  public void getCommonAdInfo(AreaInfo areaInfo, final boolean isAddTime, final AdPosition position,
      final CommonAdCallback commonAdCallback) {
    // The city id falls back to -1 when there is no area, and the current liveCommentPosition is
    // read at send time.
    new AdCommonRequest(areaInfo != null ? areaInfo.cityId : -1, context, position, liveCommentPosition).getAdInfo(new AdCommonRequestCallBack() {
      @Override
      public void onFailed(ERROR_CODE error_code, String info) {
        // The caller is notified before the flag is cleared, so a new index request issued from
        // inside this callback is still refused within 3500 ms.
        commonAdCallback.onFailed(error_code, info);
        if (isAddTime) {
          requestingStates.put(position, false);
        }
      }

      @Override
      public void onSuccess(List<AdCommon> ad_commons, String info) {
        List<CommonAdControl> controls = new ArrayList<>();
        // A null or empty result still reaches the caller as an empty list, never as null.
        if (ad_commons != null && ad_commons.size() > 0) {
          for (AdCommon ad_common : ad_commons) {
            // Each AdCommon gets its own control, kept in the received order.
            final CommonAdControl adDataControl = new CommonAdControl(context);
            adDataControl.setAdInfo(ad_common);
            controls.add(adDataControl);
          }
        }
        commonAdCallback.onSuccess(controls, info);
        if (isAddTime) {
          requestingStates.put(position, false);
        }
      }
    });
  }


  /**
   * This method and the next avatar methods build a new request per call and pass the callback
   * straight through, with no throttling or stored state.
   */
  public void getAvatarSuitList(final AvatarSuitDetailRequestCallback cb) {
    new AvatarSuitDetailRequest(context).getAdInfo(cb);
  }

  public void getAvatarSuitInfo(final AdAvatarSuitRequestCallback cb, int suit_id) {
    new AdAvatarSuitRequest(context, suit_id).getAdInfo(cb);
  }

  public void getAvatarAssistDetail(final AvatarAssistDetailRequestCallback callback) {
    new AvatarAssistDetailRequest(context).getAdInfo(callback);
  }

  public void getAvatarCardAdInfo(int card_id, AdAvatarCardRequestCallback avatarCardRequestCallback) {
    new AdAvatarCardRequest(context, card_id).getAdInfo(avatarCardRequestCallback);
  }

  public void getAvatarStarResourceRequest(AreaInfo areaInfo, final AvatarStarResourceRequestCallback cb) {
    AvatarStarResourceRequest starResourceRequest = new AvatarStarResourceRequest(areaInfo, context);
    starResourceRequest.getAdInfo(cb);
  }

  public void getCombinedAvatarAd(AdSuitClothesReqMsg adSuitClothesReqMsg, final AvatarAdCombinedCallBack callback, int collectionID) {
    MJLogger.v("avatarAd", "   getCombinedAvatarAd 111111");
    // Uses the same throttle rule as the index entry, under the suit-clothes key shared with
    // getAvatarAdControl, so a call to either method blocks the other while a request is in
    // flight. A true state entry is always written together with its start time, so the time
    // lookup is never reached with a missing entry.
    if (requestingStates.get(AdPosition.POS_AVATAR_SUIT_CLOTHES) == null
        || !requestingStates.get(AdPosition.POS_AVATAR_SUIT_CLOTHES)
        || System.currentTimeMillis() - requestTimes.get(AdPosition.POS_AVATAR_SUIT_CLOTHES) > 3500) {
      requestingStates.put(AdPosition.POS_AVATAR_SUIT_CLOTHES, true);
      requestTimes.put(AdPosition.POS_AVATAR_SUIT_CLOTHES, System.currentTimeMillis());
      MJLogger.v("avatarAd", "   getCombinedAvatarAd    2222222 ");
      requestAvatarAd(adSuitClothesReqMsg, new AdAvatarRequestCallback() {
        @Override
        public void onSuccess(AvatarAdInfo info, String info1) {
          // On success the caller runs before the flag is cleared. On failure the flag is cleared
          // first, so a retry issued from the failure callback is sent at once.
          callback.onSuccess(info, info1);
          requestingStates.put(AdPosition.POS_AVATAR_SUIT_CLOTHES, false);
        }

        @Override
        public void onFailed(ERROR_CODE error_code, String info) {
          requestingStates.put(AdPosition.POS_AVATAR_SUIT_CLOTHES, false);
          callback.onFailed(error_code, info);
        }
      }, collectionID);
    }
  }



  public void getAvatarAdControl(final AvatarAdConCallback callback) {
    if (requestingStates.get(AdPosition.POS_AVATAR_SUIT_CLOTHES) == null
        || !requestingStates.get(AdPosition.POS_AVATAR_SUIT_CLOTHES)
        || System.currentTimeMillis() - requestTimes.get(AdPosition.POS_AVATAR_SUIT_CLOTHES) > 3500) {
      requestingStates.put(AdPosition.POS_AVATAR_SUIT_CLOTHES, true);
      requestTimes.put(AdPosition.POS_AVATAR_SUIT_CLOTHES, System.currentTimeMillis());
      // Sends no suit message and collection id -1.
      requestAvatarAd(null, new AdAvatarRequestCallback() {
        @Override
        public void onSuccess(AvatarAdInfo info, String info1) {
          AvatarAdControl avatarAdControl = null;
          // When info is null, the caller receives a null control rather than an empty one.
          if (info != null) {
            avatarAdControl = new AvatarAdControl();
            avatarAdControl.avatarClothesAdControl = new AvatarClothesAdControl(context);
            avatarAdControl.avatarClothesAdControl.setAdInfo(info.avatarClothes);
            avatarAdControl.avatarPropsAdControl = new AvatarPropsAdControl(context);
            avatarAdControl.avatarPropsAdControl.setAdInfo(info.avatarProperty);
          }
          callback.onSuccess(avatarAdControl, info1);
          requestingStates.put(AdPosition.POS_AVATAR_SUIT_CLOTHES, false);
        }

        @Override
        public void onFailed(ERROR_CODE error_code, String info) {
          requestingStates.put(AdPosition.POS_AVATAR_SUIT_CLOTHES, false);
          callback.onFailed(error_code, info);
        }
      }, -1);
    }
  }

  private void requestAvatarAd(final AdSuitClothesReqMsg adSuitClothesReqMsg, final AdAvatarRequestCallback callback, final int collection_id) {
    // While OneshotStateManager reports one-shot state, the request is queued as a Runnable and
    // sent whenever the manager runs it; otherwise it is sent immediately. Both paths set the same
    // 3000 ms total time first.
    if (OneshotStateManager.getInstance().isOneshot()) {
      OneshotStateManager.getInstance().addRunnable(new Runnable() {
        @Override
        public void run() {
          callback.setTotalTime(3000L);
          AdAvatarRequest adAvatarRequest = new AdAvatarRequest(context, adSuitClothesReqMsg,collection_id);
          adAvatarRequest.getAdInfo(callback);
        }
      });
    } else {
      callback.setTotalTime(3000L);
      AdAvatarRequest adAvatarRequest = new AdAvatarRequest(context, adSuitClothesReqMsg,collection_id);
      adAvatarRequest.getAdInfo(callback);
    }
  }

  /**
   * Sends the download statistics request; nothing is returned or stored here.
   */
  public void getDownloadStatisticsRequest(final AvatarDownloadStatisticsRequestCallback cb) {
    AvatarDownloadStatisticsRequest request = new AvatarDownloadStatisticsRequest(context);
    request.getAdInfo(cb);
  }


  /**
   * @param cb
   * @param feed_poss
   * @param feed_item_sence
   * @param exclude_cur_ids
   * @param act
   * @return void
   * @description 分种信息流广告
   */
  public void getFeedChannelAdInfo(final AdFeedStreamRequestCallBack cb, List<FeedInterval> feed_poss, int feed_item_sence, List<Long> exclude_cur_ids, AdPosition adPosition, Activity act) {
    // The Activity is handed to the request in place of the stored context.
    AdFeedStreamRequest request = new AdFeedStreamRequest(act, adPosition, feed_poss, feed_item_sence, exclude_cur_ids);
    request.getAdInfo(cb);
  }

  /**
   * @param cb
   * @param feed_poss
   * @param act
   * @return void
   * @des 文章信息流广告
   */
  public void getFeedArticleStream(List<FeedInterval> feed_poss, List<Long> exclude_cur_ids, final Activity act, final AdFeedStreamRequestCallBack cb) {
    // The placement is fixed to POS_FEED_ARTICLE_STREAM, and the constructor used takes no scene
    // value.
    AdFeedStreamRequest request = new AdFeedStreamRequest(act, AdPosition.POS_FEED_ARTICLE_STREAM, feed_poss, exclude_cur_ids);
    request.getAdInfo(cb);
  }

  /**
   * 开屏广告请求
   *
   * @param simple 用于区分不同的request
   */
  public String getSplashAdInfo(final boolean simple,AdSplashRequestCallback cb) {
    // The callback is told it does not need the main thread before the request is sent.
    cb.setNeedMainThread(false);
    AdSplashRequest request = new AdSplashRequest(context,simple);
    request.getAdInfo(cb);
    // Returns the sessionId field of this call's own request object, read after getAdInfo has been
    // called.
    return request.sessionId;
  }

  public String getSplashAdInfoMainThread(final boolean simple,AdSplashRequestCallback cb) {
    // This variant marks the callback as background instead, and uses the three-argument
    // constructor with true.
    cb.setBackground(true);
    AdSplashRequest request = new AdSplashRequest(context,true,simple);
    request.getAdInfo(cb);
    return request.sessionId;
  }
  /**
   * tab广告请求
   *
   * @param tabIcons
   * @param mine
   * @param moreBg
   * @param adTabAndBlocking
   * @param tabType
   * @param listener
   */
  public void setTabAdInfo(List<TabImageView> tabIcons, List<TextView> mine,
      List<Integer> moreBg, ImageView dragButton, AdTabAndBlocking adTabAndBlocking, int
      tabType, final OnBindDataListener listener) {
    // A new loader is built per call. Its listener reacts to only three events and leaves every
    // other callback empty.
    AdTabLoad screenTabAd = new AdTabLoad(context, adTabAndBlocking, tabType);
    screenTabAd.loadAd(new LoadAdTabListener() {
      @Override
      public void onLoadAdTopSuccess(String info) {
      }

      @Override
      public void onLoadAdTopFailed() {
        // A failed top load posts an UpdateTopTabEvent with an empty string on the default
        // EventBus.
        EventBus.getDefault().post(new UpdateTopTabEvent(""));
      }

      @Override
      public void onLoadAdIconSuccess(TabAdControl adTabControl) {
        // Overwrites any control kept from an earlier call.
        tabAdControl = adTabControl;
      }

      @Override
      public void onLoadAdIconFailed() {
      }

      @Override
      public void onLoadAdBottomSuccess(String info) {
      }

      @Override
      public void onLoadAdBottomFailed() {
      }

      @Override
      public void onLoadMeBlockingIconSuccess(BlockTabIcon blockTabIcon) {
      }

      @Override
      public void onLoadMeBlockFailed() {
      }

      @Override
      public void onLoadMeBlockingIconFailed() {
      }

      @Override
      public void onLoadDisasterBlockingIconSuccess(Drawable drawable) {
      }

      @Override
      public void onLoadDisasterBlockingIconFailed() {
      }

      @Override
      public void onLoadDisasterBlockFailed() {
      }

      @Override
      public void onLoadWeatherBlockingIconSuccess(BlockTabIcon blockTabIcon) {
      }

      @Override
      public void onLoadWeatherBlockingIconFailed() {
      }

      @Override
      public void onLoadBlockingDragButtonSuccess() {
      }

      @Override
      public void onBindData(AdTabAndBlocking adTabAndBlocking) {
        // A null listener is allowed; the bind data is then dropped.
        if (listener != null) {
          listener.onBindData(adTabAndBlocking);
        }
      }
    });
  }

  /**
   * 获取评论列表广告
   *
   * @param type 小于0时不发起请求
   * @param callback
   */
  public void getLiveCommentListAdInfo(int type, final CommonAdCallback callback) {
    // The type is stored even when it is negative, and every later common request carries it.
    // Example: type 2 stores 2 and sends the comment-list request; a later call with type -1 sends
    // nothing but resets the stored value to -1.
    this.liveCommentPosition = type;
    if(type > -1) {
      getCommonAdInfo(AdPosition.POS_TIME_VIEW_COMMENTS_LIST_NEW, callback);
    }
  }
}
