/*
 * Builds the panel in code: a ScrollView holding a seven-column GridLayout with one clickable
 * image per emotion asset that SnsMgr can supply. A click turns the name into a bracketed token
 * and writes it into the editor set through setmEditComment, replacing any selection.
 * setVisibility may be called before onCreateView; the stored value is applied when the view is
 * created.
 */
package com.dradenix.emotion;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.SnsMgr;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表情面板：列出 assets/emotion/ 下的表情，点击后把表情标记（如 "[微笑]"）以图片插入到输入框的光标处。
 * 表情图片由 SnsMgr 读取，与评论列表里显示表情的方式一致。
 */
public class EmotionFragment extends Fragment {
    private static final String TAG = "EmotionFragment";
    private static final String EMOTION_DIR = "emotion";
    private static final int COLUMN_COUNT = 7;

    private EditText mEditComment;
    private View mRootView;
    /**
     * Pending visibility, applied in onCreateView and updated by each setVisibility call.
     */
    private int mVisibility = View.VISIBLE;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        GridLayout grid = new GridLayout(inflater.getContext());
        grid.setColumnCount(COLUMN_COUNT);
        // Each cell is 40 dp square with 6 dp padding on every side.
        int size = DeviceTool.dp2px(40);
        int padding = DeviceTool.dp2px(6);
        for (final String name : loadEmotionNames()) {
            Bitmap bitmap = SnsMgr.getInstance().getEmotion(token(name));
            // Names with no image get no cell, so the grid has no blank slots.
            if (bitmap == null) {
                continue;
            }
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setImageBitmap(bitmap);
            imageView.setPadding(padding, padding, padding, padding);
            // The emotion name doubles as the accessibility label.
            imageView.setContentDescription(name);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    insertEmotion(name);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setGravity(Gravity.CENTER);
            grid.addView(imageView, params);
        }
        scrollView.addView(grid);
        mRootView = scrollView;
        mRootView.setVisibility(mVisibility);
        return mRootView;
    }

    /**
     * 表情插入到这个输入框
     */
    public void setmEditComment(EditText editComment) {
        this.mEditComment = editComment;
    }

    /**
     * 面板视图还没有创建时，记下可见性，创建时再设置
     */
    public void setVisibility(int visibility) {
        mVisibility = visibility;
        if (mRootView != null) {
            mRootView.setVisibility(visibility);
        }
    }

    private void insertEmotion(String name) {
        // Clicks before an editor is set do nothing.
        if (mEditComment == null) {
            return;
        }
        String token = token(name);
        Bitmap bitmap = SnsMgr.getInstance().getEmotion(token);
        // The span text is the token itself, so the editor content is the token even when no image
        // is found; the image only changes the display.
        SpannableString span = new SpannableString(token);
        if (bitmap != null) {
            span.setSpan(new ImageSpan(mEditComment.getContext(), bitmap), 0, token.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Editable editable = mEditComment.getText();
        // The selection methods return -1 when there is no selection; clamping to 0 then inserts
        // at the start.
        int start = Math.max(mEditComment.getSelectionStart(), 0);
        int end = Math.max(mEditComment.getSelectionEnd(), 0);
        // Ordering handles a reversed selection: one from 5 back to 2 replaces characters 2 to 5.
        editable.replace(Math.min(start, end), Math.max(start, end), span);
    }

    private List<String> loadEmotionNames() {
        List<String> names = new ArrayList<>();
        try {
            String[] files = requireContext().getAssets().list(EMOTION_DIR);
            if (files != null) {
                // Sorting by String order gives the grid a stable order.
                Arrays.sort(files);
                for (String file : files) {
                    if (file.endsWith(".png")) {
                        // Strips the extension: smile.png becomes smile, later used as the token
                        // [smile].
                        names.add(file.substring(0, file.length() - ".png".length()));
                    }
                }
            }
        } catch (Exception e) {
            MJLogger.e(TAG, e);
        }
        return names;
    }

    /**
     * Bracketed form used both to look up the image and as the inserted text.
     */
    private static String token(String name) {
        return "[" + name + "]";
    }
}
