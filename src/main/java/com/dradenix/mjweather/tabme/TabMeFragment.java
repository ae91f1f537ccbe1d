/*
 * Builds and drives the profile tab: a scrolling page with a login or user header, a grid of tool
 * entries, a city-bound service section, a gold coin area, and an ad that pops up in a dialog and
 * flies into a floating button when closed. Data comes from MePresenter, whose callbacks in
 * MePageCallback hop to the main thread before they clear and rebuild contentContainer. Visible
 * grid entries are reported for statistics whenever scrolling stops or a request finishes.
 * onCreate must run before onCreateView, since it reads the resources and sizes that view setup
 * and scroll handling use, and EventBus registration spans onCreateView to onDestroyView.
 */
package com.dradenix.mjweather.tabme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.account.data.UserInfo;
import com.dradenix.api.APIManager;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.badge.BadgeType;
import com.dradenix.badge.RedPointData;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.guide.GuideShowManager;
import com.dradenix.helper.RealNameDialogHelper;
import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.iapi.gold.ITabMeGoldCoinAPI;
import com.dradenix.imageview.DragFloatButton;
import com.dradenix.location.MJLocationListener;
import com.dradenix.location.MJLocationManager;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.mjad.common.control.CommonAdControl;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.tab.BlockingViewCreater;
import com.dradenix.mjad.tab.blocking.TabAdBlockFragment;
import com.dradenix.mjad.tab.control.BlockingControl;
import com.dradenix.mjad.tab.data.AdBlocking;
import com.dradenix.mjad.tab.db.BlockingDbManager;
import com.dradenix.mjweather.MainActivity;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TabFragment;
import com.dradenix.mjweather.me.control.MeHeadViewControlCN;
import com.dradenix.mjweather.tabme.widget.ScrollViewMonitor;
import com.dradenix.mjweather.weather.event.ConnectivityChangeEvent;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import androidx.core.widget.NestedScrollView;
import com.dradenix.opevent.model.OperationEventRegion;
import com.dradenix.redpoint.RedPointManager;
import com.dradenix.statistics.EVENT_RECEIVER;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.TextUtil;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.drawable.MJStateDrawable;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.wrapper.MJRunnable;
import com.garvenia.area.AddAreaActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import moji.com.mjwallet.main.WalletBean;
import moji.com.mjwallet.main.WalletMainViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for the header, settings and city row, observes wallet replies as their LiveData
 * observer, and takes the ad dialog dismiss callback, which does nothing here.
 */
public class TabMeFragment extends TabFragment
        implements View.OnClickListener, Observer<WalletBean>, TabAdBlockFragment.DialogDismissInterface {

    /**
     * City whose services are requested. It starts at -100 and is set by loadCurrentArea. It is
     * compared with the picker result, so choosing the current city again requests nothing.
     */
    int cityId = -100;
    private String cityName = "";
    private ImageView locationIcon;
    /**
     * True only while the cached tool grid and status view are shown; a page failure then fills
     * the status view instead of showing a toast.
     */
    private boolean isCacheShown;
    private View offlineLayout;
    private View onlineLayout;
    private LinearLayout contentContainer;
    private LinearLayout headContainer;
    private View header;
    private WalletMainViewModel walletViewModel;

    private TextView nickView;
    private TextView cityView;
    /**
     * Copied from the account in onResume; scroll handling uses it to choose between the
     * collapsing online header and the offline background change.
     */
    private boolean isLoggedIn;
    private boolean isHidden;
    /**
     * Pixels the nickname travels from nickLeft to the horizontal center when the head is fully
     * collapsed; recomputed on every logged-in scroll.
     */
    private float nickMoveDistance;
    /**
     * Top margins of the online header at zero scroll, without and with a user signature; both
     * shrink linearly to 0 as the head collapses.
     */
    private int marginTopNoSign;
    private int marginTopWithSign;
    private MJMultipleStatusLayout statusLayout;
    /**
     * Built once on the first cached-page failure and reused; it reads statusErrorCode when it
     * runs, so the latest error code decides the view.
     */
    private Runnable statusRunnable;
    private int statusErrorCode;
    /**
     * Set after the one automatic wallet retry; requestMoney clears it for each new request.
     */
    private boolean walletRetried;

    private Resources resources;
    private LayoutInflater inflater;
    private ITabMeGoldCoinAPI goldCoinApi;

    /**
     * 屏幕高度
     */
    private int screenHeight;
    private int screenWidth;
    private int statusBarHeight;
    private int bottomTabHeight;
    private UserInfo userInfo;
    /**
     * Scroll offset, in px, at which the header collapse progress reaches 1.
     */
    private float headScrollRange;

    //最大的控件数量，默认的
    private static final int MAX_ENTRANCE_NUM = 3;
    private Context appContext;
    private AccountProvider accountProvider;
    private int nickLeft;
    private ScrollViewMonitor scrollView;
    /**
     * Shared params object that the scroll listener edits and sets back on each logged-in scroll.
     */
    private FrameLayout.LayoutParams onlineLayoutParams;
    private View bottomPad;
    private MeHeadViewControlCN headControl;
    /**
     * 道具适配器
     */
    private ToolGridAdapter gridAdapter;
    private String defaultCityName;
    /**
     * True when the shown city comes from location; decides whether the location icon is visible.
     */
    private boolean hasLocated;
    /**
     * Gate for pull refresh and reconnect refresh; set by a page failure and cleared by a
     * successful page.
     */
    private boolean hasLoaded;

    private int itemHeight;

    /**
     * Backing lists handed to the tool and service adapters when they are built.
     */
    ArrayList<MeServiceEntity.EntranceRegionResListBean.EntranceResListBean> toolEntries = new ArrayList<>();
    ArrayList<MeServiceEntity.EntranceRegionResListBean.EntranceResListBean> serviceEntries = new ArrayList<>();

    /**
     * Grids whose children are checked for visibility statistics; refilled each time the tool grid
     * or service section is shown.
     */
    private ArrayList<ViewGroup> containers = new ArrayList<>();

    /**
     * Runs on the main thread and reads on-screen positions of grid children. It iterates over a
     * copy of the container list taken at start.
     */
    private MJRunnable statRunnable = new MJRunnable(ThreadPriority.BACKGROUND) {

        @Override
        public void run() {
            // Taken once per run, since the login state may change between runs.
            int currentTopLimit = getTopLimit();
            ArrayList<ViewGroup> list = new ArrayList<>();
            list.addAll(containers);

            int[] location = new int[2];
            for (int i = 0; i < list.size(); i++) {
                ViewGroup container = list.get(i);
                if (container == null) {
                    continue;
                }
                int count = container.getChildCount();
                for (int j = 0; j < count; j++) {
                    View view = container.getChildAt(j);
                    // A null child ends the scan of this container; later containers are still
                    // checked.
                    if (view == null) {
                        break;
                    }
                    // Only children carrying an entry bean under the iv_tool tag are counted.
                    Object tag = view.getTag(R.id.iv_tool);
                    if (tag != null) {
                        MeServiceEntity.EntranceRegionResListBean.EntranceResListBean bean =
                                (MeServiceEntity.EntranceRegionResListBean.EntranceResListBean) tag;
                        view.getLocationOnScreen(location);
                        // Counted when the child's top edge lies strictly between the two limits,
                        // so a child whose top sits exactly on a limit is skipped.
                        if (location[1] > currentTopLimit && location[1] < mBottomLimit) {
                            MJLogger.d("lijf", "statContent: " + bean.entrance_name);
                            EventManager.getInstance().notifEvent(EVENT_TAG.ME_CONTENT_SHOW, String.valueOf(bean.entrance_id));
                            // One exact entry name also fires the shake-entrance event with value
                            // 4.
                            if (bean.entrance_name.equals("摇金币")) {
                                EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_COIN_COINACTIVITY_SHAKEENTRANC_SW, String.valueOf(4));
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Style-3 regions keyed by name in arrival order; filled by groupRegions.
     */
    private LinkedHashMap<String, ArrayList<MeServiceEntity.EntranceRegionResListBean.EntranceResListBean>> regionMap = new LinkedHashMap<>();
    private ArrayList<String> regionNames = new ArrayList<>();
    /**
     * Screen-y bounds for statistics, set in onCreate; the top one is chosen by login state in
     * getTopLimit.
     */
    protected int mBottomLimit;
    protected int mTopOnlineLimit;
    protected int mTopOfflineLimit;
    /**
     * Scroll offset at which the online header is fully collapsed; stays 0 until
     * computeLayoutOffsets runs during a logged-in scroll.
     */
    private int maxScrollY;

    private LinearLayout.LayoutParams linearLayoutParams;

    private GridView toolGrid;
    private GridView serviceGrid;
    private TextView serviceLabel;
    private View serviceView;
    /**
     * 服务的适配器
     */
    private ToolGridAdapter serviceAdapter;

    private ProcessPrefer processPrefer;
    private MePresenter presenter;
    /**
     * Scroll offset read when scrolling stops, used as the snap animation's start value.
     */
    private int savedScrollY;

    /**
     * The gold coin module is loaded first because the presenter is told whether it is missing.
     */
    public TabMeFragment() {
        loadGoldCoinApi();
        presenter = new MePresenter(new MePageCallback(), goldCoinApi == null);
        processPrefer = new ProcessPrefer();
    }

    /**
     * 区域是否有入口且有区域编号
     */
    private boolean hasEntrances(MeServiceEntity.EntranceRegionResListBean region) {
        ArrayList<MeServiceEntity.EntranceRegionResListBean.EntranceResListBean> entranceResList = region.entrance_res_list;
        return entranceResList != null && (!entranceResList.isEmpty())
                && (!TextUtils.isEmpty(region.region_no));
    }

    /**
     * Asks for a location. On success the label becomes the default prefix plus city, district and
     * street, the location icon shows, and services are requested for the located city id.
     * Failures leave the previous city untouched.
     */
    private void locateCurrent() {
        MJLocationManager manager = new MJLocationManager();
        manager.startLocation(getActivity(), MJLocationSource.MOJI_LOCATION, new MJLocationListener() {
            @Override
            public void onLocateSuccess(MJLocation location) {
                if (location != null) {
                    cityName = TextUtil.concat(defaultCityName, location.getCity(), location.getDistrict(), location.getStreet()).toString();
                    cityId = location.getMJCityID();
                    refreshCityView();
                    hasLocated = true;
                    MJLogger.d("lijf", "onLocateSuccess: " + cityName);
                    presenter.requestService(String.valueOf(cityId));
                } else {
                    // A null result goes to the error callback, which does nothing.
                    onLocateError(location);
                }
            }

            @Override
            public void onLocateError(MJLocation location) {
            }
        });
    }


    /**
     * 计算昵称的移动距离和头部的最大滚动距离
     */
    private void computeLayoutOffsets() {
        // Example: a 1080 px screen and a 200 px nickname give padding 440; with nickLeft 60, the
        // nickname moves 380 px at full collapse.
        int padding = (screenWidth / 2) - nickView.getMeasuredWidth() / 2;
        nickMoveDistance = padding - nickLeft;
        int[] button_arr = new int[2];
        onlineLayout.getLocationOnScreen(button_arr);
        // Content top, less the online header's on-screen top and its height, plus the status bar
        // height; this bounds the snap in onScrollStopped.
        maxScrollY = (contentContainer.getTop() - button_arr[1])
                - onlineLayout.getHeight() + statusBarHeight;
    }

    /**
     * Package-private so the animation listeners can report. Sends the ad id and its close URL to
     * the ad monitor receiver.
     */
    final void reportAdClose(BlockingControl mBlockingControl) {
        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_BLOCKING_ME_CLOSE_OTHER,
                String.valueOf(mBlockingControl.getAdInfo().id), new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR,
                        mBlockingControl.getAdInfo().closeStaticsUrl));
    }

    /**
     * Changes only the pad height and sets the params back so that a new layout pass runs.
     */
    private void setBottomPadHeight(int h) {
        ViewGroup.LayoutParams lp = bottomPad.getLayoutParams();
        lp.height = h;
        bottomPad.setLayoutParams(lp);
    }

    /**
     * cityView exists only after updateServiceView has inflated the service section, so earlier
     * calls do nothing; locationIcon is bound at the same moment.
     */
    private void refreshCityView() {
        if (cityView == null) {
            return;
        }
        cityView.setText(cityName);
        if (hasLocated) {
            locationIcon.setVisibility(View.VISIBLE);
        } else {
            locationIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Binds views and sets every listener; headControl must already exist, because addHeadView
     * asks it for the header view.
     */
    private void initViews(View view) {
        onlineLayout = view.findViewById(R.id.rl_online);
        onlineLayoutParams = (FrameLayout.LayoutParams) onlineLayout.getLayoutParams();
        nickView = view.findViewById(R.id.tv_nick);
        headContainer = view.findViewById(R.id.ll_container_head);
        contentContainer = view.findViewById(R.id.ll_container_content);
        header = view.findViewById(R.id.header);

        offlineLayout = view.findViewById(R.id.rl_offline);
        // A clickable offline header consumes touches instead of letting them reach the views
        // beneath.
        offlineLayout.setClickable(true);

        View settingView = view.findViewById(R.id.rl_setting);
        settingView.setOnClickListener(this);
        mDragFloatButton = (DragFloatButton) view.findViewById(R.id.dfb_me_button);
        if (mDragFloatButton != null) {
            // Keeps the draggable button above the bottom tab bar.
            mDragFloatButton.setBottomDistance((int) DeviceTool.getDeminVal(R.dimen.main_fragment_tab_height));
            mDragFloatButton.setDistanceXY(false);
        }
        ImageView rightIcon = view.findViewById(R.id.iv_setting);
        rightIcon.setOnClickListener(this);
        rightIcon.setBackgroundDrawable(new MJStateDrawable(R.drawable.me_msg_icon));

        ImageView messageEntry = view.findViewById(R.id.iv_me_mo_message);
        messageEntry.setOnClickListener(this);
        messageEntry.setBackgroundDrawable(new MJStateDrawable(R.drawable.me_msg_icon));
        // Counted each time the view is built, not each time the tab is shown.
        EventManager.getInstance().notifEvent(EVENT_TAG.ME_BULLETIN_SHOW);

        final TextView loginTv = view.findViewById(R.id.tip);
        final ImageView loginIcon = view.findViewById(R.id.icon);
        final View.OnTouchListener onTouchListener;
        final View login = (View) view.findViewById(R.id.login);
        final Rect hitRect = new Rect();
        onTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The rectangle is in the login view's own coordinates, matching the event's getX
                // and getY.
                hitRect.set(0, 0, login.getWidth(), login.getHeight());
                float x, y;
                x = motionEvent.getX();
                y = motionEvent.getY();
                boolean isOnView = hitRect.contains((int) x, (int) y);
                int action = motionEvent.getAction();
                // Dims the icon and text while a finger is down inside the view; leaving the
                // bounds, lifting or cancelling restores them.
                if (isOnView && !(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                    loginIcon.setAlpha(0.7f);
                    loginTv.setTextColor(0xB2FFFFFF);
                } else {
                    loginIcon.setAlpha(1f);
                    loginTv.setTextColor(0xFFFFFFFF);
                }
                // Returning false lets the click listener still receive the gesture.
                return false;
            }
        };
        login.setOnTouchListener(onTouchListener);
        login.setOnClickListener(this);

        refreshCityView();

        addHeadView();

        bottomPad = view.findViewById(R.id.bottom_pad);

        View contentLayout = view.findViewById(R.id.content);
        // 根据内容高度调整底部留白，登录时让内容至少占满一屏
        contentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Example: screen 2000, status bar 60, tab 150 and content 1500 give y 1710, which
                // is below the screen height, so the pad becomes 2000 - 1710 + 150 = 440 and the
                // content fills one screen.
                if (accountProvider.isLogin()) {
                    int y = v.getHeight() + statusBarHeight + bottomTabHeight;
                    // Content taller than the screen drops a grown pad back to the tab height; the
                    // +1 keeps a one-pixel gap from triggering a grow.
                    if (y > screenHeight && bottomPad.getHeight() > bottomTabHeight) {
                        setBottomPadHeight(bottomTabHeight);
                    } else if ((y + 1) < screenHeight) {
                        setBottomPadHeight(screenHeight - y + bottomTabHeight);
                    }
                } else if (bottomPad.getHeight() > bottomTabHeight) {
                    setBottomPadHeight(bottomTabHeight);
                }
            }
        });

        scrollView = view.findViewById(R.id.scrollview);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The head control follows every scroll in both login states.
                headControl.setElementPosition(scrollY);
                if (!isLoggedIn) {
                    // The offline header is transparent at the top and gets a solid color once
                    // scrolled.
                    offlineLayout.setBackgroundColor(TabMeFragment.this.scrollView.getScrollY() == 0 ? 0x00FFFFFF : 0xFF4696E7);
                } else {
                    computeLayoutOffsets();
                    // Example: headScrollRange 200 and scrollY 50 give progress 0.25, so a 15 dp
                    // top margin drops to 75% and the nickname is a quarter of the way to center.
                    // Progress is clamped to the range 0 to 1.
                    float progress = scrollY / headScrollRange;
                    if (progress >= 1) {
                        progress = 1;
                        // Only at full collapse does the header get a solid background and take
                        // clicks, so it then consumes touches over the content under it.
                        header.setBackgroundColor(0xFF4696E7);
                        header.setClickable(true);
                    } else if (progress <= 0) {
                        progress = 0;
                        header.setBackgroundColor(0x00FFFFFF);
                        header.setClickable(false);
                    } else {
                        header.setClickable(false);
                        header.setBackgroundColor(0x00FFFFFF);
                    }
                    // At zero or negative offsets the header is moved by -scrollY; a stop at a
                    // positive offset resets it to 0.
                    if (scrollY <= 0) {
                        header.setTranslationY(-scrollY);
                    }
                    if (userInfo == null || TextUtils.isEmpty(userInfo.sign)) {
                        onlineLayoutParams.topMargin = (int) (marginTopNoSign * (1 - progress));
                    } else {
                        onlineLayoutParams.topMargin = (int) (marginTopWithSign * (1 - progress));
                    }
                    onlineLayout.setLayoutParams(onlineLayoutParams);
                    // The nickname's x runs linearly from nickLeft at progress 0 to the centered
                    // position at progress 1.
                    float l = nickLeft + nickMoveDistance * progress;
                    nickView.setX(l);
                }

            }
        });
        scrollView.setOnScrollStop(new ScrollViewMonitor.OnScrollListener() {
            @Override
            public void onScrollStopped() {
                if (isLoggedIn) {
                    savedScrollY = scrollView.getScrollY();
                    // maxScrollY >> 1 is half the collapse distance. Example with maxScrollY 300:
                    // a stop at 100 animates back to 0, a stop at 200 animates to 300, and a stop
                    // at 300 or more stays put.
                    if (savedScrollY < maxScrollY >> 1) {
                        scrollAnimator.setIntValues(savedScrollY, 0);
                        scrollAnimator.start();
                    } else if (savedScrollY < maxScrollY) {
                        scrollAnimator.setIntValues(savedScrollY, maxScrollY);
                        scrollAnimator.start();
                    }
                    if (savedScrollY > 0) {
                        header.setTranslationY(0);
                    }
                }
                // Statistics run after every stop, logged in or not.
                statTool();
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A finger lift starts the monitor's scroller task; returning false keeps
                    // normal scrolling.
                    scrollView.startScrollerTask();
                }
                return false;
            }
        });

        ViewGroup container = view.findViewById(R.id.container_gold);
        FrameLayout parent = view.findViewById(R.id.lay_parent_gold);
        // The gold area shows only when the module loaded and an activity is attached.
        if (goldCoinApi != null && getActivity() != null) {
            parent.setVisibility(View.VISIBLE);
            goldCoinApi.init(getActivity(), container);
        } else {
            parent.setVisibility(View.GONE);
        }

    }

    /**
     * The request code comes back in onActivityResult, which handles only 17.
     */
    private void openAddArea(int request) {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, AddAreaActivity.class);
        intent.putExtra("request_from", 17);
        startActivityForResult(intent, request);
        if (activity != null) {
            activity.overridePendingTransition(R.anim.open_activity_bottom_in,
                    R.anim.anim_empty_instead);
        }
    }

    /**
     * Regroups the regions and clears the statistics list. It then rebuilds only the region that
     * has entries and whose number is the tool region; other regions are grouped but not drawn
     * here.
     */
    private void showRegions(
            List<MeServiceEntity.EntranceRegionResListBean> entrance_region_res_list,
            boolean fromCache,
            Map<MojiAdPosition, MeServiceEntity.EntranceRegionResListBean.EntranceResListBean> saveAd
            , Map<MojiAdPosition, CommonAdControl> adMap
    ) {

        groupRegions(entrance_region_res_list);
        // Grids re-add themselves as they are shown, so stale ones are no longer scanned.
        containers.clear();
        for (int i = 0; i < entrance_region_res_list.size(); i++) {
            MeServiceEntity.EntranceRegionResListBean entranceRegionResListBean = entrance_region_res_list.get(i);
            boolean hasEntrance = hasEntrances(entranceRegionResListBean);
            String regionNo = entranceRegionResListBean.region_no;
            if (hasEntrance) {
                MeServiceEntity.EntranceRegionResListBean.EntranceResListBean adInfo = null;
                CommonAdControl control = null;
                // The ad bean and its control are looked up separately; updateToolGrid inserts the
                // ad only when both exist.
                if (saveAd != null && saveAd.containsKey(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU)) {
                    //提取广告位
                    adInfo = saveAd.get(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU);
                }
                if (adMap != null && adMap.containsKey(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU)) {
                    //处理广告
                    control = adMap.get(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU);
                }
                if (OperationEventRegion.R_ME_TOOL.getRegionStr().equals(regionNo)) {
                    updateToolGrid(entranceRegionResListBean, fromCache, adInfo, control);
                }
            }
        }
    }

    /**
     * The first call inflates and appends the service section, builds its adapter, and binds the
     * city row's click and press feedback. Later calls append the same view again when a content
     * clear has detached it.
     */
    private void updateServiceView(final MeServiceEntity.EntranceRegionResListBean serviceRegion) {
        if (serviceView == null) {
            serviceView = inflateAndAddView(R.layout.me_layout_servic);

            serviceLabel = this.serviceView.findViewById(R.id.label);
            serviceGrid = this.serviceView.findViewById(R.id.gridview);
            serviceAdapter = new ToolGridAdapter(appContext, serviceEntries, 11);
            serviceGrid.setAdapter(serviceAdapter);

            // Found through scrollView, so the section must already be attached, which
            // inflateAndAddView has just done.
            final View view = scrollView.findViewById(R.id.area);
            view.setOnClickListener(this);
            final int[] areaLocation = new int[2];
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Compares raw screen coordinates against the row's on-screen box with strict
                    // bounds, unlike the login listener, which uses local coordinates.
                    view.getLocationOnScreen(areaLocation);
                    float touchX = event.getRawX();
                    float touchY = event.getRawY();
                    int width = view.getWidth();
                    int height = view.getHeight();
                    int right = areaLocation[0] + width;
                    int z = areaLocation[1] + height;
                    boolean isOnView = touchX > areaLocation[0] && touchX < right
                            && touchY > areaLocation[1] && touchY < z;
                    int action = event.getAction();
                    if (isOnView && !(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                        locationIcon.setAlpha(0.7f);
                        cityView.setTextColor(0xB3323232);
                        //半透明
                    } else {
                        locationIcon.setAlpha(1f);
                        cityView.setTextColor(0xFF323232);
                        //不透明

                    }
                    return false;
                }
            });
            // From here on, refreshCityView can fill the city label and icon.
            locationIcon = this.serviceView.findViewById(R.id.location_icon);
            cityView = this.serviceView.findViewById(R.id.city);
        } else {
            ViewParent parent = serviceView.getParent();
            MJLogger.e("TabMeFragment", "updateService: parent is null");
            // removeAllViews in the content callbacks detaches the section; it goes back at the
            // end of the container.
            if (parent == null) {
                contentContainer.addView(serviceView);
            }
        }
        // Kept to a single entry so a grid is not counted twice.
        if (!containers.contains(serviceGrid)) {
            containers.add(serviceGrid);
        }

        serviceLabel.setText(serviceRegion.region_name);
        refreshCityView();
        serviceAdapter.setData(serviceRegion.entrance_res_list, true);
    }

    /**
     * Does nothing until updateToolGrid has built the adapter, so an ad reply that arrives first
     * is dropped here.
     */
    private void updateToolAd(MeServiceEntity.EntranceRegionResListBean.EntranceResListBean adBean, CommonAdControl control) {
        if (gridAdapter != null) {
            gridAdapter.updateAdData(adBean, control);
        }
    }

    /**
     * The first call inflates the grid and adapter. Later calls add the existing grid again, which
     * requires that removeAllViews detached it beforehand; otherwise addView throws.
     */
    private void updateToolGrid(final MeServiceEntity.EntranceRegionResListBean toolBeans,
                                final boolean isCache,
                                MeServiceEntity.EntranceRegionResListBean.EntranceResListBean adBeans,
                                CommonAdControl mControl) {
        if (toolGrid == null) {
            toolGrid = (GridView) inflateAndAddView(R.layout.me_layout_grid);
            gridAdapter = new ToolGridAdapter(getActivity(), toolEntries, isCache);
            toolGrid.setAdapter(gridAdapter);
        } else {
            contentContainer.addView(toolGrid);
        }
        // Cached data asks the adapter to show its default look.
        gridAdapter.setShowDefault(isCache);
        if (toolBeans.entrance_res_list != null && toolBeans.entrance_res_list.size() > 0) {
            if (adBeans != null) {
                if (mControl != null) {
                    // If the list ends in an ad entry (adIndex above 0), that entry is replaced;
                    // otherwise the ad is appended. A repeat call on the same list therefore does
                    // not stack ads at the end. The response list is changed in place.
                    if (toolBeans.entrance_res_list.get(toolBeans.entrance_res_list.size() - 1).adIndex > 0) {
                        toolBeans.entrance_res_list.set((toolBeans.entrance_res_list.size() - 1), adBeans);
                    } else {
                        toolBeans.entrance_res_list.add(adBeans);
                    }
                    gridAdapter.setCommonAdControls(mControl);
                }
            }
        }

        if (!containers.contains(toolGrid)) {
            containers.add(toolGrid);
        }

        gridAdapter.setData(toolBeans.entrance_res_list, true);
    }

    /**
     * Called once from initViews; the header view fills the width and wraps its height.
     */
    private void addHeadView() {
        View headView = headControl.createView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headContainer.addView(headView, params);
    }

    /**
     * Part of the dialog dismiss interface; hides the floating ad button when present.
     */
    @Override
    public void hideAdBlockingIcon() {
        if (mDragFloatButton != null) {
            mDragFloatButton.setVisibility(View.GONE);
        }
    }

    /**
     * Close path for ads with a close animation. It scales the ad container down to item-height
     * size, then BlockingFlyAnimListener flies it to the floating button and
     * BlockingDismissListener dismisses and reports. With no floating button, it dismisses and
     * reports at once.
     */
    private void scaleBlockingClose(
            AdBlocking mBlock, final BlockingViewCreater.BlockingView mBlockingView, final Dialog mDialog, final boolean reportClose) {
        if (mDragFloatButton != null) {
            //获取悬浮按钮的位置
            int[] button_arr = new int[2];
            mDragFloatButton.getLocationOnScreen(button_arr);
            //获取广告的位置
            final int[] blockingArr = new int[2];
            mBlockingView.blocking.getLocationOnScreen(blockingArr);
            int settingIconSize = resources.getDimensionPixelSize(R.dimen.me_item_height);
            // Example: a 120 px item height and a 600 px wide image give a final scaleX of 0.2.
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, settingIconSize / (float) mBlockingView.blocking.getWidth());
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, settingIconSize / (float) mBlockingView.blocking.getHeight());
            // The container, not the image, is scaled, which is why the later flight also moves
            // the container.
            ObjectAnimator flyAnim = ObjectAnimator.ofPropertyValuesHolder(mBlockingView.view, pvhY, pvhX);
            flyAnim.addListener(new BlockingFlyAnimListener(this, mBlockingView, blockingArr, button_arr,
                    mBlock, mDialog, reportClose));

            // The close button is hidden so it does not shrink and fly with the ad.
            mBlockingView.close.setVisibility(View.GONE);
            flyAnim.start();
        } else {
            //关闭dialog
            mDialog.dismiss();

            //汇报关闭
            if (reportClose) {
                reportAdClose(mBlock.mBlockingControl);
            } else {
                mBlock.mBlockingControl.recordClose();
            }
        }
    }

    /**
     * Close path for ads without a close animation. One animator moves and shrinks the image
     * itself onto the floating button, then shows the button, dismisses and reports. Without a
     * button, or when the fragment is detached, it closes at once.
     */
    private void translateBlockingClose(
            final AdBlocking mBlock, final BlockingViewCreater.BlockingView mBlockingView,
            final Dialog mDialog, final boolean reportClose) {
        if (mDragFloatButton == null || !isAdded()) {
            mDialog.dismiss();
            //汇报关闭
            if (reportClose) {
                reportAdClose(mBlock.mBlockingControl);
            } else {
                mBlock.mBlockingControl.recordClose();
            }
            return;
        }
        int[] button_arr = new int[2];
        mDragFloatButton.getLocationOnScreen(button_arr);
        int[] blockingArr = new int[2];
        mBlockingView.blocking.getLocationOnScreen(blockingArr);
        mBlockingView.blocking.getLocationOnScreen(blockingArr);
        // A zero-sized image keeps scale 0 instead of dividing by zero.
        float scaleX = 0;
        if (0 != mBlockingView.blocking.getWidth()) {
            scaleX = (float) resources.getDimensionPixelSize(R.dimen.me_item_height) / (float)
                    mBlockingView.blocking.getWidth();
        }
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f,
                scaleX);
        float scaleY = 0;
        if (0 != mBlockingView.blocking.getHeight()) {
            scaleY = (float) resources.getDimensionPixelSize(R.dimen.me_item_height)
                    / (float) mBlockingView.blocking.getHeight();
        }
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, scaleY);
        // Scaling is about the image center, so the scaled left edge is blockingArr[0] + width ×
        // (1 − scale) / 2. Example: x 100, width 600 and scale 0.2 put the edge at 340, and a
        // button at x 900 gives translationX 560.
        float translationX = button_arr[0] - (blockingArr[0] + mBlockingView.blocking.getWidth() * (1 - scaleX) / 2);
        float translationY = button_arr[1] - (blockingArr[1] + mBlockingView.blocking.getHeight() * (1 - scaleY) / 2);
        /*  |-------------------------|
            |       |             |   | 因为缩放的中心点在ImageView中心，此处需要减去中心点偏移
            |   *   |             |   |
            |       |             |   |
            |-------------------------|
        */

        PropertyValuesHolder pvhTranX = PropertyValuesHolder.ofFloat("translationX", 0f, translationX);
        PropertyValuesHolder pvhTranY = PropertyValuesHolder.ofFloat("translationY", 0f, translationY);
        ObjectAnimator xAnim = ObjectAnimator.ofPropertyValuesHolder(mBlockingView.blocking, pvhTranX, pvhTranY, pvhX, pvhY);
        mBlockingView.close.setVisibility(View.GONE);
        xAnim.start();
        // Added just after start; the end comes on a later frame, so onAnimationEnd still arrives.
        xAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mDragFloatButton != null) {
                    mDragFloatButton.setVisibility(View.VISIBLE);
                }
                mDialog.dismiss();
                //汇报关闭
                if (reportClose) {
                    reportAdClose(mBlock.mBlockingControl);
                } else {
                    mBlock.mBlockingControl.recordClose();
                }
            }
        });

    }

    /**
     * Mutates the region beans. Any region already numbered tab_region is renumbered to
     * R_ME_TAB_P2's region string, then the first style-3 region becomes tab_region. Each style-3
     * region with a name and entries goes into regionMap; a repeated name replaces the map value
     * but adds a second name to regionNames.
     */
    private void groupRegions(List<MeServiceEntity.EntranceRegionResListBean> regionResListBeens) {
        regionMap.clear();
        regionNames.clear();
        boolean firstRegionHandled = false;
        for (MeServiceEntity.EntranceRegionResListBean region : regionResListBeens) {
            if ("tab_region".equals(region.region_no)) {
                region.region_no = OperationEventRegion.R_ME_TAB_P2.getRegionStr();
            }
            if (region.style_type == 3) {
                if (!firstRegionHandled) {
                    firstRegionHandled = true;
                    region.region_no = "tab_region";
                }
                if (!TextUtils.isEmpty(region.region_name) && hasEntrances(region)) {
                    regionMap.put(region.region_name, region.entrance_res_list);
                    regionNames.add(region.region_name);
                }
            }
        }
    }

    /**
     * Inflates against contentContainer for its layout params but attaches by hand, so each view
     * lands last in the container.
     */
    private View inflateAndAddView(int resId) {
        View v = inflater.inflate(resId, contentContainer, false);
        contentContainer.addView(v);
        return v;
    }

    /**
     * Built in onCreate; onScrollStopped sets its start and end values before each start.
     */
    private ValueAnimator scrollAnimator;

    /**
     * Reads the account live rather than the isLoggedIn copy taken in onResume.
     */
    private int getTopLimit() {
        return AccountProvider.getInstance().isLogin() ? mTopOnlineLimit : mTopOfflineLimit;
    }


    /**
     * Without a stored phone (empty or the literal "null"), the real-name dialog is offered, and
     * its positive button opens phone binding.
     */
    private void onSettingClick() {
        if (processPrefer == null) {
            processPrefer = new ProcessPrefer();
        }
        String phone = processPrefer.getMobile();
        boolean isBind = new RealNameDialogHelper.Builder(getActivity())
                .onPositive(new RealNameDialogHelper.PositiveCallback() {
                    @Override
                    public void onClick() {
                        NavigationManager.gotoBindPhoneActivity(getActivity());
                    }
                }).condition(TextUtils.isEmpty(phone) || "null".equals(phone)).show();
        // When show() returns true, the click ends here; otherwise the message center opens and
        // its read badge is cleared.
        if (isBind) return;
        NavigationManager.gotoMsgCenterActivity(getActivity());
        RedPointManager.getInstance().clearReadedMessage(20, false);
    }

    /**
     * 读取当前城市：列表首个城市为定位城市时取定位的真实城市，否则取当前城市
     */
    private void loadCurrentArea() {
        List<AreaInfo> list = MJAreaManager.getAllAreas(appContext);
        if (list == null || list.isEmpty()) {
            // An empty area list leaves cityId and the label as they were.
            ToastTool.showToast("城市列表为空");
            return;
        }
        AreaInfo item = list.get(0);
        int cityId = item.cityId;
        // The -99 id marks the located city; its real id is looked up, and the label becomes the
        // default prefix plus the city and street names.
        if (cityId == -99) {
            cityId = MJAreaManager.getLocationAreaRealId(appContext);
            cityName = TextUtil.concat(defaultCityName, item.cityName, item.streetName).toString();
            hasLocated = true;
        } else {
            // Without a current area, the first list item's id stays and the label keeps its old
            // text; an empty current name also keeps the old label.
            AreaInfo current = MJAreaManager.getCurrentArea(appContext);
            if (current != null) {
                cityId = current.cityId;
                if (!TextUtils.isEmpty(current.cityName)) {
                    cityName = current.cityName;
                }
            }
            hasLocated = false;
        }
        this.cityId = cityId;
    }

    /**
     * Any Throwable, including linkage errors, leaves goldCoinApi null; each use checks for null,
     * and the gold area is hidden.
     */
    private void loadGoldCoinApi() {
        try {
            goldCoinApi = APIManager.getLocal(ITabMeGoldCoinAPI.class);
        } catch (Throwable e) {
            MJLogger.e("TabMeGoldCoinAPI", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectivityChange(ConnectivityChangeEvent connectivityChangeEvent) {
        // Acts only after a page has loaded once; a reconnect while hidden is ignored, not queued.
        if (DeviceTool.isConnected() && hasLoaded) {
            // 网络恢复 隐藏状态下不自动刷新
            if (!isHidden) {
                presenter.requestAll();
            }
        }

    }

    /**
     * 刷新城市信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city picker result (request code 17 with data) is handled; a missing city_id
        // reads as -1 and matches neither branch below.
        if (requestCode == 17 && data != null) {

            int targetCityId = data.getIntExtra("city_id", -1);
            String cityName = data.getStringExtra("city_name");

            // Picking the city already shown changes nothing.
            if (cityId == targetCityId) {
                return;
            }

            MJLogger.d("lijf", "onActivityResult: " + targetCityId);
            if (targetCityId == -99) {
                //需要重新定位
                locateCurrent();

            } else if (targetCityId > 0) {
                //正常的选择城市
                hasLocated = false;
                this.cityName = TextUtils.isEmpty(cityName) ? "" : cityName;
                cityId = targetCityId;

                presenter.requestService(String.valueOf(cityId));
            }
        }

    }

    @Override
    public void onClick(View v) {
        // R.id.area is bound in updateServiceView; the others are bound in initViews.
        switch (v.getId()) {
            case R.id.area:
                openAddArea(17);
                break;
            case R.id.rl_setting:
            case R.id.iv_setting:
                onSettingClick();
                break;
            case R.id.iv_me_mo_message:
                NavigationManager.gotoMoMessage(getActivity());
                EventManager.getInstance().notifEvent(EVENT_TAG.ME_BULLETIN_CLICK);
                RedPointData.getInstance().clearReadedMessage(BadgeType.MESSAGE_XIAOMO_COUNT);
                break;
            case R.id.login:
                EventManager.getInstance().notifEvent(EVENT_TAG.ME_LOGINSTATUS_CK, String.valueOf(0));
                // Login opens only while the fragment is attached to an activity.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    NavigationManager.gotoLoginByMessageActivity(activity, "2", 2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the resources and sizes before any view exists. Also derives the statistics limits.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = AppDelegate.getAppContext().getResources();
        inflater = LayoutInflater.from(AppDelegate.getAppContext());
        // Sizes used later by view setup and statistics; only the application context is needed
        // for them.
        itemHeight = (int) resources.getDimension(R.dimen.me_item_height);
        screenWidth = DeviceTool.getScreenWidth();
        bottomTabHeight = (int) resources.getDimension(R.dimen.main_fragment_tab_height);
        headScrollRange = resources.getDimension(R.dimen.me_head_scroll);
        int topLimitOffline = (int) resources.getDimension(R.dimen.me_offline_head);
        int topLimitOnline = (int) resources.getDimension(R.dimen.me_onlinehead_height);
        // Same dimension as the itemHeight field, read again for the limits below.
        int itemHeight = (int) resources.getDimension(R.dimen.me_item_height);

        //当前内容的约束高度
        mBottomLimit = DeviceTool.getScreenHeight() - bottomTabHeight;
        // Example: screen 2000 and tab 150 give a bottom limit of 1850. Each top limit is the
        // header height plus the status bar less one item height, so an item partly under the
        // header still counts as shown.
        mTopOfflineLimit = topLimitOffline + DeviceTool.getStatusBarHeight() - itemHeight;
        mTopOnlineLimit = topLimitOnline + DeviceTool.getStatusBarHeight() - itemHeight;
        marginTopNoSign = DeviceTool.dp2px(15);
        marginTopWithSign = DeviceTool.dp2px(5);

        // maxScrollY is still 0 here; the real range is set on each scroll stop.
        scrollAnimator = ValueAnimator.ofInt(0, maxScrollY);
        scrollAnimator.setDuration(150);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollView.scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });

        // Wallet replies are delivered to onChanged while the fragment is at least started.
        walletViewModel = ViewModelProviders.of(this).get(WalletMainViewModel.class);
        walletViewModel.getWalletBeanLiveData().observe(this, this);
    }

    @Override
    public View onCreateView(LayoutInflater l, ViewGroup v, Bundle b) {
        super.onCreateView(l, v, b);
        // Registered with the view and unregistered in onDestroyView, so a recreated view gets events.
        EventBus.getDefault().register(this);
        // The login state event fires with 1 or 0 each time the view is created.
        if (AccountProvider.getInstance().isLogin()) {
            EventManager.getInstance().notifEvent(EVENT_TAG.ME_LOGINSTATUS_SW, String.valueOf(1));
        } else {
            EventManager.getInstance().notifEvent(EVENT_TAG.ME_LOGINSTATUS_SW, String.valueOf(0));
        }

        appContext = AppDelegate.getAppContext();
        // resources comes from onCreate, so onCreate must run first.
        defaultCityName = resources.getString(R.string.me_location_city);
        accountProvider = AccountProvider.getInstance();
        screenHeight = DeviceTool.getScreenHeight();
        statusBarHeight = DeviceTool.getStatusBarHeight();
        nickLeft = resources.getDimensionPixelOffset(R.dimen.me_nick_left);
        View view = l.inflate(R.layout.fragment_tab_me, v, false);

        // The city is read before the first request so that services use the right id; the label
        // stays empty until the service section exists.
        loadCurrentArea();
        // Created before initViews, which asks it for the header view.
        headControl = new MeHeadViewControlCN(getActivity());
        initViews(view);
        headControl.onCreate(b);
        // Full first load: presenter.requestAll plus the ad request.
        updateData(false);
        FragmentActivity activity = getActivity();
        // The gold guide shows only with an attached activity and a loaded module.
        if (activity != null && goldCoinApi != null) {
            goldCoinApi.showTabMeGoldGuide(activity);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Paired with headControl.onCreate in onCreateView.
        headControl.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // onResume re-reads the fragment's hidden state.
        isHidden = hidden;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(BusEventCommon.LoginSuccessEvent event) {
        // A fresh login refreshes the gold coins and the wallet balance.
        requestGoldCoinMoney();
    }

    @Override
    protected void onHide() {
        // 离开我的 tab：金币引导随之消失
        GuideShowManager.removeAllGuideView();
    }

    @Override
    protected void onShow() {


    }

    @Override
    public void onPause() {
        super.onPause();
        cancelBlockingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        isHidden = isHidden();
        headControl.onResume();
        // Login state and user are refreshed on each resume and drive the header switch below.
        isLoggedIn = accountProvider.isLogin();
        userInfo = accountProvider.getCurrentUserInfo();
        if (isLoggedIn && userInfo != null) {
            offlineLayout.setVisibility(View.GONE);
            onlineLayout.setVisibility(View.VISIBLE);
            nickView.setText(userInfo.nick);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) onlineLayout.getLayoutParams();
            // A scrolled page keeps the collapsed header margin of 0. At the top, the margin
            // depends on whether a signature exists, matching the scroll formula at progress 0.
            if (scrollView.getScrollY() != 0) {
                params.topMargin = 0;
            } else if (TextUtils.isEmpty(userInfo.sign)) {
                params.topMargin = marginTopNoSign;
            } else {
                params.topMargin = marginTopWithSign;
            }
            onlineLayout.setLayoutParams(params);
        } else {
            offlineLayout.setVisibility(View.VISIBLE);
            onlineLayout.setVisibility(View.GONE);
            // When logged out, the gold coin amount is reset.
            if (goldCoinApi != null) {
                goldCoinApi.resetGoldCoinMoney();
            }
        }
    }


    /**
     * 请求接口数据
     */
    public void requestGoldCoinMoney() {
        // Nothing is requested while logged out.
        if (AccountProvider.getInstance().isLogin()) {
            //请求金币
            if (goldCoinApi != null) {
                MJLogger.d("hebinTag", "hebinTag requestGoldCoinMoney !!!!!!!!!!");
                goldCoinApi.requestGoldCoinNum();
            }
            //我的钱包金额请求
            requestMoney();
        }
    }

    /**
     * 请求账户余额
     */
    public void requestMoney() {
        if (goldCoinApi != null) {
            // The cached money is applied first, before any network reply.
            goldCoinApi.setMoneyCache();
        }

        if (processPrefer == null) {
            processPrefer = new ProcessPrefer();
        }

        // Runs only when connected and the gold coin feature is on; clearing walletRetried gives
        // this request its own single retry.
        if (DeviceTool.isConnected() && processPrefer.isGoldCoinEnable()) {
            walletRetried = false;
            walletViewModel.requestData(1);
        }
    }

    /**
     * 显示广告大图弹窗
     *
     * @param mBlock
     */
    public void showAdBlocking(final AdBlocking mBlock) {
        // Needs an activity, the floating button and an icon control; a null view from the creator
        // also stops it. The button takes the ad icon but stays invisible until a close animation
        // lands or the ad is clicked.
        if (getActivity() == null || mDragFloatButton == null || mBlock.mBlockingIconControl == null) return;
        final BlockingViewCreater.BlockingView mBlockingView = BlockingViewCreater.create(getActivity(), mBlock);
        if (mBlockingView == null) {
            return;
        }
        mDragFloatButton.setImageDrawable(mBlock.icon);
        mDragFloatButton.setVisibility(View.INVISIBLE);
        final Dialog mBlockingDialog = BlockingViewCreater.create_dialog(getActivity(), mBlockingView.view);
        //显示dialog
        mBlockingDialog.show();
        //汇报展示
        mBlock.mBlockingControl.recordShow();
        // Both controls record a show, and the ad id is stored as shown in the blocking database.
        mBlock.mBlockingIconControl.recordShow();
        new BlockingDbManager(getActivity()).setBlockingMeShow(mBlock.adId);
        mBlockingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Only the key release closes the dialog; returning true stops the dialog's own
                // back handling, so the animated close runs instead.
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (mBlock.closeAnimation == null) {
                        // Back and the close button only record the close; tapping outside the
                        // image also sends reportAdClose.
                        translateBlockingClose(mBlock, mBlockingView, (Dialog) dialogInterface, false);
                    } else {
                        scaleBlockingClose(mBlock, mBlockingView, (Dialog) dialogInterface, false);
                    }
                    return true;
                }
                return false;
            }
        });

        //关闭
        mBlockingView.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBlock.closeAnimation == null) {
                    translateBlockingClose(mBlock, mBlockingView, mBlockingDialog, false);
                } else {
                    scaleBlockingClose(mBlock, mBlockingView, mBlockingDialog, false);
                }
            }
        });

        //点击
        mBlockingView.blocking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDragFloatButton != null) {
                    mDragFloatButton.setVisibility(View.VISIBLE);
                }
                // Tapping the ad records a click and dismisses at once, with no flight animation.
                mBlock.mBlockingControl.setClick();
                mBlockingDialog.dismiss();
            }
        });

        //点击空白处
        mBlockingView.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside taps pass true, so the close goes through reportAdClose.
                if (mBlock.closeAnimation == null) {
                    translateBlockingClose(mBlock, mBlockingView, mBlockingDialog, true);
                } else {
                    scaleBlockingClose(mBlock, mBlockingView, mBlockingDialog, true);
                }
            }
        });

        mDragFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces any earlier click listener on the button for this ad.
                mBlock.mBlockingIconControl.setClick();
            }
        });
    }

    /**
     * 展示广告icon
     *
     * @param mBlock
     */
    public void showAdBlockingIcon(final AdBlocking mBlock) {
        // The icon shows even without an icon control, but then no show is recorded and no click
        // listener is set.
        if (mBlock == null || mBlock.icon == null || mDragFloatButton == null) {
            return;
        }
        mDragFloatButton.setImageDrawable(mBlock.icon);
        mDragFloatButton.setVisibility(View.VISIBLE);
        if (mBlock.mBlockingIconControl == null) {
            return;

        }
        mBlock.mBlockingIconControl.recordShow();
        mDragFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBlock.mBlockingIconControl.setClick();
            }
        });
    }

    /**
     * 异步统计界面中的内容
     */
    public void statTool() {
        // Posted so positions are read after the container's pending layout passes.
        contentContainer.post(new Runnable() {
            @Override
            public void run() {
                statRunnable.run();
            }
        });
    }

    /**
     * 请求网络更新数据
     *
     * @param pullToRefresh 为true时仅在有网络且已加载失败过的情况下请求
     */
    public void updateData(boolean pullToRefresh) {
        // The cast requires the host to be MainActivity. A normal load always requests; a pull
        // requests only when connected and hasLoaded. Both then request the ad and refresh the
        // city label.
        if (!pullToRefresh) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.setPressedBG(false);
            }
            presenter.requestAll();
        } else if (DeviceTool.isConnected() && hasLoaded) {
            presenter.requestAll();
        }
        presenter.requestAd();
        refreshCityView();

    }

    /**
     * On success the balance goes to the gold coin module when present. Error 1007 re-requests
     * once per request, and other failures are only logged.
     */
    @Override
    public void onChanged(WalletBean walletBean) {
        if (walletBean == null) {
            MJLogger.d("WalletRequest", "walletBean 为 null");
            return;
        }

        if (walletBean.getSuccess()) {
            //接口请求成功，展示钱包金额
            if (goldCoinApi != null) {
                goldCoinApi.setMoney(walletBean.getBalance());
            }
            MJLogger.d("WalletRequest", "请求成功 walletBean " + walletBean.toString());
        } else if (walletBean.getErrorCode() == 1007 && !walletRetried) {
            //重新请求
            walletRetried = true;
            // Example: a first 1007 reply sets walletRetried and asks again; a second 1007 reaches
            // the failure log.
            walletViewModel.requestData(1);
        } else {
            MJLogger.d("WalletRequest", "请求失败");
        }
    }

    @Override
    public void dialogDismiss() {
    }

    /**
     * Each callback moves itself to the main thread when called elsewhere, since every handler
     * touches views.
     */
    class MePageCallback implements MePresenter.MeCallback {

        @Override
        public void onPageFail(final int errorCode) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handlePageFail(errorCode);
                    }
                });
            } else {
                handlePageFail(errorCode);
            }

        }

        /**
         * Sets hasLoaded, which lets pull and reconnect refresh again. With the cache showing, the
         * error view appears one second later; otherwise only code 1001 shows a toast.
         */
        private void handlePageFail(int errorCode) {
            statTool();
            hasLoaded = true;
            if (isCacheShown && statusLayout != null) {
                statusErrorCode = errorCode;
                if (statusRunnable == null) {
                    statusRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Codes 197 and 198 get the no-network icon with the time-out text;
                            // all others get the standard no-network view. Both retry buttons show
                            // loading and request the whole page.
                            if (statusErrorCode == 197 || statusErrorCode == 198) {
                                statusLayout.showStatusView(R.drawable.view_icon_no_network,
                                        resources.getString(R.string.weather_update_time_out),
                                        "",
                                        1,
                                        resources.getString(R.string.click_retry), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                statusLayout.showLoadingView();
                                                presenter.requestAll();
                                            }
                                        });
                            } else {
                                statusLayout.showNoNetworkView(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        statusLayout.showLoadingView();
                                        presenter.requestAll();
                                    }
                                }, 1);
                            }
                        }
                    };

                }
                // Every failure posts another run, so several can be pending; each uses the latest
                // code.
                statusLayout.postDelayed(statusRunnable, 1000);
            } else {
                if (errorCode == 1001) {
                    ToastTool.showToast(R.string.network_exception);
                }
            }

        }

        @Override
        public void onServiceFail(final int errorCode) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleServiceFail(errorCode);
                    }
                });
            } else {
                handleServiceFail(errorCode);
            }

        }

        /**
         * Only code 1001 is shown; other service errors stay silent.
         */
        private void handleServiceFail(int errorCode) {
            if (errorCode == 1001) {
                ToastTool.showToast(R.string.network_exception);
            }
        }

        @Override
        public void onRequestSuccess(
                final List<MeServiceEntity.EntranceRegionResListBean> entrance_region_res_list,
                final Map<MojiAdPosition, MeServiceEntity.EntranceRegionResListBean.EntranceResListBean> saveAd,
                final Map<MojiAdPosition, CommonAdControl> adMap
        ) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleRequestSuccess(entrance_region_res_list, saveAd, adMap);
                    }
                });
            } else {
                handleRequestSuccess(entrance_region_res_list, saveAd, adMap);
            }

        }

        private void handleRequestSuccess(
                List<MeServiceEntity.EntranceRegionResListBean> entrance_region_res_list,
                Map<MojiAdPosition, MeServiceEntity.EntranceRegionResListBean.EntranceResListBean> saveAd,
                Map<MojiAdPosition, CommonAdControl> adMap) {
            // Detaches the grid, service section and status view; each is added back as it is
            // shown again.
            contentContainer.removeAllViews();
            isCacheShown = false;
            // A success closes the refresh gate until a later page failure.
            hasLoaded = false;
            showRegions(entrance_region_res_list, false, saveAd, adMap);
            statTool();
            // The service section (with its city) follows the list, which detached it above; else
            // only a city change would ask for it.
            presenter.requestService(String.valueOf(cityId));
        }

        @Override
        public void onServiceEmpty() {
            // INVISIBLE keeps the section's space in the layout.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (serviceView != null) {
                            serviceView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            } else if (serviceView != null) {
                serviceView.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onServiceSuccess(final MeServiceEntity.EntranceRegionResListBean serviceRegion) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleServiceSuccess(serviceRegion);
                    }
                });
            } else {
                handleServiceSuccess(serviceRegion);
            }
        }

        private void handleServiceSuccess(MeServiceEntity.EntranceRegionResListBean serviceRegion) {
            // The section is inflated by updateServiceView on the first reply, so it is shown after that.
            updateServiceView(serviceRegion);
            // Shown again after an earlier empty reply had hidden it.
            serviceView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRequestAdSuccess(final MeServiceEntity.EntranceRegionResListBean.EntranceResListBean
                                               adParam, final
        CommonAdControl adControlParam, final MojiAdPosition
                                               moject) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleAdSuccess(moject, adParam, adControlParam);
                    }
                });
            } else {
                handleAdSuccess(moject, adParam, adControlParam);
            }

        }

        private void handleAdSuccess(
                MojiAdPosition moject,
                MeServiceEntity.EntranceRegionResListBean.EntranceResListBean adParam,
                CommonAdControl adControlParam) {
            // Other ad positions are ignored.
            if (moject == MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU) {
                // 动态道具广告
                updateToolAd(adParam, adControlParam);
            }
        }

        @Override
        public void onRequestFinish() {
            // Statistics run once the requests are done.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        statTool();
                    }
                });
            } else {
                statTool();
            }
        }

        @Override
        public void onShowCache(final MeServiceEntity meMessage, final boolean fromCache) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleCacheShow(meMessage, fromCache);
                    }
                });
            } else {
                handleCacheShow(meMessage, fromCache);
            }
        }

        private void handleCacheShow(MeServiceEntity meMessage, boolean fromCache) {
            // Does nothing before the view exists, or for a null message or list.
            if (contentContainer != null) {
                if (meMessage == null || meMessage.entrance_region_res_list == null) {
                    return;
                }
                contentContainer.removeAllViews();
                isCacheShown = fromCache;
                if (fromCache) {
                    // Assumes at least three regions and treats the third as the tool region,
                    // shown with its default look.
                    updateToolGrid(meMessage.entrance_region_res_list.get(2), fromCache,
                            null, null);
                    if (statusLayout == null) {
                        // Inflated once and reused; removeAllViews above detached it, so it can be
                        // added again.
                        statusLayout = (MJMultipleStatusLayout) inflater.inflate(R.layout.layout_me_status, contentContainer, false);
                    }
                    linearLayoutParams = (LinearLayout.LayoutParams) statusLayout.getLayoutParams();
                    // Fills the rest of the screen. Example: screen 2000, top limit 300, item 120
                    // and tab 150 give 2000 - 300 - 360 - 150 = 1190 px.
                    linearLayoutParams.height = screenHeight - getTopLimit() - itemHeight * MAX_ENTRANCE_NUM - bottomTabHeight;
                    statusLayout.setLayoutParams(linearLayoutParams);
                    contentContainer.addView(statusLayout);
                } else {
                    // Fresh data goes through showRegions without ads.
                    showRegions(meMessage.entrance_region_res_list, fromCache, null, null);
                }
            }
        }
    }
}
