/*
 * Runs the avatar shop screen: a banner header, two tabbed fragments in a pager, and a status
 * layout for loading, error and no-network states. onCreate reads the starting tab and then calls
 * initView, initEvent and initData in order. initData wires the tabs adapter, hands its fragment
 * map and pager to AssistScrollView, registers the banner listener and starts the request. On
 * success, showBanners builds the carousel pages and the content view is shown. Radio buttons,
 * TabHost, the pager and the scroller indicator are kept in sync by onClick, onPageSelected and
 * onPageScrolled.
 */
package com.dradenix.mjweather.assshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.viewpager.widget.ViewPager;

import com.dradenix.base.MJActivity;
import com.dradenix.mjad.avatar.data.AVATAR_STATUS;
import com.dradenix.mjad.avatar.data.AssistBanner;
import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.adapter.AssistShopTabsAdapter;
import com.dradenix.mjweather.assshop.adapter.AssistSlipPagerAdapter;
import com.dradenix.mjweather.assshop.control.AvatarStateControl;
import com.dradenix.mjweather.assshop.data.AssistHeaderData;
import com.dradenix.mjweather.assshop.fragment.AvatarMoFragment;
import com.dradenix.mjweather.assshop.fragment.AvatarStarFragment;
import com.dradenix.mjweather.assshop.view.AssistIndexControlView;
import com.dradenix.mjweather.assshop.view.AssistScrollerControl;
import com.dradenix.mjweather.assshop.view.AssistSlipViewPager;
import com.dradenix.mjweather.weather.WeatherAvatarUtil;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.push.PushType;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.webview.BrowserActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AssistShopActivity extends MJActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TabHost tabHost;
    private AssistViewPager viewPager;
    private AssistScrollerControl scrollerControl;
    private RadioButton moRadioButton;
    private RadioButton starRadioButton;
    private RadioGroup radioGroup;
    public static final String ITEM_INDEX = "ITEM_INDEX";
    public int mPosition;
    private AssistShopTabsAdapter tabsAdapter;
    private AssistSlipViewPager bannerPager;
    private AssistSlipPagerAdapter bannerPagerAdapter;
    private AssistIndexControlView indexControlView;
    /**
     * Carousel pages shared with the banner adapter; it must be cleared before a new request, or
     * pages pile up.
     */
    private final List<AssistHeaderData> headerDataList = new ArrayList<>();
    private RelativeLayout bannerContainer;
    private MJMultipleStatusLayout statusLayout;
    private AssistScrollView scrollView;
    /**
     * Replaced in onCreate by the ITEM_INDEX extra, which defaults to 0.
     */
    private int initialTab = 1;
    private ColorDrawable defaultDrawable;

    /**
     * Builds one carousel page per non-null banner and appends it to headerDataList; calling it
     * twice appends a second copy of each page. Tags each image with its index in the list.
     */
    private void addBannerViews(List<AssistBanner> banners) {
        for (int i = 0; i < banners.size(); i++) {
            final AssistBanner banner = banners.get(i);
            if (banner != null) {
                if (banner.avatarData != null) {
                    // An empty prefix is filled with the avatar id before AvatarStateControl sets
                    // the avatar's status.
                    if (TextUtils.isEmpty(banner.avatarData.prefix)) {
                        banner.avatarData.prefix = String.valueOf(banner.avatarData.id);
                    }
                    AvatarStateControl avatarStateControl = new AvatarStateControl(banner.avatarData, AssistShopActivity.this);

                    avatarStateControl.setAvatarStatus();
                }
                final RelativeLayout view = (RelativeLayout) LayoutInflater.from(AssistShopActivity.this).inflate(R.layout.banner_avatar_shop, null);
                final ImageView imageView = (ImageView) view.findViewById(R.id.iv_avs_banner);
                // The shared default color drawable is shown if the image fails to load.
                Picasso.with(AssistShopActivity.this).load(banner.bannerUrl).error(getDefaultDrawable()).into(imageView);
                headerDataList.add(new AssistHeaderData(view));
                imageView.setTag(i);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With no jump URL, a click opens the avatar dialog only if there is a
                        // card URL and the avatar is not downloading. Errors are logged and not
                        // shown.
                        if (TextUtils.isEmpty(banner.jumpUrl)) {
                            try {
                                if (banner.avatarData != null) {
                                    if (!TextUtils.isEmpty(banner.avatarData.cardurl) && banner.avatarData.status != AVATAR_STATUS.AVATAR_STATE_DOWNLOADING) {
                                        Intent intent = new Intent(AssistShopActivity.this, AvatarDialogActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("avatar_dialog_data", banner.avatarData);
                                        intent.putExtra("avatar_dialog_data", bundle);
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                MJLogger.e("AssistShopActivity", e);
                            }
                        } else {
                            // jumpType 0 opens the URL in the in-app browser, and 1 hands it to
                            // any app that can view it. Any other value does nothing.
                            if (banner.jumpType == 0) {
                                Intent intent = new Intent(AssistShopActivity.this, BrowserActivity.class);
                                intent.putExtra("title", "");
                                intent.putExtra("target_url", banner.jumpUrl);
                                startActivity(intent);
                            } else if (banner.jumpType == 1) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri uri = Uri.parse(banner.jumpUrl.trim());
                                intent.setData(uri);
                                // A toast is shown when no installed app can handle the URI,
                                // instead of starting an activity that cannot resolve.
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(intent);
                                } else {
                                    ToastTool.showToast(R.string.about_activity_no_web_tips);
                                }
                            }

                        }
                    }
                });
            }

        }
    }

    private void initEvent() {
        moRadioButton.setOnClickListener(this);
        starRadioButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        statusLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusLayout.showLoadingView();
                // Pages from the failed or previous load are dropped so the retry does not add
                // duplicates.
                headerDataList.clear();
                requestAvatarData();
            }
        });

    }

    private void initView() {
        statusLayout = (MJMultipleStatusLayout) findViewById(R.id.status_layout);

        tabHost = (TabHost) findViewById(R.id.tabhost_move);
        tabHost.setup();
        viewPager = (AssistViewPager) findViewById(R.id.vp_avatar_shop);
        scrollerControl = (AssistScrollerControl) findViewById(R.id.sc_scrollercontrol_move);
        scrollerControl.setNumPages(2);
        moRadioButton = (RadioButton) findViewById(R.id.rb_mo_recommend_move);
        starRadioButton = (RadioButton) findViewById(R.id.rb_star_figure_move);
        radioGroup = (RadioGroup) findViewById(R.id.rg_move);
        // Starts with the first tab checked; onPageSelected later updates this from the pager.
        radioGroup.check(R.id.rb_mo_recommend_move);

        bannerContainer = (RelativeLayout) findViewById(R.id.rl_banner_header);
        bannerPager = (AssistSlipViewPager) findViewById(R.id.banner_viewpager);
        indexControlView = (AssistIndexControlView) findViewById(R.id.as_banner_index_control);
        bannerPagerAdapter = new AssistSlipPagerAdapter(headerDataList, bannerPager, indexControlView);
        bannerPager.setAdapter(bannerPagerAdapter);
        scrollView = (AssistScrollView) findViewById(R.id.assist_scroll);
        // With this header, AssistScrollView knows how far to scroll itself before passing scroll
        // to the list.
        scrollView.setHeader(bannerContainer);
        if (getIntent() != null) {
            String where = getIntent().getStringExtra("where");
            // Opens from a push notification are reported to the statistics manager.
            if (!TextUtils.isEmpty(where) && "push".equals(where)) {
                EventManager.getInstance().notifEvent(EVENT_TAG.PUSH_OPEN_SUCCESS, PushType.AVATAR_SHOP.getTag());
            }
        }


    }

    private void requestAvatarData() {
        // When offline, the no-network view is shown and no request is sent.
        if (!DeviceTool.isConnected()) {
            statusLayout.showNoNetworkView();
            return;
        }
        AssistShopManager.getInstance().requestAvatarAssist();
    }

    private void showBanners(List<AssistBanner> banners) {
        if (banners != null) {
            Iterator<AssistBanner> iterator = banners.iterator();
            while (iterator.hasNext()) {
                AssistBanner banner = iterator.next();
                // Banners whose avatarId is 8 are removed from the caller's list before any page
                // is built.
                if (banner.avatarId == 8) {
                    iterator.remove();
                }
            }
        }
        if (banners != null && banners.size() > 0) {
            bannerContainer.setVisibility(View.VISIBLE);
            addBannerViews(banners);
            // The index indicator is bound to the page count before duplication, so two banners
            // still show two dots.
            indexControlView.bindScrollIndexView(headerDataList.size(), 0);
            // With exactly two banners the pages are added a second time (four in all), and
            // setIndexCount(2) keeps the indicator at two.
            if (headerDataList.size() == 2) {
                bannerPagerAdapter.setIndexCount(2);
                addBannerViews(banners);
            }
            bannerPagerAdapter.notifyDataSetChanged();
            if (headerDataList.size() > 1) {
                indexControlView.setVisibility(View.VISIBLE);
                // With several pages, the carousel starts at size × 1000 rather than 0 (for
                // example 3 pages give item 3000), so it can be swiped in both directions.
                bannerPager.setCurrentItem(headerDataList.size() * 1000, false);
            } else {
                indexControlView.setVisibility(View.GONE);
            }
            if (headerDataList.size() > 0) {
                bannerContainer.setVisibility(View.VISIBLE);
            } else {
                bannerContainer.setVisibility(View.GONE);
            }
            bannerPagerAdapter.start(8000);

        } else {
            // With no banners, the header is hidden and tagged; that tag makes
            // AssistScrollView.getHeaderHeight return 0.
            bannerContainer.setVisibility(View.GONE);
            bannerContainer.setTag(0);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AssistShopActivity.class));
    }

    /**
     * Created once on first use and shared by all banner images.
     */
    public Drawable getDefaultDrawable() {
        if (defaultDrawable == null) {
            defaultDrawable = new ColorDrawable(0xFFF2F4F8);
        }
        return defaultDrawable;
    }

    protected void initData() {
        tabsAdapter = new AssistShopTabsAdapter(this, tabHost, viewPager);
        // The fragment map is handed over before the tabs are added; AssistScrollView reads it
        // only later, on touch events.
        scrollView.setData(viewPager, tabsAdapter.myFragmentMap);
        tabsAdapter.addTab(tabHost.newTabSpec("mo_recommend").setIndicator(DeviceTool.getStringById(R.string.avatar_mo_remmend)),
                AvatarMoFragment.class, null);
        tabsAdapter.addTab(tabHost.newTabSpec("star_figure").setIndicator(DeviceTool.getStringById(R.string.avatar_star_figure)),
                AvatarStarFragment.class, null);

        // The TabHost and the indicator are both set to the requested tab.
        tabHost.setCurrentTab(initialTab);
        scrollerControl.setCurrentPage(initialTab);
        statusLayout.showLoadingView();
        // The listener is registered before requestAvatarData, so it is in place before the
        // request is made.
        AssistShopManager.getInstance().setAvatarBannerListener(new AssistShopManager.IAvatarBannerListener() {
            @Override
            public void onLoadFail(ERROR_CODE error) {
                // 加载失败的逻辑
                statusLayout.showErrorView(R.string.error_server_exception);
            }

            @Override
            public void onLoadSuccess(List<AssistBanner> banners) {
                showBanners(banners);
                statusLayout.showContentView();
            }
        });
        requestAvatarData();
    }

    @Override
    public void onClick(View view) {
        // The radio buttons drive the TabHost and pager together; pager index 0 is "mo_recommend"
        // and 1 is "star_figure".
        switch (view.getId()) {
            case R.id.rb_mo_recommend_move:
                tabHost.setCurrentTabByTag("mo_recommend");
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_star_figure_move:
                tabHost.setCurrentTabByTag("star_figure");
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialTab = getIntent().getIntExtra(ITEM_INDEX, 0);
        setContentView(R.layout.activity_assist_shop2);
        initView();
        initEvent();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WeatherAvatarUtil.getInstance().stopPlay();
        // Stops avatar playback and detaches the banner listener when the screen is destroyed.
        AssistShopManager.getInstance().unRegisterAvatarListener();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the indicator by half the pager scroll, clamped to half the control width, on top
        // of a base of half the width per page. Example: width 400, position 0, 300 px offset
        // gives 150; position 1 with 0 offset gives 200.
        int googleWidth = positionOffsetPixels / 2;
        int width = scrollerControl.getWidth() * position / 2 + (googleWidth > scrollerControl.getWidth() / 2 ? scrollerControl.getWidth() / 2 : (googleWidth < 0 ? 0 : googleWidth));
        scrollerControl.setPosition(width);
    }

    @Override
    public void onPageSelected(int position) {
        TabWidget widget = tabHost.getTabWidget();
        int oldFlags = widget.getDescendantFocusability();
        // Descendant focus is blocked while switching tabs so the tab widget does not take focus
        // from the pager. The previous flags are restored right after.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFlags);
        mPosition = position;
        switch (position) {
            case 0:
                tabHost.setCurrentTabByTag("mo_recommend");
                radioGroup.check(R.id.rb_mo_recommend_move);
                // Marks the newly shown fragment with isChange and stops any avatar playback.
                if (tabsAdapter.getFragment(0) != null) {
                    ((AvatarMoFragment) tabsAdapter.getFragment(0)).isChange = true;
                }
                WeatherAvatarUtil.getInstance().stopPlay();
                break;
            case 1:
                tabHost.setCurrentTabByTag("star_figure");
                radioGroup.check(R.id.rb_star_figure_move);
                if (tabsAdapter.getFragment(1) != null) {
                    ((AvatarStarFragment) tabsAdapter.getFragment(1)).isChange = true;
                }
                WeatherAvatarUtil.getInstance().stopPlay();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
