/*
 * Renders a grid or list of "Me" page entrance items and routes taps on them to built-in screens,
 * ad handlers or link jumps. getView picks each cell's icon in one of four ways: a substitute menu
 * entry supplied by onAdCommonControlCallback, a slot with a large adIndex, an ad slot, or an
 * ordinary entry. Ordinary entries can use the bundled defaultIcons by position. When adControl is
 * set, ad slots are recorded on display and on click. The click handler rereads mData at tap time
 * and uses the same menu substitution before choosing a destination. updateAdData keeps at most
 * one trailing ad item in the shared list.
 */
package com.dradenix.mjweather.tabme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.badge.BadgeType;
import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.http.me.MeServiceEntity.EntranceRegionResListBean.EntranceResListBean;
import com.dradenix.mjad.common.control.CommonAdControl;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.reddot.data.AdRedDot;
import com.dradenix.mjad.reddot.db.RedDotDbManager;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.activity.AssistShopActivity;
import com.dradenix.mjweather.me.activity.MojiAboutActivity;
import com.dradenix.mjweather.setting.activity.FeedBackActivity;
import com.dradenix.redpoint.RedPointManager;
import com.dradenix.router.MJRouter;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.webview.JumpListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import moji.com.mjwallet.feedback.WithdrawalFeedBackActivity;
import moji.com.mjwallet.main.WalletMainActivity;

public class ToolGridAdapter extends WrapAdapter<MeServiceEntity.EntranceRegionResListBean.EntranceResListBean> {
    /**
     * When true, ad slots (adIndex > 0) among the first defaultIcons.length positions show the
     * bundled icon instead of their remote picture.
     */
    private boolean showDefault;
    /**
     * Ad controller used for show and click recording; it is replaced whenever a menu callback
     * supplies one, so it reflects the most recently bound menu cell.
     */
    private CommonAdControl adControl;
    private int layoutType;//判断添加布局类型
    /**
     * Indexed by adapter position, so only positions 0 to 5 can receive a bundled icon; later
     * positions always fall back to the remote picture.
     */
    private int[] defaultIcons = {R.drawable.setting_assist, R.drawable.icon_setting_me,
            R.drawable.setting_icon_account_manage, R.drawable.setting_icon_feed_back, R.drawable.setting_icon_about_moji,
            R.drawable.setting_icon_wallet};
    /**
     * Divider widths computed once per adapter: wideWidth is a third of the screen and narrowWidth
     * is that minus the me_margin dimension.
     */
    private int wideWidth, narrowWidth;
    /**
     * Shared by every cell and never reset, so only the first connected load uses a placeholder;
     * later connected loads keep whatever the recycled view showed until the new image arrives.
     */
    private boolean imageLoaded = false;
    public static final int TYPE_NOT_TOOL = 11;//可能存在多个工具item，但是不需要显示title,divider等特性
    /**
     * Optional source for a menu cell's ad controller and substitute data; when null, menu cells
     * load no icon in getView.
     */
    private onAdCommonControlCallback adCallback;

    /**
     * Caches the child views of an inflated cell so recycled cells skip the findViewById calls.
     */
    public static class ViewHolder {
        public ImageView mIcon;
        TextView titleView;
        ImageView cornerView;
        View dividerView;
        NativeAdContainer adContainer;//加载广点通广告专用；
    }

    /**
     * Leaves layoutType at its default 0, so cells use the grid layout and show dividers.
     */
    public ToolGridAdapter(Context context, ArrayList<MeServiceEntity.EntranceRegionResListBean.EntranceResListBean> data, boolean showDefault) {
        super(context, data);
        this.showDefault = showDefault;
        initColumnWidths();
    }

    public ToolGridAdapter(Context context, ArrayList<MeServiceEntity.EntranceRegionResListBean.EntranceResListBean> data, int layoutType) {
        // Delegates with no menu callback, so entries marked as menus get no substitution.
        this(context, data, layoutType, null);

    }

    public ToolGridAdapter(Context context, ArrayList<MeServiceEntity.EntranceRegionResListBean.EntranceResListBean> data, int layoutType, onAdCommonControlCallback callback) {
        super(context, data);
        this.layoutType = layoutType;

        this.adCallback = callback;
        initColumnWidths();
    }

    private void initColumnWidths() {
        Resources res = AppDelegate.getAppContext().getResources();
        // Example: a 1080 px wide screen gives wideWidth 360 and narrowWidth 360 minus me_margin
        // in pixels.
        int edgeWidth = (int) (DeviceTool.getScreenWidth() / 3f);
        wideWidth = edgeWidth;
        narrowWidth = (int) (wideWidth - res.getDimension(R.dimen.me_margin));
        int columns = defaultIcons.length;
    }

    public void setCommonAdControls(CommonAdControl mClick) {
        this.adControl = mClick;
    }

    public void setShowDefault(boolean showDefault) {
        this.showDefault = showDefault;
    }

    /**
     * Treats the last item as an ad slot only when its adIndex > 0; a null adDate or adControl
     * removes that slot, otherwise it is overwritten or appended. Example: [a, b, ad] with null
     * adDate becomes [a, b]; [a, b] with a new ad becomes [a, b, ad]. An empty or null list is
     * left untouched and not refreshed.
     */
    public void updateAdData(MeServiceEntity.EntranceRegionResListBean.EntranceResListBean adDate, CommonAdControl adControl) {
        if (mData == null || mData.size() <= 0) return;
        if (adDate == null || adControl == null) {
            if (mData.get(mData.size() - 1).adIndex > 0) {
                mData.remove(mData.size() - 1);
            }
        } else {
            this.adControl = adControl;
            if (mData.get(mData.size() - 1).adIndex > 0) {
                mData.set(mData.size() - 1, adDate);
            } else {
                mData.add(adDate);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Differs from the inherited loadImage only in dropping the placeholder after the first
     * connected load; offline it reads only Picasso's cache and shows the placeholder on a miss.
     */
    private void loadToolImage(ImageView holder_iv, String url, int placeholderId) {
        if (!TextUtils.isEmpty(url)) {
            if (DeviceTool.isConnected()) {
                if (imageLoaded) {
                    Picasso.with(mContext).load(url).fit().centerCrop()
                            .into(holder_iv);
                } else {
                    Picasso.with(mContext).load(url).fit().centerCrop()
                            .placeholder(placeholderId)
                            .into(holder_iv);
                }
                imageLoaded = true;
            } else {
                Picasso.with(mContext).load(url).fit().centerCrop()
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(placeholderId)
                    .into(holder_iv);
            }
        } else {
            holder_iv.setImageResource(placeholderId);
        }
    }

    private void openCoinExplain() {
        // Reports 1 for a logged-in user and 0 otherwise with the same event tag.
        if (AccountProvider.getInstance().isLogin()) {
            EventManager.getInstance().notifEvent(EVENT_TAG.ME_COIN_BTN_CK, String.valueOf(1));
        } else {
            EventManager.getInstance().notifEvent(EVENT_TAG.ME_COIN_BTN_CK, String.valueOf(0));
        }
        /** 点击游戏金币进入游戏金币说明页: 增加参数NEW_AD_MYCOIN_SW_VALUE 表示游戏金币 */
        MJRouter.getInstance().build("gold/gold_coin_explain").withString("NEW_AD_MYCOIN_SW_VALUE", "2").start();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the item layout in non-tool mode and the grid layout otherwise; the holder is
        // stored as the untagged view tag so recycled views reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutType == TYPE_NOT_TOOL ? R.layout.me_item_tool : R.layout.me_grid_item, parent, false);
            holder = new ViewHolder();
            holder.adContainer = (NativeAdContainer) convertView.findViewById(R.id.gdt_ad_container);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.iv_tool);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_tool);
            holder.cornerView = (ImageView) convertView.findViewById(R.id.adtag);
            holder.dividerView = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (layoutType == TYPE_NOT_TOOL) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams dividerParams = (FrameLayout.LayoutParams) holder.dividerView.getLayoutParams();
            // The grid is treated as three columns by position % 3. Position 0 gets the narrow
            // width pinned right, position 1 the full wide width, and position 2 the narrow width
            // pinned left, leaving a margin-sized gap at the outer edges.
            dividerParams.width = position % 3 == 1 ? wideWidth : narrowWidth;
            dividerParams.gravity = position % 3 == 0 ? Gravity.RIGHT | Gravity.BOTTOM : Gravity.LEFT | Gravity.BOTTOM;
            holder.dividerView.setLayoutParams(dividerParams);
        }
        EntranceResListBean entranceData = mData.get(position);
        holder.titleView.setText(entranceData.entrance_name);
        // Stores the bound entry under the iv_tool key, separate from the holder tag, and
        // overwrites it below if a menu substitute replaces the entry.
        convertView.setTag(R.id.iv_tool, entranceData);
        holder.mIcon.setVisibility(View.VISIBLE);
        // A menu entry (is_menu equal to "1") draws its icon and title from the callback's
        // substitute entry when one exists. From here on, entranceData refers to that substitute,
        // so the ad and corner checks below use its adIndex.
        if (entranceData.entrance_expand != null && !TextUtils.isEmpty(entranceData.entrance_expand.is_menu) && "1".equals(entranceData.entrance_expand.is_menu)) {
            if (adCallback != null) {
                adControl = adCallback.getShowCommonAdControl();
                //处理嵌套的广告
                if (adCallback.getShowMenuTwo() != null) {
                    entranceData = adCallback.getShowMenuTwo();
                    holder.titleView.setText(entranceData.entrance_name);
                    convertView.setTag(R.id.iv_tool, entranceData);
                    if (TextUtils.isEmpty(entranceData.picture_path)) {
                        Picasso.with(mContext).load(R.drawable.tool_ad1).fit().into(holder.mIcon);
                    } else {
                        loadToolImage(holder.mIcon, entranceData.picture_path, R.drawable.me_default);
                    }
                } else {
                    //是否只展示默认icon
                    if (showDefault && position < defaultIcons.length) {
                        Picasso.with(mContext).load(defaultIcons[position]).fit().into(holder.mIcon);
                    } else {
                        loadImage(holder.mIcon, entranceData.picture_path, R.drawable.me_default);
                    }
                }
            }
        } else if (entranceData.adIndex > 90) {
            if (TextUtils.isEmpty(entranceData.picture_path)) {
                Picasso.with(mContext).load(R.drawable.tool_ad1).fit().into(holder.mIcon);
            } else {
                loadToolImage(holder.mIcon, entranceData.picture_path, R.drawable.me_default);
            }
        } else if (entranceData.adIndex > 0) {
            //是否只展示默认icon
            if (showDefault && position < defaultIcons.length) {
                Picasso.with(mContext).load(defaultIcons[position]).fit().into(holder.mIcon);
            } else {
                loadToolImage(holder.mIcon, entranceData.picture_path, R.drawable.me_default);
            }
        } else {
            // Ordinary entries in the first six grid positions always show the bundled icon
            // regardless of showDefault; in non-tool layout they always load the remote picture.
            if (position < defaultIcons.length && layoutType != TYPE_NOT_TOOL) {
                Picasso.with(mContext).load(defaultIcons[position]).fit().into(holder.mIcon);
            } else {
                loadImage(holder.mIcon, entranceData.picture_path, R.drawable.me_default);
            }
        }
        // An entry counts as an ad only when adControl is also present; otherwise its own corner
        // picture, if any, is shown instead of the ad tag.
        if (entranceData.adIndex > 0 && adControl != null) {
            holder.cornerView.setVisibility((entranceData.adIndex > 90) ? View.VISIBLE : View.GONE);
            // 广点通上报
            if (entranceData.isGDTAd) {
                List<View> clickViews = new ArrayList<View>();
                // Passes the container's current children as the clickable views for the GDT
                // native ad binding.
                for (int i = 0, length = holder.adContainer.getChildCount(); i < length; i++) {
                    clickViews.add(holder.adContainer.getChildAt(i));
                }
                adControl.bindGDTDataListener(holder.adContainer, clickViews, false);
            }
            // Records an impression on every bind, including rebinds of a recycled view.
            adControl.recordShow(convertView);
        } else {
            if (!TextUtils.isEmpty(entranceData.corner_picture_path)) {
                holder.cornerView.setVisibility(View.VISIBLE);
                loadImage(holder.cornerView, entranceData.corner_picture_path);
            } else {
                holder.cornerView.setVisibility(View.GONE);
            }
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads mData at click time instead of the entry bound at display time, so a list
                // changed after binding is checked against its current size.
                if (position > mData.size()) {
                    return;
                }
                if (position < mData.size()) {
                    EntranceResListBean entranceData = mData.get(position);
                    if (entranceData != null && !TextUtils.isEmpty(entranceData.entrance_name)
                            && entranceData.entrance_name.equals("摇金币")) {
                        EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_COIN_COINACTIVITY_SHAKEENTRANC_CK,"4");
                    }
                    // Repeats the menu substitution from getView so the click acts on the same
                    // entry the cell displays.
                    if (adCallback != null && entranceData.entrance_expand != null && !TextUtils.isEmpty(entranceData.entrance_expand.is_menu)
                            && entranceData.entrance_expand.is_menu.equals("1")) {
                        adControl = adCallback.getShowCommonAdControl();
                        if (adCallback.getShowMenuTwo() != null) {
                            entranceData = adCallback.getShowMenuTwo();
                        }
                    }
                    if (entranceData.adIndex > 0 && adControl != null) {
                        MojiAdPosition position = adControl.getAdInfo().position;
                        // Clicking the dynamic menu ad marks its stored red dot as clicked once
                        // and clears the ad badge count.
                        if (position == MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU) {
                            AdRedDot adRedDot = new RedDotDbManager().getData(position.value);
                            if (adRedDot != null && !adRedDot.isClick) {
                                new RedDotDbManager().setClickData(position.value);
                            }
                            RedPointManager.getInstance().dealAdPosRedDot(false, BadgeType.MESSAGE_NUM_AD);
                        }
                        adControl.setClick(view);
                        // Ad clicks stop here, so they never reach the MeData routing or the
                        // content-click event.
                        return;
                    } else {
                        MeData data = new MeData(entranceData);
                        // Negative ids select built-in screens and always return afterwards; ids
                        // not matched here do nothing.
                        if (data.getId() < 0) {
                            if (data.getId() == -1) {
                                AssistShopActivity.start(mContext);
                            } else if (data.getId() == -2) {
                                if (AccountProvider.getInstance().isLogin()) {
                                    NavigationManager.gotoSettingActivityWithData(mContext, "setting_item_account_manage");
                                } else {
                                    NavigationManager.gotoSnsCodeLoginActivity(mContext, 5, 2);
                                    ((Activity) mContext).overridePendingTransition(R.anim.open_activity_bottom_in, R.anim.empty_instead);
                                }
                            } else if (data.getId() == -3) {
                                NavigationManager.gotoSettingFragment(mContext);
                                EventManager.getInstance().notifEvent(EVENT_TAG.ME_SET_ICON_CK);
                            } else if (data.getId() == -5) {//意见反馈
                                Intent intent = new Intent();
                                intent.setClass(mContext.getApplicationContext(), FeedBackActivity.class);
                                mContext.startActivity(intent);
                            } else if (data.getId() == -6) {//关于页
                                Intent intent = new Intent();
                                intent.setClass(mContext, MojiAboutActivity.class);
                                mContext.startActivity(intent);
                            } else if (data.getId() == -7) {//钱包
                                Intent intent = new Intent();
                                intent.setClass(mContext, WalletMainActivity.class);
                                mContext.startActivity(intent);
                                String login = "1";
                                if (!AccountProvider.getInstance().isLogin()) {
                                    login = "0";
                                }
                                EventManager.getInstance().notifEvent(EVENT_TAG.ME_WALLET_BTN_CK, login);
                            } else if (data.getId() == -8) {
                                openCoinExplain();
                            } else if (data.getId() == -9) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, WithdrawalFeedBackActivity.class);
                                mContext.startActivity(intent);
                                EventManager.getInstance().notifEvent(EVENT_TAG.ME_WALLET_FEEDBACK_BTN_CK);
                            }
                            return;
                        }
                        // Link type 0 means the entry has no destination, so no click event is
                        // sent.
                        if (data.getLinkType() == 0) return;
                        EventManager.getInstance().notifEvent(EVENT_TAG.ME_CONTENT_CLICK, String.valueOf(data.getId()));
                        new JumpListener(data).onClick(null);
                    }
                }
            }
        });
        return convertView;
    }

    //提供菜单广告的控制器与二级菜单数据
    public interface onAdCommonControlCallback {
        /**
         * Supplies the ad controller that replaces adControl for menu cells, both on bind and on
         * click.
         */
        CommonAdControl getShowCommonAdControl();

        /**
         * Returns the entry shown in place of a menu entry, or null to keep the original.
         */
        MeServiceEntity.EntranceRegionResListBean.EntranceResListBean getShowMenuTwo();
    }
}
