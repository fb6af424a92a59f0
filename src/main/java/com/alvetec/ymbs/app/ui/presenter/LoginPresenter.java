/*
 * Contract for starting a login from the phone and password input fields.
 */
package com.alvetec.ymbs.app.ui.presenter;

import com.alvetec.ymbs.app.ui.widget.ClearEditText;

public interface LoginPresenter {
	public void startLogin(ClearEditText user_phone,ClearEditText password);
}
