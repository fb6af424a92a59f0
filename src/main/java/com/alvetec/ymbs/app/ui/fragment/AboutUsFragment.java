/*
 * Shows the "about" page: it inflates the layout, binds the views with ButterKnife, then fills
 * them from string resources. The bottom text gets an underlined phone number in the primary
 * color, and tapping it opens a confirmation dialog. ToDBC is a standalone static helper that
 * converts full-width characters to their half-width forms.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.ui.view.JustifyTextView;
import com.alvetec.ymbs.app.ui.widget.CustomDialog;
import com.alvetec.ymbs.app.utils.TDevice;

public class AboutUsFragment extends BaseFragment {
	Context mContext;
	@Bind(R.id.about_us_tv)
	public JustifyTextView aboutTv;
	@Bind(R.id.about_app)
	public TextView appTv;
	@Bind(R.id.about_bottom_content_tv)
	public TextView contentTv;

	private View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false, so the returned root is handed back to the framework for it to
		// add.
		root = inflater.inflate(R.layout.fragment_about_us, container, false);
		mContext = getActivity();
		// Binding must come after inflation and before initDatas, because initDatas writes
		// straight into the bound fields.
		ButterKnife.bind(this, root);
		initDatas();
		return root;
	}

	/**
	 * ACTION_CALL dials straight away without the dialer's confirmation, so Android requires the
	 * CALL_PHONE permission for it.
	 */
	private void takePhone(String phone) {
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		startActivity(callIntent);
	}

	@SuppressLint("NewApi")
	private void initDatas() {
		aboutTv.setText(mContext.getResources().getString(R.string.about_content).trim());
		// The label is the app text, then the version prefix, then the version name, joined with
		// no separator added here.
		appTv.setText(mContext.getResources().getString(R.string.about_app_text) + mContext.getResources().getString(R.string.about_v) + TDevice.getVersionName());
		contentTv.setText(mContext.getResources().getString(R.string.about_bottom_content_tops));
		String phoneNumber = mContext.getResources().getString(R.string.about_bottom_content_number);
		SpannableString clickString = new SpannableString(phoneNumber);
		// 可点击的电话号码，点击后弹出拨号确认框
		clickString.setSpan(new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(mContext.getResources().getColor(R.color.colorPrimary));
				ds.setUnderlineText(true);
			}

			@Override
			public void onClick(View widget) {
				// The number is read again from resources here and is not taken from the clicked
				// text.
				CustomDialog.showUserPhoneDialog(mContext, mContext.getResources().getString(R.string.about_bottom_content_number));
			}
		}, 0, phoneNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// append keeps the text set earlier, so the order is intro text, then the clickable
		// number, then the follow-up text.
		contentTv.append(clickString);
		contentTv.append(mContext.getResources().getString(R.string.about_bottom_follow_text));
		// Without LinkMovementMethod, a TextView never passes taps to the ClickableSpan.
		contentTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	// 全角字符转半角
	public static String ToDBC(String input) {
		// A null input throws a NullPointerException here.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space U+3000, and it becomes the ordinary space 32.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Codes 65281 to 65374 shift down by 65248 to the ASCII range 33 to 126; for example,
			// full-width 'Ａ' (65313) becomes 65, which is 'A'.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
}
