/*
 * Builds the strip of third-party login buttons (wechat and douyin) at the bottom of a login
 * screen, and turns taps into calls on the inherited loginManager. onCreatedView registers with
 * EventBus, binds the views and sets the starting button state. It then asks OperationEventManager
 * whether the login page has a douyin entry, and douyin shows again only if that entry list is
 * non-empty. The douyin authorization code comes back as a DyLoginEvent on the main thread and is
 * passed on to getThirdLoginInfo. An optional LoginThreeViewControlInterface can cancel any tap
 * before a login starts.
 */
package com.dradenix.mjweather.me.control;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.bus.Bus;
import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.event.DyLoginEntryEvent;
import com.dradenix.opevent.OperationEventManager;
import com.dradenix.opevent.OperationEventPosition;
import com.dradenix.opevent.OperationEventUpdateListener;
import com.dradenix.opevent.model.OperationEventPage;
import com.dradenix.opevent.model.OperationEventRegion;
import com.dradenix.sharemanager.LoginManager;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.Utils;
import com.dradenix.tool.drawable.MJStateDrawable;
import com.dradenix.webview.event.DyLoginEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginBottomViewControl extends BaseThirdLoginViewControl {
    private TextView wechatLoginText;
    private TextView douyinLoginText;
    private LinearLayout thirdPartLoginLayout;
    /**
     * Set in initButtonState before the douyin request is sent. Both request callbacks read it, so
     * the shared layout is not hidden while the wechat button is still showing.
     */
    boolean wechatInstalled;
    private LoginThreeViewControlInterface loginThreeInterface;
    /**
     * Sent as the statistics parameter when douyin is tapped. It defaults to 1 and setViewType
     * replaces it.
     */
    private int viewType = 1;
    /**
     * onClick casts this to Activity, so the control must be built with an Activity context or the
     * cast throws.
     */
    private Context hostContext;

    public LoginBottomViewControl(Context context) {
        super(context);
        this.hostContext = context;
    }

    private void setClickListeners() {
        wechatLoginText.setOnClickListener(this);
        douyinLoginText.setOnClickListener(this);
    }


    private void requestDouyinEntry() {
        // A non-positive area id becomes -99, so 0 is sent as -99. onSuccess builds its lookup
        // position from the same final areaId, so the request and the lookup always match.
        int realId = MJAreaManager.getCurrentAreaRealId(AppDelegate.getAppContext());
        if (realId <= 0) {
            realId = -99;
        }
        final int areaId = realId;
        HashMap<String, Object> params = new HashMap<>();
        OperationEventManager.getInstance().requestEventUpdate(areaId, OperationEventPage.P_LOGIN.getPageStr(), params, new OperationEventUpdateListener() {
            @Override
            public void onSuccess() {
                OperationEventPosition position = new OperationEventPosition(areaId, OperationEventPage.P_LOGIN, OperationEventRegion.R_LOGIN_DOUYIN);
                MeServiceEntity.EntranceRegionResListBean entranceRegionResList = OperationEventManager.getInstance().getEventByPositionClean(position);
                // A missing or empty entry list hides the douyin button. The third-party layout is
                // hidden too, unless the wechat button is still visible.
                if (entranceRegionResList == null || entranceRegionResList.entrance_res_list == null || entranceRegionResList.entrance_res_list.isEmpty()) {
                    if (!wechatInstalled) {
                        thirdPartLoginLayout.setVisibility(View.GONE);
                    }
                    douyinLoginText.setVisibility(View.GONE);
                } else {
                    // A DyLoginEntryEvent goes out on Bus only when the douyin entry is actually
                    // shown.
                    Bus.getInstance().post(new DyLoginEntryEvent());
                    thirdPartLoginLayout.setVisibility(View.VISIBLE);
                    douyinLoginText.setVisibility(View.VISIBLE);
                }
            }

            // A failed request hides douyin just as an empty result does.
            @Override
            public void onFailure() {
                douyinLoginText.setVisibility(View.GONE);
                if (!wechatInstalled) {
                    thirdPartLoginLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.include_login_bottom;
    }

    private void initButtonState() {
        // Wechat is hidden, not disabled, when it is not installed. Douyin starts hidden and is
        // shown only by a successful request, so it never flashes before the answer arrives.
        wechatInstalled = statusManager.isInstalled(LoginManager.LoginType.WX_LOGIN);
        if (!wechatInstalled) {
            wechatLoginText.setVisibility(View.GONE);
        }
        douyinLoginText.setVisibility(View.GONE);
        requestDouyinEntry();
    }

    /**
     * Codes that are null or empty are ignored. A usable code is passed to getThirdLoginInfo
     * together with the fixed value 14.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventDouyinLoginResult(DyLoginEvent event) {
        if (event != null) {
            if (!Utils.isEmptyWithCheckNull(event.getCode())) {
                loginManager.getThirdLoginInfo(event.getCode(), 14);
            }
        }
    }

    @Override
    protected void onCreatedView(View view) {
        EventBus.getDefault().register(this);
        wechatLoginText = (TextView) view.findViewById(R.id.tv_login_wechat);
        douyinLoginText = (TextView) view.findViewById(R.id.tv_login_douyin);
        thirdPartLoginLayout = (LinearLayout) view.findViewById(R.id.third_part_login_layout);
        MJStateDrawable wechatDrawable = new MJStateDrawable(R.drawable.icon_login_wechat_new);
        wechatLoginText.setBackgroundDrawable(wechatDrawable);
        MJStateDrawable douyinDrawable = new MJStateDrawable(R.drawable.login_douyin);
        douyinLoginText.setBackgroundDrawable(douyinDrawable);
        // Must follow the findViewById calls, because initButtonState and its callbacks use all
        // three views.
        initButtonState();
        setClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // When an interface is set and returns false, neither login nor the transition below runs.
        if (loginThreeInterface != null && !loginThreeInterface.isLogin(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_login_wechat: {
                loginManager.login(LoginManager.LoginType.WX_LOGIN);
                needCheckResult = true;
                break;
            }
            case R.id.tv_login_douyin: {
                EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_LOGIN_ME_DOUYINLOGINENTRY_CK, String.valueOf(viewType));
                // The loading text is shown before the douyin login starts, so the user sees
                // progress while the app hands off to the third-party app.
                showLoading(getResources().getString(R.string.jump_third));
                loginManager.login(LoginManager.LoginType.DOUYIN_LOGIN);
                needCheckResult = true;
                break;
            }
            default:
                break;
        }
        ((Activity) hostContext).overridePendingTransition(R.anim.open_activity_bottom_in, R.anim.empty_instead);
    }

    @Override
    public void showOnLineView() {
    }

    public void setLoginThreeViewControlInterface(LoginThreeViewControlInterface loginThreeViewControlInterface) {
        this.loginThreeInterface = loginThreeViewControlInterface;
    }

    public void setViewType(int type) {
        this.viewType = type;
    }

    public interface LoginThreeViewControlInterface {
        Boolean isLogin(View v);
    }

    /**
     * Only the outer layout is toggled, not the buttons inside it. A douyin request callback that
     * arrives later can still show or hide the layout again.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            thirdPartLoginLayout.setVisibility(View.VISIBLE);
        } else {
            thirdPartLoginLayout.setVisibility(View.GONE);
        }
    }
}
