/*
 * Runs the city management screen: it loads stored areas and their cached weather into two
 * index-aligned lists, shows them in a drag-sort list, and lets the user pick a city, reorder or
 * delete cities in an edit mode, add a city through another screen, or locate the device to add a
 * located entry. Edits stay in memory, with deletions queued in areasToDelete, until edit mode is
 * left, the add button is pressed or the activity stops; then they are written through
 * MJAreaManager and announced on the Bus. Locating checks permissions, shows an animated dialog
 * and requests weather for the located id -99. Results come back through a weak handler whose
 * messages handle the timeout, failure cleanup and a delayed close. The flags locatingFinished,
 * locationResultShown and locatingDialogShowing coordinate the dialogs, so that a dismissal caused
 * by success, timeout or exit is not treated as a user cancel.
 */
package com.garvenia.area;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.base.MJActivity;
import com.dradenix.bus.Bus;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.location.MJLocationListener;
import com.dradenix.location.MJLocationManager;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.mjad.common.view.CityMangerAdView;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.AfterPermissionGranted;
import com.dradenix.tool.permission.EasyPermissions;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.preferences.SettingNotificationPrefer;
import com.dradenix.weatherprovider.data.Detail;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.weatherprovider.update.Result;
import com.dradenix.weatherprovider.update.WeatherUpdateListener;
import com.dradenix.weatherprovider.update.WeatherUpdater;
import com.dradenix.webview.BrowserActivity;
import com.garvenia.area.adapter.CityAdapter;
import com.garvenia.area.dragsortlistview.DragSortController;
import com.garvenia.area.dragsortlistview.DragSortListView;
import com.garvenia.area.event.AddCityEvent;
import com.garvenia.area.event.ChangeCityEvent;
import com.garvenia.area.event.DeleteAreaEvent;
import com.garvenia.area.view.ListViewItemTag;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 城市管理主界面
 **/
public class AreaManageActivity extends MJActivity {
    /**
     * Intent extra key under which startMe stores the caller's CALLER ordinal; onCreate reads it
     * back to log where the screen was opened from.
     */
    public static final String sCaller = "caller";
    private static final String TAG = AreaManageActivity.class.getSimpleName();
    /**
     * Both location permissions are requested together under request code 128 and checked together
     * in checkLocationPermission.
     */
    public static final String[] LOCATION_GROUP = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * True while the list is in edit mode; setDeletingMode keeps the adapter, drag controller and
     * list view in step with it.
     */
    public boolean mIsDeletingMode;
    //广告view
    private CityMangerAdView adView;
    //列表适配器
    private CityAdapter cityAdapter;
    //标题
    private MJTitleBar titleBar;
    //列表
    private DragSortListView listView;

    /**
     * Built in initDragSortController and used by the list both as float view manager and touch
     * listener; its sort and remove switches follow the edit mode.
     */
    private DragSortController dragController;
    //handler
    private AreaManagerHandler areaHandler;
    /**
     * Replaced with a new WeakActivityHandler on each startLocating call, and null until the first
     * one; it carries messages 102 (timeout), 103 (failure cleanup) and 104 (close screen).
     */
    private Handler messageHandler;

    /**
     * areas and weathers are index-aligned: entry i of weathers belongs to entry i of areas. Every
     * insert, move or removal must touch both lists at the same index. The adapter is built over
     * these same list objects, so it must be told of each change.
     */
    private List<AreaInfo> areas = new ArrayList<AreaInfo>();
    /**
     * Areas removed in edit mode; they are only deleted from storage when deleteMarkedAreas runs.
     */
    private List<AreaInfo> areasToDelete = new ArrayList<AreaInfo>();
    /**
     * An entry is a Weather with a null mDetail when no cached weather exists for its area,
     * including the locate placeholder.
     */
    private List<Weather> weathers = new ArrayList<Weather>();

    /**
     * 改变城市选择的position
     **/
    private int selectedPosition = -1;
    // 以哪个城市的信息返回给首页
    private AreaInfo currentArea;

    /**
     * Id of the current area as read at start (or -99 when none is stored). deleteMarkedAreas
     * compares it with deleted ids to detect that the current area went away.
     */
    private int currentAreaId;
    /**
     * True when the lists hold a row at the top for location, either the real located area (-99)
     * or the placeholder (-199).
     */
    private boolean hasLocationItem;
    /**
     * Set by a drag move or a delete. onStop and commitAreaChanges use it to decide whether to
     * persist and post a DeleteAreaEvent.
     */
    private boolean areasChanged;
    /**
     * Once set by deleteMarkedAreas, it stays true and makes later commits call
     * resetCurrentAreaId.
     */
    private boolean currentAreaDeleted;
    /**
     * 用于判断是否是其他界面到城市管理界面后进行了操作（返回值）
     */
    private boolean resultReturned = false;
    /**
     * False only while a locate request is in flight. Success, timeout and exit set it true before
     * dismissing the locating dialog, so the dialog's dismiss handler does not run the cancel
     * path.
     */
    private boolean locatingFinished = true;
    /**
     * 判断定位结果是否已接收
     */
    private AtomicBoolean locationResultShown;
    /**
     * Guards dismissLocatingDialog so that dismissal, and the dismiss listener it fires, happen at
     * most once per shown dialog.
     */
    private boolean locatingDialogShowing;
    private Dialog locatingDialog;
    private Dialog locationSuccessDialog;
    //请求天气
    private WeatherUpdater weatherUpdater;
    /**
     * 定位是否由权限授予后的回调发起
     */
    private boolean locatingRequested = false;
    /**
     * 定位失败原因：没有定位权限
     */
    private boolean noLocationPermission = false;

    /**
     * Set when the weather request fails with error code 14; handleLocatingCancelled then shows
     * the location settings dialog instead of a toast.
     */
    private boolean locationServiceClosed = false;

    /**
     * Title bar add icon: logs the click and runs addCityClick, which also commits any pending
     * edits first.
     */
    private MJTitleBar.Action addAction = new MJTitleBar.ActionIcon(R.drawable.title_bar_add_right) {
        @Override
        public void performAction(View view) {
            //添加城市
            EventManager.getInstance().notifEvent(EVENT_TAG.CITY_ADD_CLICK);
            addCityClick();
        }
    };

    /**
     * Title bar edit icon: toggles edit mode. The value 1 tags the edit event as coming from this
     * icon; a long press logs 2 and a drop logs 3.
     */
    private MJTitleBar.Action editAction = new MJTitleBar.ActionIcon(R.drawable.title_bar_edit) {
        @Override
        public void performAction(View view) {
            //进入编辑模式
            toggleDeletingMode();
            notifyEditEvent(1);
        }
    };

    private MJDialog locationDialog;

    /**
     * Called by the adapter when a row's notification choice changes. With no network it only
     * shows a toast, so the push city is left unchanged.
     */
    private CityAdapter.OnSetNotificationListener notificationListener = new CityAdapter.OnSetNotificationListener() {
        @Override
        public void onChange(AreaInfo tempAreaInfo) {
            if (tempAreaInfo != null) {
                if (DeviceTool.isConnected()) {
                    int cityId = tempAreaInfo.cityId;
                    MJAreaManager.syncPushInfo(cityId);
                    // The adapter is updated locally right after the sync call, so the row mark
                    // moves at once.
                    cityAdapter.setNotificationCityId(cityId);
                    cityAdapter.notifyDataSetChanged();
                    EventManager.getInstance().notifEvent(EVENT_TAG.CITY_PUSHSETTINGS_CLICK);
                } else {
                    Toast.makeText(AreaManageActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    /**
     * Reorders both parallel lists when a dragged row is dropped. Positions at or past
     * weathers.size() are ignored, and an equal from and to returns before areasChanged is set.
     */
    private final DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (from < weathers.size() && to < weathers.size()) {
                if (from == to) {
                    // no move
                    return;
                } else {
                    areasChanged = true;
                }
                // Each view position is converted through the adapter's dataPosition. The target
                // index is taken after the removal, so for from=1, to=3 the item is inserted at
                // the data index of 3 in the list that is now one shorter.
                int dataFrom = cityAdapter.dataPosition(from);
                // 记住被移动的item
                Weather draggedWeather = weathers.remove(dataFrom);
                AreaInfo draggedArea = areas.remove(dataFrom);
                int dataTo = cityAdapter.dataPosition(to);
                weathers.add(dataTo, draggedWeather);
                areas.add(dataTo, draggedArea);
                cityAdapter.notifyDataSetChanged();
                // Moving the located area (-99) is recorded in AreaManagePrefer.
                if (draggedArea.cityId == -99) {
                    // 设置成moved location标记
                    AreaManagePrefer.getInstance().setHasMovedLocation(true);
                }
                notifyEditEvent(3);

            }
        }
    };
    /**
     * Handles a row removal from the drag-sort list in edit mode. The row leaves both parallel
     * lists at once but is only queued in areasToDelete, and storage is touched later by
     * deleteMarkedAreas. It does nothing when the adapter has no last item tag.
     */
    private final DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            if (cityAdapter.mLastItemTag == null) {
                return;
            }
            // The position of the stored current area is captured before removal, so the code can
            // tell whether the row being removed was the current one. It falls back to 0 when the
            // current area is not found.
            selectedPosition = findCurrentAreaPosition();
            // 删除当前城市的话，需要置换成默认城市的天气
            if (which < areas.size()) {
                areasChanged = true;

                cityAdapter.stopAnimation();
                weathers.remove(which);
                AreaInfo areaInfo = areas.remove(which);
                if (areaInfo.cityId == -99) {
                    // Removing the located entry means no location row is left, so the list's
                    // fixed item count goes back to 0.
                    hasLocationItem = false;
                    listView.setFixItem(0);
                }
                // 删除某一个，需要刷新推送的城市id.
                if (areaInfo.cityId == SettingNotificationPrefer.getInstance().getSettingPushCityID() && !areas.isEmpty()) {
                    int id = areas.get(0).cityId;
                    cityAdapter.setNotificationCityId(id);
                    MJAreaManager.syncPushInfo(id);
                }
                areasToDelete.add(areaInfo);
                notifyDeleteEvent(areaInfo.cityId);
            }
            // 默认选中第一项
            if (selectedPosition == which && !areas.isEmpty()) {
                selectedPosition = 0;
                changeCity(selectedPosition);
            } else {
                if (cityAdapter != null) {
                    cityAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Opens this screen for a result. finder is expected to be a CALLER ordinal, which onCreate
     * turns back into an enum value. A null activity is ignored, and launch errors are only
     * logged.
     */
    public static void startMe(Activity activity, int finder, int requestCode) {
        if (activity == null) {
            return;
        }

        try {
            Intent mIntent = new Intent(activity, AreaManageActivity.class);
            mIntent.putExtra(sCaller, finder);
            activity.startActivityForResult(mIntent, requestCode);
            activity.overridePendingTransition(R.anim.activity_open_left_in, R.anim.empty_instead);
        } catch (Exception e) {
            MJLogger.e("AreaManageActivity", "startMe: " + e.getMessage());
        }

    }

    /**
     * @param realtimeTranslateAnimation 自动定位动画最后一个点的渐变动画
     * @param realtimeScaleAnimation     自动定位动画最后一个点的渐隐动画
     */
    private void startLocatingAnimation(ImageView locatingIcon, ImageView realtimeTranslateAnimation,
                                        ImageView realtimeScaleAnimation) {
        // Bobs the icon vertically from y=10 to y=0.1 pixels over 600 ms, reversing each cycle.
        // Its repeat settings are applied right after start but before startNow below.
        Animation translateAnimation = new TranslateAnimation(0f, 0f, 10f, 0.1f);
        translateAnimation.setDuration(600);
        locatingIcon.setAnimation(translateAnimation);
        locatingIcon.startAnimation(translateAnimation);
        translateAnimation.setRepeatCount(Integer.MAX_VALUE);
        translateAnimation.setRepeatMode(Animation.REVERSE);

        // Pulses the big dot between 40% and 100% opacity every 550 ms, back and forth.
        Animation animation = new AlphaAnimation(0.4f, 1.0f);
        animation.setDuration(550);
        animation.setRepeatCount(Integer.MAX_VALUE);
        animation.setRepeatMode(Animation.REVERSE);
        realtimeTranslateAnimation.setAnimation(animation);
        realtimeTranslateAnimation.startAnimation(animation);

        // Fades the small dot from 80% to 10% over 1200 ms, then jumps back and repeats.
        Animation scaleAnimation = new AlphaAnimation(0.8f, 0.1f);
        scaleAnimation.setDuration(1200);
        scaleAnimation.setRepeatCount(Integer.MAX_VALUE);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        realtimeScaleAnimation.setAnimation(scaleAnimation);
        realtimeScaleAnimation.startAnimation(scaleAnimation);

        animation.startNow();
        scaleAnimation.startNow();
        translateAnimation.startNow();
    }

    /**
     * Queues message 102 on messageHandler, which calls onLocatingTimeout after the delay unless
     * startLocating or onFinish removes it first.
     */
    private void sendLocatingTimeout(long delayInterval) {
        messageHandler.sendEmptyMessageDelayed(102, delayInterval);
    }

    /**
     * Returns true when any permission in perms needs a rationale. It also returns true at once
     * when app-ops checking applies and the app-ops code for fine location equals 4. The result
     * picks between the system request and the settings dialog in checkLocationPermission.
     */
    private boolean shouldShowRationale(String[] perms) {
        boolean shouldShow = false;
        for (String perm : perms) {
            if (perm.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION) && EasyPermissions.needCheckAppOps()) {
                int appOpsCode = EasyPermissions.getAppOpsCode(this, EasyPermissions.getAppOpsPermission(perm));
                if (appOpsCode == 4) return true;
            }

            // shouldShow only ever turns from false to true, so one permission needing a rationale
            // is enough.
            if (shouldShow || shouldShowRequestPermissionRationale(perm)) {
                shouldShow = true;
            }

        }

        return shouldShow;
    }

    /**
     * 弹出正在定位的框，
     */
    private void showLocatingDialog() {

        try {

            View locatingView = View.inflate(this, R.layout.pop_firstrun_auto_location, null);
            locatingDialog = new Dialog(this, R.style.myDialogTheme);// 创建自定义样式dialog
            locatingDialog.setContentView(locatingView);
            // The dialog width is 210 dp in pixels; at density 3.0 that is 630 px.
            locatingDialog.getWindow().getAttributes().width = (int) (210 * DeviceTool.getDensity());

            TextView cancle = (TextView) locatingView.findViewById(R.id.pop_cancle);
            ImageView realtimeLocatingIcon = (ImageView) locatingView.findViewById(R.id.locating_icon);
            realtimeLocatingIcon.bringToFront();
            // 控制动画
            ImageView moveImage = (ImageView) locatingView.findViewById(R.id.iv_location_big);
            ImageView scaleImage = (ImageView) locatingView.findViewById(R.id.iv_location_small);
            startLocatingAnimation(realtimeLocatingIcon, moveImage, scaleImage);

            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLocatingDialog();
                }
            });
            // Every dismissal, including those made by code after success, timeout or exit,
            // reaches handleLocatingCancelled. That method relies on locatingFinished to tell a
            // real cancel from the others.
            locatingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handleLocatingCancelled();
                }
            });
            // Touching outside does not close it; only the cancel text or code can.
            locatingDialog.setCanceledOnTouchOutside(false);
            locatingDialog.show();
            locatingDialogShowing = true;
        } catch (Exception xfe) {

            MJLogger.e("ERROR", xfe);
        }
    }

    /**
     * Reached when the locating dialog closes or a permission is denied. Only a locate that is
     * still unfinished is handled: the temporary located area is deleted and the user is told why.
     * Without a failure reason or a permission request, the cancel toast is shown; the reasons of
     * no permission, closed location service or another failure each get their own dialog or
     * toast. In every case locatingFinished ends true.
     */
    private void handleLocatingCancelled() {
        if (!locatingFinished) {
            deleteLocationArea();
            // Example: before API 23, a noLocationPermission flag alone still counts as a user
            // cancel, because runtime permissions do not apply there.
            if (!locateFailed && !locatingRequested && (!noLocationPermission || Build.VERSION.SDK_INT < 23) && !locationServiceClosed) {
                Toast.makeText(this, R.string.cancle_locating, Toast.LENGTH_SHORT).show();
                EventManager.getInstance().notifEvent(EVENT_TAG.CANCEL_LOCATION_SHOW, "1", EventParams.getProperty(Build.MODEL));
            } else {
                locatingRequested = false;
                if (noLocationPermission) {
                    noLocationPermDialog();
                    EventManager.getInstance().notifEvent(EVENT_TAG.CANCEL_LOCATION_SHOW, "2", EventParams.getProperty(Build.MODEL));
                } else if (locationServiceClosed) {
                    locationClosedDialog();
                    EventManager.getInstance().notifEvent(EVENT_TAG.CANCEL_LOCATION_SHOW, "2", EventParams.getProperty(Build.MODEL));
                } else {
                    Toast.makeText(this, R.string.dialog_no_cityinfo, Toast.LENGTH_SHORT).show();
                    EventManager.getInstance().notifEvent(EVENT_TAG.CANCEL_LOCATION_SHOW, "3", EventParams.getProperty(Build.MODEL));
                }

            }
        }
        locatingFinished = true;
    }

    /**
     * Only flips the mode off; saving pending edits is left to the callers.
     */
    private void exitDeletingMode() {
        setDeletingMode(false);
    }

    private void deleteWeather(int cityId) {
        WeatherProvider.getInstance().deleteWeather(cityId);
    }

    /**
     * Variant used from onStop: it persists deletions and order and always posts DeleteAreaEvent,
     * but leaves edit mode as it is. onStop calls it only when areasChanged is true.
     */
    private void commitAreaChangesOnStop() {
        deleteMarkedAreas();
        saveAreaOrder();
        postDeleteAreaEvent();
        cityAdapter.clearAllStatusLastTime();
        // A GONE ad view gets new position data from the list height, since the number of rows may
        // have changed.
        if (adView != null && adView.getVisibility() == View.GONE) {
            adView.loadPositionData(computeListHeight());
        }
    }

    /**
     * Persists deletions, then the order of the remaining rows. The event goes out only if
     * something changed, then edit mode is left. Deletions must run first so saveAreaOrder writes
     * indices only for the surviving areas.
     */
    private void commitAreaChanges() {
        deleteMarkedAreas();
        saveAreaOrder();
        if (areasChanged) {
            postDeleteAreaEvent();
            areasChanged = false;
        }
        exitDeletingMode();
        cityAdapter.clearAllStatusLastTime();
        if (adView != null && adView.getVisibility() == View.GONE) {
            adView.loadPositionData(computeListHeight());
        }
    }

    /**
     * Runs when entering edit mode. It removes the placeholder (-199) from both lists so it cannot
     * be dragged or deleted. The scan stops at the first location-type row: a real located area
     * (-99) stays and keeps one fixed row, and a placeholder is dropped with fixed rows set to 0.
     */
    private void removeLocationPlaceholder() {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).cityId == -199) {
                areas.remove(i);
                weathers.remove(i);
                hasLocationItem = false;
                listView.setFixItem(0);
                break;
            } else if (areas.get(i).cityId == -99) {
                listView.setFixItem(1);
                hasLocationItem = true;
                break;
            }

        }
    }

    /**
     * Clears locatingDialogShowing before dismissing. The dismiss listener can call back into this
     * method through deleteLocationArea, and the flag then makes that second call do nothing.
     */
    private void dismissLocatingDialog() {
        if (locatingDialog != null && locatingDialog.isShowing() && locatingDialogShowing) {
            locatingDialogShowing = false;
            try {
                locatingDialog.dismiss();
            } catch (Exception ignored) {
                MJLogger.e(TAG, ignored);
            }
        }
    }

    /**
     * Removes the temporary located area (-99) from storage, after closing the locating dialog.
     */
    private void deleteLocationArea() {
        // 去掉圈圈
        dismissLocatingDialog();
        MJAreaManager.deleteArea(this, -99);
    }

    /**
     * 关闭定位成功的提示框
     */
    public void dismissLocationDialog() {
        // Only dismissed once locationResultShown is true.
        if (locationSuccessDialog != null && locationSuccessDialog.isShowing()) {
            if (locationResultShown.get()) {
                try {
                    locationSuccessDialog.dismiss();
                } catch (Exception ignored) {
                    MJLogger.e(TAG, ignored);
                }
            }
        }
    }

    /**
     * Closes the locating dialog, then either reports that no city was found or shows the success
     * dialog once. locationResultShown blocks a second success dialog and is also set by timeout
     * and onFinish, so a result arriving after those shows nothing.
     */
    private void showLocateResult(Weather weather) {
        dismissLocatingDialog();
        if (weather == null) {
            // 删除临时自动定位
            deleteLocationArea();
            Toast.makeText(this, R.string.dialog_no_cityinfo, Toast.LENGTH_SHORT).show();
        } else {
            // 显示定位结果
            if (locationResultShown.get()) {
                // 当前状态不可弹框，直接返回
                return;
            }
            locationResultShown.set(true);

            View view = View.inflate(this, R.layout.pop_firstrun_succeed_location, null);
            locationSuccessDialog = new Dialog(this, R.style.myDialogTheme);// 创建自定义样式dialog
            locationSuccessDialog.setContentView(view);
            locationSuccessDialog.setCanceledOnTouchOutside(false);
            // The success dialog is 200 by 200 dp; at density 2.0 that is 400 by 400 px.
            locationSuccessDialog.getWindow().getAttributes().height = (int) (200 * DeviceTool.getDensity());
            locationSuccessDialog.getWindow().getAttributes().width = (int) (200 * DeviceTool.getDensity());
            locationSuccessDialog.show();
            EventManager.getInstance().notifEvent(EVENT_TAG.CITY_ADD, "5");
        }
    }

    /**
     * Runs 35 s after a locate starts if nothing else ended it first. locatingFinished is set
     * before deleteLocationArea dismisses the dialog, so the dismiss handler sees a finished
     * locate and shows no cancel message; only the timeout toast appears.
     */
    private void onLocatingTimeout() {
        if (!locatingFinished) {
            locatingFinished = true;
            locationResultShown.set(true);// 设置为true ，防止消息框在3s后弹出来
            deleteLocationArea();
            Toast.makeText(this, R.string.dialog_locating_timeout, Toast.LENGTH_SHORT).show();
        }
    }

    private void enterDeletingMode() {
        setDeletingMode(true);
    }

    /**
     * Keeps every edit-mode switch in one place: the adapter's row layout, sorting and removing in
     * the drag controller, and dragging on the list.
     */
    private void setDeletingMode(boolean isDeletingMode) {
        this.mIsDeletingMode = isDeletingMode;
        cityAdapter.updateDeletingMode(isDeletingMode);
        dragController.setSortEnabled(isDeletingMode);
        dragController.setRemoveEnabled(isDeletingMode);
        listView.setDragEnabled(isDeletingMode);
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the queued deletions. Each queued area is removed from storage, and its weather is
     * found in memory or, failing that, in the provider, then deleted as well. Both in-memory
     * lists are then purged with removeAll. Deleting the located entry (-99) is remembered in
     * AreaManagePrefer, and deleting the area that was current at start triggers
     * resetCurrentAreaId.
     */
    private void deleteMarkedAreas() {
        if (areasToDelete.isEmpty()) {
            return;
        }
        ArrayList<Weather> nullWeathers = new ArrayList<Weather>();
        for (int i = 0; i < areasToDelete.size(); i++) {
            AreaInfo areaInfo = areasToDelete.get(i);
            if (areaInfo.cityId == -99) {
                AreaManagePrefer.getInstance().setHasDeletedLocation(true);
            }

            if (areaInfo.cityId == currentAreaId) {
                currentAreaDeleted = true;
            }
            deleteAreaFromStorage(areaInfo);
            Weather weather = findWeatherForArea(areaInfo);
            if (weather == null) {
                weather = WeatherProvider.getInstance().getWeather(areaInfo.cityId);
            }
            if (weather != null) {
                nullWeathers.add(weather);
                deleteWeather(areaInfo.cityId);
            }
        }
        // removeAll removes by equals, so queued areas and their weathers are dropped wherever
        // they still appear in the lists.
        weathers.removeAll(nullWeathers);
        areas.removeAll(areasToDelete);
        areasToDelete.clear();
        if (currentAreaDeleted) {
            resetCurrentAreaId();
        }
    }

    private void deleteAreaFromStorage(AreaInfo info) {
        MJAreaManager.deleteArea(getApplicationContext(), info.cityId);
    }

    /**
     * Writes each area's list index as its city_index. The placeholder is skipped, but its slot
     * still counts: with [placeholder, A, B], A gets 1 and B gets 2.
     */
    private void saveAreaOrder() {
        EventManager.getInstance().notifEvent(EVENT_TAG.CITY_MANAGE_MOVE);
        for (int index = 0; index < areas.size(); index++) {
            AreaInfo area = areas.get(index);
            // skip the location placeholder
            if (area.cityId != -199) {
                area.city_index = index;
                MJAreaManager.updateAreaInfo(getApplicationContext(),
                        area, true);
            }
        }
    }

    private List<AreaInfo> queryAllAreas() {
        return MJAreaManager.getAllAreas(getApplicationContext());
    }

    /**
     * 跟布局 titlebar + city_item布局总高度
     **/
    private int computeListHeight() {
        // Height of title bar, status bar, a 10 dp margin and one item per area, in the units
        // getDeminVal returns. For example, 5 areas at 60 each, a 48 bar, a 24 status bar and 10
        // give 300 + 48 + 24 + 10 = 382.
        return (int) (DeviceTool.getDeminVal(R.dimen.city_item_height) * areas.size() + DeviceTool.getDeminVal(R.dimen.title_bar_height_48) + DeviceTool.getStatusHeight() + DeviceTool.getDeminVal(R.dimen._10dp));
    }

    /**
     * Falls back to -99, the located area id, when no current area is stored.
     */
    private int queryCurrentAreaId() {
        AreaInfo area = MJAreaManager.getCurrentArea(getApplicationContext());
        if (area != null) {
            return area.cityId;
        }
        return -99;
    }

    /**
     * Clears both stored current ids to -1 only when no area remains; otherwise the stored ids are
     * left untouched.
     */
    private void resetCurrentAreaId() {
        ProcessPrefer prefer = new ProcessPrefer();
        if (areas.size() == 0) {
            prefer.setCurrentAreaId(-1);
            prefer.setCurrentRealAreaId(-1);
        }
    }

    /**
     * Looks up the stored current area id in areas and returns its index, or 0 when it is absent,
     * so a missing current area maps to the first row.
     */
    private int findCurrentAreaPosition() {
        ProcessPrefer prefer = new ProcessPrefer();
        int areaId = prefer.getCurrentAreaId();
        int position = 0;
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).cityId == areaId) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Fills both parallel lists from storage. An area without cached weather gets an empty Weather
     * so the indices stay aligned. The method notes whether a located area (-99) exists and
     * otherwise puts a placeholder on top. When storage returns null, the lists stay untouched and
     * no placeholder is added.
     */
    private void loadAreas() {
        List<AreaInfo> areaInfos = queryAllAreas();
        if (areaInfos == null) {
            return;
        }
        areas.addAll(areaInfos);
        hasLocationItem = false;
        for (int i = 0; i < areas.size(); i++) {
            Weather weather = WeatherProvider.getInstance().getWeather(areas.get(i).cityId);
            if (weather == null) {
                weather = new Weather();
                weather.mDetail = null;
            }
            weathers.add(weather);
            if (areas.get(i).cityId == -99) {
                hasLocationItem = true;
            }
        }
        // 制造一个定位的图标
        addLocationPlaceholder();
    }

    /**
     * Inserts the placeholder (-199) at index 0 of both lists when no location row exists. Tapping
     * that row starts locating. Because of hasLocationItem, calling this twice adds only one
     * placeholder.
     */
    private void addLocationPlaceholder() {
        // 添加一个定位的图标（-99 为定位城市，-199 为定位占位项）
        if (!hasLocationItem) {
            AreaInfo locationHolderArea = new AreaInfo();
            locationHolderArea.city_index = 0;
            locationHolderArea.cityId = -199;
            locationHolderArea.cityName = getResources().getString(R.string.location_at_once);
            areas.add(0, locationHolderArea);
            Weather locationHolderWeather = new Weather();
            locationHolderWeather.mDetail = null;
            weathers.add(0, locationHolderWeather);
            hasLocationItem = true;
        }
    }

    private void postDeleteAreaEvent() {
        Bus.getInstance().post(new DeleteAreaEvent());
    }

    /**
     * Tells the main screen which city to show. It finds the current area by both id and location
     * flag, then subtracts one when a placeholder heads the list outside edit mode, since the
     * placeholder is not a city. Example: [placeholder, A, B] with B current posts 1. If the
     * current area is not found, the last selectedPosition is used.
     */
    private void postChangeCityEvent() {

        if (areas != null && !areas.isEmpty() && currentArea != null) {
            for (int i = 0; i < areas.size(); i++) {
                if (areas.get(i).cityId == currentArea.cityId && areas.get(i).isLocation == currentArea.isLocation) {
                    selectedPosition = i;
                    break;
                }
            }
            int position = selectedPosition;
            if (!mIsDeletingMode && areas.get(0).cityId == -199) {
                position = selectedPosition - 1;
            }
            Bus.getInstance().post(new ChangeCityEvent(position));
        }
    }

    /**
     * Scans every weather with details. For a located area it matches any located weather; for
     * other areas it needs a non-located weather with the same city id. When several match, the
     * last one wins, and null is returned when none do.
     */
    private Weather findWeatherForArea(AreaInfo area) {
        Weather result = null;
        for (Weather weather : weathers) {
            if (weather.mDetail != null) {
                if (area.isLocation) {
                    if (weather.isLocation()) {
                        result = weather;
                    }
                } else {
                    if (!weather.isLocation() && area.cityId == weather.mDetail.mCityId) {
                        result = weather;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The updater is created lazily and then reused for every request from this screen.
     */
    private void requestWeather(int cityId, WeatherUpdateListener listener) {
        if (weatherUpdater == null) {
            weatherUpdater = new WeatherUpdater();
        }
        weatherUpdater.updateWeather(cityId, listener);
    }

    /**
     * Returns true when both location permissions are held. Otherwise it asks for them, through
     * the system request if a rationale applies and through the settings dialog if not, and
     * returns false so the caller stops.
     */
    private boolean checkLocationPermission() {
        if (!EasyPermissions.hasPermissions(this, LOCATION_GROUP)) {
            // 需要说明理由时直接申请权限，否则弹出去设置的对话框
            if (shouldShowRationale(LOCATION_GROUP)) {
                requestLocationPermission();
            } else {
                showLocationPermissionDialog();
            }
            return false;
        } else {
            return true;
        }

    }

    /**
     * Edit mode title bar: action 1 and the back button are hidden, and action 0 shows a confirm
     * icon.
     */
    private void showConfirmTitleBar() {
        titleBar.hideActionAt(1);
        titleBar.hideBackView();
        titleBar.setActionIcon(R.drawable.title_bar_ok, 0);
    }

    /**
     * Must run after initView: it fills the lists that the adapter already holds, and it uses the
     * adapter and the ad view. locationResultShown is created only here, so the dialog and exit
     * methods that read it depend on this having run.
     */
    private void initData() {
        currentAreaId = queryCurrentAreaId();
        loadAreas();
        cityAdapter.setCurAreaID(currentAreaId);
        cityAdapter.initNotificationCity();
        cityAdapter.notifyDataSetChanged();
        adView.loadPositionData(computeListHeight());
        AdStatistics.getInstance().sendCommonStatistics(1001);
        CityManager.instance().request();
        locationResultShown = new AtomicBoolean(false);

    }

    private void initTitleBar() {
        titleBar = (MJTitleBar) findViewById(R.id.mj_title_bar);
        titleBar.addAction(editAction);
        titleBar.addAction(addAction);
        titleBar.setTitleText(getString(R.string.title_manage_city));
    }

    /**
     * The adapter gets the same list objects the activity edits, along with areaHandler for row
     * messages. Dragging starts off and is only enabled in edit mode.
     */
    private void initListView() {
        listView = (DragSortListView) findViewById(android.R.id.list);
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
        cityAdapter = new CityAdapter(this, weathers, areas, areaHandler, notificationListener);
        listView.setAdapter(cityAdapter);
        initDragSortController(listView);
        listView.setFloatViewManager(dragController);
        listView.setOnTouchListener(dragController);
        listView.setDragEnabled(false);

    }

    /**
     * The current area is read here, before the list exists; changeCity and postChangeCityEvent
     * read it later.
     */
    protected void initView() {
        currentArea = MJAreaManager.getCurrentArea(AppDelegate.getAppContext());
        adView = (CityMangerAdView) findViewById(R.id.cmav_ad);
        initTitleBar();
        initListView();
    }

    private void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + AppDelegate.getAppContext().getPackageName());
            intent.setData(uri);
            // Request code 111 is not handled in onActivityResult here.
            startActivityForResult(intent, 111);
        } catch (ActivityNotFoundException e) {
            // 有的手机上取不到某个Action，或者手动设置的值跟系统的不一样导致很差去不到
        }
    }

    private void notifyDeleteEvent(int cityId) {
        EventManager.getInstance().notifEvent(EVENT_TAG.CITY_DELETE, "" + cityId);
    }

    private void notifyEditEvent(int eventValue) {
        EventManager.getInstance().notifEvent(EVENT_TAG.CITY_EDIT_CLICK, "" + eventValue);
    }

    private void notifyPromptSetting(int eventValue) {
        EventManager.getInstance().notifEvent(EVENT_TAG.CITY_PROMPT_SETTING, "" + eventValue);
    }

    /**
     * Entering edit mode hides the placeholder before the mode switch, so it is never shown as an
     * editable row. Leaving puts the placeholder back first and then commits. areasChanged is
     * reset on entry so that only edits made in this session count.
     */
    private void toggleDeletingMode() {
        if (!mIsDeletingMode) {
            areasChanged = false;
            showConfirmTitleBar();
            removeLocationPlaceholder();
            enterDeletingMode();
        } else {
            showEditTitleBar();
            addLocationPlaceholder();
            commitAreaChanges();
        }
    }

    /**
     * The 128 here matches the request code used in requestLocationPermission, so a grant through
     * that request leads back to this method.
     */
    @AfterPermissionGranted(128)// 请求权限成功执行的方法
    private void onAddArea() {
        // 权限授予后开始定位
        locatingRequested = true;
        startLocating();
    }

    /**
     * Starts one locate attempt. Permission is checked on Android M and above, and any timeout
     * pending from an earlier attempt is cleared before the handler is replaced. Without network
     * it only shows a toast and deletes the temporary located area. With network it shows the
     * locating dialog, resets the failure flags, arms a 35 s timeout and requests weather for id
     * -99.
     */
    private void startLocating() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkLocationPermission()) {
                return;
            }
        }
        if (messageHandler != null) {
            messageHandler.removeMessages(102);
        }
        messageHandler = new WeakActivityHandler(AreaManageActivity.this);
        if (DeviceTool.isConnected()) {
            showLocatingDialog();
            locatingFinished = false;
            noLocationPermission = false;
            locationServiceClosed = false;
            locateFailed = false;
            sendLocatingTimeout(35000);
            requestWeather(-99, new WeatherUpdateListener() {

                @Override
                public void onFailure(int cityId, Result result) {
                    // Error codes 7 and 14, and any other code except 3, only set a flag and post
                    // message 103. The handler then deletes the located area, which dismisses the
                    // dialog, and handleLocatingCancelled picks the message from these flags. Code
                    // 3 is handled like a success, using whatever weather the provider has cached
                    // for cityId.
                    if (result.errCode == 7) {
                        noLocationPermission = true;
                    } else if (result.errCode == 14) {
                        locationServiceClosed = true;
                    } else if (result.errCode == 3) {
                        Weather weather = WeatherProvider.getInstance().getWeather(cityId);
                        locatingFinished = true;
                        addLocatedArea(cityId, weather);
                        return;
                    } else {
                        locateFailed = true;
                    }


                    messageHandler.sendEmptyMessage(103);
                }

                @Override
                public void onSuccess(int cityId, Weather weather) {
                    // Marked finished before addLocatedArea closes the dialog, so the dismissal is
                    // not taken as a cancel.
                    locatingFinished = true;
                    String log = "success + id " + cityId;
                    addLocatedArea(cityId, weather);
                }

                @Override
                public void onLocated(int i, MJLocation mjLocation) {

                }
            });
        } else {
            Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
            locatingFinished = true;
            deleteLocationArea();
        }
    }

    /**
     * Shows the result, then, if there is a located weather, replaces every placeholder in areas
     * with a new located area at the top. weathers keeps its size: entry 0 is overwritten with the
     * located weather instead of inserting. The area is saved and made current, an AddCityEvent is
     * posted, and the screen closes after 1 s through message 104.
     */
    private void addLocatedArea(int cityId, Weather weather) {
        showLocateResult(weather);
        // do nothing if there is no area or no located weather
        if (areas == null || areas.isEmpty() || weather == null) {
            return;
        }
        //删除重置的所有临时位置
        for (int i = areas.size() - 1; i >= 0; i--) {
            if (areas.get(i).cityId == -199) {
                areas.remove(i);
            }
        }
        AreaInfo area = new AreaInfo();
        Detail detail = weather.mDetail;
        area.cityName = detail.mCityName;
        area.streetName = detail.mStreetName;
        area.cityId = -99;
        area.isLocation = true;
        area.timestamp = "" + System.currentTimeMillis();
        areas.add(0, area);
        weathers.set(0, weather);
        selectedPosition = 0;
        MJAreaManager.saveArea(this, area);
        changeCity(0);
        Bus.getInstance().post(new AddCityEvent(0, area.cityId, area.cityName));
        messageHandler.sendEmptyMessageDelayed(104, 1000);
    }

    private boolean locateFailed;

    /**
     * Handles a denied request 128. When the app-ops code for fine location equals 4, it first
     * tries a direct location fix; a fix with error code 0 is handled as a grant and starts the
     * locate again. Otherwise, and when the fix fails, locatingFinished is forced false so
     * handleLocatingCancelled reports the failure.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (128 == requestCode) {
            if (EasyPermissions.needCheckAppOps() && EasyPermissions.getAppOpsCode(this, EasyPermissions.getAppOpsPermission(Manifest.permission.ACCESS_FINE_LOCATION)) == 4) {
                // AppOps 拒绝时尝试直接定位，定位成功则按已授权处理
                MJLocationManager locationManager = new MJLocationManager();
                locationManager.startLocation(this, MJLocationSource.AMAP_LOCATION, new MJLocationListener() {
                    @Override
                    public void onLocateError(MJLocation mjLocation) {
                        locatingFinished = false;
                        handleLocatingCancelled();
                    }

                    @Override
                    public void onLocateSuccess(MJLocation mjLocation) {
                        if (mjLocation != null && mjLocation.getErrorCode() == 0) {
                            AreaManageActivity.this.onPermissionsGranted(128, Arrays.asList(LOCATION_GROUP));
                            onAddArea();
                        } else {
                            locatingFinished = false;
                            handleLocatingCancelled();
                        }
                    }
                });
            } else {
                locatingFinished = false;
                handleLocatingCancelled();
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fixed item count is set again each time the screen returns, whenever a location row
        // is present.
        if (hasLocationItem) {
            listView.setFixItem(1);
        }
    }

    /**
     * Reverses showConfirmTitleBar: action 1 and the back button come back, and action 0 shows the
     * edit icon again.
     */
    private void showEditTitleBar() {
        titleBar.showActionAt(1);
        titleBar.showBackView();
        titleBar.setActionIcon(R.drawable.title_bar_edit, 0);
    }

    /**
     * 进入定位权限设置
     */
    private void showLocationPermissionDialog() {
        // Builds a non-cancelable dialog offering to open the app's settings page. Both buttons
        // dismiss it, pause 100 ms and log which one was chosen: 2 for settings, 1 for cancel.
        MJLogger.d("processPermission", "未授予定位权限，弹出定位授权框");
        String specialPermission = getResources().getString(R.string.first_permission_location);
        String mainPermission = getResources().getString(R.string.first_permission_location_info);
        String message = String.format(getResources().getString(R.string.first_permission_will_exit_loc), specialPermission, mainPermission);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_permission_setting, null);
        TextView title = (TextView) view.findViewById(R.id.rational_text_title);
        TextView content = (TextView) view.findViewById(R.id.rational_text_content);
        TextView rationalPositive = (TextView) view.findViewById(R.id.rational_positive);
        TextView rationalNegative = (TextView) view.findViewById(R.id.rational_negative);
        title.setText(R.string.location_permission_can_not_run);
        content.setText(message);
        rationalPositive.setText(R.string.permission_go_setting);
        rationalNegative.setText(R.string.action_cancel);
        final MJDialog dialog = new MJDialogDefaultControl.Builder(this).build();
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        rationalPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SystemClock.sleep(100);
                openAppSettings();
                notifyPromptSetting(2);
            }
        });
        rationalNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SystemClock.sleep(100);
                Toast.makeText(AppDelegate.getAppContext(), "关闭定位权限之后无法使用定位功能，您可到设置重新打开定位权限，以使用定位功能", Toast.LENGTH_SHORT).show();
                notifyPromptSetting(1);

            }
        });

        SystemClock.sleep(100);
        dialog.show();
        EventManager.getInstance().notifEvent(EVENT_TAG.SETTING_SHOWS);

    }

    private void requestLocationPermission() {
        // Request code 128 ties this request to onAddArea and onPermissionsDenied.
        EasyPermissions.requestPermissions(this, getResources().getString(R.string.location_permission_content), 128, LOCATION_GROUP);
        EventManager.getInstance().notifEvent(EVENT_TAG.NO_SHOWS);
    }

    /**
     * Request code 200, with an empty extras bundle; results come back through onActivityResult.
     */
    private void openAddArea() {
        Intent intent = new Intent(this, AddAreaActivity.class);
        Bundle localBundle = new Bundle();
        intent.putExtras(localBundle);
        startActivityForResult(intent, 200);
        overridePendingTransition(R.anim.open_activity_bottom_in, R.anim.anim_empty_instead);
    }

    /**
     * 添加城市按钮点击事件
     */
    public void addCityClick() {
        // Pending edits are committed first, so the add screen works on stored data and edit mode
        // is left.
        if (mIsDeletingMode) {
            commitAreaChanges();
        }
        // The limit counts every row in areas, including a placeholder when one is present; at 9
        // rows a toast is shown instead of the add screen.
        if (areas.size() < 9) {
            openAddArea();
        } else {
            ToastTool.showToast(R.string.add_city_over_9);
        }
    }

    /**
     * Makes the area at position current. Its id and, when cached weather has details, the
     * weather's city id are written to ProcessPrefer, and the adapter's highlight is updated.
     * position must be a valid index into areas.
     */
    public void changeCity(int position) {
        ProcessPrefer preferences = new ProcessPrefer();
        int areaId = areas.get(position).cityId;
        MJLogger.d("changeCity", "changeCity: cityId  = " + areaId);

        preferences.setCurrentAreaId(areaId);
        Weather weather = WeatherProvider.getInstance().getWeather(areaId);
        if (weather != null && weather.mDetail != null) {
            preferences.setCurrentRealAreaId((int) weather.mDetail.mCityId);
        }

        currentArea = areas.get(position);
        // 更新
        if (cityAdapter != null) {
            cityAdapter.setCurAreaID(areaId);
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * super.finish runs first; then pending locate state and dialogs are cleared, and the main
     * screen gets a ChangeCityEvent unless a child screen already returned a result.
     */
    @Override
    public void finish() {
        super.finish();
        onFinish();
        if (!resultReturned) {
            postChangeCityEvent();
        }
        overridePendingTransition(R.anim.empty_instead, R.anim.activity_left_out);
    }

    /**
     * Skips onFinish and the ChangeCityEvent that the overridden finish adds, and turns off
     * transition animations.
     */
    public void finishWithoutAnimation() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    protected int getLayout() {
        return R.layout.fragment_city_manage;
    }

    /**
     * Sets up the drag handle and delete button ids that start a drag or a removal. Although both
     * switches are turned on here, initListView then disables dragging until edit mode.
     */
    public void initDragSortController(DragSortListView dragSortListView) {

        dragController = new DragSortController(dragSortListView);
        dragController.setSortEnabled(true);
        dragController.setRemoveEnabled(true);
        dragController.setDragHandleId(R.id.btn_drag_feed);
        dragController.setClickRemoveId(R.id.item_delete_button);
        dragController.setDragInitMode(0);
        dragController.setRemoveMode(0);
    }

    protected void initEvent() {
        // A tap outside edit mode starts locating on the placeholder, or selects the city and
        // closes the screen. A tap in edit mode leaves edit mode the same way the edit icon does.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mIsDeletingMode) {
                    if (position >= weathers.size() || position >= areas.size()) {
                        return;
                    }

                    EventManager.getInstance().notifEvent(EVENT_TAG.CITY_MANAGE_CLICK, "" + (position + 1), areas.get(position).cityId);
                    if (areas.get(position).cityId == -199) {
                        startLocating();
                    } else {
                        selectedPosition = position;
                        currentAreaId = areas.get(position).cityId;
                        changeCity(position);
                        finish();
                    }
                } else {
                    showEditTitleBar();
                    addLocationPlaceholder();
                    commitAreaChanges();
                }
            }
        });
        // A long press toggles edit mode either way and returns true to consume the click.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                toggleDeletingMode();
                notifyEditEvent(2);
                return true;
            }
        });
    }

    /**
     * Finds the visible rows whose tag matches and asks the adapter to take them out of their
     * delete state. getChildAt returns null past the attached children, so only rows on screen are
     * visited.
     */
    private void quitDeleteStatusForTag(ListViewItemTag listViewItemTag) {
        ViewGroup viewGroup;
        View firstView;
        for (int i = 0; i < listView.getCount(); i++) {
            viewGroup = (ViewGroup) listView.getChildAt(i);
            if (viewGroup == null || viewGroup.getChildCount() == 0) {
                continue;
            }
            firstView = viewGroup.getChildAt(0);
            if (firstView == null || firstView.getTag() == null) {
                continue;
            }
            if (!(firstView.getTag() instanceof ListViewItemTag)) {
                continue;
            }
            ListViewItemTag tag = (ListViewItemTag) firstView.getTag();
            if (listViewItemTag.isEqualTo(tag)) {
                cityAdapter.quitDeleteStatus(firstView);
            }
        }
    }

    /**
     * Replaces any shown location dialog with one offering the system location settings. If no
     * activity resolves that action, a toast is shown instead.
     */
    public void locationClosedDialog() {
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        locationDialog = new MJDialogDefaultControl.Builder(this).title(R.string.location_closed).content(R.string.location_closed_notice).negativeText(android.R.string.cancel).positiveText(R.string.open_location_setting).onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
            @Override
            public void onClick(MJDialog dialog, ETypeAction which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                ComponentName componentName = intent.resolveActivity(getPackageManager());
                if (componentName != null) {
                    intent.setComponent(componentName);
                    startActivity(intent);
                } else {
                    Toast.makeText(AreaManageActivity.this, R.string.open_location_setting_failed, Toast.LENGTH_LONG).show();
                }


            }
        }).cancelable(false).canceledOnTouchOutside(false).build();
        locationDialog.show();
    }

    /**
     * Replaces any shown location dialog with one explaining the missing permission. The positive
     * button opens a help page in the in-app browser; both buttons log which choice was made (1
     * cancel, 2 open).
     */
    public void noLocationPermDialog() {
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        locationDialog = new MJDialogDefaultControl.Builder(this).title(R.string.no_location_permission).content(R.string.no_location_permission_notice).negativeText(R.string.cancel).onNegative(new MJDialogDefaultControl.SingleButtonCallback() {
            @Override
            public void onClick(MJDialog dialog, ETypeAction which) {
                dialog.dismiss();
                EventManager.getInstance().notifEvent(EVENT_TAG.CANCEL_OPEN_CLICK, "1");
            }
        }).positiveText(R.string.open_location_permission).onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
            @Override
            public void onClick(MJDialog dialog, ETypeAction which) {
                dialog.dismiss();
                Intent intent = new Intent(AreaManageActivity.this, BrowserActivity.class);
                intent.putExtra("title", getResources().getString(R.string.how_open_location_permission));
                intent.putExtra("target_url", "http://help.weatherapp.example/webpush/h5/app/position/position04.html");
                startActivity(intent);
                EventManager.getInstance().notifEvent(EVENT_TAG.CANCEL_OPEN_CLICK, "2");
            }
        }).cancelable(false).canceledOnTouchOutside(false).build();
        locationDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 from a child screen closes this one silently and suppresses the
        // ChangeCityEvent in finish. Result 1001 is passed on to this screen's caller. Other
        // results are ignored.
        if (resultCode == 100) {
            resultReturned = true;
            finishWithoutAnimation();
        } else if (resultCode == 1001) {
            setResult(1001);
            finishWithoutAnimation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.fragment_city_manage);
        // areaHandler must exist before initView, since initListView passes it to the adapter.
        // initView must also run before initEvent and initData, which use the list and the
        // adapter.
        areaHandler = new AreaManagerHandler(this);
        initView();
        initEvent();
        initData();
        Intent intent = getIntent();
        int callerValue = CALLER.AREA_MANAGE.ordinal();
        if (intent != null) {
            callerValue = intent.getIntExtra(sCaller, CALLER.AREA_MANAGE.ordinal());
        }
        // The extra holds an ordinal, and the logged value is the enum's code. For example,
        // ordinal 1 is MAIN_TITLE, which logs "2".
        CALLER caller = CALLER.values()[callerValue];
        EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_CLICK_CITY, String.valueOf(caller.getCode()));
    }

    /**
     * 退出定位界面的时候，
     */
    public void onFinish() {
        locatingFinished = true;
        dismissLocatingDialog();
        // 退出activity，如果定位界面还弹着，那么定位界面消失,定位界面消失的时候先判断locationSuccessDialog
        // 所装载的页面，如果别的dialog弹着那么就不消失。
        dismissLocationDialog();
        locationResultShown.set(true);
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (areasChanged) {
            commitAreaChangesOnStop();
            areasChanged = false;
        }
    }

    /**
     * Where the screen was opened from. The ordinal travels in the intent, and the explicit code,
     * which starts at 1, is what gets logged.
     */
    public enum CALLER {
        AREA_MANAGE(1), MAIN_TITLE(2), SLIDE(3), LIVE_VIEW(4), MOON_PHASE(5);

        private int code = 1;

        CALLER(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Holds the activity only weakly, so a delayed message does not keep a closed activity in
     * memory. Messages that arrive after the activity is collected are dropped.
     */
    static class WeakActivityHandler extends Handler {

        private WeakReference<AreaManageActivity> activityRef;

        public WeakActivityHandler(AreaManageActivity tabActivity) {
            activityRef = new WeakReference<>(tabActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case 102:
                    activityRef.get().onLocatingTimeout();
                    break;
                case 103:
                    activityRef.get().deleteLocationArea();
                    break;
                case 104:
                    activityRef.get().finish();
                    break;
            }
        }
    }

    /**
     * Adapter-facing handler: message 1 carries a ListViewItemTag and clears the delete state of
     * the rows that match it.
     */
    public static class AreaManagerHandler extends Handler {
        WeakReference<AreaManageActivity> activityRef = null;

        public AreaManagerHandler(AreaManageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    activityRef.get().quitDeleteStatusForTag((ListViewItemTag) msg.obj);
                    break;
            }
        }
    }
}
