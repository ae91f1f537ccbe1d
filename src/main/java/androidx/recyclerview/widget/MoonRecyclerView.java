package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The hour strip of the moon date picker. Flings are slowed down so that a swipe moves the picked
 * time by hours or days rather than by months.
 */
public class MoonRecyclerView extends RecyclerView {

    /** Share of the fling speed that is kept. */
    private static final float FLING_SCALE = 0.5f;

    public MoonRecyclerView(Context context) {
        super(context);
    }

    public MoonRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoonRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling((int) (velocityX * FLING_SCALE), (int) (velocityY * FLING_SCALE));
    }
}
