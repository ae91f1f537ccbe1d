package com.dradenix.praise;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Praise (like) button: a heart and the count. Once praised it stays praised; praise() is called
 * after the server accepted the praise.
 */
public class PraiseView extends TextView {

    private static final int COLOR_NORMAL = Color.rgb(0x66, 0x66, 0x66);
    private static final int COLOR_PRAISED = Color.rgb(0xF0, 0x4B, 0x4B);

    private boolean praised = false;
    private CharSequence numText = "赞";

    public PraiseView(Context context) {
        this(context, null);
    }

    public PraiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        refresh();
    }

    /**
     * A count of 0 or less shows "赞".
     */
    public void setPraiseNum(int num) {
        numText = num > 0 ? String.valueOf(num) : "赞";
        refresh();
    }

    public void setPraiseNum(String text) {
        numText = text == null ? "" : text;
        refresh();
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
        refresh();
    }

    public boolean isPraised() {
        return praised;
    }

    /**
     * Marks the view praised, with a short scale bounce of the heart.
     */
    public void praise() {
        praised = true;
        refresh();
        animate().cancel();
        setScaleX(1.2f);
        setScaleY(1.2f);
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    private void refresh() {
        setText((praised ? "♥ " : "♡ ") + numText);
        setTextColor(praised ? COLOR_PRAISED : COLOR_NORMAL);
    }
}
