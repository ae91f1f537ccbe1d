/*
 * Dialog that collects a name, phone, address and optional QQ number for a message, prefilled from
 * MoMsgPrefer. onCreate calls init, which inflates the layout, binds the four fields, loads the
 * saved values and wires the commit button. Commit checks the inputs, then sends a
 * MoMsgFeedBackRequest only when the text differs from the saved values or the message id differs
 * from the last saved one. A successful reply stores the trimmed values and the id through
 * saveInfo and closes the dialog.
 */
package com.dradenix.mjweather.message.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenix.http.ugc.MoMsgFeedBackRequest;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.message.MoMsgPrefer;
import com.dradenix.requestcore.MJBaseRequest;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.tool.ToastTool;

public class MoMsgDialog extends Dialog {
	private EditText nameEditText;
	private EditText phoneEditText;
	private EditText addressEditText;
	private EditText qqEditText;
	private Context context;
	private int msgId;
	/**
	 * Optional extra text passed on to the request; null or empty is sent as an empty string.
	 */
	private String extraInfo;
	/**
	 * Values read at load time; isInfoChanged compares the current trimmed input against these, so
	 * loadSavedInfo must run first.
	 */
	private String savedName;
	private String savedPhone;
	private String savedAddress;
	private String savedQq;

	public MoMsgDialog(Context context, int msgId, String extraInfo) {
		super(context, R.style.MJ_Dialog_Light);
		this.context = context;
		this.msgId = msgId;
		this.extraInfo = extraInfo;
	}

	private void loadSavedInfo() {
		savedName = new MoMsgPrefer(context).getString(MoMsgPrefer.MoMsgConstant.USER_NAME, "");
		nameEditText.setText(savedName);
		savedPhone = new MoMsgPrefer(context).getString(MoMsgPrefer.MoMsgConstant.USER_PHONE, "");
		phoneEditText.setText(savedPhone);
		savedAddress = new MoMsgPrefer(context).getString(MoMsgPrefer.MoMsgConstant.USER_ADDRESS, "");
		addressEditText.setText(savedAddress);
		savedQq = new MoMsgPrefer(context).getString(MoMsgPrefer.MoMsgConstant.USER_QQ, "");
		qqEditText.setText(savedQq);
	}

	/**
	 * Returns true at the first field whose trimmed text differs from its saved value; for
	 * example, a saved name "abc" and a typed " abc " count as unchanged.
	 */
	private boolean isInfoChanged() {
		if (!savedName.equals(nameEditText.getText().toString().trim())) {
			return true;
		} else if (!savedPhone.equals(phoneEditText.getText().toString().trim())) {
			return true;
		} else if (!savedAddress.equals(addressEditText.getText().toString().trim())) {
			return true;
		} else if (!savedQq.equals(qqEditText.getText().toString().trim())) {
			return true;
		}
		return false;
	}

	private void saveInfo() {
		new MoMsgPrefer(context).setString(MoMsgPrefer.MoMsgConstant.USER_NAME, nameEditText.getText().toString().trim());
		new MoMsgPrefer(context).setString(MoMsgPrefer.MoMsgConstant.USER_PHONE, phoneEditText.getText().toString().trim());
		new MoMsgPrefer(context).setString(MoMsgPrefer.MoMsgConstant.USER_ADDRESS, addressEditText.getText().toString().trim());
		new MoMsgPrefer(context).setString(MoMsgPrefer.MoMsgConstant.USER_QQ, qqEditText.getText().toString().trim());
		// The message id is saved as well, so the same unchanged details can still be sent again
		// for a different message.
		new MoMsgPrefer(context).setInt(MoMsgPrefer.MoMsgConstant.MSG_ID, msgId);
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_mo_msg_dialog, null);
		this.setContentView(view);
		nameEditText = (EditText) view.findViewById(R.id.et_mo_msg_name);
		phoneEditText = (EditText) view.findViewById(R.id.et_mo_msg_phone);
		addressEditText = (EditText) view.findViewById(R.id.et_mo_msg_address);
		qqEditText = (EditText) view.findViewById(R.id.et_mo_msg_qq);
		// Must follow the findViewById calls, since it writes into the bound fields.
		loadSavedInfo();
		TextView commitBtn = (TextView) view.findViewById(R.id.tv_mo_msg_commit);
		commitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(nameEditText.getText())) {
					ToastTool.showToast(R.string.msg_mo_name_not_null);
					return;
				}

				if (TextUtils.isEmpty(phoneEditText.getText())) {
					ToastTool.showToast(R.string.msg_mo_phone_not_null);
					return;
				}

				// The phone must be exactly 11 characters, and the untrimmed length is counted.
				if (phoneEditText.getText().length() != 11) {
					ToastTool.showToast(R.string.msg_mo_phone_not_right);
					return;
				}

				if (TextUtils.isEmpty(addressEditText.getText())) {
					ToastTool.showToast(R.string.msg_mo_address_not_null);
					return;
				}
				String qq = "";
				if (!TextUtils.isEmpty(qqEditText.getText())) {
					qq = qqEditText.getText().toString();
				}
				// Gives -1 when no id has been stored yet, so on first use any message id other
				// than -1 passes the check below.
				int savedMsgId = new MoMsgPrefer(context).getInt(MoMsgPrefer.MoMsgConstant.MSG_ID, -1);
				if (isInfoChanged() || savedMsgId != msgId) {
					MJBaseRequest<String, MJBaseRespRc> request = new MoMsgFeedBackRequest(msgId, nameEditText.getText().toString(), phoneEditText.getText().toString(),
							qq, addressEditText.getText().toString(), (!TextUtils.isEmpty(extraInfo)) ? extraInfo : "");
					request.execute(new MJCallbackBase<MJBaseRespRc>() {
						@Override
						protected void onFailed(MJException e) {
							ToastTool.showToast(R.string.short_time_feedback_failed);
						}

						@Override
						protected void onResponseCheckFail(IResult iResult) {
							ToastTool.showToast(R.string.short_time_feedback_failed);
						}

						@Override
						public void onSuccess(MJBaseRespRc resp) {
							ToastTool.showToast(R.string.short_time_feedback_success);
							// Saving happens only on success, so a failed send keeps the old
							// values and the next tap tries again.
							saveInfo();
							dismiss();
						}
					});
				} else {
					ToastTool.showToast(R.string.msg_same);
				}
			}
		});
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// The dialog is 80% of the screen width; for example, 1080 px gives 864 px.
		lp.width = (int) (d.widthPixels * 0.8);
		dialogWindow.setAttributes(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
}
