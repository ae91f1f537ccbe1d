/*
 * Handles a tap on an ad and routes it to the page, app, download or web view the ad points at.
 * setClick picks the context to start from. Third-party SDK ads go to setThirdClick and the base
 * class recordClick; all other ads get a chain of skip-parameter nodes, and recursiveMojiClickSkip
 * walks that chain. Each node is dispatched by open type to openSDK, openApp, openNative or
 * openDefaultUrl, and each of these reports its outcome through the node's IAdLinksResult: success
 * sends a monitoring report, and failure moves on to the next node or shows a toast at the end.
 * The open paths share mDialog, and jumpType and mIResetIntentParams persist on the instance from
 * the setClick overloads that store them.
 */
package com.dradenix.mjad.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.dradenix.base.MJActivityStack;
import com.dradenix.base.adDownloadStat.AdAppConversionEventData;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.mjad.R;
import com.dradenix.mjad.base.adskip.IAdLinksResult;
import com.dradenix.mjad.base.adskip.LinkNode;
import com.dradenix.mjad.base.data.AdSkipParams;
import com.dradenix.mjad.base.data.AdSkipParamsDownload;
import com.dradenix.mjad.base.data.MojiClickData;
import com.dradenix.mjad.base.network.MojiAdAppDownload;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.MojiAdOpenType;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.enumdata.MojiAdSkipType;
import com.dradenix.mjad.enumdata.PageType;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.mjad.gdt.GdtAdConversionEventMananger;
import com.dradenix.mjad.gdt.data.PageMonitors;
import com.dradenix.mjad.router.SecurityRouter;
import com.dradenix.mjad.router.SecurityTool;
import com.dradenix.mjad.statistics.AdMaterialStat;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.mjad.util.AdMJUtils;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.open.OpenNewPage;
import com.dradenix.router.MJRouter;
import com.dradenix.router.Postcard;
import com.dradenix.statistics.EVENT_RECEIVER;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.statistics.IEVENT_TAG;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is bound to MojiClickData so the click code can read showAlert, link chains and tap geometry
 * without casting; subclasses supply third-party handling by overriding setThirdClick.
 */
public class AdClickDataControl<T extends MojiClickData> extends AbsAdDataControl<T> {
    /**
     * Set only by setClick(View, IResetIntentParams); while it is null, openNative never takes its
     * a01 branch, and a value stays set for later clicks on this instance.
     */
    protected IResetIntentParams mIResetIntentParams;
    /**
     * Holds 0 until setClick(View, int) stores a value; the value stays for later clicks and is
     * only read when openH5Url puts it into the web page bundle.
     */
    private int jumpType;
    private final static String TAG = "AdClickDataControl";
    /**
     * The single consent dialog shared by openDefaultUrl and openApp. Each method checks or resets
     * it before building a new one.
     */
    private Dialog mDialog;
    public AdClickDataControl(Context context) {
        super(context);
    }

    /**
     * Opens a default-url node by skip type. SKIPOUT hands the URL to any external handler, and
     * SKIPIN sends feed URLs to the feed detail route, download ads to the downloader and
     * everything else to an in-app web page. A skip type that is neither leaves flag false and
     * reports failure.
     */
    protected void openDefaultUrl(AdSkipParamsDownload mAdSkipParamsDownload) {
        // Set true only once a route or download has been started. At the end it decides between
        // onSucess and onFailed.
        boolean flag = false;
        if (mAdSkipParamsDownload.skipType == MojiAdSkipType.SKIPOUT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mAdSkipParamsDownload.clickUrl.trim()));
            // With no activity able to handle the URL, flag stays false and the node reports
            // failure, so the chain can move on.
            if (intent.resolveActivity(contextAd.getPackageManager()) != null) {
                // Android refuses to start an activity from a non-Activity context unless
                // FLAG_ACTIVITY_NEW_TASK is set.
                if (!(contextAd instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                contextAd.startActivity(intent);
                flag = true;
            }
        } else if (mAdSkipParamsDownload.skipType == MojiAdSkipType.SKIPIN) {
            // A plain substring test: "opentype=feeds" anywhere in the URL, including its query,
            // selects the feed detail page.
            if (mAdSkipParamsDownload.clickUrl.contains("opentype=feeds")) {
                try {
                    Postcard postcard = MJRouter.getInstance().build("feed/feedDetail");
                    postcard.withString("feeddetail_feed_url", mAdSkipParamsDownload.clickUrl.trim());
                    if (!TextUtils.isEmpty(mAdSkipParamsDownload.title)) {
                        postcard.withString("feeddetail_title", mAdSkipParamsDownload.title);
                    }
                    postcard.start(contextAd);
                    flag = true;
                } catch (Exception e) {
                    MJLogger.e(TAG, e);
                }
            } else {
                // Treated as a download when isDownload and downloadType are both 1, when
                // AdDispatcher recognises the URL as an app download, or when pageType is
                // DOWNLOAD. For example, isDownload 1 with downloadType 2 matches none of these
                // unless the other two tests do, and it goes to the web page with conversion data.
                if ((1 == mAdSkipParamsDownload.isDownload && 1 == mAdSkipParamsDownload.downloadType) || AdDispatcher.isDownloadApp(mAdSkipParamsDownload.clickUrl)
                        || (mAdSkipParamsDownload.pageType != null && mAdSkipParamsDownload.pageType == PageType.DOWNLOAD)) {
                    // The consent dialog appears only when the ad has showAlert set and
                    // SecurityTool reports that this URL needs one.
                    if (adInfo != null && ((MojiClickData)adInfo).showAlert && SecurityTool.needShowDialogBeforeOpenH5(mAdSkipParamsDownload.clickUrl)) {
                        // If a dialog is already on screen, the node reports success and returns
                        // early. The early return skips the final callback block, so the callback
                        // still runs only once.
                        if (mDialog != null && mDialog.isShowing()) {
                            if (mAdSkipParamsDownload != null && mAdSkipParamsDownload.iAdLinksResult != null) {
                                mAdSkipParamsDownload.iAdLinksResult.onSucess();
                            }
                            return;
                        }
                        mDialog = null;
                        // Only onPositive is registered, so the download starts solely from this
                        // callback. Choosing the negative button just closes the dialog.
                        mDialog = new MJDialogDefaultControl.Builder(mContext)
                                .negativeTextColor(0xff4294ea)
                                .positiveTextColor(0xff4294ea)
                                .canceledOnTouchOutside(false)
                                .title("提示")
                                .content("同意示例应用打开第三方平台")
                                .negativeText("不同意")
                                .positiveText("同意")
                                .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                                        MJLogger.v("ad_dialog", "  ---  " + which.name());
                                        // Records the user's agreement for this URL. The button is
                                        // checked afterwards, and only POSITIVE starts the
                                        // download.
                                        SecurityTool.userAgreementToUrl(mAdSkipParamsDownload.clickUrl);
                                        if (which == ETypeAction.POSITIVE) {
                                            // Ads from the "gdt" advertiser pass the whole
                                            // parameter object to their own conversion manager.
                                            // Every other ad gets an AdAppConversionEventData
                                            // copied field by field.
                                            if (!TextUtils.isEmpty(mAdSkipParamsDownload.advertiser) && "gdt".equals(mAdSkipParamsDownload.advertiser)) {
                                                GdtAdConversionEventMananger mGdtAdConversionEventMananger = new GdtAdConversionEventMananger();
                                                mGdtAdConversionEventMananger.clickEventWithAdAppDownload(mAdSkipParamsDownload.clickUrl, mAdSkipParamsDownload, contextAd);
                                            } else {
                                                AdAppConversionEventData mAdAppConversionEventData = new AdAppConversionEventData();
                                                mAdAppConversionEventData.id = mAdSkipParamsDownload.id;
                                                mAdAppConversionEventData.type = mAdSkipParamsDownload.advertiser;
                                                mAdAppConversionEventData.downloadMonitors = mAdSkipParamsDownload.downloadMonitors;
                                                mAdAppConversionEventData.ad_title = mAdSkipParamsDownload.title;
                                                mAdAppConversionEventData.unique_id = mAdSkipParamsDownload.sessionId;
                                                // A missing position is sent as 0.
                                                mAdAppConversionEventData.position = mAdSkipParamsDownload.position == null ? 0 : mAdSkipParamsDownload.position.value;
                                                mAdAppConversionEventData.isDownload = mAdSkipParamsDownload.isDownload;
                                                mAdAppConversionEventData.downloadType = mAdSkipParamsDownload.downloadType;
                                                mAdAppConversionEventData.advertId = mAdSkipParamsDownload.advertId;
                                                MojiAdAppDownload.getInstance().startDownLoadWithEvent(mAdSkipParamsDownload.clickUrl,
                                                        mAdAppConversionEventData, contextAd, mAdSkipParamsDownload.pageType);
                                            }
                                        }
                                    }
                                }).build();
                        // The dialog is shown without blocking. Execution continues to flag =
                        // true, so success is reported before the user answers.
                        mDialog.show();
                    } else {
                        // With no consent needed, the same gdt-or-generic download split runs at
                        // once.
                        if (!TextUtils.isEmpty(mAdSkipParamsDownload.advertiser) && "gdt".equals(mAdSkipParamsDownload.advertiser)) {
                            GdtAdConversionEventMananger mGdtAdConversionEventMananger = new GdtAdConversionEventMananger();
                            mGdtAdConversionEventMananger.clickEventWithAdAppDownload(mAdSkipParamsDownload.clickUrl, mAdSkipParamsDownload, contextAd);
                        } else {
                            AdAppConversionEventData mAdAppConversionEventData = new AdAppConversionEventData();
                            mAdAppConversionEventData.id = mAdSkipParamsDownload.id;
                            mAdAppConversionEventData.type = mAdSkipParamsDownload.advertiser;
                            mAdAppConversionEventData.downloadMonitors = mAdSkipParamsDownload.downloadMonitors;
                            mAdAppConversionEventData.ad_title = mAdSkipParamsDownload.title;
                            mAdAppConversionEventData.unique_id = mAdSkipParamsDownload.sessionId;
                            mAdAppConversionEventData.position = mAdSkipParamsDownload.position == null ? 0 : mAdSkipParamsDownload.position.value;
                            mAdAppConversionEventData.isDownload = mAdSkipParamsDownload.isDownload;
                            mAdAppConversionEventData.downloadType = mAdSkipParamsDownload.downloadType;
                            mAdAppConversionEventData.advertId = mAdSkipParamsDownload.advertId;
                            MojiAdAppDownload.getInstance().startDownLoadWithEvent(mAdSkipParamsDownload.clickUrl, mAdAppConversionEventData, contextAd, mAdSkipParamsDownload.pageType);
                        }
                    }
                    flag = true;
                } else {
                    // Conversion data is built only for isDownload 1 with downloadType 2; in every
                    // other case null is passed on.
                    AdAppConversionEventData mAdAppConversionEventData = null;
                    if (1 == mAdSkipParamsDownload.isDownload && 2 == mAdSkipParamsDownload.downloadType) {
                        mAdAppConversionEventData = new AdAppConversionEventData();
                        mAdAppConversionEventData.id = mAdSkipParamsDownload.id;
                        mAdAppConversionEventData.type = mAdSkipParamsDownload.advertiser;
                        mAdAppConversionEventData.downloadMonitors = mAdSkipParamsDownload.downloadMonitors;
                        mAdAppConversionEventData.ad_title = mAdSkipParamsDownload.title;
                        mAdAppConversionEventData.unique_id = mAdSkipParamsDownload.sessionId;
                        mAdAppConversionEventData.position = mAdSkipParamsDownload.position == null ? 0 : mAdSkipParamsDownload.position.value;
                        mAdAppConversionEventData.isDownload = mAdSkipParamsDownload.isDownload;
                        mAdAppConversionEventData.downloadType = mAdSkipParamsDownload.downloadType;
                        mAdAppConversionEventData.advertId = mAdSkipParamsDownload.advertId;
                    }
                    openH5Url(mAdSkipParamsDownload.clickUrl, mAdSkipParamsDownload.property_type, mAdSkipParamsDownload.pageMonitors,
                            mAdAppConversionEventData);
                    flag = true;
                }
            }
        }
        // This is the one place the outcome is reported for non-early-return paths. onFailed here
        // makes recursiveMojiClickSkip try the next node.
        if (mAdSkipParamsDownload != null && mAdSkipParamsDownload.iAdLinksResult != null) {
            if (flag) {
                mAdSkipParamsDownload.iAdLinksResult.onSucess();
            } else {
                mAdSkipParamsDownload.iAdLinksResult.onFailed(" open feeds failed ");
            }
        }
    }

    /**
     * Sends the splash deeplink event keyed by the ad id as a string. It is called only after a
     * deeplink activity has actually been started.
     */
    private void deeplinkTrack(long adId) {
        EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_AD_SPLASH_DEEPLINK_ST, String.valueOf(adId));
    }

    /**
     * Unlike the other open paths, this method calls iAdLinksResult without a null check. It
     * therefore expects the listener that the three-argument doMojiClick attaches.
     */
    protected void openNative(AdSkipParams adSkipParams, MojiAdPosition position) {
        boolean result = false;
        // A click URL containing the JSON pair "ids":"f" opens the feed root; one naming a01 opens
        // the native page with the cards of the clicked view (mIResetIntentParams). Any other URL
        // goes to OpenNewPage and counts as success.
        if (adSkipParams.clickUrl.contains("\"ids\":\"f\"")) {
            try {
                MJRouter.getInstance().build("feed/zakerRoot").start(contextAd);
                result = true;
            } catch (Exception e) {
                MJLogger.e(TAG, e);
            }
        } else if (adSkipParams.clickUrl.contains("a01") && mIResetIntentParams != null) {
            AdUtil.setMojiClick(contextAd, adSkipParams.clickUrl, MojiAdOpenType.OPEN_NATIVE, adSkipParams.skipType, adSkipParams.sdkType, mIResetIntentParams);
            result = true;
        } else {
            // Starts from the application context rather than contextAd. This branch always counts
            // as success, whatever the URL.
            OpenNewPage openNewPage = new OpenNewPage(AppDelegate.getAppContext());
            openNewPage.jumpToNewPage(adSkipParams.clickUrl);
            result = true;
        }

        if (result) {
            adSkipParams.iAdLinksResult.onSucess();
        } else {
            adSkipParams.iAdLinksResult.onFailed("open native a02 a01 failed");
        }
    }

    /**
     * Opens the click URL in the web activity through SecurityRouter when the params pass
     * validation, and reports failure otherwise. The cast requires mContext to be an Activity.
     */
    protected void openSDK(AdSkipParams adSkipParams) {

        boolean isSucess = false;

        if (AdDispatcher.isVilidOpenTypeParam(adSkipParams)) {
            SecurityRouter.getInstance().build("web/activity").withString("target_url", adSkipParams.clickUrl)
                    .start((Activity) mContext);
            isSucess = true;
        }
        if (adSkipParams != null) {
            if (isSucess) {
                adSkipParams.iAdLinksResult.onSucess();
            } else {
                adSkipParams.iAdLinksResult.onFailed("open BrowserActivity failed");
            }
        }
    }

    /**
     * Opens a deeplink with ACTION_VIEW, asking for consent first when showAlert is set and
     * SecurityTool flags the URL. Invalid params report failure at once.
     */
    protected void openApp(final AdSkipParams skipParams) {
        if (AdDispatcher.isVilidOpenTypeParam(skipParams)) {
            boolean isOpen = false;
            if (adInfo != null && ((MojiClickData) adInfo).showAlert && SecurityTool.needShowDialogBeforeOpenApp(skipParams.clickUrl)) {
                // checkResetDialog cancels any open dialog and clears mDialog, so the null test
                // below always passes and each call builds a fresh dialog.
                checkResetDialog();
                if(mDialog == null){
                    // onAny fires for both buttons, so a refusal reports onFailed. Here, unlike
                    // openDefaultUrl, the outcome waits for the user's answer.
                    mDialog = new MJDialogDefaultControl.Builder(mContext)
                            .negativeTextColor(0xff4294ea)
                            .positiveTextColor(0xff4294ea)
                            .canceledOnTouchOutside(false)
                            .title("提示")
                            .content("同意示例应用打开第三方平台")
                            .negativeText("不同意")
                            .positiveText("同意")
                            .onAny(new MJDialogDefaultControl.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                                    MJLogger.v("ad_dialog", "  ---  " + which.name());
                                    if (skipParams != null && skipParams.iAdLinksResult != null) {
                                        if (which == ETypeAction.POSITIVE) {
                                            // Agreement is recorded only on the positive button,
                                            // before the launch is attempted.
                                            SecurityTool.userAgreementOpenApp(skipParams.clickUrl);
                                            try {
                                                Uri uri = Uri.parse(skipParams.clickUrl);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                                                    mContext.startActivity(intent);
                                                    skipParams.iAdLinksResult.onSucess();
                                                    // adInfo is known to be non-null here because the
                                                    // condition guarding the dialog already dereferenced
                                                    // it.
                                                    deeplinkTrack(adInfo.id);
                                                } else {
                                                    skipParams.iAdLinksResult.onFailed("");
                                                }
                                            } catch (Exception e) {
                                                // A malformed URI or a failure to start the activity
                                                // is reported as failure, so the chain can fall
                                                // through to the next node.
                                                skipParams.iAdLinksResult.onFailed("");
                                                MJLogger.v("ad_record", "  ----openApp " + e.toString());
                                            }
                                        } else {
                                            skipParams.iAdLinksResult.onFailed("");
                                        }
                                    }
                                }})
                            .build();
                }
                mDialog.show();
            } else {
                // Without consent the deeplink is tried directly. isOpen becomes true only when a
                // handler resolved and startActivity returned.
                try {
                    Uri uri = Uri.parse(skipParams.clickUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(intent);
                        isOpen = true;
                    }
                } catch (Exception e) {
                    MJLogger.v("ad_record", "  ----openApp " + e.toString());
                }

                if (skipParams != null && skipParams.iAdLinksResult != null) {
                    if (isOpen) {
                        skipParams.iAdLinksResult.onSucess();
                        deeplinkTrack(adInfo.id);
                    } else {
                        skipParams.iAdLinksResult.onFailed("");
                    }
                }
            }
        } else {
            // Params that fail validation are reported as failure without opening anything.
            if (skipParams != null && skipParams.iAdLinksResult != null) {
                skipParams.iAdLinksResult.onFailed("");
            }
        }
    }

    /**
     * Walks a linked list of skip targets until one opens. The first call, from setMojiClick,
     * passes isRecord true and sends the click report once; recursive calls pass false. For
     * example, with chain A→B: A fails, so B runs without a new click report; B succeeds and sends
     * its monitoring report. If B also failed and had no next node, a toast would show.
     */
    protected synchronized void recursiveMojiClickSkip(LinkNode<AdSkipParams> current, T mAdCommon, boolean isRecord) {
        if (current == null) {
            return;
        }
        // The pre-open report (isRecord false in doReport) sends the ad click event and, for
        // AdCommon ads, the material stat.
        if (isRecord) {
            doReport(mAdCommon, current, false);
        }
        final LinkNode<AdSkipParams> linkNode = current;
        doMojiClick(current.getObj(), new IAdLinksResult() {
            @Override
            public void onSucess() {
                MJLogger.d("multi_skip_recursion", "open onSucess");
                // A successful chat mini-program open ends without a monitoring report.
                if (AdDispatcher.isChatMiniProgram(linkNode)) {
                    MJLogger.d("multi_skip_recursion", "chat mini program return");
                    return;
                }
                // The post-open report sends the monitoring JSON for the node that actually
                // opened.
                doReport(mAdCommon, linkNode, true);
            }

            @Override
            public void onFailed(String msg) {
                MJLogger.d("multi_skip_recursion", "open failed req " + msg);
                // The server-exception toast appears only when the last node in the chain fails.
                if (linkNode != null && linkNode.getNext() == null) {
                    ToastTool.showToast(R.string.server_exception);
                }
                if (linkNode != null && linkNode.getNext() != null) {
                    // The next node runs through AdMJUtils.INSTANCE.run rather than directly
                    // inside this failure callback.
                    AdMJUtils.INSTANCE.run(() -> recurseNext(linkNode, mAdCommon));
                }
            }

            private void recurseNext(LinkNode linkNode, MojiClickData data) {
                recursiveMojiClickSkip(linkNode.getNext(), (T) data, false);
            }
        }, mAdCommon);
    }

    /**
     * Attaches the chain's listener to the params so that the open methods can report back.
     * Invalid params call onFailed at once, which makes the walker skip to the next node.
     */
    private void doMojiClick(AdSkipParams skipParams, IAdLinksResult adLinksResult, T adCommon) {
        if (!AdDispatcher.isVilidOpenTypeParam(skipParams)) {
            if (adLinksResult != null) {
                adLinksResult.onFailed("open params is not vilid");
            }
            return;
        }
        skipParams.setiAdLinksResult(adLinksResult);
        doMojiClick(skipParams, adCommon);
    }


    /**
     * Chooses the click event tag: ads with replaced avatars use getEventTagClickForReplaceAvatar,
     * and all others use the tag for their position. With isRecord false it sends the material
     * stat and the click event carrying the ad id and click params. With isRecord true it sends
     * the monitoring JSON for this node.
     */
    private void doReport(T mAdCommon, LinkNode<AdSkipParams> current, boolean isRecord) {
        IEVENT_TAG mIEVENT_TAG;
        if (mAdCommon.isReplaceAvatra) {
            mIEVENT_TAG = getEventTagClickForReplaceAvatar(mAdCommon);
        } else {
            mIEVENT_TAG = getClickTagFromPos(mAdCommon.position);
        }
        if (mAdCommon instanceof AdCommon) {
            if (!isRecord) {
                AdMaterialStat mAdMaterialStat = new AdMaterialStat();
                mAdMaterialStat.sendCommonAdStat(false, (AdCommon) mAdCommon);
            }
        }
        // A null tag sends nothing beyond the material stat.
        if (mIEVENT_TAG != null) {
            try {
                String clickUrl = mAdCommon.adClickParams;
                // replaceAll takes a regex, but these placeholders hold only letters and
                // underscores, so they match literally. For example, "w=__WIDTH__&x=__DOWN_X__"
                // with viewWidth 720 and down_x 35 becomes "w=720&x=35".
                if (mAdCommon.addCoordinate == 1 && !TextUtils.isEmpty(clickUrl)) {
                    clickUrl = clickUrl.replaceAll("__WIDTH__", String.valueOf(mAdCommon.viewWidth))
                            .replaceAll("__HEIGHT__", String.valueOf(mAdCommon.adViewHeight))
                            .replaceAll("__DOWN_X__", String.valueOf(mAdCommon.down_x))
                            .replaceAll("__DOWN_Y__", String.valueOf(mAdCommon.down_y))
                            .replaceAll("__UP_X__", String.valueOf(mAdCommon.up_x))
                            .replaceAll("__UP_Y__", String.valueOf(mAdCommon.up_y));
                }
                // The JSON object is always built, but only the isRecord branch sends it.
                JSONObject object = new JSONObject();
                try {
                    object.put("mma_type", "click");
                    // use_mma is true only when monitorSendType is 2.
                    object.put("use_mma", mAdCommon.monitorSendType == 2);
                    object.put("url", current.getObj().clickMonitoringConnection);

                    // Raw tap coordinates are attached only when the ad marks them as replaced and
                    // AdDispatcher accepts its position and stat for this statistic. Otherwise the
                    // flag is sent as false with no data.
                    if (mAdCommon.isCoordinateReplaced && AdDispatcher.checkPosIsInMobiStatistics(mAdCommon.position, mAdCommon.adPositionStat)) {
                        JSONObject json = new JSONObject();
                        json.put("__WIDTH__", mAdCommon.viewWidth);
                        json.put("__HEIGHT__", mAdCommon.adViewHeight);
                        json.put("__DOWN_X__", mAdCommon.down_x);
                        json.put("__DOWN_Y__", mAdCommon.down_y);
                        json.put("__UP_X__", mAdCommon.up_x);
                        json.put("__UP_Y__", mAdCommon.up_y);
                        object.put("is_coordinate_replaced", true);

                        object.put("is_coordinate_replaced_data", json);
                    } else {
                        object.put("is_coordinate_replaced", false);
                    }
                    MJLogger.d("ad_record", " 点击曝光多级方式-- " + mAdCommon.position + "   url--" + current.getObj().clickMonitoringConnection);

                    if (isRecord) {
                        EventManager.getInstance().notifEvent(mIEVENT_TAG, new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, object.toString()), 9);
                    } else {
                        EventManager.getInstance().notifEvent(mIEVENT_TAG, String.valueOf(mAdCommon.id), new EventParams().setNewAdParams(clickUrl));
                    }
                } catch (JSONException e) {
                    MJLogger.d("mma", "   " + e.toString());
                }
            } catch (ClassCastException e) {
                MJLogger.e(TAG, e);
            }
        }
    }

    /**
     * With no view, setClick(View) falls back to mContext as the launch context.
     */
    public void setClick() {
        setClick(null);
    }

    /**
     * The reset params are stored before the click so that openNative can use them during this
     * dispatch.
     */
    public void setClick(View view, IResetIntentParams mIResetIntentParams) {
        this.mIResetIntentParams = mIResetIntentParams;
        this.setClick(view);
    }

    /**
     * jumpType is stored before the click so that openH5Url sends it in this dispatch.
     */
    public void setClick(View view, int jumpType) {
        this.jumpType = jumpType;
        this.setClick(view);
    }

    @Override
    public T getAdInfo() {
        return super.getAdInfo();
    }

    /**
     * Builds defaultLinkNode from the ad's own fields the first time it is needed; an exception
     * leaves it null. When addCoordinate is 1, it then writes tap coordinates into every clickUrl
     * of both chains. The rewrite happens in place, so URLs whose placeholders were already
     * replaced stay unchanged on later passes.
     */
    private void transToLinkNode(T adCommon) {
        if (adCommon == null){
            return;
        }
        if (adCommon.defaultLinkNode == null) {
            try {
                AdSkipParams adSkipParams = AdDispatcher.getSkipParamsFromAd(adCommon);
                LinkNode<AdSkipParams> linkNode = new LinkNode<AdSkipParams>(adSkipParams);
                adCommon.defaultLinkNode = linkNode;
            } catch (Exception e) {
            }
        }
        if (adCommon.addCoordinate == 1) {
            if (adCommon.paramsLinkNode != null) {
                checkLinkNode(adCommon.paramsLinkNode, adCommon);
            }
            if (adCommon.defaultLinkNode != null) {
                checkLinkNode(adCommon.defaultLinkNode, adCommon);
            }
        }
    }

    /**
     * The order matters. The ad must be present, its chains prepared and a context chosen before
     * either branch runs, and a null context stops the click.
     */
    @Override
    public void setClick(View view) {
        T adCommon = getAdInfo();
        if (adCommon == null) {
            return;
        }

        transToLinkNode(adCommon);

        // A view inside an Activity supplies the launch context; any other case uses mContext.
        if (view != null && view.getContext() instanceof Activity) {
            contextAd = view.getContext();
        } else {
            contextAd = this.mContext;
        }
        if (contextAd == null) {
            return;
        }
        MojiAdPositionStat mojiAdPositionStat = adCommon.adPositionStat;
        // Third-party SDK ads are handled only when the position prefers the SDK and a real
        // partner is set. The base class then records the click.
        if (mojiAdPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY && adCommon.partener != null && adCommon.partener != ThirdAdPartener.PARTENER_NONE) {
            setThirdClick(adCommon, view);
            super.recordClick();
        } else {
            // Unavailable ads and ads without an open type are ignored, with no callback or
            // report.
            if (mojiAdPositionStat == MojiAdPositionStat.AD_UNAVAILABLE || adCommon.openType == null) {
                return;
            }
            setMojiClick(adCommon);
        }
    }

    /**
     * Empty hook; subclasses put the partner-specific click handling here.
     */
    protected void setThirdClick(T adCommon, View view) {

    }

    /**
     * The params chain wins when its first node is valid; otherwise the default chain is used. If
     * neither is valid, nothing opens and no report is sent.
     */
    protected void setMojiClick(T adCommon) {
        transToLinkNode(adCommon);

        if (adCommon.paramsLinkNode != null && AdDispatcher.isVilidOpenTypeParam(adCommon.paramsLinkNode.getObj())) {
            recursiveMojiClickSkip(adCommon.paramsLinkNode, adCommon, true);
        } else if (adCommon.defaultLinkNode != null && AdDispatcher.isVilidOpenTypeParam(adCommon.defaultLinkNode.getObj())) {
            recursiveMojiClickSkip(adCommon.defaultLinkNode, adCommon, true);
        }
    }

    /**
     * Returns false only for invalid params. Any valid open type returns true even if opening
     * later fails, because the real outcome arrives through iAdLinksResult. An open type not
     * listed in the switch returns true without any callback.
     */
    protected boolean doMojiClick(final AdSkipParams skipParams, T adCommon) {

        if (!AdDispatcher.isVilidOpenTypeParam(skipParams)) {
            return false;}
        switch (skipParams.openType) {
            case OPEN_SDK:
                openSDK(skipParams);
                // 点击监测上传只在IAdLinksResult中执行
                break;
            case OPEN_APP:
                openApp(skipParams);
                // 点击监测上传只在IAdLinksResult中执行
                break;
            case OPEN_NATIVE:
                openNative(skipParams, adCommon.position);
                // 点击监测上传只在IAdLinksResult中执行
                break;
            case OPEN_DEFAULT_URL:
                // The default-url path needs the ad's title, advertiser, monitors and download
                // fields as well as the skip params, so it merges both into an
                // AdSkipParamsDownload.
                openDefaultUrl(new AdSkipParamsDownload.AdBuilder().set(skipParams)
                        .setTitle(adCommon.title)
                        .setAdvertiser(adCommon.advertiser)
                        .setConversionUrl(adCommon.conversionUrl)
                        .setPageMonitors(adCommon.pageMonitors)
                        .setPageType(adCommon.pageType)
                        .setDownloadMonitors(adCommon.downloadMonitors)

                        .setId(adCommon.id)
                        .setProperty_type(adCommon.property_type)
                        .setPosition(adCommon.position)
                        .setSessionId(adCommon.sessionId)
                        .setIsDownload(adCommon.isDownload)
                        .setDownloadType(adCommon.downloadType)
                        .setAdvertId(adCommon.advertId)
                        .build());
                // 点击监测上传只在IAdLinksResult中执行
                break;
        }
        return true;

    }

    /**
     * Cancels the dialog if it is on screen and always clears the reference, so the next caller
     * builds a new one.
     */
    private void checkResetDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        mDialog = null;
    }

    /**
     * Opens the URL in the in-app web activity; an empty URL does nothing. When mContext is not an
     * Activity, the top activity from MJActivityStack is used, and if there is none, mContext
     * itself is used.
     */
    private void openH5Url(String url, int property_type, PageMonitors pageMonitors, final AdAppConversionEventData adAppConversionEventData) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context context = mContext;

        if (!(mContext instanceof Activity)) {
            MJLogger.v("ad_dialog", "     mContext类型不对 return ");
            Activity activity = MJActivityStack.getInstance().peekTopActivity();
            if(activity != null){
                context = activity;
            }
        }
        // The bundle always holds target_url, jumpType and nocrypt true. property_type is added
        // only when it is positive, so 0 or a negative value is left out.
        Bundle bundle = new Bundle(5);
        bundle.putString("target_url", url);
        if (property_type > 0) {
            MJLogger.v("ad_ptype", "     property_type---  " + property_type);
            bundle.putInt("property_type", property_type);
        }
        bundle.putInt("jumpType", jumpType);
        bundle.putBoolean("nocrypt", true);
        // Ads with showAlert open through SecurityRouter; all others open through MJRouter.
        if (adInfo != null && ((MojiClickData)adInfo).showAlert){
            SecurityRouter.getInstance().build("web/activity").withBundle(bundle).start(context);
        } else {
            MJRouter.getInstance().build("web/activity").withBundle(bundle).start(context);
        }
    }

    /**
     * Recurses down the next links, rewriting each node's clickUrl. The recursion depth equals the
     * chain length.
     */
    private void checkLinkNode(LinkNode<AdSkipParams> linkNode, T adCommon) {
        if (linkNode != null) {
            if (linkNode.getObj() != null) {
                linkNode.getObj().clickUrl = setClickUrlWithXY(linkNode.getObj().clickUrl, adCommon);
            }
            if (linkNode.getNext() != null) {
                checkLinkNode(linkNode.getNext(), adCommon);
            }
        }
    }

    /**
     * Replaces the six tap-geometry placeholders with the ad's measured values. A null or empty
     * URL, or a null ad, yields "" rather than null.
     */
    private String setClickUrlWithXY(String clickUrl, T adCommon) {
        String url = clickUrl;
        if (!TextUtils.isEmpty(clickUrl) && adCommon != null) {
            url = url.replaceAll("__WIDTH__", String.valueOf(adCommon.viewWidth))
                    .replaceAll("__HEIGHT__", String.valueOf(adCommon.adViewHeight))
                    .replaceAll("__DOWN_X__", String.valueOf(adCommon.down_x))
                    .replaceAll("__DOWN_Y__", String.valueOf(adCommon.down_y))
                    .replaceAll("__UP_X__", String.valueOf(adCommon.up_x))
                    .replaceAll("__UP_Y__", String.valueOf(adCommon.up_y));
        } else {
            url = "";
        }
        return url;
    }

    /**
     * Returns true when the monitors carry at least one non-empty action, close or load URL. A
     * null monitor or three empty URLs give false.
     */
    private boolean checkPageMonitor(PageMonitors mon) {
        boolean mHasResult = false;
        if (mon == null) {            return false;}
        if (!TextUtils.isEmpty(mon.getPageActionUrl()) || !TextUtils.isEmpty(mon.getPageCloseUrl())
                || !TextUtils.isEmpty(mon.getPageLoadUrl())) {
            mHasResult = true;
        }
        return mHasResult;
    }
}
