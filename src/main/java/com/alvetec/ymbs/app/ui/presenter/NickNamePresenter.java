/*
 * Contract for showing the stored nickname and submitting an edited one.
 */
package com.alvetec.ymbs.app.ui.presenter;

import com.alvetec.ymbs.app.ui.widget.ClearEditText;

public interface NickNamePresenter {
	void initToView(ClearEditText et_user_nick);
	void checkSendInfo(String editStr);
}
