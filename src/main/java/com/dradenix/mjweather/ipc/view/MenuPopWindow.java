/*
 * Popup menu for acting on a comment, centred horizontally above an anchor view. show stores the
 * comment, inflates the content layout once and clears it, adds a text item and places the popup.
 * While it is shown the anchor gets a highlight background, which onDismiss replaces with a
 * transparent one. Clicking an item dismisses the popup and passes the item text and the stored
 * comment to the listener.
 */
package com.dradenix.mjweather.ipc.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradenix.http.fdsapi.CommentImpl;
import com.dradenix.mjweather.ipc.R;
import com.dradenix.tool.DeviceTool;

public class MenuPopWindow implements PopupWindow.OnDismissListener {
	private PopupWindow popupWindow;
	private View contentView;
	private Context context;
	private View anchorView;
	private OnMenuItemClickListener listener;
	private CommentImpl comment;
	public MenuPopWindow(Context context) {
		this.context = context;
		popupWindow = new PopupWindow(this.context);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The later setFocusable(false) call replaces this value, so the popup ends up
		// non-focusable.
		popupWindow.setFocusable(true);
		// A transparent background means only the inflated content is visible.
		popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.MenuPopupAnimation);
		popupWindow.setOnDismissListener(this);
	}

	private LinearLayout contentLayout;

	private void addMenuItem(String menu, boolean divide) {
		TextView textView = new TextView(context);
		// Padding is in raw pixels, while the text size below is in dip.
		textView.setPadding(34, 16, 34, 16);
		textView.setTextColor(DeviceTool.getColorById(R.color.white));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textView.setGravity(Gravity.CENTER);
		textView.setText(menu);
		// The tag carries the menu text, which the click listener reads back as the item key.
		textView.setTag(menu);
		textView.setOnClickListener(itemClickListener);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.addView(textView, lp);
		// The divider is a 1-pixel-wide white vertical line after the item, filling the row
		// height.
		if (divide) {
			LinearLayout.LayoutParams dpt = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
			View divider = new View(context);
			divider.setLayoutParams(dpt);
			divider.setBackgroundResource(R.color.white);
			contentLayout.addView(divider);
		}

	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// With no listener set, a click does nothing, not even dismiss the popup.
			if (null != listener) {
				popupWindow.dismiss();
				String tag = (String) view.getTag();
				listener.onMenuItemClick(tag,comment);
			}
		}
	};

	private void initContentView() {
		// Content is inflated once and reused, and every show clears earlier items, so the popup
		// holds only the latest one.
		if (null == contentView) {
			contentView = View.inflate(context, R.layout.view_menupop, null);
			contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_content);
			popupWindow.setContentView(contentView);
		}
		contentLayout.removeAllViews();
	}


	private void addItem(String message) {
			addMenuItem(message, false);

	}

	private void showAt(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int width = contentView.getMeasuredWidth();
		int height = contentView.getMeasuredHeight();
		// The popup is centred on the screen, not on the anchor, and sits 10 px above the anchor's
		// top. For example, a 1080 screen, 200x60 content and an anchor top of 800 give x 440 and
		// y 730.
		int x = (DeviceTool.getScreenWidth() - width) / 2;
		int y = location[1]- height - 10;
		popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
		// Stored so onDismiss can reset its background.
		anchorView=anchor;
		anchorView.setBackgroundResource(R.drawable.d_eeeeee);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}
	
	@Override
	public void onDismiss() {
		if(null!=anchorView){
			anchorView.setBackgroundResource(R.drawable.d_transparent);
			// Cleared so a later dismiss does not touch a view from an earlier show.
			anchorView = null;
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(String key, CommentImpl comment);
	}

	/**
	 * 在锚点视图上方居中显示菜单
	 * @param anchor 锚点视图
     * @param message 菜单项文字
     * @param comment 菜单对应的评论
     */
	public void show(View anchor, String message,CommentImpl comment) {
		this.comment=comment;
		// Must run before addItem, because contentLayout is null until the first inflation.
		initContentView();
		addItem(message);
		showAt(anchor);
	}
}
