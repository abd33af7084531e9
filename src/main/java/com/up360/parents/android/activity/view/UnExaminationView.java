/*
 * Shows a notice panel with a title, a hint, call text, a call button and a close icon. The
 * constructor inflates the layout, adds it as the only child, and then lets ViewUtils.inject fill
 * the @ViewInject fields. The injection must come before setListener touches callBtn and closImag.
 * The call button passes a fixed number to CommonUtils.callPhone. The close icon hides the whole
 * view with GONE, so it takes no layout space.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CommonUtils;
import com.lidroid.xutils.ViewUtils;

public class UnExaminationView extends RelativeLayout implements View.OnClickListener{
	public View parentView;
	public Context context;
	
	@ViewInject(R.id.address_book_not_auth_close_img)
	public ImageView closImag;
	@ViewInject(R.id.unexamintion_title_text)
	public TextView titleText;
	@ViewInject(R.id.unexamintion_hint_text)
	public TextView pagetHintText;
	@ViewInject(R.id.unexamintion_call_text)
	public TextView callText;
	@ViewInject(R.id.unexamintion_call_btn)
	public TextView callBtn;

	public UnExaminationView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
		this.context = context;
		parentView = LayoutInflater.from(context).inflate(
				R.layout.view_unexamination, null);
		addView(this.parentView);
		ViewUtils.inject(this);

		setListener();
	}


	private void setListener() {
		callBtn.setOnClickListener(this);
		closImag.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unexamintion_call_btn:
			CommonUtils.callPhone(context, "010000000");
			break;
		case R.id.address_book_not_auth_close_img:
			this.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * The setters only change text, and they depend on the injection done in the constructor.
	 */
	public void setCallText(String callText) {
		this.callText.setText(callText);
	}

	public void setPagetHintText(String pagetHintText) {
		this.pagetHintText.setText(pagetHintText);
	}

	public void setTitle(String title) {
		this.titleText.setText(title);
	}
}
