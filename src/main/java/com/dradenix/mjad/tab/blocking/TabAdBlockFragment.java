/*
 * Shows and dismisses tab-page blocking ads as a dialog, a draggable floating icon, or both, and
 * records their shows, clicks, closes and frequency data. The dialog is held in mAdBlockDialog and
 * the icon in mDragFloatButton. The show methods build the ad view through BlockingViewCreater and
 * show the dialog only when isHomePage is true. They then write show records and frequency
 * parameters keyed by a page type constant. In the icon-plus-dialog flow, a close by back key,
 * close button or outside tap runs one of two private animations that shrink the ad toward the
 * icon's screen position, then reveal the icon and dismiss the dialog; the optional
 * DialogDismissInterface is told when such a close begins.
 */
package com.dradenix.mjad.tab.blocking;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.dradenix.base.MJFragment;
import com.dradenix.imageview.DragFloatButton;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.tab.BlockingViewCreater;
import com.dradenix.mjad.tab.TabAdRequestManager;
import com.dradenix.mjad.tab.data.AdBlocking;
import com.dradenix.mjad.tab.db.BlockingDbManager;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * mDragFloatButton is never assigned in this class, so the icon flows do nothing until a subclass
 * or caller sets it.
 */
public abstract class TabAdBlockFragment extends MJFragment {

    /**
     * Receives dialogDismiss() when a user close begins, before any animation runs; null means no
     * one is told, and clicking the ad image itself never calls it.
     */
    private DialogDismissInterface dialogDismissInterface;

    /**
     * Callback type whose single method is invoked by the back-key, close-button and outside-tap
     * handlers of both dialog flows.
     */
    public interface DialogDismissInterface {
        void dialogDismiss();
    }

    /**
     * 天气页
     */
    public static final int TYPE_WEATHER = 0x100;
    /**
     * 生活页
     */
    public static final int TYPE_LIVE_VIEW = 0x101;
    /**
     * 我的页
     */
    public static final int TYPE_ME = 0x102;
    /**
     * 预警页
     */
    public static final int TYPE_DISASTER = 0x104;

    /**
     * Most recent dialog built by a show method; it is kept even when it was not shown because
     * isHomePage was false, and the local-ad click in showAdBlockingWithOutIcon sets it back to
     * null.
     */
    protected Dialog mAdBlockDialog;
    /**
     * Floating icon the ad collapses into; its screen position is the target of both close
     * animations, and when it is null the icon methods return early and the closes skip animation.
     */
    public DragFloatButton mDragFloatButton;


    /**
     * Protected, so subclasses and same-package classes install the listener; passing null turns
     * notification off.
     */
    protected void setDialogDismissInterface(DialogDismissInterface dialogDismissInterface) {
        this.dialogDismissInterface = dialogDismissInterface;
    }

    /**
     * 收起悬浮广告
     */
    public void hideAdBlockingIcon() {
        if (mDragFloatButton != null) {
            mDragFloatButton.setVisibility(View.GONE);
        }
    }

    /**
     * 清除图标资源并隐藏悬浮图标
     */
    public void hideDrawableAndBlockingIcon() {
        if (mDragFloatButton != null) {
            // Clearing the drawable drops the button's reference to the ad icon image, not just
            // its visibility.
            mDragFloatButton.setImageDrawable(null);
            mDragFloatButton.setVisibility(View.GONE);
        }
    }

    /**
     * 收起弹窗
     */
    public void cancelBlockingDialog() {
        // Cancels only a dialog that is showing while the host activity is attached and alive, so
        // a call during teardown or with no dialog does nothing.
        if (mAdBlockDialog != null && mAdBlockDialog.isShowing() && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            mAdBlockDialog.cancel();
        }
    }

    /**
     * 没有弹窗广告，只有icon下落
     */
    public void showAdBlockingOnlyIcon(final AdBlocking adBlocking, int type) {
        if (adBlocking == null || adBlocking.icon == null || this.mDragFloatButton == null) {
            return;
        }
        MJLogger.d("TabAdBlockFragment", "showAdBlockingOnlyIcon(): " + (adBlocking.position == null ? "" : adBlocking.position.name()));
        mDragFloatButton.setImageDrawable(adBlocking.icon);
        mDragFloatButton.setVisibility(View.VISIBLE);
        // Without an icon control the icon is shown but no show or frequency is recorded and
        // clicks are not handled; this path never writes a page show record.
        if (null != adBlocking.mBlockingIconControl) {
            adBlocking.mBlockingIconControl.recordShow();
            saveFrequency(adBlocking, type);
            this.mDragFloatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adBlocking.mBlockingIconControl.setClick();
                }
            });
        }
    }

    /**
     * 同时拥有icon和弹窗
     */
    public void showAdBlockingWithIcon(final AdBlocking adBlocking, final int toIconDuration, boolean isHomePage, int type) {
        // Unlike the icon-only path, this requires mBlockingIconControl, since both close
        // animations record an icon show on it.
        if (getContext() == null || mDragFloatButton == null || adBlocking == null || adBlocking.mBlockingIconControl == null) {
            return;
        }
        MJLogger.d("TabAdBlockFragment", "showAdBlockingWithIcon(): " + adBlocking.toString());
        // A dialog already showing wins: the new ad is ignored rather than replacing it.
        if ((mAdBlockDialog != null) && mAdBlockDialog.isShowing()) {
            return;
        }
        final BlockingViewCreater.BlockingView blockingView = BlockingViewCreater.create(getContext(), adBlocking);
        if (blockingView == null) {
            return;
        }
        mDragFloatButton.setImageDrawable(adBlocking.icon);
        // INVISIBLE rather than GONE keeps the button laid out, so getLocationOnScreen still gives
        // a target for the close animation while the user cannot see it yet.
        mDragFloatButton.setVisibility(View.INVISIBLE);
        // The dialog is built and stored before the page check, so on a non-matching tab
        // mAdBlockDialog refers to an unshown dialog and nothing is recorded.
        mAdBlockDialog = BlockingViewCreater.create_dialog(getContext(), blockingView.view);
        if (!isHomePage) {
            MJLogger.d("TabAdBlockFragment", " 当前tab非对应页，不展示广告弹窗");
            return;
        }
        mAdBlockDialog.show();
        adBlocking.mBlockingControl.recordShow();
        saveShowRecord(adBlocking, type);
        saveFrequency(adBlocking, type);
        // One-element array gives the anonymous listeners a shared mutable flag; the first of
        // back, close button or outside tap sets it and later ones are ignored, so the close
        // animation and dialogDismiss() run at most once per dialog.
        final boolean[] closing = new boolean[1];

        mAdBlockDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting on ACTION_UP only gives one close per back press; returning true consumes
                // the key, so the dialog's own back handling does not dismiss it before the
                // animation.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (closing[0]) {
                        return true;
                    }
                    closing[0] = true;
                    if (TabAdBlockFragment.this.dialogDismissInterface != null) {
                        TabAdBlockFragment.this.dialogDismissInterface.dialogDismiss();
                    }
                    if (adBlocking.closeAnimation == null) {
                        // Without a close animation image the ad image alone flies to the icon;
                        // otherwise the whole view shrinks first and then moves.
                        closeToIcon(adBlocking, blockingView, toIconDuration, (Dialog) dialog);
                    } else {
                        // false marks a close that did not come from an outside tap;
                        // closeWithAnimation only logs this flag.
                        closeWithAnimation(adBlocking, blockingView, toIconDuration, (Dialog) dialog, false);
                    }
                    return true;
                }
                return false;
            }
        });
        // 弹框上关闭按钮的点击事件
        blockingView.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closing[0]) {
                    return;
                }
                closing[0] = true;
                if (TabAdBlockFragment.this.dialogDismissInterface != null) {
                    TabAdBlockFragment.this.dialogDismissInterface.dialogDismiss();
                }

                if (adBlocking.closeAnimation == null) {
                    closeToIcon(adBlocking, blockingView, toIconDuration, mAdBlockDialog);
                } else {
                    closeWithAnimation(adBlocking, blockingView, toIconDuration, mAdBlockDialog, false);
                }
            }
        });

        // 弹窗图片的点击事件
        blockingView.blocking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the ad image ignores the closing flag and the dismiss callback: it sets
                // the shared flag on TabAdRequestManager.INSTANCE, reveals the icon at once
                // without animation, records the click and dismisses the dialog.
                TabAdRequestManager.INSTANCE.setFromAdBlockingLandPage(true);
                if (mDragFloatButton != null) {
                    mDragFloatButton.setVisibility(View.VISIBLE);
                }
                adBlocking.mBlockingControl.setClick();
                mAdBlockDialog.dismiss();
            }
        });


        // 弹窗以外的点击事件
        blockingView.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closing[0]) {
                    return;
                }
                closing[0] = true;
                if (TabAdBlockFragment.this.dialogDismissInterface != null) {
                    TabAdBlockFragment.this.dialogDismissInterface.dialogDismiss();
                }

                if (adBlocking.closeAnimation == null) {
                    closeToIcon(adBlocking, blockingView, toIconDuration, mAdBlockDialog);
                } else {
                    // true marks a tap on the container outside the image; it is only logged in
                    // closeWithAnimation.
                    closeWithAnimation(adBlocking, blockingView, toIconDuration, mAdBlockDialog, true);
                }
            }
        });

        // Replaces any earlier listener on the shared button, so icon clicks are credited to this
        // ad's icon control.
        mDragFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adBlocking.mBlockingIconControl.setClick();
            }
        });
    }

    /**
     * 没有icon，只有弹窗的广告
     */
    public void showAdBlockingWithOutIcon(final AdBlocking adBlocking, boolean isHomePage, int mType) {
        // Needs the dialog image; no icon is involved here, and mDragFloatButton may be null.
        if (getContext() == null || adBlocking == null || adBlocking.blocking == null) {
            return;
        }
        if (adBlocking != null && adBlocking.position != null) {
            // Size and ratio checks apply only to third-party API ads at the my-page and home-page
            // positions; every other ad goes straight to display.
            if (adBlocking.position == MojiAdPosition.POS_BLOCKING_TAB_MY_PAGE || adBlocking.position == MojiAdPosition.POS_BLOCKING_TAB_HOME_PAGE) {
                if (adBlocking.adPositionStat != null && adBlocking.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
                    //第三方API广告：校验弹窗图片的尺寸和比例
                    int width = adBlocking.blocking.getIntrinsicWidth();
                    int height = adBlocking.blocking.getIntrinsicHeight();
                    // An image passes the size check if either side is large enough: 300x200
                    // passes on width, while 100x150 fails both and is rejected with event value
                    // 0.
                    if (width > 140 || height > 200) {
                        // A zero height leaves ratio at 0, which the range check below rejects.
                        float ratio = 0;
                        if (height != 0) {
                            ratio = (float) width / height;
                        }
                        //过滤比例
                        MJLogger.d("BLOCKING_API", "宽：高比例 " + ratio);
                        // Accepted ratios run from 0.5 to 2: 300x200 gives 1.5 and is shown,
                        // 600x200 gives 3 and is reported with value 1.
                        if (ratio < 0.5 || ratio > 2) {
                            MJLogger.d("BLOCKING_API", "1：弹窗广告比例不符合规范");
                            String url = "";
                            if (adBlocking.blockingImageInfo != null) {
                                if (!TextUtils.isEmpty(adBlocking.blockingImageInfo.imageUrl)) {
                                    url = adBlocking.blockingImageInfo.imageUrl;
                                }
                            }
                            // The event carries the rejection code, ad id and image URL (empty
                            // when unknown), and nothing is shown.
                            EventManager.getInstance().notifEventWithProperty(EVENT_TAG2.MAIN_AD_BLOCKING_BLOCKINGSIZE_ST, "1", adBlocking.adId, url);
                            return;
                        }
                    } else {
                        MJLogger.d("BLOCKING_API", "0：弹窗广告尺寸不符合规范");
                        String url = "";
                        if (adBlocking.blockingImageInfo != null) {
                            if (!TextUtils.isEmpty(adBlocking.blockingImageInfo.imageUrl)) {
                                url = adBlocking.blockingImageInfo.imageUrl;
                            }
                        }
                        EventManager.getInstance().notifEventWithProperty(EVENT_TAG2.MAIN_AD_BLOCKING_BLOCKINGSIZE_ST, "0", adBlocking.adId, url);
                        return;
                    }
                }
            }
        }

        MJLogger.d("TabAdBlockFragment", "showAdBlockingWithOutIcon(): " + (adBlocking.position == null ? "" : adBlocking.position.name()));
        BlockingViewCreater.BlockingView blockingView = BlockingViewCreater.create(getContext(), adBlocking);
        if (blockingView == null) {
            return;
        }
        // Any icon left from an earlier ad is hidden, even when the method then returns because a
        // dialog is already showing.
        if (mDragFloatButton != null) {
            mDragFloatButton.setVisibility(View.GONE);
        }

        if ((mAdBlockDialog != null) && mAdBlockDialog.isShowing()) {
            return;
        }
        // Built before the page check, so on another tab the dialog exists but is neither shown
        // nor recorded.
        mAdBlockDialog = BlockingViewCreater.create_dialog(getContext(), blockingView.view);
        if (!isHomePage) {
            MJLogger.d("TabAdBlockFragment", " 当前tab非对应页，不展示广告弹窗");
            return;
        }
        mAdBlockDialog.show();
        // This path passes the shown image view to recordShow, unlike the icon flow.
        adBlocking.mBlockingControl.recordShow(blockingView.blocking);
        saveShowRecord(adBlocking, mType);
        saveFrequency(adBlocking, mType);
        // Back, close button and outside tap all dismiss at once with no animation and record a
        // close; there is no closing flag here, and the isShowing check keeps a repeat from
        // dismissing twice.
        mAdBlockDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // ACTION_UP only, and true consumes the back key so the dialog's own cancel
                // handling does not also run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (TabAdBlockFragment.this.dialogDismissInterface != null) {
                        TabAdBlockFragment.this.dialogDismissInterface.dialogDismiss();
                    }

                    if (mAdBlockDialog != null && mAdBlockDialog.isShowing()) {
                        mAdBlockDialog.dismiss();
                    }
                    adBlocking.mBlockingControl.recordClose();
                    return true;
                }
                return false;
            }
        });
        // 点击关闭按钮
        blockingView.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TabAdBlockFragment.this.dialogDismissInterface != null) {
                    TabAdBlockFragment.this.dialogDismissInterface.dialogDismiss();
                }

                if (mAdBlockDialog != null && mAdBlockDialog.isShowing()) {
                    mAdBlockDialog.dismiss();
                }
                adBlocking.mBlockingControl.recordClose();
            }
        });
        // 弹窗广告的点击：头条、广点通或本地广告
        if (blockingView != null && blockingView.blocking != null) {
            // Click handling depends on the ad source: when adCommon holds a ttFeedAd with partner
            // PARTENER_TOUTIAO, the container and a one-item image list go to bindToutiaoData;
            // only ads matching neither binding get a direct click listener.
            if (adBlocking != null && adBlocking.adCommon != null && adBlocking.adCommon.ttFeedAd != null && adBlocking.adCommon.partener != null && adBlocking.adCommon.partener == ThirdAdPartener.PARTENER_TOUTIAO) {
                List<View> list = new ArrayList<>();
                list.add(blockingView.blocking);
                adBlocking.mBlockingControl.bindToutiaoData(blockingView.view, list, true);
            } else if (adBlocking != null && adBlocking.adCommon != null && adBlocking.isGTDValid()) {
                List<View> list = new ArrayList<>();
                list.add(blockingView.blocking);
                // Reached when isGTDValid() holds; the same container and image list are handed to
                // bindGDTDataListener.
                adBlocking.mBlockingControl.bindGDTDataListener(blockingView.view, list, true);
            } else {
                // 点击本地广告
                blockingView.blocking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sets the shared landing-page flag before recording the click, then
                        // dismisses and clears mAdBlockDialog so later show calls see no dialog.
                        TabAdRequestManager.INSTANCE.setFromAdBlockingLandPage(true);
                        if (adBlocking != null) {
                            adBlocking.mBlockingControl.setClick(view);
                        }
                        if (mAdBlockDialog != null && mAdBlockDialog.isShowing()) {
                            mAdBlockDialog.dismiss();
                            mAdBlockDialog = null;
                        }

                    }
                });
            }
        }
        // 弹窗以外的点击事件
        blockingView.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TabAdBlockFragment.this.dialogDismissInterface != null) {
                    TabAdBlockFragment.this.dialogDismissInterface.dialogDismiss();
                }

                if (mAdBlockDialog != null && mAdBlockDialog.isShowing()) {
                    mAdBlockDialog.dismiss();
                }
                adBlocking.mBlockingControl.recordClose();
            }
        });

    }


    /**
     * 从最开始的位置渐变为小图标的位置
     */
    private void closeToIcon(final AdBlocking adBlocking, final BlockingViewCreater.BlockingView blockingView, int toIconDuration, final Dialog dialog) {
        // With no button or a detached fragment the dialog closes at once and the icon stays
        // hidden, but the close is still recorded.
        if (mDragFloatButton == null || !isAdded()) {
            dialog.dismiss();
            adBlocking.mBlockingControl.recordClose();
            return;
        }
        // 小icon的位置
        final int[] iconLocation = new int[2];
        // Screen coordinates of the icon's top-left corner; the button is INVISIBLE but laid out,
        // so the value is usable.
        mDragFloatButton.getLocationOnScreen(iconLocation);

        // 小弹窗的位置：左上角
        final int[] blockingLocation = new int[2];
        blockingView.blocking.getLocationOnScreen(blockingLocation);
        blockingView.blocking.getLocationOnScreen(blockingLocation);

        // 缩放比例
        final float scaleX = blockingView.blocking.getWidth() == 0 ? 0 : toIconDuration / (float) blockingView.blocking.getWidth();
        // toIconDuration acts as a target size in pixels: scale = toIconDuration / width, so 60 /
        // 300 gives 0.2; a zero width gives scale 0.
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, scaleX);
        final float scaleY = blockingView.blocking.getHeight() == 0 ? 0 : toIconDuration / (float) blockingView.blocking.getHeight();
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, scaleY);

        // Scaling pivots on the view centre, so after shrinking the visible left edge sits at x +
        // width*(1-scale)/2; x=100, width=300 and scale 0.2 put it at 220, and an icon at 900
        // gives translationX 680, landing the shrunk image's corner on the icon.
        float translationX = iconLocation[0] - (blockingLocation[0] + blockingView.blocking.getWidth() * (1f - scaleX) / 2f);
        float translationY = iconLocation[1] - (blockingLocation[1] + blockingView.blocking.getHeight() * (1f - scaleY) / 2f);

        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("translationX", 0f, translationX);
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("translationY", 0f, translationY);

        try {
            // Move and scale run together on the image only, and the close button is hidden so it
            // does not stay behind.
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(blockingView.blocking, holder2, holder3, holder, holder1);
            blockingView.close.setVisibility(View.GONE);
            objectAnimator.start();
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // On animation end the icon is revealed and its show recorded before the
                    // dialog is dismissed and the ad close recorded.
                    mDragFloatButton.setVisibility(View.VISIBLE);
                    adBlocking.mBlockingIconControl.recordShow();
                    dialog.dismiss();
                    adBlocking.mBlockingControl.recordClose();
                }
            });
        } catch (Exception e) {
            // Any exception is logged and the method returns without dismissing the dialog itself.
            MJLogger.e("TabAdBlockFragment", e);
            e.printStackTrace();
        }

    }


    /**
     * 先缩放弹窗，再展示关闭动画图片并移动到小图标的位置
     */
    private void closeWithAnimation(final AdBlocking adBlocking, final BlockingViewCreater.BlockingView blockingView, final int toIconDuration, final Dialog dialog, boolean isOtherClose) {
        MJLogger.d("TabAdBlockFragment", "closeWithAnimation: " + adBlocking.toString());
        MJLogger.d("TabAdBlockFragment", "closeWithAnimation: isOtherClose " + isOtherClose);
        // Only a missing button forces an immediate close here; unlike closeToIcon, fragment
        // attachment is not checked.
        if (mDragFloatButton == null) {
            dialog.dismiss();
            adBlocking.mBlockingControl.recordClose();
            return;
        }
        // 小icon的位置
        final int[] iconLocation = new int[2];
        mDragFloatButton.getLocationOnScreen(iconLocation);

        // 小弹窗的位置：左上角
        final int[] blockingLocation = new int[2];
        blockingView.blocking.getLocationOnScreen(blockingLocation);
        // Same scale rule as closeToIcon, measured on the image but applied to the whole
        // blockingView.view, so the container shrinks around its centre.
        float scaleX = blockingView.blocking.getWidth() == 0 ? 0 : toIconDuration / (float) blockingView.blocking.getWidth();
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, scaleX);
        float scaleY = blockingView.blocking.getHeight() == 0 ? 0 : toIconDuration / (float) blockingView.blocking.getHeight();
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, scaleY);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(blockingView.view, holder1, holder);
        // Two phases: the scale runs first and its end listener builds and starts the move, so the
        // move uses positions measured after shrinking.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Re-read after scaling: getLocationOnScreen includes the container's scale, so
                // the plain difference moves the shrunk image's corner onto the icon without the
                // centre correction closeToIcon needs.
                blockingView.blocking.getLocationOnScreen(blockingLocation);
                float translationX = iconLocation[0] - blockingLocation[0];
                float translationY = iconLocation[1] - blockingLocation[1];
                PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("translationX", 0f, translationX);
                PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("translationY", 0f, translationY);
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(blockingView.view, holder2, holder3);
                // Quadratic path curve with control point (0,1): fast at first and slowing toward
                // the icon, over 400 ms.
                objectAnimator1.setInterpolator(PathInterpolatorCompat.create(0f, 1f));
                objectAnimator1.setDuration(400);
                // Every caller reaches this method only when closeAnimation is set, so the image
                // swaps to the close picture and the move starts 300 ms later.
                if (null != adBlocking.closeAnimation) {
                    blockingView.blocking.setImageDrawable(adBlocking.closeAnimation);
                    objectAnimator1.setStartDelay(300);
                }
                objectAnimator1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        mDragFloatButton.setVisibility(View.VISIBLE);
                        adBlocking.mBlockingIconControl.recordShow();
                        dialog.dismiss();
                        adBlocking.mBlockingControl.recordClose();
                    }
                });
                objectAnimator1.start();
            }
        });
        // The close button is hidden before the shrink starts.
        blockingView.close.setVisibility(View.GONE);
        objectAnimator.start();
    }


    /**
     * 弹窗出现的时候，记录广告的展示
     */
    private void saveShowRecord(AdBlocking adBlocking, int mType) {
        // Writes the ad id for the weather, live or me page; TYPE_DISASTER or any other value
        // writes nothing, and a new BlockingDbManager is made on each call.
        BlockingDbManager dbManager = new BlockingDbManager(getContext());
        switch (mType) {
            case TYPE_WEATHER:
                dbManager.setBlockingWeatherShow(adBlocking.adId);
                break;
            case TYPE_LIVE_VIEW:
                dbManager.setBlockingLiveShow(adBlocking.adId);
                break;
            case TYPE_ME:
                dbManager.setBlockingMeShow(adBlocking.adId);
                break;
        }
    }


    /**
     * 保存弹窗的频控参数
     *
     * @param adBlocking 广告对象
     * @param mType      广告类型
     */
    public void saveFrequency(AdBlocking adBlocking, int mType) {
        // Only weather and me pages save frequency parameters, together with the ad's
        // adPositionStat; live, disaster and other types save nothing, as does a null ad or
        // missing frequency info.
        switch (mType) {
            case TYPE_WEATHER:
                if (null != adBlocking && adBlocking.adBlockingFrequencyInfo != null) {
                    MJLogger.d("AdTabLoad", "save weather Params =" + adBlocking.adBlockingFrequencyInfo.toString());
                    MojiAdPreference preference = new MojiAdPreference();
                    preference.saveWeatherBlockingFrequency(adBlocking.adBlockingFrequencyInfo, adBlocking.adPositionStat);
                }
                break;
            case TYPE_ME:
                if (null != adBlocking && adBlocking.adBlockingFrequencyInfo != null) {
                    MJLogger.d("AdTabLoad", "save me Params =" + adBlocking.adBlockingFrequencyInfo.toString());
                    MojiAdPreference preference = new MojiAdPreference();
                    preference.saveMeBlockingFrequency(adBlocking.adBlockingFrequencyInfo, adBlocking.adPositionStat);
                }
                break;
        }

    }
}
