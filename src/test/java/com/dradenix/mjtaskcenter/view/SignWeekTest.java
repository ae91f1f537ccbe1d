/*
 * Binds one reused SignDayView with SignDetail data, with today fixed as Wednesday, and checks the
 * make-up button's visibility and the day's alpha. Because the same view is bound again for each
 * case, every setData call has to reset both values itself. Login is saved partway through, so the
 * first case runs logged out.
 */
package com.dradenix.mjtaskcenter.view;

import android.app.Application;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.http.goldcoin.bean.SignDetail;
import com.dradenix.mjtaskcenter.R;
import com.dradenix.mjtaskcenter.data.TaskStatus;
import com.dradenix.tool.time.DayOfWeek;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Rules of the sign-in week: a make-up sign is offered only to a logged-in user, only on
 * an unsigned day before today; signed days are faded.
 */
@RunWith(RobolectricTestRunner.class)
public class SignWeekTest {

    /**
     * Today is passed as WEDNESDAY in every call, so MONDAY is an earlier day and FRIDAY a later
     * one.
     */
    private static int supplementShown(SignDayView day, TaskStatus status, DayOfWeek dayOfWeek) {
        SignDetail detail = new SignDetail();
        detail.gold_num = 10;
        detail.status = status.getCode();
        day.setData(detail, dayOfWeek, DayOfWeek.WEDNESDAY);
        return day.findViewById(R.id.complementSignView).getVisibility();
    }

    @Test
    public void makeUpSignIsOfferedOnlyForAnUnsignedEarlierDayWhenLoggedIn() {
        Application app = ApplicationProvider.getApplicationContext();
        SignDayView day = new SignDayView(app);

        // Logged out, even an unsigned earlier day hides the make-up button.
        assertEquals(View.GONE, supplementShown(day, TaskStatus.NOT_START, DayOfWeek.MONDAY));

        AccountProvider.getInstance().saveLoginInfo("session-s", "8101", "token-s", false);
        assertEquals(View.VISIBLE, supplementShown(day, TaskStatus.NOT_START, DayOfWeek.MONDAY));
        // An unsigned day keeps full opacity.
        assertEquals(1f, day.getAlpha(), 0f);
        assertEquals(View.GONE, supplementShown(day, TaskStatus.COMPLETE, DayOfWeek.MONDAY));
        // A signed day is faded to half opacity and offers no make-up.
        assertEquals(0.5f, day.getAlpha(), 0f);
        // A day after today offers no make-up, even while it is unsigned.
        assertEquals(View.GONE, supplementShown(day, TaskStatus.NOT_START, DayOfWeek.FRIDAY));
    }
}
