/*
 * Builds and refreshes the weather-avatar pop-up windows for one area. updateWindowData first
 * draws from a per-area WindowResp held in memory and in a WindowDataManager, then fetches a new
 * response when none exists or the held one is over an hour old, and redraws when it arrives if
 * that area is still current. refreshWindows empties the container and fills one AvatarWindow per
 * area: an abnormal-weather window and a comfort window, then dress and personality windows for
 * the official avatar, or up to three star-avatar windows for a star avatar. Each builder reports
 * whether its window is due to pop up, and the first that is due becomes the window the rotation
 * restarts from. Pop-up times are stored per city in the data manager, so a window pops at most
 * once per day or once per server interval.
 */
package com.dradenix.mjweather.weather.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.bus.Bus;
import com.dradenix.http.show.IWindowData;
import com.dradenix.http.show.WindowResp;
import com.dradenix.http.show.WindowResp.WindowDetail;
import com.dradenix.http.show.WindowShowRequest;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.data.enumdata.AVATAR_DATA_TYPE;
import com.dradenix.mjweather.weather.window.AvatarWindowQueue.AvatarWindow;
import com.dradenix.mjweather.weather.window.AvatarWindowQueue.AvatarWindow.WindowType;
import com.dradenix.mjweather.weather.window.LabelWindow.LABEL_POSITION;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.DefaultPrefer.KeyConstant;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.preferences.units.ELanguage;
import com.dradenix.tool.preferences.units.SettingCenter;
import com.dradenix.weatherprovider.data.Avatar.Equip;
import com.dradenix.weatherprovider.data.Avatar.Word;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理头像窗口的数据并刷新窗口
 */
public class AvatarWindowData {

    private static final String logTag = "AvatarWindowData";
    /**
     * Persists responses and the last pop-up times of the dress, comfort and abnormal windows,
     * keyed by the id from resolveCityId.
     */
    private WindowDataManager dataManager;
    /**
     * WindowResp per area id. It may hold null for an area when the data manager had nothing, and
     * updateWindowData treats that the same as a missing entry. The synchronized wrapper makes
     * each single get, put or clear atomic.
     */
    private Map<Integer, WindowResp> respCache;

    /**
     * Recomputed on every refreshWindows call. It is true when the stored avatar type differs from
     * the official type id, and false when the preference is unset, because its default is that
     * id.
     */
    private boolean starAvatar;

    /**
     * Takes the application context instead of a caller's, so the data manager is not tied to any
     * one screen.
     */
    protected AvatarWindowData() {
        dataManager = new WindowDataManager(MJApplication.sContext);
        respCache = Collections.synchronizedMap(new HashMap<Integer, WindowResp>());
    }

    /**
     * Clears the memory cache and the data manager. The next updateWindowData then reloads from
     * the manager and makes a new request if it finds nothing or stale data.
     */
    public void clearWindowRespCatch() {
        respCache.clear();
        dataManager.clear();
    }

    /**
     * Holds the result of the last refreshWindows call and is false before any refresh.
     */
    public boolean isStarAvatar() {
        return starAvatar;
    }

    /**
     * An areaId of -1 marks no area. Nothing is drawn when the provider has no weather for the
     * area, because every window builder reads weather fields.
     */
    public void updateWindowData(final Context context, final Integer areaId, final ViewGroup container) {
        if (areaId == -1) {
            return;
        }
        final Weather weather = WeatherProvider.getInstance().getWeather(areaId);
        if (null == weather) {
            return;
        }
        // Loads lazily from the data manager on first use of an area. Later calls reuse the cached
        // object until clearWindowRespCatch or a successful fetch replaces it.
        if (null == respCache.get(areaId)) {
            respCache.put(areaId, dataManager.getData(areaId));
        }
        // Draws at once from whatever is held, even null, so windows appear while a request runs.
        // Passing viewUpdate false means the abnormal window is not force-restarted here.
        refreshWindows(context, areaId, container, weather, respCache.get(areaId), false);
        // 3600000 ms is one hour. A missing response, or one whose updateTime is older than that,
        // triggers a request. Example: with updateTime at 10:00, a call at 10:59 reuses it and a
        // call at 11:01 fetches.
        if (null == respCache.get(areaId) || System.currentTimeMillis() - respCache.get(areaId).updateTime > 3600000L) {
            final DefaultPrefer pre = new DefaultPrefer();
            // The request is keyed by the weather's city id, narrowed to int, and the chosen
            // avatar id rather than by areaId.
            WindowShowRequest shareContentRequest = new WindowShowRequest((int) weather.mDetail.mCityId, pre.getAvatarId());
            shareContentRequest.execute(new MJCallbackBase<WindowResp>() {
                @Override
                protected void onFailed(MJException e) {
                    // On failure it redraws from the cached response, but only if the current area
                    // is still the one that made the call, so another area's windows are not drawn
                    // into the container.
                    if (new ProcessPrefer().getCurrentAreaId() == areaId) {
                        refreshWindows(context, areaId, container, weather, respCache.get(areaId), false);
                    }
                }

                @Override
                protected void onResponseCheckFail(IResult t) {
                    if (new ProcessPrefer().getCurrentAreaId() == areaId) {
                        refreshWindows(context, areaId, container, weather, respCache.get(areaId), false);
                    }
                }

                @Override
                public void onSuccess(WindowResp result) {
                    // Stamps the time before saving, so the one-hour staleness check on the next
                    // call measures from this arrival.
                    result.updateTime = System.currentTimeMillis();
                    dataManager.saveData(areaId, result);
                    respCache.put(areaId, result);
                    if (null != result.configs) {
                        // The switch interval is both persisted in preferences and pushed to the
                        // running AvatarWindowManager.
                        pre.setWindowInterval(result.configs.switchInterval);
                        AvatarWindowManager.getInstance().setWindowInterval(result.configs.switchInterval);
                        MJLogger.d(logTag, "on Success: " + result.configs.switchInterval);
                    }
                    if (new ProcessPrefer().getCurrentAreaId() == areaId) {
                        // Passing viewUpdate true lets updateAbnormalWindow restart the rotation
                        // at the abnormal window when it is shown with fresh data.
                        refreshWindows(context, areaId, container, weather, respCache.get(areaId), true);
                    }
                }
            });
        }
    }

    /**
     * The builders run in a fixed order: abnormal, comfort, dress, personality. type ends as the
     * first window whose builder returned true, and hasWindow is true if any did. Example:
     * abnormal false, comfort true and dress true give type COMFORT.
     */
    private void refreshWindows(final Context context, final int areaId, final ViewGroup container, Weather weather, WindowResp resp, boolean viewUpdate) {
        // The builders below attach their windows again, so the container is emptied first to
        // avoid stacking views from a previous refresh.
        container.removeAllViews();
        // The manager keeps one AvatarWindow per area. It is reused and pointed at the current
        // container.
        AvatarWindow avatarWindow = AvatarWindowManager.getInstance().getAvatarWindow(areaId);
        if (null == avatarWindow) {
            avatarWindow = new AvatarWindow(container);
            AvatarWindowManager.getInstance().addAvatarWindow(areaId, avatarWindow);
        }
        avatarWindow.updateContainer(container);
        starAvatar = new DefaultPrefer().getInt(KeyConstant.AVATAR_TYPE, AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC.id) != AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC.id;
        WindowType type = null;
        boolean hasWindow = false;
        // Computed once so every builder in this refresh uses the same day boundary.
        final long todayMillis = getTodayStartMillis();
        boolean adRes = updateAbnormalWindow(avatarWindow, context, areaId, container, weather, resp, todayMillis, viewUpdate);
        //如果异常天气窗口被显示，不管而有没有其他窗口，都从这个开始
        if (null == type && adRes) {
            type = WindowType.ABNORMAL;
        }
        hasWindow |= adRes;
        adRes = updateComfortWindow(avatarWindow, context, areaId, container, weather, resp, todayMillis);
        //如果没有更早的窗口，第一个窗口是舒适度窗口，从这个开始
        if (null == type && adRes) {
            type = WindowType.COMFORT;
        }
        hasWindow |= adRes;
        // Dress and personality windows exist only for the official avatar. A star avatar gets the
        // star windows instead.
        if (!starAvatar) {
            adRes = updateDressWindow(avatarWindow, context, areaId, container, weather, resp, todayMillis);
            //如果没有更早的窗口，第一个窗口是穿衣窗口，从这个开始
            if (null == type && adRes) {
                type = WindowType.DRESS;
            }
            hasWindow |= adRes;
            adRes = updatePersonalityWindow(avatarWindow, context, areaId, container, weather, resp, todayMillis);
            //如果没有更早的窗口，第一个窗口是个性化窗口，从这个开始
            if (null == type && adRes) {
                type = WindowType.PERSONALITY;
            }
            hasWindow |= adRes;
        }
        //星座形象窗口只在中文环境下显示
        if (starAvatar && SettingCenter.getInstance().getCurrentLanguage() == ELanguage.CN) {
            // Star windows never set type or hasWindow, so on their own they never start the
            // rotation.
            updateStarAvatarWindows(avatarWindow, container, weather);
        }
        // The rotation restarts only when the avatar switch is on, some window is due, and this
        // area is still current. type is set whenever a builder returns true, so it is non-null
        // whenever hasWindow is true.
        if (new DefaultPrefer().getAvatarSwitch() && hasWindow && new ProcessPrefer().getCurrentAreaId() == areaId) {
            avatarWindow.restart(type);
            // Low-end devices get the restart but not the play(true) call.
            if (!DeviceTool.isLowEndDevice()) {
                AvatarWindowManager.getInstance().play(true);
            }
        }
    }

    /**
     * Shows the text of the avatar's second Word. It returns false on every path, so this window
     * never sets type or hasWindow in refreshWindows.
     */
    private boolean updatePersonalityWindow(AvatarWindow avatarWindow, Context context, int areaId, ViewGroup container, Weather weather, WindowResp resp, long todayMillis) {
        List<Word> words = weather.mDetail.mAvatar.mWord;
        // 个性化天气窗口
        if (words == null || words.size() < 2) {
            return false;
        }

        String personalityContent = "";
        // The catch stops a null Word or other failure from aborting the refresh.
        // personalityContent then stays empty and the window is skipped.
        try {
            personalityContent = weather.mDetail.mAvatar.mWord.get(1).mDescription;
        } catch (Exception e) {
            MJLogger.e(logTag, e);
        }
        if (TextUtils.isEmpty(personalityContent)) {
            return false;
        }
        LabelWindow personalityWindow = (LabelWindow) avatarWindow.getWindow(WindowType.PERSONALITY, null);
        personalityWindow.removeAllViews();
        WindowDetail detail = null;
        // The server detail is matched using the comfort list and the comfort id. It sets event
        // type 9 when found and 4 otherwise.
        if (null != resp && null != resp.showcaseMap) {
            detail = findWindowBySubType(resp.showcaseMap.comfortLevel, weather.mDetail.mCondition.mComfortId);
        }
        personalityWindow.setEventType(null == detail ? 4 : 9);
        personalityWindow.setEventValue("gxh");
        personalityWindow.setWindowData(detail);
        BigLabel label = (BigLabel) LabelFactory.getLabel(context, LabelFactory.LABEL_TYPE.BIG_LABEL, LABEL_POSITION.MIDDLE);
        label.setWindowData(detail);
        personalityWindow.addView(label.getView());
        label.setText(personalityContent);
        label.setIcon(0);
        personalityWindow.attachView(container);
        return false;
    }


    /**
     * 显示星座形象的窗口，最多三个
     */
    private void updateStarAvatarWindows(AvatarWindow avatarWindow, ViewGroup container, Weather weather) {
        // Each level of the advertisement avatar chain is checked for null, because any of them
        // may be absent.
        if (null == weather || null == weather.mDetail || null == weather.mDetail.mAdvertisement
                || null == weather.mDetail.mAdvertisement.mAvatar || null == weather.mDetail.mAdvertisement.mAvatar.mWord) {
            return;
        }
        List<Word> words = weather.mDetail.mAdvertisement.mAvatar.mWord;
        BigWindow window;
        // i < 3 caps the loop at the three STAR_AVATAR slots. Extra words are ignored, and with
        // fewer words the later slots are not touched.
        for (int i = 0; i < words.size() && i < 3; i++) {
            window = null;
            if (i == 0) {
                window = (BigWindow) avatarWindow.getWindow(WindowType.STAR_AVATAR_1, container);
            } else if (i == 1) {
                window = (BigWindow) avatarWindow.getWindow(WindowType.STAR_AVATAR_2, container);
            } else if (i == 2) {
                window = (BigWindow) avatarWindow.getWindow(WindowType.STAR_AVATAR_3, container);
            }
            WordData wordData = new WordData(words.get(i));
            if (null != window) {
                window.setWindowData(wordData);
                // A word without a link parameter hides the button. Otherwise the button is shown
                // with an empty label.
                if (TextUtils.isEmpty(wordData.getLinkParam())) {
                    window.setButtonVisibility(View.GONE);
                } else {
                    window.setButton(false, "");
                }
                // The event type is fixed at 0 and the local title, content and icon are cleared.
                // Clicks go to a WindowClickListener built on the same wordData.
                window.setEventType(0);
                window.setIcon(0);
                window.setTitle("");
                window.setContent("");
                window.setOnClickListener(new WindowClickListener(wordData));
                window.attachView(container);
            }
        }
    }

    /**
     * Adds one small label per non-empty Equip slot, plus one server-driven big label, and returns
     * true when one of them is due to pop up. The needPopup guard means at most one pop-up time is
     * saved per call: by the first label that qualifies, in the order foot, hand, head, lower,
     * upper, special.
     */
    private boolean updateDressWindow(AvatarWindow avatarWindow, Context context, int areaId, ViewGroup container, Weather weather, WindowResp resp,
                                      long todayMillis) {

        boolean needPopup = false;
        // A shadeMap dressHelper flag of 1 hides the dress window entirely.
        if (null != resp && null != resp.shadeMap && 1 == resp.shadeMap.dressHelper) {
            return false;
        }
        if (weather.mDetail.mAvatar.mEquip != null) {
            DressWindow window = (DressWindow) avatarWindow.getWindow(WindowType.DRESS, null);
            window.removeAllViews();
            WindowDetail specDetail = null;
            boolean hasWindowData = false;
            // The first dressHelper entry becomes the window's data whatever its style.
            // hasWindowData later picks event type 7 over 2.
            if (null != resp && null != resp.showcaseMap && null != resp.showcaseMap.dressHelper && resp.showcaseMap.dressHelper.size() > 0) {
                window.setWindowData(resp.showcaseMap.dressHelper.get(0));
                hasWindowData = true;
            } else {
                window.setWindowData(null);
            }
            // With no response, the window data is reset and the method returns before any label
            // is added or the window attached.
            if (null == resp) {
                return false;
            }
            if (!TextUtils.isEmpty(weather.mDetail.mAvatar.mEquip.mFoot)) {
                // Slot indexes are 5 for foot, 2 for hand, 1 for head, 4 for lower and 3 for
                // upper. Each serves as the subType searched in findDressDetail, as the label
                // index and as the click listener index.
                Label label = (Label) LabelFactory.getLabel(context, LabelFactory.LABEL_TYPE.LABEL, LABEL_POSITION.FOOT);
                WindowDetail detail = findDressDetail(resp, 5);
                label.setWindowData(detail);
                label.setText(weather.mDetail.mAvatar.mEquip.mFoot);
                label.setIcon(0);
                label.setIndex(5);
                label.setOnClickListener(new LabelClickListener(detail, 5));
                window.addView(label.getView());
                if (null != detail && detail.autoPopup != 0) {
                    final int cityId = resolveCityId(areaId, detail);
                    long lastDressPopupTime = dataManager.getDressWindowTime(cityId);
                    // A label is due when the last pop-up was before today's midnight or is older
                    // than autoPopupInterval, in milliseconds. Example: last pop-up at 08:00 today
                    // with interval 7200000. At 09:00 neither condition holds; at 10:30 the gap of
                    // 9000000 exceeds it, so the time is stored.
                    if (lastDressPopupTime < todayMillis || System.currentTimeMillis() - lastDressPopupTime > detail.autoPopupInterval) {
                        dataManager.saveDressWindowTime(cityId, System.currentTimeMillis());
                        needPopup = true;
                    }
                }
            }
            if (!TextUtils.isEmpty(weather.mDetail.mAvatar.mEquip.mHand)) {
                Label label = (Label) LabelFactory.getLabel(context, LabelFactory.LABEL_TYPE.LABEL, LABEL_POSITION.HAND);
                WindowDetail detail = findDressDetail(resp, 2);
                label.setWindowData(detail);
                label.setText(weather.mDetail.mAvatar.mEquip.mHand);
                label.setIcon(0);
                label.setIndex(2);
                label.setOnClickListener(new LabelClickListener(detail, 2));
                window.addView(label.getView());
                // Once one label has triggered, later labels skip the check, so the stored time is
                // not written again in this call.
                if (!needPopup) {
                    if (null != detail && detail.autoPopup != 0) {
                        final int cityId = resolveCityId(areaId, detail);
                        long lastDressPopupTime = dataManager.getDressWindowTime(cityId);
                        if (lastDressPopupTime < todayMillis || System.currentTimeMillis() - lastDressPopupTime > detail.autoPopupInterval) {
                            dataManager.saveDressWindowTime(cityId, System.currentTimeMillis());
                            needPopup = true;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(weather.mDetail.mAvatar.mEquip.mHead)) {
                Label label = (Label) LabelFactory.getLabel(context, LabelFactory.LABEL_TYPE.LABEL, LABEL_POSITION.HEAD);
                WindowDetail detail = findDressDetail(resp, 1);
                label.setWindowData(detail);
                label.setText(weather.mDetail.mAvatar.mEquip.mHead);
                label.setIcon(0);
                label.setIndex(1);
                label.setOnClickListener(new LabelClickListener(detail, 1));
                window.addView(label.getView());
                if (!needPopup) {
                    if (null != detail && detail.autoPopup != 0) {
                        final int cityId = resolveCityId(areaId, detail);
                        long lastDressPopupTime = dataManager.getDressWindowTime(cityId);
                        if (lastDressPopupTime < todayMillis || System.currentTimeMillis() - lastDressPopupTime > detail.autoPopupInterval) {
                            dataManager.saveDressWindowTime(cityId, System.currentTimeMillis());
                            needPopup = true;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(weather.mDetail.mAvatar.mEquip.mLower)) {
                Label label = (Label) LabelFactory.getLabel(context, LabelFactory.LABEL_TYPE.LABEL, LABEL_POSITION.LOWER);
                WindowDetail detail = findDressDetail(resp, 4);
                label.setWindowData(detail);
                label.setText(weather.mDetail.mAvatar.mEquip.mLower);
                label.setIcon(0);
                label.setIndex(4);
                label.setOnClickListener(new LabelClickListener(detail, 4));
                window.addView(label.getView());
                if (!needPopup) {
                    if (null != detail && detail.autoPopup != 0) {
                        final int cityId = resolveCityId(areaId, detail);
                        long lastDressPopupTime = dataManager.getDressWindowTime(cityId);
                        if (lastDressPopupTime < todayMillis || System.currentTimeMillis() - lastDressPopupTime > detail.autoPopupInterval) {
                            dataManager.saveDressWindowTime(cityId, System.currentTimeMillis());
                            needPopup = true;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(weather.mDetail.mAvatar.mEquip.mUpper)) {
                Label label = (Label) LabelFactory.getLabel(context, LabelFactory.LABEL_TYPE.LABEL, LABEL_POSITION.UPPER);
                WindowDetail detail = findDressDetail(resp, 3);
                label.setWindowData(detail);
                label.setText(weather.mDetail.mAvatar.mEquip.mUpper);
                label.setIcon(0);
                label.setIndex(3);
                label.setOnClickListener(new LabelClickListener(detail, 3));
                window.addView(label.getView());
                if (!needPopup) {
                    if (null != detail && detail.autoPopup != 0) {
                        final int cityId = resolveCityId(areaId, detail);
                        long lastDressPopupTime = dataManager.getDressWindowTime(cityId);
                        if (lastDressPopupTime < todayMillis || System.currentTimeMillis() - lastDressPopupTime > detail.autoPopupInterval) {
                            dataManager.saveDressWindowTime(cityId, System.currentTimeMillis());
                            needPopup = true;
                        }
                    }
                }
            }
            if (null != resp && null != resp.showcaseMap && null != resp.showcaseMap.dressHelper) {
                // Only style 2 entries count here, and the first unexpired one wins. Style 1
                // entries are the per-slot details found by findDressDetail.
                for (WindowDetail detail : resp.showcaseMap.dressHelper) {
                    if (detail.style == 2) {
                        if (System.currentTimeMillis() < detail.endTime) {
                            specDetail = detail;
                            break;
                        }
                    }
                }
                if (null != specDetail) {
                    // The position is chosen by getLabelPosition from the set of filled Equip
                    // slots.
                    BigLabel label = (BigLabel) LabelFactory.getLabel(context, LabelFactory.LABEL_TYPE.BIG_LABEL, getLabelPosition(weather.mDetail.mAvatar.mEquip));
                    label.setWindowData(specDetail);
                    label.setIcon(0);
                    label.setMaxLine(2);
                    // The local text is left empty and the label allows two lines. Index 0 marks
                    // this label for its click listener.
                    label.setText("");
                    label.setOnClickListener(new LabelClickListener(specDetail, 0));
                    window.addView(label.getView());
                    if (!needPopup) {
                        if (null != specDetail && specDetail.autoPopup != 0) {
                            final int cityId = resolveCityId(areaId, specDetail);
                            long lastDressPopupTime = dataManager.getDressWindowTime(cityId);
                            if (lastDressPopupTime < todayMillis || System.currentTimeMillis() - lastDressPopupTime > specDetail.autoPopupInterval) {
                                dataManager.saveDressWindowTime(cityId, System.currentTimeMillis());
                                needPopup = true;
                            }
                        }
                    }
                }
            }
            window.setEventType(hasWindowData ? 7 : 2);
            window.setEventValue("cybq");
            window.attachView(container);
        }
        return needPopup;
    }

    /**
     * Sets each non-empty slot in its own hex digit: foot 0x1, hand 0x10, lower 0x100, upper
     * 0x1000, head 0x10000. The sum is matched against decimal constants, each of which is a
     * three-slot combination. Example: head, upper and hand give 65536+4096+16 = 69648, which
     * returns SPECIAL_LABEL.
     */
    private LABEL_POSITION getLabelPosition(Equip avatar) {
        int index = 0;
        if (!TextUtils.isEmpty(avatar.mFoot)) {
            index |= 0x1;
        }
        if (!TextUtils.isEmpty(avatar.mHand)) {
            index |= 0x10;
        }
        if (!TextUtils.isEmpty(avatar.mLower)) {
            index |= 0x100;
        }
        if (!TextUtils.isEmpty(avatar.mUpper)) {
            index |= 0x1000;
        }
        if (!TextUtils.isEmpty(avatar.mHead)) {
            index |= 0x10000;
        }
        // In every listed case but 69648, the returned slot is one of the two left empty. For
        // example, 4113 (upper, hand, foot) returns HEAD. Any other number or mix of filled slots
        // also falls back to HEAD.
        switch (index) {
            case 69648:
                return LABEL_POSITION.SPECIAL_LABEL;
            case 69888:
                return LABEL_POSITION.FOOT;
            case 69633:
                return LABEL_POSITION.LOWER;
            case 65553:
            case 65793:
            case 65808:
                return LABEL_POSITION.UPPER;
            case 4113:
            case 4353:
            case 4368:
            case 273:
                return LABEL_POSITION.HEAD;
            default:
                return LABEL_POSITION.HEAD;
        }
    }

    /**
     * anima is refreshWindows' viewUpdate. The window shows when the server has an unexpired
     * direct-display detail, or when the weather has both a warning title and a warning
     * description. It returns true when the window is due to pop up for this city and warning id.
     */
    private boolean updateAbnormalWindow(AvatarWindow avatarWindow, Context context, int areaId, ViewGroup container, Weather weather, WindowResp resp,
                                         long todayMillis, boolean anima) {
        // A shadeMap extremeWeather flag of 1 suppresses the abnormal window.
        if (null != resp && null != resp.shadeMap && 1 == resp.shadeMap.extremeWeather) {
            return false;
        }
        WindowDetail detail = null;
        if (null != resp && null != resp.showcaseMap) {
            detail = findDirectDisplayDetail(resp.showcaseMap.extremeWeather);
        }
        if (null != detail || (!TextUtils.isEmpty(weather.mDetail.mCondition.mWarnTitle) && !TextUtils.isEmpty(weather.mDetail.mCondition.mWarnDesc))) {

            // Only after a fresh fetch is the rotation restarted at this window, before it is
            // filled.
            if (anima) {
                avatarWindow.restart(WindowType.ABNORMAL);
            }
            BigWindow window = (BigWindow) avatarWindow.getWindow(WindowType.ABNORMAL, container);
            // For a direct-display detail, the local title, content, icon and button text are
            // nulled or zeroed, leaving the detail as the window data.
            if (null != detail) {
                window.setEventType(null == detail ? 1 : 6);
                window.setEventValue("yctq");
                window.setWindowData(detail);
                window.setTitle(null);
                window.setContent(null);
                window.setIcon(0);
                window.setButton(false, null);
            } else {
                // Otherwise the weather warning supplies the title, content and icon. A server
                // detail is looked up by warning id; when found, it sets event type 6 and becomes
                // the window data.
                if (null != resp && null != resp.showcaseMap) {
                    detail = findWindowBySubType(resp.showcaseMap.extremeWeather, weather.mDetail.mCondition.mWarnId);
                }
                window.setEventType(null == detail ? 1 : 6);
                window.setWindowData(detail);
                window.setEventValue("yctq");
                window.setTitle(weather.mDetail.mCondition.mWarnTitle);
                window.setContent(weather.mDetail.mCondition.mWarnDesc);
                window.setIcon(getAbnormalIcon(weather.mDetail.mCondition.mWarnId));
                window.setButton(false, context.getString(R.string.tell_friend));
                window.setButtonVisibility(View.GONE);
            }
            // The click listener's default action here posts the unusual-weather bus event.
            window.setOnClickListener(new AbnormalWindowClickListener(detail) {

                @Override
                public void doDefaultClick(View v) {
                    Bus.getInstance().post("eventUnusualWeather", "eventUnusualWeather");
                }
            });
            window.attachView(container);
            // A server detail with autoPopup 0 never pops. Without a detail, the window pops once
            // per local day per city and warning id. With one, it also pops again once
            // autoPopupInterval has passed.
            if (null != detail && detail.autoPopup == 0) {
                return false;
            } else {
                // With a null detail, resolveCityId returns areaId, so the pop-up record is kept
                // per area.
                final int cityId = resolveCityId(areaId, detail);
                long lastpushtime = dataManager.getAbnormalWindowTime(cityId, weather.mDetail.mCondition.mWarnId);
                if (null == detail) {
                    if (lastpushtime < todayMillis) {
                        dataManager.saveAbnormalWindowTime(cityId, weather.mDetail.mCondition.mWarnId, System.currentTimeMillis());
                        return true;
                    }
                } else {
                    if (lastpushtime < todayMillis || System.currentTimeMillis() - lastpushtime > detail.autoPopupInterval) {
                        dataManager.saveAbnormalWindowTime(cityId, weather.mDetail.mCondition.mWarnId, System.currentTimeMillis());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows the comfort text carried in the weather tips. It returns true when a server detail
     * with autoPopup exactly 1 is due.
     */
    private boolean updateComfortWindow(AvatarWindow avatarWindow, Context context, int areaId, ViewGroup container, Weather weather, WindowResp resp,
                                        long todayMillis) {
        // A shadeMap comfortLevel flag of 1 hides this window.
        if (null != resp && null != resp.shadeMap && resp.shadeMap.comfortLevel == 1) {
            return false;
        }
        String[] ssd = null;
        try {
            // The regex splits on a literal "||". For "a||b" the parts are "a" and "b", and the
            // second is shown. A null mTips throws, is logged and leaves ssd null, so nothing is
            // drawn.
            ssd = weather.mDetail.mCondition.mTips.split("\\|\\|");
        } catch (Exception e) {
            MJLogger.e(logTag, e);
        }
        if (null != ssd && ssd.length >= 2 && !TextUtils.isEmpty(ssd[1])) {
            LabelWindow window = (LabelWindow) avatarWindow.getWindow(WindowType.COMFORT, null);

            window.removeAllViews();
            WindowDetail detail = null;
            if (null != resp && null != resp.showcaseMap) {
                detail = findWindowBySubType(resp.showcaseMap.comfortLevel, weather.mDetail.mCondition.mComfortId);
            }
            window.setEventType(null == detail ? 4 : 9);
            window.setEventValue("ssd");
            window.setWindowData(detail);
            BigLabel label = (BigLabel) LabelFactory.getLabel(context, LabelFactory.LABEL_TYPE.BIG_LABEL, LABEL_POSITION.MIDDLE);
            label.setWindowData(detail);
            window.addView(label.getView());
            label.setText(ssd[1]);
            label.setIcon(0);
            // Without a detail the label gets no click listener.
            if (null == detail) {
                label.setOnClickListener(null);
            } else {
                label.setOnClickListener(new ComfortWindowClickListener(detail));
            }
            window.attachView(container);
            // Only the value 1 counts here, unlike the dress labels, which accept any non-zero
            // autoPopup. The same day-or-interval rule applies as for the other windows.
            if (null != detail && detail.autoPopup == 1) {
                final int cityId = resolveCityId(areaId, detail);
                long lastComfortPopupTime = dataManager.getComfortWindowTime(cityId);
                if (lastComfortPopupTime < todayMillis || System.currentTimeMillis() - lastComfortPopupTime > detail.autoPopupInterval) {
                    dataManager.saveComfortWindowTime(cityId, System.currentTimeMillis());
                    return true;
                }
            }
        }
        return false;
    }
    //==============================================================================util

    // 跨城市弹出的窗口共用一个记录
    private int resolveCityId(int areaId, WindowDetail detail) {
        // Example: areaId 12 with autoPopupCrossCity 1 stores under -100, so a pop-up in one city
        // counts for every city. Any other flag value, or a null detail, stores under 12.
        return null != detail && detail.autoPopupCrossCity == 1 ? -100 : areaId;
    }

    /**
     * Returns the first entry whose subType matches, but only if its endTime has not passed. An
     * expired first match returns null even if a later entry with the same subType is valid. A
     * ClassCastException while iterating is logged and yields null.
     */
    private WindowDetail findWindowBySubType(List<WindowDetail> list, int subType) {
        if (null == list) {
            return null;
        }

        try {
            for (WindowResp.WindowDetail detail : list) {
                if (detail.subType == subType) {
                    if (System.currentTimeMillis() <= detail.endTime) {
                        return detail;
                    } else {
                        return null;
                    }
                }
            }
        } catch (ClassCastException e) {
            MJLogger.e(logTag, e);
        }
        return null;
    }

    /**
     * Returns the first non-null entry with directDisplay 1 whose endTime is still ahead, or null
     * for a null or empty list.
     */
    private WindowDetail findDirectDisplayDetail(List<WindowDetail> list) {
        if (null == list || list.isEmpty()) {
            return null;
        }
        for (WindowDetail detail : list) {
            if (null == detail) {
                continue;
            }
            if (detail.directDisplay == 1 && System.currentTimeMillis() < detail.endTime) {
                return detail;
            }
        }
        return null;
    }

    /**
     * Searches dressHelper for style 1 entries only. As in findWindowBySubType, the first subType
     * match decides, and an expired match yields null.
     */
    private WindowDetail findDressDetail(WindowResp resp, int subType) {
        if (null != resp && null != resp.showcaseMap && null != resp.showcaseMap.dressHelper) {
            for (WindowDetail detail : resp.showcaseMap.dressHelper) {
                if (detail.style == 1) {
                    if (detail.subType == subType) {
                        if (System.currentTimeMillis() <= detail.endTime) {
                            return detail;
                        } else {
                            return null;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns midnight at the start of today in the device's default time zone, which is the day
     * boundary for every pop-up check.
     */
    private long getTodayStartMillis() {
        Calendar cali = Calendar.getInstance();
        cali.set(Calendar.HOUR_OF_DAY, 0);
        cali.set(Calendar.MINUTE, 0);
        cali.set(Calendar.SECOND, 0);
        cali.set(Calendar.MILLISECOND, 0);
        return cali.getTimeInMillis();
    }

//	=======================================================Listeners

    public class AbnormalWindowClickListener extends WindowClickListener {

        public AbnormalWindowClickListener(IWindowData windowData) {
            super(windowData);
        }

        /**
         * Reports the click with the detail id and type 6, or with the tag "yctq" and type 1 when
         * there is no detail, then runs the base handling.
         */
        @Override
        public void onClick(View v) {
            EventManager.getInstance().notifEvent(EVENT_TAG.AVATAR_WINDOWS_CLICK,
                    null == mWindowData ? "yctq" : String.valueOf(mWindowData.getId()),
                    EventParams.getProperty(null == mWindowData ? 1 : 6,
                            null == mWindowData ? -1 : mWindowData.getId()));
            super.onClick(v);
        }
    }

    /**
     * Click listener for the comfort label. It reports 9 and the detail id when a detail exists,
     * or 4 and "ssd" without one, matching the comfort window's event type.
     */
    public class ComfortWindowClickListener extends WindowClickListener {

        public ComfortWindowClickListener(IWindowData windowData) {
            super(windowData);
        }

        @Override
        public void onClick(View v) {
            EventManager.getInstance().notifEvent(EVENT_TAG.AVATAR_WINDOWS_CLICK,
                    null == mWindowData ? "ssd" : String.valueOf(mWindowData.getId()),
                    EventParams.getProperty(null == mWindowData ? 4 : 9,
                            null == mWindowData ? -1 : mWindowData.getId()));
            super.onClick(v);
        }
    }


    /**
     * Click listener for each dress label. Without a server detail, its index separates the slots
     * in statistics as "cybq" plus the index, such as "cybq5" for the foot label.
     */
    public class LabelClickListener extends WindowClickListener {

        private int index;

        public LabelClickListener(IWindowData windowData, int index) {
            super(windowData);
            this.index = index;
        }

        /**
         * The base class's default click action is overridden with an empty body for labels.
         */
        @Override
        public void doDefaultClick(View v) {
        }

        @Override
        public void onClick(View v) {
            EventManager.getInstance().notifEvent(EVENT_TAG.AVATAR_WINDOWS_CLICK,
                    null == mWindowData ? "cybq" + this.index : String.valueOf(mWindowData.getId()),
                    EventParams.getProperty(null == mWindowData ? 2 : 7,
                            null == mWindowData ? -1 : mWindowData.getId()));
            super.onClick(v);
        }

    }


    /**
     * Maps the weather's warning id to an abnormal-weather drawable in groups: snow, rain, smog
     * and sand, cooling, heating, wind and rain, wind and sand. Any id not listed falls back to
     * the wind icon.
     */
    private int getAbnormalIcon(int type) {
        switch (type) {
            case 8:
            case 9:
            case 12:
            case 13:
            case 14:
            case 26:
                return R.drawable.abnormal_snow;
            case 5:
            case 6:
            case 7:
            case 10:
            case 11:
            case 15:
            case 16:
                //////////////////////////////////////////////////////////雨
                return R.drawable.abnormal_rain;
            case 17:
            case 18:
            case 19:
                //////////////////////////////////////////////////////////雾霾沙尘
                return R.drawable.abnormal_smog_sand;
            case 20:
            case 21:
            case 24:
            case 27:
                //////////////////////////////////////////////////////////降温
                return R.drawable.abnormal_cooling;
            case 25:
            case 28:
                //////////////////////////////////////////////////////////升温
                return R.drawable.abnormal_heating;
            case 1:
            case 2:
                //////////////////////////////////////////////////////////风雨
                return R.drawable.abnormal_wind_rain;
            case 3:
            case 4:
                // 风沙
                return R.drawable.abnormal_wind_sand;
            default:
                return R.drawable.abnormal_wind;
        }
    }
}
