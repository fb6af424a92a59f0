/*
 * Contract for loading the lottery wheel entries and requesting a spin.
 */
package com.alvetec.ymbs.app.ui.presenter;

public interface LotteryTurnablePrenster {

	void getLotteryTurnInfo();

	void getLotteryTurnResult();
}
