/*
 * Builds and drives one ad pop-up window from an AvatarCard and implements IWindow so it can be
 * placed, shown and hidden by the window player. The constructor creates an AvatarCardAdControl
 * and, given a card, runs setWindowData. That call inflates a layout chosen by adStyle and fills
 * its background, button, text, icon and click target from the card, reporting image loads to
 * AdStatistics. It also keeps a manual and an automatic queue index, which start from the card's
 * queue start values and are read and advanced by callers. Methods that touch mLayout need
 * setWindowData to have run first, because only initLayout assigns it.
 */
package com.dradenix.mjweather.weather.window;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjad.avatar.AvatarCardAdControl;
import com.dradenix.mjad.avatar.data.AvatarCard;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.view.PicassoButton;
import com.dradenix.mjweather.weather.view.PicassoLinearLayout;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class AdWindow implements IWindow, View.OnClickListener {
    /**
     * Source of every displayed value; most readers check it for null and fall back to hidden
     * views or zero values.
     */
    protected AvatarCard mAvatarCard;
    protected RelativeLayout mLayout;
    protected TextView mContent;
    protected PicassoButton mButton;
    protected ImageView mImageView;
    protected Context mContext;
    protected IWindow.SHOW_TYPE mShowType;
    protected PicassoLinearLayout mTextLayout;
    /**
     * Created in the constructor and handed the card in setWindowData; answers interval, end time,
     * click and show-recording calls.
     */
    protected AvatarCardAdControl avatarCardAdControl;
    protected ViewGroup parent;
    /**
     * Only read and written through getEnd and setEnd; nothing in this class acts on it.
     */
    private boolean end;

    /**
     * Current positions in the manual and automatic queues; resetShowIndex rewinds them to the
     * card's start values.
     */
    private long handShowIndex;
    private long autoShowIndex;

    /**
     * setWindowData must run before resetShowIndex so the indexes start from this card's queue
     * starts rather than 0.
     */
    public AdWindow(Context context, ViewGroup parentView, AvatarCard avatarCard) {
        this.parent = parentView;
        mContext = context;
        avatarCardAdControl = new AvatarCardAdControl(context);
        if (avatarCard != null) {
            setWindowData(avatarCard);
        }
        resetShowIndex();
    }

    /**
     * With no words image URL the text box gets the default big_window background. Otherwise the
     * image request start is logged when the card has a position, and Picasso loads the image into
     * the text box.
     */
    private void loadWordsImage() {
        if (mAvatarCard == null || mAvatarCard.wordsImg == null || TextUtils.isEmpty(mAvatarCard.wordsImg.imageUrl)) {
            if (mAvatarCard != null && mAvatarCard.adStyle == 3) {
                mTextLayout.setBackgroundResource(R.drawable.big_window);
            } else {
                mTextLayout.setBackgroundResource(R.drawable.big_window);
            }
        } else {
            if (mAvatarCard.position != null) {
                AdStatistics.getInstance().startRequestCommonImg(mAvatarCard.sessionId, mAvatarCard.position.value, System.currentTimeMillis());
            }
            Picasso.with(mContext)
                    .load(mAvatarCard.wordsImg.imageUrl)
                    .into(mTextLayout);

        }
    }

    /**
     * Only styles 0 and 1 move the text box. With the icon shown it gets 30.5dp top padding and a
     * 20.5dp top margin; with the icon hidden it gets 10dp top padding and no margin. The layout
     * params are changed in place.
     */
    private void setIconVisibility(int visibility) {
        mImageView.setVisibility(visibility);
        if (mAvatarCard != null && (mAvatarCard.adStyle == 1 || mAvatarCard.adStyle == 0)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTextLayout.getLayoutParams();
            if (visibility == View.VISIBLE) {
                mTextLayout.setPadding(DeviceTool.dp2px(0.0f), DeviceTool.dp2px(30.5f), DeviceTool.dp2px(6.0f),
                        DeviceTool.dp2px(10.0f));
                params.setMargins(0, DeviceTool.dp2px(20.5f), 0, 0);
            } else {
                mTextLayout.setPadding(DeviceTool.dp2px(0.0f), DeviceTool.dp2px(10.0f), DeviceTool.dp2px(6.0f),
                        DeviceTool.dp2px(10.0f));
                params.setMargins(0, 0, 0, 0);
            }
        }
    }

    /**
     * A View may have only one parent, so addView would throw if the layout were still attached
     * elsewhere; it is detached first. If it is already in viewGroup, nothing happens.
     */
    @Override public void attachView(ViewGroup viewGroup) {
        if (mLayout.getParent() == null) {
            viewGroup.addView(mLayout);
        } else if (mLayout.getParent() != viewGroup) {
            ((ViewGroup) mLayout.getParent()).removeView(mLayout);
            viewGroup.addView(mLayout);
        }
    }

    /**
     * Returns 0 when no card is set, like the other limit and start getters.
     */
    public long getAutoLimit() {
        if (mAvatarCard != null) {
            return mAvatarCard.popQueueLimit;
        }
        return 0;
    }

    public long getAutoShowIndex() {
        return autoShowIndex;
    }

    public long getAutoStartIndex() {
        if (mAvatarCard != null) {
            return mAvatarCard.popQueueStart;
        }
        return 0;
    }

    public boolean getEnd() {
        return end;
    }

    public long getHandLimit() {
        if (mAvatarCard != null) {
            return mAvatarCard.manualQueueLimit;
        }
        return 0;
    }

    public long getHandShowIndex() {
        return handShowIndex;
    }

    public long getHandStartIndex() {
        if (mAvatarCard != null) {
            return mAvatarCard.manualQueueStart;
        }
        return 0;
    }

    /**
     * intervalTime is in minutes, so 5 becomes 5 × 60 × 1000 = 300000 ms; returns 0 when there is
     * no ad info.
     */
    public long getIntervalTime() {
        if (avatarCardAdControl != null && avatarCardAdControl.getAdInfo() != null)
            return avatarCardAdControl.getAdInfo().intervalTime * 60L * 1000L;
        return 0;
    }

    /**
     * cardShowTime is in seconds, so 8 gives 8000 ms; zero, negative or missing values give 0.
     */
    @Override public long getShowTime() {
        if (mAvatarCard != null && mAvatarCard.cardShowTime > 0) {
            return mAvatarCard.cardShowTime * 1000L;
        }
        return 0;
    }

    @Override public SHOW_TYPE getShowType() {
        return mShowType;
    }

    @Override public View getView() {
        return mLayout;
    }

    @Override public void hide() {
        mLayout.setVisibility(View.GONE);
    }

    /**
     * Style 2 inflates no icon view and style 3 no button, so those fields stay unassigned and the
     * setters below skip them. Styles 0, 1 and any unknown value use the style-one layout. The
     * window starts hidden and as AUTO; setShowType then decides the real type.
     */
    protected void initLayout() {
        switch (mAvatarCard.adStyle) {
            case 1:
                mLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_ad_window_style_one, parent, false);
                mButton = (PicassoButton) mLayout.findViewById(R.id.big_window_button);
                mImageView = (ImageView) mLayout.findViewById(R.id.iv_big_window_icon);
                break;
            case 2:
                mLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_ad_window_style_two, parent, false);
                mButton = (PicassoButton) mLayout.findViewById(R.id.big_window_button);
                break;
            case 3:
                mLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_ad_window_style_three, parent, false);
                mImageView = (ImageView) mLayout.findViewById(R.id.iv_big_window_icon);
                break;
            case 0:
            default:
                mLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_ad_window_style_one, parent, false);
                mButton = (PicassoButton) mLayout.findViewById(R.id.big_window_button);
                mImageView = (ImageView) mLayout.findViewById(R.id.iv_big_window_icon);
                break;
        }

        mContent = (TextView) mLayout.findViewById(R.id.big_window_text);
        mLayout.setVisibility(View.GONE);
        mTextLayout = (PicassoLinearLayout) mLayout.findViewById(R.id.ll_big_window_text);
        mTextLayout.setBackgroundResource(R.drawable.big_window);
        mShowType = SHOW_TYPE.AUTO;
    }

    /**
     * endTime is treated as epoch milliseconds. The current moment equal to endTime still counts
     * as before the end, and missing ad info gives false.
     */
    public boolean isBeforeEndTime() {
        if (avatarCardAdControl != null && avatarCardAdControl.getAdInfo() != null)
            return !new Date().after(new Date(avatarCardAdControl.getAdInfo().endTime));
        return false;
    }

    /**
     * Counts as in the play list whenever the layout has any parent, not only the one passed to
     * attachView.
     */
    @Override public boolean isInPlayList() {
        return mLayout.getParent() != null;
    }

    @Override public void onClick(View view) {
        if (avatarCardAdControl != null)
            avatarCardAdControl.setClick(view);
    }

    public void resetShowIndex() {
        if (mAvatarCard != null) {
            handShowIndex = mAvatarCard.manualQueueStart;
            autoShowIndex = mAvatarCard.popQueueStart;
        } else {
            handShowIndex = 0;
            autoShowIndex = 0;
        }
    }

    public void setAutoShowIndex(long showIndex) {
        autoShowIndex = showIndex;
    }

    /**
     * With no button text the button is hidden. A colour is parsed only when it starts with "#",
     * and a parse failure is logged while the default text colour stays. A button image URL
     * replaces the default selector background and logs the image request start.
     */
    public void setButton() {
        if (mButton != null) {
            if (mAvatarCard == null || TextUtils.isEmpty(mAvatarCard.buttonContent)) {
                mButton.setVisibility(View.GONE);
                return;
            }
            mButton.setVisibility(View.VISIBLE);
            mButton.setText(mAvatarCard.buttonContent);
            if (!TextUtils.isEmpty(mAvatarCard.buttonColor) && mAvatarCard.buttonColor.startsWith("#")) {
                try {
                    int textColor = Color.parseColor(mAvatarCard.buttonColor);
                    mButton.setTextColor(textColor);
                } catch (Exception e) {
                    MJLogger.e("AdWindow", e);
                }
            }

            if (mAvatarCard.buttonImg == null || TextUtils.isEmpty(mAvatarCard.buttonImg.imageUrl))
                mButton.setBackgroundResource(R.drawable.big_window_button_selector);
            else {
                if (mAvatarCard.position != null) {
                    AdStatistics.getInstance().startRequestCommonImg(mAvatarCard.sessionId, mAvatarCard.position.value, System.currentTimeMillis());
                }
                Picasso.with(mContext)
                        .load(mAvatarCard.buttonImg.imageUrl)
                        .into(mButton);
            }
        }
    }

    /**
     * Same pattern as setButton: missing text hides the view, and a colour that fails to parse is
     * logged and skipped.
     */
    public void setContent() {
        if (mAvatarCard == null || TextUtils.isEmpty(mAvatarCard.wordsContent)) {
            mContent.setVisibility(View.GONE);
            return;
        }
        mContent.setVisibility(View.VISIBLE);
        mContent.setText(mAvatarCard.wordsContent);
        if (!TextUtils.isEmpty(mAvatarCard.wordsColor) && mAvatarCard.wordsColor.startsWith("#")) {
            try {
                int textColor = Color.parseColor(mAvatarCard.wordsColor);
                mContent.setTextColor(textColor);
            } catch (Exception e) {
                MJLogger.e("AdWindow", e);
            }
        }
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setHandShowIndex(long showIndex) {
        handShowIndex = showIndex;
    }

    /**
     * With no icon view (style 2) the text box gets the same no-icon padding and margin that
     * setIconVisibility applies for hidden icons. With an icon URL, AdStatistics gets a start
     * record before loading, an end record on success and a failure record on error.
     */
    public void setIcon() {
        if (mImageView != null) {
            if (mAvatarCard == null || mAvatarCard.iconInfo == null || TextUtils.isEmpty(mAvatarCard.iconInfo.iconUrl)) {
                setIconVisibility(View.GONE);
                return;
            }
            setIconVisibility(View.VISIBLE);
            if (mAvatarCard.position != null) {
                AdStatistics.getInstance().startRequestCommonImg(mAvatarCard.sessionId, mAvatarCard.position.value, System.currentTimeMillis());
            }
            Picasso.with(mContext)
                   .load(mAvatarCard.iconInfo.iconUrl)
                   .into(mImageView, new Callback() {

                    @Override public void onError() {
                        if (mAvatarCard != null && mAvatarCard.position != null)
                            AdStatistics.getInstance().requestCommonAdFail(mAvatarCard.sessionId, mAvatarCard.position.value);
                    }

                    @Override public void onSuccess() {
                        if (mAvatarCard.position != null) {
                            AdStatistics.getInstance().endRequestCommonImg(mAvatarCard.sessionId, mAvatarCard.position.value, System.currentTimeMillis());
                        }
                    }
                });
        } else if (mAvatarCard != null && mAvatarCard.adStyle == 2) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTextLayout.getLayoutParams();
            mTextLayout.setPadding(DeviceTool.dp2px(0.0f), DeviceTool.dp2px(10.0f), DeviceTool.dp2px(6.0f),
                    DeviceTool.dp2px(10.0f));
            params.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * Only a non-empty clickUrl makes the window clickable. The button takes the click when
     * present; otherwise, as in style 3, the whole layout does.
     */
    public void setOnClickListener() {
        if (mAvatarCard != null && !TextUtils.isEmpty(mAvatarCard.clickUrl)) {
            if (mButton != null) {
                mButton.setOnClickListener(this);
            } else if (mLayout != null) {
                mLayout.setOnClickListener(this);
            }
        }
    }

    /**
     * A missing card, or one that ejects or is in a carousel, plays automatically; anything else
     * waits for a manual trigger.
     */
    protected void setShowType() {
        if (mAvatarCard == null || mAvatarCard.isEject || mAvatarCard.isCarousel) {
            mShowType = SHOW_TYPE.AUTO;
        } else {
            mShowType = SHOW_TYPE.MANUAL;
        }
    }

    /**
     * initLayout must come before the setters because they use the views it finds. setShowType
     * must follow it because initLayout resets the type to AUTO.
     */
    public void setWindowData(AvatarCard avatarCard) {
        this.mAvatarCard = avatarCard;
        avatarCardAdControl.setAdInfo(mAvatarCard);
        initLayout();
        setShowType();
        loadWordsImage();
        setButton();
        setContent();
        setIcon();
        setOnClickListener();
    }

    @Override public void show() {
        mLayout.setVisibility(View.VISIBLE);
    }

    @Override public void stop() {
        mLayout.setVisibility(View.GONE);
    }
    /**
     * Both flags are ignored here; the window becomes visible and the ad control records one show.
     */
    @Override public void show(boolean isAnimation, boolean isAuto) {
        show();
        if (avatarCardAdControl != null)
            avatarCardAdControl.recordShow();
    }
}
