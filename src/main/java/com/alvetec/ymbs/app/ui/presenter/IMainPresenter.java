/*
 * Declares the two home requests: banner slider data and sign-check status.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface IMainPresenter {
	void getSliderFromSever();
	void getSignData();
}
