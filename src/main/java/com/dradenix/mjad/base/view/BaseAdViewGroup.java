/*
 * Base RelativeLayout for ad slots that records which ad position to show and hands the loading
 * itself to the subclass's loadAdData, along with an area id and an optional visibility listener.
 * When inflated from XML, it reads the position from the Mj_Ad styleable and starts loading at
 * once with area -1. A view built in code has no position until a loadPositionData overload sets
 * it and triggers the load. Children are centred by gravity.
 */
package com.dradenix.mjad.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.R;
import com.dradenix.mjad.common.listener.AbsCommonViewVisibleListenerImpl;
import com.dradenix.tool.AppDelegate;

public abstract class BaseAdViewGroup extends RelativeLayout {
    protected Context mContext;
    protected AdCommonInterface.AdPosition mAdPosition;

    public BaseAdViewGroup(Context context) {
        super(context);
        this.mContext = context;
        setGravity(Gravity.CENTER);
    }

    public BaseAdViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        loadAttributes(mContext, attrs);
    }

    public BaseAdViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        loadAttributes(mContext, attrs);
    }

    /**
     * 加载模板广告数据 需要调用loadPositionData方法后进行加载数据
     *
     * @param positionEnum
     */
    public void loadPositionData(AdCommonInterface.AdPosition positionEnum) {
        loadPositionData(positionEnum, null);
    }

    /**
     * Overloads without an area id pass -1 to loadAdData.
     */
    public void loadPositionData(AdCommonInterface.AdPosition positionEnum, AbsCommonViewVisibleListenerImpl impl) {
        this.mAdPosition = positionEnum;
        loadAdData(-1, impl);
    }

    /**
     * 加载模板广告数据 需要调用loadPositionData方法后进行加载数据,带参数地域数据
     *
     * @param areaId       region id
     * @param positionEnum ad position enum
     */
    public void loadPositionData(int areaId, AdCommonInterface.AdPosition positionEnum) {
        loadPositionData(areaId, positionEnum, null);
    }

    protected abstract void loadAdData(int areaId, AbsCommonViewVisibleListenerImpl impl);

    public void loadPositionData(int areaId, AdCommonInterface.AdPosition positionEnum, AbsCommonViewVisibleListenerImpl impl) {
        this.mAdPosition = positionEnum;
        // -99 stands for the current area
        if (areaId == -99) {
            areaId = MJAreaManager.getCurrentAreaRealId(AppDelegate.getAppContext());
        }
        // Any other area id, -1 included, reaches loadAdData unchanged.
        loadAdData(areaId, impl);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        if (attrs != null && context != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Mj_Ad);
            if (array != null) {
                // A missing position attribute reads as -1 before the enum lookup.
                int position = array.getInt(R.styleable.Mj_Ad_position, -1);
                this.mAdPosition = AdCommonInterface.AdPosition.valueOf(position);
                array.recycle();
            }
        }
        // This runs inside the constructor, so a subclass's loadAdData executes before that
        // subclass's own field initializers. It also runs when attrs is null, which leaves
        // mAdPosition unset.
        loadAdData(-1, null);
    }
}
