/*
 * Drives account closure: it fetches the list of what the user will lose, turns it into display
 * cells, and sends the closure request, reporting each result to the callback. getCloseCleanInfo
 * feeds buildHintCells, which hands the filtered cells to fillHintToList. closeAccountRequest is
 * separate and reports the server status or the error text. Both requests complete through
 * MJSimpleCallback, and the closure path and buildHintCells check mCallback for null before using
 * it.
 */
package com.dradenix.mjweather.me.presenter;

import android.text.TextUtils;

import com.dradenix.base.MJPresenter;
import com.dradenix.http.ugc.account.CloseAccountCleanInfoRequest;
import com.dradenix.http.ugc.account.CloseAccountRequest;
import com.dradenix.http.ugc.bean.account.CloseAccountBean;
import com.dradenix.http.ugc.bean.account.CloseAccountCleanInfoBean;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.cell.Cell;
import com.dradenix.mjweather.me.cell.CloseAccountCell;
import com.dradenix.requestcore.MJSimpleCallback;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.toast.MJTipHelper;

import java.util.ArrayList;
import java.util.List;

public class CloseAccountPresenter extends MJPresenter<CloseAccountPresenter.CloseAccountCallBack> {
    /**
     * Methods the view implements to receive hint cells and closure outcomes.
     */
    public interface CloseAccountCallBack extends ICallback {
        void getCloseInfoFail();

        void closeSuccess(int status);

        void closeFailure(String errorInfo);

        void fillHintToList(ArrayList<Cell> cell);
    }

    /**
     * @param callback callback
     */
    public CloseAccountPresenter(CloseAccountCallBack callback) {
        super(callback);
    }

    /**
     * hint info building
     *
     * @param itemInfos info list
     */
    private void buildHintCells(List<CloseAccountCleanInfoBean.ItemInfo> itemInfos) {
        // With no callback attached there is nowhere to deliver cells, so nothing is built.
        if (mCallback == null) {
            return;
        }

        ArrayList<Cell> cells = new ArrayList<>();
        for (CloseAccountCleanInfoBean.ItemInfo itemInfo : itemInfos) {
            // Skips null items and items whose title and content are both empty; an item with only
            // one of the two still gets a cell. If every item is skipped, fillHintToList receives
            // an empty list.
            if (itemInfo == null || (TextUtils.isEmpty(itemInfo.title) && TextUtils.isEmpty(itemInfo.content))) {
                continue;
            }
            cells.add(new CloseAccountCell(itemInfo));
        }
        mCallback.fillHintToList(cells);
    }

    /**
     * close account http request
     */
    public void closeAccountRequest() {
        // Without a network connection a tip is shown and no request is made, so no callback
        // method is called.
        if (!DeviceTool.isConnected()) {
            MJTipHelper.showTextTip(AppDelegate.getAppContext(), R.string.network_connect_fail);
            return;
        }
        CloseAccountRequest request = new CloseAccountRequest();
        request.execute(new MJSimpleCallback<CloseAccountBean>() {
            @Override
            protected void onSuccess(CloseAccountBean t) {
                if (mCallback != null) {
                    // Forwards the server's status unchanged; the callback decides what each value
                    // means.
                    mCallback.closeSuccess(t.status);
                }
            }

            @Override
            protected void onFailed(int mjcode, String errorInfo) {
                if (mCallback != null) {
                    mCallback.closeFailure(errorInfo);
                }
            }
        });
    }


    /**
     * get close account hint info
     */
    public void getCloseCleanInfo() {
        CloseAccountCleanInfoRequest request = new CloseAccountCleanInfoRequest();
        request.execute(new MJSimpleCallback<CloseAccountCleanInfoBean>() {
            @Override
            protected void onSuccess(CloseAccountCleanInfoBean t) {
                List<CloseAccountCleanInfoBean.ItemInfo> itemInfos = t.will_lose_list;
                // A null or empty will_lose_list is reported the same way as a failed request.
                if (itemInfos != null && itemInfos.size() > 0) {
                    buildHintCells(t.will_lose_list);
                } else {
                    mCallback.getCloseInfoFail();
                }
            }

            @Override
            protected void onFailed(int mjcode, String errorInfo) {
                mCallback.getCloseInfoFail();
            }
        });
    }
}
