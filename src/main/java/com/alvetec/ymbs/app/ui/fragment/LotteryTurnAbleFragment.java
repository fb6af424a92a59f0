/*
 * Runs an eight-tile lottery turntable screen. onCreateView binds views, subscribes to EventBus
 * and requests the prize list; that list's event fills tiles tv1 to tv7 and the prize labels, and
 * arms the start tile tv9. A tap on tv9 requests a draw, and the result event starts a
 * SpinRunnable thread. That thread posts tile highlights to mHandler, then a stop message, on
 * which rotatStop shows the outcome dialog. number, resultNum and getNumflag are the state shared
 * by the tap, the spin thread and the handler. Confirming the dialog refreshes user info and
 * finishes the activity.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvetec.ymbs.app.AppContext;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.ArrayObject;
import com.alvetec.ymbs.app.entity.EventErrorMessage;
import com.alvetec.ymbs.app.entity.LotteryTurnInfo;
import com.alvetec.ymbs.app.ui.presenter.LotteryTurnablePrenster;
import com.alvetec.ymbs.app.ui.presenter.LotteryTurnablePrensterIml;
import com.alvetec.ymbs.app.ui.widget.CustomDialog;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;
import com.alvetec.ymbs.app.utils.UserInfoChangeUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Random;

public class LotteryTurnAbleFragment extends Fragment {
    /**
     * Tiles 1 to 8 each have a text and a layout; the layout carries the highlight background, and
     * the tile number equals the MESSAGE_n code that highlights it. tv9 is the start button.
     */
    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.tv1_layout)
    LinearLayout tv1Layout;
    @Bind(R.id.tv2)
    TextView tv2;
    @Bind(R.id.tv2_layout)
    LinearLayout tv2Layout;
    @Bind(R.id.tv3)
    TextView tv3;
    @Bind(R.id.tv3_layout)
    LinearLayout tv3Layout;
    @Bind(R.id.tv8)
    TextView tv8;
    @Bind(R.id.tv8_layout)
    LinearLayout tv8Layout;
    @Bind(R.id.tv9)
    TextView tv9;
    @Bind(R.id.tv9_layout)
    LinearLayout tv9Layout;
    @Bind(R.id.tv4)
    TextView tv4;
    @Bind(R.id.tv4_layout)
    LinearLayout tv4Layout;
    @Bind(R.id.tv7)
    TextView tv7;
    @Bind(R.id.tv7_layout)
    LinearLayout tv7Layout;
    @Bind(R.id.tv6)
    TextView tv6;
    @Bind(R.id.tv6_layout)
    LinearLayout tv6Layout;
    @Bind(R.id.tv5)
    TextView tv5;
    @Bind(R.id.tv5_layout)
    LinearLayout tv5Layout;
    @Bind(R.id.iv)
    LinearLayout iv;
    @Bind(R.id.error_layout)
    public EmptyLayout mErrorLayout;
    private LotteryTurnablePrenster lotteryTurnablePrenster;
    private Context mContext;
    private View root;
    /**
     * Text of tile 8, the tile that rotatStop reports as the thanks result (award level modulo 8
     * equal to 0).
     */
    String string8 = "";
    /**
     * True from the tap that requests a result until rotatStop shows it, or until the request
     * brings no result, so duplicate requests are blocked. startData also resets it.
     */
    Boolean getNumflag = false;
    /**
     * Spin position counter. startRun seeds it with 1 to 8, SpinRunnable increments it once per
     * step on its own thread, and number % 8 picks the tile, with 0 meaning tile 8.
     */
    int number = 8;
    /**
     * Award level minus 3. The spin stops when number reaches resultNum + 60, and the stop message
     * carries resultNum + 3, which is the award level again.
     */
    int resultNum = 0;
    private ArrayList<LotteryTurnInfo> lotteryTurnInfos;

    /**
     * Message.what codes: 1 to 8 highlight the tile of the same number, and changeTvBg uses the
     * same numbers to reset tiles.
     */
    public static final int MESSAGE_1 = 1;
    public static final int MESSAGE_2 = 2;
    public static final int MESSAGE_3 = 3;
    public static final int MESSAGE_4 = 4;
    public static final int MESSAGE_5 = 5;
    public static final int MESSAGE_6 = 6;
    public static final int MESSAGE_7 = 7;
    public static final int MESSAGE_8 = 8;
    public static final int MESSAGE_9 = 9;
    /**
     * Any what below this value counts as a highlight step in handleMessage. The stop message
     * carries the award level in its data bundle under the key msg.
     */
    public static final int MESSAGE_STOP = 10;
    @Bind(R.id.first_prize_tv)
    TextView firstPrizeTv;
    @Bind(R.id.second_prize_tv)
    TextView secondPrizeTv;
    @Bind(R.id.third_prize_tv)
    TextView thirdPrizeTv;
    @Bind(R.id.fourth_prize_tv)
    TextView fourthPrizeTv;
    @Bind(R.id.fifth_prize_tv)
    TextView fifthPrizeTv;
    @Bind(R.id.six_prize_tv)
    TextView sixPrizeTv;
    @Bind(R.id.seven_prize_tv)
    TextView sevenPrizeTv;
    private int successScore = 0;

    /**
     * Created with the looper of the thread that constructs the fragment, so messages posted from
     * the spin thread are handled on that looper, not on the spin thread.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A what of 1 to 8 turns that tile red, and STOP shows the result. A what of 0, as
            // sent by startRun, matches no case.
            switch (msg.what) {
                case MESSAGE_1:
                    tv1Layout.setBackgroundResource(R.drawable.red_padding_bg);
                    break;
                case MESSAGE_2:
                    tv2Layout.setBackgroundResource(R.drawable.red_padding_bg);
                    break;
                case MESSAGE_3:
                    tv3Layout.setBackgroundResource(R.drawable.red_padding_bg);
                    break;
                case MESSAGE_4:
                    tv4Layout.setBackgroundResource(R.drawable.red_padding_bg);
                    break;
                case MESSAGE_5:
                    tv5Layout.setBackgroundResource(R.drawable.red_padding_bg);
                    break;
                case MESSAGE_6:
                    tv6Layout.setBackgroundResource(R.drawable.red_padding_bg);
                    break;
                case MESSAGE_7:
                    tv7Layout.setBackgroundResource(R.drawable.red_padding_bg);
                    break;
                case MESSAGE_8:
                    tv8Layout.setBackgroundResource(R.drawable.red_padding_bg);
                    break;
                case MESSAGE_STOP:
                    rotatStop(msg);
                    break;
            }
            // After any non-stop message the other tiles are reset, so only the tile just lit
            // stays red; with what 0, all eight tiles are reset.
            if (msg.what < MESSAGE_STOP) {
                changeOtherBg(msg.what);
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_lottery_turntable, container, false);
        mContext = getActivity();
        // Binding must come after inflate and before startData, because startData and the event
        // handlers use bound fields such as mErrorLayout.
        ButterKnife.bind(this, root);
        // onCreateView can run again for the same fragment while it stays registered until
        // onDestroy, and EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        lotteryTurnablePrenster = new LotteryTurnablePrensterIml(mContext);
        startData();
        return root;
    }

    private void startData() {
        // Clears the draw flag so a reload re-enables the start tile, then shows the loading state
        // until the prize list or an error event arrives.
        getNumflag = false;
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        lotteryTurnablePrenster.getLotteryTurnInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 处理首次进入获取大转盘数据
     */
    public void onEventMainThread(ArrayObject event) {
        // Only the ArrayObject flagged lottery_turn is handled; any other flag is ignored.
        if (!event.getFlag().equals("lottery_turn")) return;
        ArrayList<LotteryTurnInfo> lotteryTurnInfos = (ArrayList<LotteryTurnInfo>) event.getObjectArray();
        // initData reads entries 0 to 6, so a non-empty list still needs at least seven entries.
        if (lotteryTurnInfos != null && lotteryTurnInfos.size() > 0) {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            this.lotteryTurnInfos = lotteryTurnInfos;
            initData();
        } else {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 处理用户点击抽大转盘之后返回的数据
     */
    public void onEventMainThread(LotteryTurnInfo lotteryTurnInfo) {
        if (lotteryTurnInfo != null && lotteryTurnInfo.getAwardLevel() != null) {
            successScore = lotteryTurnInfo.getScoreValue();
            // awardLevel must be a numeric string, otherwise parseInt throws
            // NumberFormatException. Example: level 5 gives resultNum 2, so the spin ends at
            // number 62 with tile 5 lit, and rotatStop receives 5.
            resultNum = (Integer.parseInt(lotteryTurnInfo.getAwardLevel())) - 3;
            startRun();
        } else {
            // No result (a failed request or a body without one): the start button may ask again.
            getNumflag = false;
        }
    }

    /**
     * 请求错误信息处理
     */
    public void onEventMainThread(EventErrorMessage event) {
        // Only errors tagged lottaryTurnable are handled; an error message, a failure and a
        // timeout all lead to the same network error state.
        if ("lottaryTurnable".equals(event.getSignFrom())) {
            if (event.getIsHaveErrorMes()) {
                failtrueGetData();
            } else if (event.getFailtrue()) {
                failtrueGetData();
            } else if (event.getTimeout()) {
                failtrueGetData();
            }
        }
    }

    /**
     * Shows the network error state, making mErrorLayout visible first if it was GONE.
     */
    private void failtrueGetData() {
        if (mErrorLayout.getVisibility() == View.GONE) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
        if (mErrorLayout != null) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void initData() {
        // Tiles 1 to 7 show the score values of entries 0 to 6, each with the score unit appended
        // by changeIntegralShow.
        tv1.setText(changeIntegralShow(lotteryTurnInfos.get(0).getScoreValue() + ""));
        tv2.setText(changeIntegralShow(lotteryTurnInfos.get(1).getScoreValue() + ""));
        tv3.setText(changeIntegralShow(lotteryTurnInfos.get(2).getScoreValue() + ""));
        tv4.setText(changeIntegralShow(lotteryTurnInfos.get(3).getScoreValue() + ""));
        tv5.setText(changeIntegralShow(lotteryTurnInfos.get(4).getScoreValue() + ""));
        tv6.setText(changeIntegralShow(lotteryTurnInfos.get(5).getScoreValue() + ""));
        tv7.setText(changeIntegralShow(lotteryTurnInfos.get(6).getScoreValue() + ""));
        tv8.setText(string8);


        // The start tile gets its listener only once a prize list arrives; a later list event
        // replaces it.
        tv9.setOnClickListener(new StartResultClickListener(this));


        // Each label is the prize name, the raw score value and the score unit, taken from entries
        // 0 to 6 in order.
        firstPrizeTv.setText(mContext.getResources().getString(R.string.lottery_first_prize_text) +
                lotteryTurnInfos.get(0).getScoreValue() + mContext.getResources().getString(R.string.lottery_score_text));

        secondPrizeTv.setText(mContext.getResources().getString(R.string.lottery_second_prize_text) +
                lotteryTurnInfos.get(1).getScoreValue() + mContext.getResources().getString(R.string.lottery_score_text));

        thirdPrizeTv.setText(mContext.getResources().getString(R.string.lottery_third_prize_text) +
                lotteryTurnInfos.get(2).getScoreValue() + mContext.getResources().getString(R.string.lottery_score_text));

        fourthPrizeTv.setText(mContext.getResources().getString(R.string.lottery_fourth_prize_text) +
                lotteryTurnInfos.get(3).getScoreValue() + mContext.getResources().getString(R.string.lottery_score_text));

        fifthPrizeTv.setText(mContext.getResources().getString(R.string.lottery_fifth_prize_text) +
                lotteryTurnInfos.get(4).getScoreValue() + mContext.getResources().getString(R.string.lottery_score_text));

        sixPrizeTv.setText(mContext.getResources().getString(R.string.lottery_six_prize_text) +
                lotteryTurnInfos.get(5).getScoreValue() + mContext.getResources().getString(R.string.lottery_score_text));

        sevenPrizeTv.setText(mContext.getResources().getString(R.string.lottery_seven_prize_text) +
                lotteryTurnInfos.get(6).getScoreValue() + mContext.getResources().getString(R.string.lottery_score_text));

    }

    /**
     * Builds the value, a space and the score unit, then draws the last two characters at 80%
     * size. Those two characters are exactly the unit only when the unit is two characters long.
     */
    private SpannableString changeIntegralShow(String integralShow) {
        String string = integralShow + " " + mContext.getResources().getString(R.string.lottery_score_text);
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new RelativeSizeSpan(0.8f), string.length() - 2, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    final void startGetResult() {
        // Repeat taps do nothing until rotatStop clears the flag after showing the result, or
        // until a request without a result clears it.
        if (!getNumflag) {
            lotteryTurnablePrenster.getLotteryTurnResult();
            getNumflag = true;
        }
    }

    private void startRun() {
        // This message has what 0, which clears every tile's highlight through changeOtherBg.
        final Message msg = new Message();
        Random random = new Random();
        // The spin starts on a random tile from 1 to 8, so the step count varies, but the stopping
        // tile depends only on resultNum.
        number = random.nextInt(8) + 1;
        // number and resultNum must be set before the thread starts, because SpinRunnable reads
        // them as its start and stop points.
        Thread spinThread = new Thread(new SpinRunnable(this));
        spinThread.start();
        mHandler.sendMessage(msg);
    }

    final void rotatStop(Message msg) {
        String resultToast = "";
        Bundle mBundle = new Bundle();
        // The bundle holds the award level, and modulo 8 maps it to a prize: level 8 gives 0, the
        // thanks text and tile 8.
        int mynumber = msg.getData().getInt("msg") % 8;
        switch (mynumber) {
            case 0:
                resultToast = mContext.getResources().getString(R.string.lottery_result_thanks);
                break;
            case 1:
                resultToast += mContext.getResources().getString(R.string.lottery_result_front_text) +
                        mContext.getResources().getString(R.string.lottery_first_prize_text);
                break;
            case 2:
                resultToast += mContext.getResources().getString(R.string.lottery_result_front_text) +
                        mContext.getResources().getString(R.string.lottery_second_prize_text);
                break;
            case 3:
                resultToast += mContext.getResources().getString(R.string.lottery_result_front_text) +
                        mContext.getResources().getString(R.string.lottery_third_prize_text);
                break;
            case 4:
                resultToast += mContext.getResources().getString(R.string.lottery_result_front_text) +
                        mContext.getResources().getString(R.string.lottery_fourth_prize_text);
                break;
            case 5:
                resultToast += mContext.getResources().getString(R.string.lottery_result_front_text) +
                        mContext.getResources().getString(R.string.lottery_fifth_prize_text);
                break;
            case 6:
                resultToast += mContext.getResources().getString(R.string.lottery_result_front_text) +
                        mContext.getResources().getString(R.string.lottery_six_prize_text);
                break;
            case 7:
                resultToast += mContext.getResources().getString(R.string.lottery_result_front_text) +
                        mContext.getResources().getString(R.string.lottery_seven_prize_text);
                break;
        }
        // The dialog shows the built text without its final character, and its confirm button runs
        // ConfirmClickListener.
        CustomDialog.showDialog(mContext, mContext.getResources().getString(R.string.lottery_result_notice_text),
                resultToast.substring(0, resultToast.length() - 1), new ConfirmClickListener(this));
        getNumflag = false;
    }

    /**
     * Runs from the result dialog's confirm button. It asks UserInfoChangeUtil for the user info,
     * records a successful draw in the AppContext flag, then finishes the hosting activity.
     */
    final void changeUserInfo() {
        UserInfoChangeUtil.getUserInfo(mContext);
        AppContext.lotteryTurnableSuccess = true;
        getActivity().finish();
    }

    /**
     * Resets every tile except position. The loop also reaches 9, for which changeTvBg has no
     * branch, so the start tile is never changed; with position 0, no tile is skipped.
     */
    final void changeOtherBg(int position) {
        for (int i = 1; i < MESSAGE_STOP; i++) {
            if (i != position) {
                changeTvBg(i);
            }
        }
    }

    /**
     * Maps tile number 1 to 8 to its layout and gives it the transparent background; any other
     * number does nothing.
     */
    private void changeTvBg(int i) {
        if (i == MESSAGE_1) {
            tv1Layout.setBackgroundResource(R.drawable.transparent_padding_bg);
        } else if (i == MESSAGE_2) {
            tv2Layout.setBackgroundResource(R.drawable.transparent_padding_bg);
        } else if (i == MESSAGE_3) {
            tv3Layout.setBackgroundResource(R.drawable.transparent_padding_bg);
        } else if (i == MESSAGE_4) {
            tv4Layout.setBackgroundResource(R.drawable.transparent_padding_bg);
        } else if (i == MESSAGE_5) {
            tv5Layout.setBackgroundResource(R.drawable.transparent_padding_bg);
        } else if (i == MESSAGE_6) {
            tv6Layout.setBackgroundResource(R.drawable.transparent_padding_bg);
        } else if (i == MESSAGE_7) {
            tv7Layout.setBackgroundResource(R.drawable.transparent_padding_bg);
        } else if (i == MESSAGE_8) {
            tv8Layout.setBackgroundResource(R.drawable.transparent_padding_bg);
        }
    }

}
