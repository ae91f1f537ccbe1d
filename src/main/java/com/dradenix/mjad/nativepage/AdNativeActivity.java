/*
 * Fills the base landing page with a RecyclerView of ad cards sorted by their index field. After
 * the first layout and whenever scrolling settles, it takes the visible position range. It reports
 * show events for positions that were not visible last time, stops video players outside the range
 * and starts those inside. It also reports one slide event per page. videoPlayers and
 * shownPositions carry this state from one check to the next.
 */
package com.dradenix.mjad.nativepage;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.data.AdCardNativeInfo;
import com.dradenix.mjad.base.view.videoview.AdVideoPlayer;
import com.dradenix.mjad.nativepage.adapter.AdNativeAdapter;
import com.dradenix.router.annotation.Router;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 原生落地页
 */
@Router(path = "ad/native")
public class AdNativeActivity extends AbsNativeActivity {

  private RecyclerView recyclerView;
  private AdNativeAdapter adapter;
  private boolean hasReportedSlide = false;
  /**
   * Maps an adapter position to the player started there; entries leave only through
   * releaseOutOfRangeVideos.
   */
  private HashMap<Integer, AdVideoPlayer> videoPlayers = new HashMap<>();
  /**
   * Holds the positions visible at the last check, so only newly visible items are reported.
   */
  private List<Integer> shownPositions = new ArrayList<>();

  private void playVideoAt(AdVideoPlayer mVideoView, int i) {
    // put replaces any player already stored for this position, and players still in range get
    // changeState(true) again on each check.
    mVideoView.changeState(true);
    videoPlayers.put(i, mVideoView);
  }

  /**
   * Walks positions from top to bottom inclusive. The child index is the position minus the first
   * visible position; e.g. with first visible 4, position 6 is child 2.
   */
  private void collectVisibleVideos(int top, int bottom, LinearLayoutManager manager) {
    int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
    for (int i = top; i <= bottom; i++) {
      int index = i - firstVisibleItemPosition;

      // Positions outside the attached children, and holders not of the video type, are skipped.
      if (index >= 0 && index < recyclerView.getChildCount()) {
        View childAt = recyclerView.getChildAt(index);
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childAt);
        if (holder != null && holder instanceof AdNativeAdapter.AdVideoHolder) {
          AdVideoPlayer mVideoView = ((AdNativeAdapter.AdVideoHolder) holder).mVideoView;
          if (mVideoView != null) {
            playVideoAt(mVideoView, i);
          }
        }
      }
    }
  }

  private void reportItemShow(int index) {

    // The adapter position is used directly as the list index; out-of-range or null entries report
    // nothing, which also covers NO_POSITION (-1) when nothing is visible.
    if (index >= 0 && adCardNativeInfoList != null && index < adCardNativeInfoList.size() && adCardNativeInfoList.get(index) != null) {

      EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_NATIVE_LANDPAGE_ITEM_SHOW, String.valueOf(mAdId),
          new EventParams().setNewAdParams(adCardNativeInfoList.get(index).showParams)
      );
    }
  }

  private synchronized void reportVisibleItems(int first, int last) {
    // Example: with 0..2 visible last time and 1..4 now, 3 and 4 are reported and 1..4 is stored;
    // an item scrolled out and back is reported again, since only the latest range is kept.
    List<Integer> toRecordList = new ArrayList<>();
    for (int i = first; i <= last; i++) {
      if (shownPositions != null && shownPositions.size() > 0) {
        boolean isExist = false;
        for (int j = 0; j < shownPositions.size(); j++) {
          if (shownPositions.get(j) == i) {
            isExist = true;
            break;
          }
        }
        if (!isExist) {
          reportItemShow(i);
        }
      } else {
        reportItemShow(i);
      }
      toRecordList.add(i);
    }

    shownPositions.clear();
    shownPositions.addAll(toRecordList);
  }

  private void releaseOutOfRangeVideos(int top, int bottom) {
    // Players whose position lies outside top..bottom get changeState(false) and are removed
    // through the iterator, which lets the map shrink during the walk.
    Iterator<Map.Entry<Integer, AdVideoPlayer>> iterator = videoPlayers.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<Integer, AdVideoPlayer> item = iterator.next();
      int k = item.getKey();
      if (k >= top && k <= bottom) {
        continue;
      }
      AdVideoPlayer player = item.getValue();
      player.changeState(false);
      iterator.remove();
    }
  }


  //---------------------------------------------UI初始化-----------------------------------------

  @Override
  void onNativeViewInflated(View rootView) {
    RelativeLayout rlViewStub = (RelativeLayout) rootView.findViewById(R.id.rl_viewstub);
    // The RecyclerView is built in code and replaces whatever the stub container held.
    recyclerView = new RecyclerView(this);
    rlViewStub.removeAllViews();
    rlViewStub.addView(recyclerView, new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
    final LinearLayoutManager layoutManager = new LinearLayoutManager(AdNativeActivity.this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          LinearLayoutManager l = (LinearLayoutManager) recyclerView.getLayoutManager();
          int first = l.findFirstVisibleItemPosition();
          int last = l.findLastVisibleItemPosition();
          // Release runs before collect, so stale players are stopped before the visible ones are
          // started.
          reportVisibleItems(first, last);
          releaseOutOfRangeVideos(first, last);
          collectVisibleVideos(first, last, l);

          // The slide event is sent once per activity instance, on the first settled scroll.
          if (!hasReportedSlide) {
            EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_NATIVE_LANDPAGE_SLIDE);
            hasReportedSlide = true;
          }
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });
    // adapter is created in initParams, which onCreate calls before initView.
    recyclerView.setAdapter(adapter);

    // A null or empty list closes the page through exitAnimation.
    if (adCardNativeInfoList == null || adCardNativeInfoList.size() <= 0) {
      // 数据没有正常返回，直接关闭页面
      MJLogger.v("zdxnative", " ---native 页面获取数组参数失败");
      exitAnimation();
    } else {
      // 冒泡排序index
      adCardNativeInfoList = bubbleSort(adCardNativeInfoList);
      adapter.setData(adCardNativeInfoList, mAdId);
      adapter.notifyDataSetChanged();
      // Posted so the visible range is read after the RecyclerView has laid out; before layout,
      // the manager returns NO_POSITION.
      recyclerView.post(new Runnable() {
        @Override
        public void run() {
          LinearLayoutManager l = (LinearLayoutManager) recyclerView.getLayoutManager();
          int first = l.findFirstVisibleItemPosition();
          int last = l.findLastVisibleItemPosition();
          reportVisibleItems(first, last);
          releaseOutOfRangeVideos(first, last);
          collectVisibleVideos(first, last, l);
        }
      });
      // The page-show event fires right away, before the posted runnable reports items.
      EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_NATIVE_LANDPAGE_SHOW, String.valueOf(mAdId));
    }
  }

  @Override
  void initParams() {
    adapter = new AdNativeAdapter(this);
  }

  /**
   * Does nothing, so later resumes leave the list and players as they are.
   */
  @Override
  void refreshOnResume(boolean isFirstToDo) {
  }
}
