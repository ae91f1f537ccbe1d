/*
 * Radar playback timeline drawn on a SeekBar: six time labels split by grid lines, a bitmap whose
 * right edge follows the position, and a loading overlay. Playback is driven through setStatus:
 * INIT disables the bar, setRadarData moves it to READY, and READY chains into PLAY, which starts
 * a looping six-second animator on the progress property. Touching the bar pauses it. Every
 * position change, from the animator or the user, goes through setProgress, which maps it to a
 * radar frame index and posts that frame to the Handler when the index changes.
 */
package com.dradenix.mjweather.shorttimedetail.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.dradenix.http.rdimg.SFCRadarResp;
import com.dradenix.mjweather.R;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MapSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    private Paint linePaint;
    private Paint textPaint;
    private Paint bitmapPaint;
    Rect textBounds = new Rect();
    private String[] labels = new String[0];
    private List<RectF> gridLines = new ArrayList<>();
    private List<PointF> labelPositions = new ArrayList<>();
    /**
     * Width of one of the six equal time columns, set in onSizeChanged.
     */
    float stepWidth = 0;
    float halfHeight = 0;
    private Bitmap progressBitmap;
    private float bitmapScale;
    private int width;
    private int height;
    private int progress;
    private List<SFCRadarResp.RealEntity> radarData;
    private boolean dataReady = false;
    /**
     * Starts true so that neither start method runs an animator before onDataReady clears it.
     */
    private boolean paused = true;
    /**
     * Starts at -1 so the first computed index, which is never negative, is always posted.
     */
    private int lastIndex = -1;
    private Paint loadingPaint;
    private RectF loadingRect = new RectF();
    /**
     * Cleared by play; after that the loading overlay is no longer drawn.
     */
    private boolean showLoading = true;

    private onStatusChangeListener statusListener;
    private ObjectAnimator progressAnimator;
    private ObjectAnimator resumeAnimator;
    private Handler handler;
    private Matrix bitmapMatrix = new Matrix();
    /**
     * One full sweep from 0 to max, in milliseconds. It is also the basis for the shortened resume
     * duration.
     */
    private int animDuration = 6 * 1000;

    public MapSeekBar(Context context) {
        this(context, null);
    }

    public MapSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    private void cancelAnimators() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (resumeAnimator != null) {
            resumeAnimator.cancel();
        }
    }

    private void drawGridLines(Canvas canvas) {
        Iterator<RectF> iterator = gridLines.iterator();
        while (iterator.hasNext()) {
            RectF rect = iterator.next();
            canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, linePaint);
        }
    }

    private void drawLoadingRect(Canvas canvas) {
        canvas.drawRect(loadingRect, loadingPaint);
    }

    /**
     * Puts the bitmap's right edge at the progress position, then stretches it vertically to the
     * view height. The scale only affects y, so dx stays unscaled. Example: max 100, progress 50,
     * width 600 and bitmap width 40 give dx 260, so the bitmap spans 260 to 300.
     */
    private void drawProgressBitmap(Canvas canvas) {
        float dx = (float) progress / (float)getMax() * width - progressBitmap.getWidth();
        bitmapMatrix.reset();
        bitmapMatrix.postTranslate(dx, 0);
        bitmapMatrix.postScale(1, bitmapScale);
        canvas.drawBitmap(progressBitmap, bitmapMatrix, bitmapPaint);
    }

    private void drawLabels(Canvas canvas) {
        for (int i = 0; i < labelPositions.size(); i++)
            canvas.drawText(labels[i], labelPositions.get(i).x, labelPositions.get(i).y, textPaint);
    }

    /**
     * Fills the labels field with six times, each marking the end of one sixth of the span.
     * Minutes are zero-padded; hours are not. Example: a four-hour span from 8:00 gives a
     * 40-minute step and the labels 8:40, 9:20, 10:00, 10:40, 11:20, 12:00. Callers read the
     * labels field.
     */
    private String[] buildLabels(long start, long end) {
        labels = new String[6];
        Calendar cal = Calendar.getInstance();
        float step = (float) (end - start) / 6.0f;
        for (int i = 0; i < 6; i++) {
            cal.setTimeInMillis(start);
            cal.add(Calendar.MILLISECOND, (int) (step * (i + 1)));
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            if (min < 10) {
                labels[i] = String.format(Locale.getDefault(), "%d:0%d", hour, min);
            } else {
                labels[i] = String.format(Locale.getDefault(), "%d:%d", hour, min);
            }

        }
        return new String[0];
    }

    private void init() {
        // Draws in software. The SRC_ATOP paints below keep their source only where pixels were
        // already drawn, so they tint existing content rather than fill empty areas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(1.0f * getResources().getDisplayMetrics().density);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.LTGRAY);
        textPaint.setTextSize(getResources().getDisplayMetrics().density * 10.5f);
        progressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.short_map_progress);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        loadingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        loadingPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        loadingPaint.setColor(getResources().getColor(R.color.default_color));
        setOnSeekBarChangeListener(this);
        // Starts disabled; onDataReady re-enables the bar once radar data arrives.
        setStatus(STATUS.INIT);
        // Drives the overridden setProgress by property name, from 0 to the max in effect after
        // the superclass constructor. It restarts forever until cancelled.
        progressAnimator = ObjectAnimator.ofInt(this, "progress", 0, getMax());
        progressAnimator.setDuration(animDuration);
        progressAnimator.setRepeatMode(ValueAnimator.RESTART);
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void disable() {
        setEnabled(false);
    }

    /**
     * paused is set before cancelling. The resume animator's end callback, which Android also
     * fires on cancel, then stops at the guard in startProgressAnimator instead of restarting the
     * loop.
     */
    private void pause() {
        if (statusListener != null) {
            statusListener.onSeekBarPause();
        }
        paused = true;
        cancelAnimators();
    }

    private void play() {
        if (statusListener != null) {
            statusListener.onSeekBarPlay();
        }
        paused = false;
        startProgressAnimator();
        showLoading = false;
    }

    /**
     * Clears paused and sets dataReady, then chains into PLAY, whose start call now passes the
     * guard.
     */
    private void onDataReady() {
        if (statusListener != null) {
            statusListener.onSeekBarDataReady();
        }
        dataReady = true;
        paused = false;
        setEnabled(true);
        invalidate();
        setStatus(STATUS.PLAY);
    }

    private void resumeFromSeek() {
        if (statusListener != null) {
            statusListener.onSeekBarPlay();
        }
        paused = false;
        startResumeAnimator();
    }

    private void startProgressAnimator() {
        if (!dataReady || paused) {
            return;
        }
        cancelAnimators();
        progressAnimator.start();
    }

    /**
     * Plays the rest of the sweep at normal speed, then hands over to the looping animator.
     * Example: progress 30 of 100 gives 6000 × 0.7 = 4200 ms from 30 to 100.
     */
    private void startResumeAnimator() {
        if (!dataReady || paused) {
            return;
        }
        cancelAnimators();
        resumeAnimator = ObjectAnimator.ofInt(this, "progress", progress, getMax());
        resumeAnimator.setDuration((long) (animDuration * (1 - ((float) progress / getMax()))));
        resumeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startProgressAnimator();
            }

        });
        resumeAnimator.start();
    }

    /**
     * Without radar data, the labels cover the four hours up to now. Otherwise they span the first
     * to the last frame, whose time values are multiplied by 1000 into the milliseconds
     * buildLabels uses. Each label is centred in its column, with its baseline at height / 2 +
     * textH / 2.
     */
    private void computeLabelPositions() {
        labelPositions.clear();
        if (radarData == null) {
            long end = System.currentTimeMillis();
            long start = end - 4 * 60 * 60 * 1000l;
            buildLabels(start, end);
        } else {
            buildLabels(radarData.get(0).time * 1000l, radarData.get(radarData.size() - 1).time * 1000l);
        }

        for (int i = 0; i < labels.length; i++) {
            textPaint.getTextBounds(labels[i], 0, labels[i].length(), textBounds);
            int textH = textBounds.bottom - textBounds.top;
            int textW = textBounds.right - textBounds.left;
            // Example: stepWidth 100 and text width 30 put label 2 at x = 200 + 50 - 15 = 235.
            labelPositions.add(new PointF(i * stepWidth + (stepWidth / 2 - textW / 2), height / 2 + textH / 2));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running animation when the view leaves the window; the state flags are left as
        // they are.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (resumeAnimator != null) {
            resumeAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showLoading) {
            drawLoadingRect(canvas);
        }
        drawGridLines(canvas);
        drawLabels(canvas);
        drawProgressBitmap(canvas);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Routes user drags into the overridden setProgress, so touch and animation share one path
        // for frame dispatch. That override does not call the superclass, so this does not
        // re-enter.
        setProgress(i);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        // The five inner column boundaries get lines covering the middle half of the height.
        // Example: a 600 × 40 view gives lines at x 100 to 500, each from y 10 to 30.
        stepWidth = (float) w / 6.0f;
        halfHeight = (float) h / 2.0f;
        gridLines.clear();
        labelPositions.clear();
        RectF rect = new RectF(1, 1, width, height);
        loadingRect = new RectF(rect);
        for (int i = 0; i < 5; i++) {
            int index = i + 1;
            RectF rectF = new RectF(index * stepWidth, height / 2.0f - halfHeight / 2,
                    index * stepWidth, height / 2.0f + halfHeight / 2);
            gridLines.add(rectF);
        }
        computeLabelPositions();
        bitmapScale = (float) h / (float) progressBitmap.getHeight();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses playback and logs the slide event. Nothing in this class resumes on release; only
        // setStatus(RESUME_FROM_SEEK) does.
        setStatus(STATUS.PAUSE);
        EventManager.getInstance().notifEvent(EVENT_TAG.SHOWER_MAP_PROGRESS_BAR_SLIDE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Clamps the fraction to 0–1 and shrinks the overlay from the left. Example: 0.25 on a
     * 600-pixel bar leaves it covering x 150 to 600.
     */
    public void setLoadingProgress(float i) {
        if (i < 0) {
            i = 0;
        } else if (i > 1) {
            i = 1;
        }
        loadingRect.set(i * width, 1, width, height);
        invalidate();
    }

    public void setOnStatusChangeListener(onStatusChangeListener statusChangeListener) {
        this.statusListener = statusChangeListener;
    }

    /**
     * Values of 0 or less become 1. The frame index is (frames − 1) × progress / max; for example,
     * 25 frames and progress 50 of 100 give 12. A message with what 1, the index, the frame count
     * and the frame is sent only when the index changes. The drawn position comes from the
     * progress field.
     */
    @Override
    public void setProgress(int progress) {
        if (progress <= 0) {
            progress = 1;
        }
        if (handler != null && radarData != null) {
            int index = (radarData.size() - 1) * progress / getMax();
            if (index != lastIndex) {
                lastIndex = index;
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = lastIndex;
                msg.arg2 = radarData.size();
                msg.obj = radarData.get(lastIndex);
                handler.sendMessage(msg);
            }
        }
        this.progress = progress;
        invalidate();
    }

    /**
     * Null or empty lists are ignored, so only a non-empty list is stored; computeLabelPositions
     * reads its first and last elements.
     */
    public void setRadarData(List<SFCRadarResp.RealEntity> radarData) {
        if (radarData == null || radarData.size() <= 0) {
            return;
        }
        this.radarData = radarData;
        computeLabelPositions();
        setStatus(STATUS.READY);
    }

    public void setStatus(STATUS status) {
        switch (status) {
            case INIT:
                disable();
                break;
            case READY:
                onDataReady();
                break;
            case PAUSE:
                pause();
                break;
            case PLAY:
                play();
                break;
            case RESUME_FROM_SEEK:
                resumeFromSeek();
                break;
        }
    }

    public interface onStatusChangeListener {
        void onSeekBarDataReady();

        void onSeekBarPlay();

        void onSeekBarPause();
    }

    public enum STATUS {
        INIT, READY, PLAY, PAUSE, RESUME_FROM_SEEK
    }
}
