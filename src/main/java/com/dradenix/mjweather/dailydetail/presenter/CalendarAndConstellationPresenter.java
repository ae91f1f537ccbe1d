/*
 * Sends one ConstellationRequest per call and forwards the outcome to the callback given at
 * construction. Success hands over the parsed DailyDetailEntity. A failed response check and a
 * network failure both map to the single failed callback, with no error detail passed on. A null
 * callback means results are dropped.
 */
package com.dradenix.mjweather.dailydetail.presenter;

import com.dradenix.http.ugc.ConstellationRequest;
import com.dradenix.http.ugc.DailyDetailEntity;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;

/**
 * 日详情页的黄历和星座数据请求
 */
public class CalendarAndConstellationPresenter {

    /**
     * May be null; every callback path checks it before calling.
     */
    private final CalendarConstellAtionCallBack mCallBack;

    public CalendarAndConstellationPresenter(CalendarConstellAtionCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * 请求某一天的黄历（和星座）
     *
     * @param isConstell  1 请求星座
     * @param isCalendar  1 请求黄历
     * @param constellId  星座id，可为空
     * @param calendarDay 当天的时间（毫秒）
     * @param cityId      城市id，可为空
     */
    public void getCalendarInfo(int isConstell, int isCalendar, String constellId, long calendarDay, String cityId) {
        // No handle to the request is kept, so overlapping calls report in whatever order their
        // responses arrive.
        new ConstellationRequest(isConstell, isCalendar, constellId, calendarDay, cityId).execute(new MJCallbackBase<DailyDetailEntity>() {
            @Override
            protected void onSuccess(DailyDetailEntity result) {
                if (mCallBack != null) {
                    mCallBack.loadCalendarAndConstellSuccess(result);
                }
            }

            @Override
            protected void onResponseCheckFail(IResult result) {
                // rc 不为0时按失败处理
                if (mCallBack != null) {
                    mCallBack.loadCalendarAndConstellFailed();
                }
            }

            @Override
            protected void onFailed(MJException e) {
                if (mCallBack != null) {
                    mCallBack.loadCalendarAndConstellFailed();
                }
            }
        });
    }

    /**
     * The failure method takes no arguments, so the implementer cannot tell a rejected response
     * from a network error.
     */
    public interface CalendarConstellAtionCallBack {
        void loadCalendarAndConstellSuccess(DailyDetailEntity entity);

        void loadCalendarAndConstellFailed();
    }
}
