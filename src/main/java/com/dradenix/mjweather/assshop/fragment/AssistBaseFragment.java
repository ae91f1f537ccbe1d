/*
 * Shared base for the avatar shop tabs. It holds the avatar list and adapter, cleans server
 * results and sets each avatar's status, and runs downloads started from an item's download
 * button. Subclasses call getAdapter first, then refill mAvsDatas through parseResult (sometimes
 * after addAdSuitInfo) and notify mAdapter. A download click goes through AvatarStateControl,
 * whose listener updates the item's status and progress, refreshes the adapter and posts an
 * AvatarStateChangedEvent tagged 2 or 3 by avatarType so the other tab can mirror it. EventBus
 * registration spans onCreate to onDestroy, and item taps open AvatarDialogActivity with the
 * avatar.
 */
package com.dradenix.mjweather.assshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.dradenix.base.MJFragment;
import com.dradenix.mjad.MojiAdRequest;
import com.dradenix.mjad.avatar.data.AVATAR_STATUS;
import com.dradenix.mjad.avatar.data.AvatarAssistInfo;
import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjad.avatar.data.AvatarSuitAdInfo;
import com.dradenix.mjad.avatar.network.AvatarDownloadStatisticsRequestCallback;
import com.dradenix.mjad.common.db.AdSuitAvatrDBManager;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.activity.AvatarDialogActivity;
import com.dradenix.mjweather.assshop.adapter.avatar.AvatarShopAdapter;
import com.dradenix.mjweather.assshop.control.AvatarStateControl;
import com.dradenix.mjweather.assshop.data.enumdata.AVATAR_DATA_TYPE;
import com.dradenix.mjweather.assshop.data.enumdata.ITEM_TYPE;
import com.dradenix.mjweather.assshop.event.AvatarStateChangedEvent;
import com.dradenix.mjweather.assshop.task.AvatarDownloadTask;
import com.dradenix.mjweather.weather.WeatherAvatarUtil;
import com.dradenix.mjweather.weather.avatar.AvatarImageUtil;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DateFormatTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class AssistBaseFragment extends MJFragment implements View.OnClickListener {

    public boolean mIsEnd;

    public boolean isChange;

    /**
     * Backing list of shown avatars, handed to the adapter in getAdapter. Subclasses refill it in
     * place with clear and addAll, and onClick indexes it by the clicked view's tag.
     */
    public List<AvatarInfo> mAvsDatas = new ArrayList<>();

    /**
     * Created by getAdapter. The download callbacks in onClick dereference it, so getAdapter must
     * run before any download click.
     */
    public AvatarShopAdapter mAdapter;

    /**
     * Chooses the source code on posted state events: 2 for OFFIC_AVATAR, 3 for STAR_AVATAR. Any
     * other value, including null, posts nothing.
     */
    public ITEM_TYPE avatarType;
    /**
     * Subclasses return their only list view and do not read showType.
     */
    public abstract AbsListView getList(int showType);
    public abstract boolean isTop();

    /**
     * Builds a new list from the input. It drops entries whose avatarName equals the fixed escaped
     * name, removing them from the input list too, and fills a blank prefix with the id, so id 17
     * gives prefix "17". It then sets each kept avatar's status via AvatarStateControl. Null or
     * empty input gives an empty list.
     */
    protected List<AvatarInfo> parseResult(List<AvatarInfo> list) {
        List<AvatarInfo> newList = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return newList;
        }
        Iterator<AvatarInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            AvatarInfo avsData = iterator.next();
            if ("\u58a8\u5a1c".equals(avsData.avatarName)) {
                iterator.remove();
                continue;
            }
            if (TextUtils.isEmpty(avsData.prefix)) {
                avsData.prefix = String.valueOf(avsData.id);
            }
            // If the avatar is ad-type, is the one currently in use, is not the ad-suit marker
            // entry, and checkDate returns false, its local files are checked in the background
            // before the status is set.
            boolean isAdEnd = DateFormatTool.checkDate(avsData.strartDate, avsData.endDate);
            if (avsData.type == AVATAR_DATA_TYPE.AVATAR_TYPE_AD.id
                    && (avsData.id == AvatarImageUtil.getAvatarId() && !"ad_suit_avatar".equals(avsData.strartDate) && !isAdEnd)) {
                checkAvatarFiles();
            }
            AvatarStateControl control = new AvatarStateControl(avsData, getActivity());
            control.setAvatarStatus();
            newList.add(avsData);
        }
        return newList;
    }

    /**
     * Runs on the IO thread pool so parseResult is not held up. After the cached avatar data is
     * reset, the config file is split into images only when the avatar files are missing, and this
     * happens under AvatarImageUtil.LOCK so another splitter cannot run at the same time.
     */
    private void checkAvatarFiles() {
        MJPools.executeWithMJThreadPool(new Runnable() {
            @Override
            public void run() {
                MJLogger.d("--avatar", "AvatarCheckThread start");
                AvatarImageUtil.resetAvatarData();
                if (AvatarImageUtil.isAvatarFileNotExisted()) {
                    synchronized (AvatarImageUtil.LOCK) {
                        AvatarImageUtil.spliteDownloadPic(AvatarImageUtil.getAvatarConfigFilePath());
                    }
                }
                MJLogger.d("--avatar", "AvatarCheckThread done");
            }
        }, ThreadType.IO_THREAD, ThreadPriority.NORMAL);
    }

    public AvatarShopAdapter getAdapter(ITEM_TYPE type) {
        mAdapter = new AvatarShopAdapter(getActivity().getApplicationContext(), type, mAvsDatas, this);
        return mAdapter;
    }

    /**
     * Handles both download views. Their tag must hold the item position as an Integer, and a
     * position past the end is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_avatar_downlad:
            case R.id.tv_avatar_download:
                WeatherAvatarUtil.getInstance().stopPlay();
                int pos = (int) v.getTag();
                if (mAvsDatas == null || mAvsDatas.isEmpty() || pos >= mAvsDatas.size()) {
                    break;
                }
                AvatarInfo selectedAvatar = mAvsDatas.get(pos);
                if (selectedAvatar != null) {
                    AvatarStateControl control = new AvatarStateControl(selectedAvatar, getActivity());
                    boolean isAdEnd = DateFormatTool.checkDate(selectedAvatar.strartDate, selectedAvatar.endDate);
                    // A download proceeds for a non-ad avatar, for the ad-suit marker entry, or
                    // when checkDate returns true. Otherwise only a toast is shown.
                    if (selectedAvatar.type != AVATAR_DATA_TYPE.AVATAR_TYPE_AD.id || ("ad_suit_avatar".equals(selectedAvatar.strartDate) || isAdEnd)) {
                        control.handleButtonClick(new AvatarDownloadTask.OnDownLoadListener() {

                            @Override
                            public void onDownFinished(boolean result) {
                                if (result) {
                                    // Success makes the item available and sends the download
                                    // statistics request, whose result is not used. Any exception
                                    // from that request is only logged.
                                    selectedAvatar.status = AVATAR_STATUS.AVATAR_STATE_AVAILABLE;
                                    //下载完成，向服务器发送下载成功的请求
                                    try {
                                        MojiAdRequest adRequest = new MojiAdRequest(AppDelegate.getAppContext());
                                        adRequest.getDownloadStatisticsRequest(new AvatarDownloadStatisticsRequestCallback() {
                                            @Override
                                            public void onSuccess(AvatarAssistInfo assistInfo, String path) {

                                            }

                                            @Override
                                            public void onFailed(ERROR_CODE code, String msg) {

                                            }
                                        });
                                    } catch (Exception e) {
                                        MJLogger.e("AssistBaseFragment", e);
                                    }
                                    // For the ad-suit entry, the stored suit record's avatar
                                    // endDate is blanked and the record is saved again under 0.
                                    if ("ad_suit_avatar".equals(selectedAvatar.strartDate)) {
                                        AdSuitAvatrDBManager manager = new AdSuitAvatrDBManager(AppDelegate.getAppContext());
                                        AvatarSuitAdInfo adAvatarSuitInfo = manager.getAdAvatarSuitInfo();
                                        if (adAvatarSuitInfo != null && adAvatarSuitInfo.avatarInfo != null) {
                                            adAvatarSuitInfo.avatarInfo.endDate = "";
                                        }
                                        manager.saveAdAvatarSuit(0, adAvatarSuitInfo);
                                    }
                                } else {
                                    // Failure rolls back: an update in progress returns to UPDATE,
                                    // and anything else returns to UNDOWNLOAD.
                                    if (selectedAvatar.status == AVATAR_STATUS.AVATAR_STATE_UPDATING) {
                                        selectedAvatar.status = AVATAR_STATUS.AVATAR_STATE_UPDATE;
                                    } else {
                                        selectedAvatar.status = AVATAR_STATUS.AVATAR_STATE_UNDOWNLOAD;
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                if (avatarType == ITEM_TYPE.OFFIC_AVATAR) {
                                    EventBus.getDefault().post(new AvatarStateChangedEvent(selectedAvatar, 2));
                                } else if (avatarType == ITEM_TYPE.STAR_AVATAR) {
                                    EventBus.getDefault().post(new AvatarStateChangedEvent(selectedAvatar, 3));
                                }
                            }

                            @Override
                            public void onProgressUpdate(float value) {
                                // The float progress is truncated, so 42.7 shows as 42.
                                selectedAvatar.progress = (int) value;
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onDownCancel() {
                                // Cancel uses the same rollback as a failed download.
                                if (selectedAvatar.status == AVATAR_STATUS.AVATAR_STATE_UPDATING) {
                                    selectedAvatar.status = AVATAR_STATUS.AVATAR_STATE_UPDATE;
                                } else {
                                    selectedAvatar.status = AVATAR_STATUS.AVATAR_STATE_UNDOWNLOAD;
                                }
                                mAdapter.notifyDataSetChanged();
                                if (avatarType == ITEM_TYPE.OFFIC_AVATAR) {
                                    EventBus.getDefault().post(new AvatarStateChangedEvent(selectedAvatar, 2));
                                } else if (avatarType == ITEM_TYPE.STAR_AVATAR) {
                                    EventBus.getDefault().post(new AvatarStateChangedEvent(selectedAvatar, 3));
                                }
                            }
                        });
                        // Refreshes and broadcasts at once, so any state handleButtonClick set is
                        // shown here and in the other tab before a callback arrives.
                        mAdapter.notifyDataSetChanged();
                        if (avatarType == ITEM_TYPE.OFFIC_AVATAR) {
                            EventBus.getDefault().post(new AvatarStateChangedEvent(selectedAvatar, 2));
                        } else if (avatarType == ITEM_TYPE.STAR_AVATAR) {
                            EventBus.getDefault().post(new AvatarStateChangedEvent(selectedAvatar, 3));
                        }
                    } else
                        ToastTool.showToast(R.string.avatar_ad_isnot_intime);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 广告插入方案
     */
    protected List<AvatarInfo> addAdSuitInfo(List<AvatarInfo> list) {
        // Reads the stored ad suit record and inserts its avatar at the stored index, clamped to
        // the list end: with 5 items and index 9 it goes at 5. No record, a null avatar or a
        // negative index inserts nothing. Any exception is logged and the list is returned as it
        // stands. The input list itself is changed and returned.
        try {
            AdSuitAvatrDBManager avatrDBManager = new AdSuitAvatrDBManager(AppDelegate.getAppContext());
            AvatarSuitAdInfo avatarSuitAdInfo = avatrDBManager.getAdAvatarSuitInfo();
            AvatarInfo info = null;
            int position = 0;
            if (avatarSuitAdInfo != null) {
                info = avatarSuitAdInfo.avatarInfo;
                position = avatarSuitAdInfo.assist_detail.getIndex();
            }
            if (position > list.size()) {
                position = list.size();
            }
            if (!(info == null || position < 0)) {
                list.add(position, info);
            }
        } catch (Exception e) {
            MJLogger.e("AssistBaseFragment", e);
        }
        return list;
    }

    /**
     * Returns true when there is nothing to scroll or when the first child starts at or below the
     * top padding. Top 10 and padding 8 give 2, so true; top 4 and padding 8 give -4, so false.
     * Only the first attached child is checked, not the adapter position.
     */
    protected boolean isAdapterViewAttach(final AbsListView listView) {
        if (listView == null) return true;
        if (listView.getChildCount() <= 0) return true;
        final View firstChild = listView.getChildAt(0);
        if (firstChild == null) return true;
        final int top = firstChild.getTop();
        final int paddingTop = listView.getPaddingTop();
        final int maxHorizontalTop = top - paddingTop;
        return maxHorizontalTop >= 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so the subclasses' onStateChangedEvent receives
        // events only while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the avatar dialog for a tapped item, skipping null data and items mid-download. The
     * avatar is put in a Bundle, which is itself stored under the same key in the intent. Failures
     * to start the activity are logged, not thrown.
     */
    public void setItemClick(AvatarInfo data) {
        try {
            if (data == null) {
                return;
            }
            if (data.status == AVATAR_STATUS.AVATAR_STATE_DOWNLOADING) {
                return;
            }
            Intent intent = new Intent(getActivity(), AvatarDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("avatar_dialog_data", data);
            intent.putExtra("avatar_dialog_data", bundle);
            startActivity(intent);
        } catch (Exception e) {
            MJLogger.e("AssistBaseFragment", e);
        }
    }
}
