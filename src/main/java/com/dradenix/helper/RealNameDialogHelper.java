/*
 * Decides whether to show a dialog with cancel and go-to-bind buttons, and shows it. Builder
 * gathers the callbacks, a gate flag and a Type, creates a helper and runs its show check. The
 * dialog's positive click and dismiss events are passed on to the supplied callbacks. Nothing
 * shows when the gate flag is false or today is past a fixed end day. LOGIN then shows it every
 * time, while other types show it only after a stored-time wait and record the new show time.
 */
package com.dradenix.helper;

import android.content.Context;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.tool.preferences.AccountPrefer;
import com.dradenix.widget.R;

import java.util.Calendar;

public class RealNameDialogHelper {
    private Context context;

    private PositiveCallback positiveCallback;

    private DismissCallback dismissCallback;
    private boolean condition;
    private Type type;


    /**
     * Returns a Calendar at local midnight of the day containing time, so comparing two results
     * compares whole days only. clear() drops the time-of-day fields before the date is set back.
     */
    private Calendar truncateToDay(long time) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time);
        int y = c1.get(Calendar.YEAR);
        int m = c1.get(Calendar.MONTH);
        int d = c1.get(Calendar.DAY_OF_MONTH);
        c1.clear();
        c1.set(y, m, d);
        return c1;
    }

    private void showDialog() {
        new MJDialogDefaultControl.Builder(context)
                .negativeText(R.string.pickerview_cancel)
                .positiveText(R.string.goto_bind)
                .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                    @Override
                    public void onClick(MJDialog dialog, ETypeAction which) {
                        if (positiveCallback != null) {
                            positiveCallback.onClick();
                        }
                    }
                }).dismissCallback(new MJDialogDefaultControl.OnDismissCallback() {
            @Override
            public void onDismiss(MJDialog dialog) {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        }).title(R.string.have_identity_just_safe).content(R.string.bind_phone_tip_message).show();
    }

    public void setCondition(boolean condition) {
        this.condition = condition;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setPositiveCallback(PositiveCallback positiveCallback) {
        this.positiveCallback = positiveCallback;
    }

    public void setType(Type type) {
        this.type = type;
    }


    public boolean show() {

        // Builder leaves condition false unless condition(true) is called, so by default nothing
        // shows.
        if (!condition) {
            return false;
        }
        {
            //2016年11月30日之后不再展示
            Calendar now = truncateToDay(System.currentTimeMillis());
            Calendar end = truncateToDay(System.currentTimeMillis());
            // Calendar months are zero-based, so the second argument is one less than the usual
            // month number. The time fields stay at midnight from truncateToDay.
            end.set(2016, 10, 30);
            // Calendar.compareTo returns 1 only when now is later, so the end day itself still
            // allows the dialog.
            if (now.compareTo(end) == 1) {
                return false;
            }
        }

        // LOGIN skips the interval check and leaves the stored time unchanged.
        if (type == Type.LOGIN) {
            showDialog();
            return true;
        } else {
            Calendar now = truncateToDay(System.currentTimeMillis());
            // 259200000 ms is 3 days (3 × 86,400,000). For example, a time stored on day D gives
            // old = D+3, and since now must be strictly later, the dialog shows again from day
            // D+4.
            Calendar old = truncateToDay(AccountPrefer.getInstance().getBindPhoneData() + 259200000L);
            if (now.compareTo(old) == 1) {
                showDialog();
                // Recording the time here starts the next wait; it happens right after showDialog
                // is called, not when the dialog closes.
                AccountPrefer.getInstance().setBindPhoneData(System.currentTimeMillis());
                return true;
            }
        }
        return false;
    }

    /**
     * Private, so instances come only from Builder.show, which sets every field before calling
     * show.
     */
    private RealNameDialogHelper(Context context) {
        this.context = context;
    }

    public interface PositiveCallback {
        void onClick();
    }

    public interface DismissCallback {
        void onDismiss();
    }

    public enum Type {
        LOGIN, OTHER
    }

    public static class Builder {
        private Context context;

        private PositiveCallback positiveCallback;

        private DismissCallback dismissCallback;

        private boolean condition;

        /**
         * Defaults to OTHER, so without type(LOGIN) the interval check applies.
         */
        private Type type = Type.OTHER;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder condition(boolean condition) {
            this.condition = condition;
            return this;
        }

        public Builder dismissCallback(DismissCallback dismissCallback) {
            this.dismissCallback = dismissCallback;
            return this;
        }

        public Builder onPositive(PositiveCallback positiveCallback) {
            this.positiveCallback = positiveCallback;
            return this;
        }

        /**
         * Builds a new helper on each call and returns true only when the dialog was shown.
         */
        public boolean show() {
            RealNameDialogHelper helper = new RealNameDialogHelper(this.context);
            helper.setDismissCallback(this.dismissCallback);
            helper.setPositiveCallback(this.positiveCallback);
            helper.setCondition(this.condition);
            helper.setType(this.type);
            return helper.show();
        }

        public Builder type(Type type) {
            this.type = type;
            return this;
        }
    }
}
