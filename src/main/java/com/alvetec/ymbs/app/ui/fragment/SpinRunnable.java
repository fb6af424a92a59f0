/*
 * Drives the turntable spin on a background thread. Each step maps the fragment's number modulo 8
 * to a highlight message (remainder 0 is tile 8), advances number, posts the message to the
 * fragment's mHandler, then sleeps for longer as number climbs. When number reaches resultNum +
 * 60, it posts MESSAGE_STOP with the award level and ends. It reads and writes the fragment's
 * fields directly, so startRun must set them before starting the thread.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.os.Bundle;
import android.os.Message;

class SpinRunnable implements Runnable {
    final LotteryTurnAbleFragment fragment;

    SpinRunnable(LotteryTurnAbleFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        while (true) {
            // The last step runs with number at resultNum + 59, so the final tile is (resultNum +
            // 59) % 8. For resultNum 2 that is 61 % 8 = 5, which is tile 5.
            if (fragment.number < fragment.resultNum + 60) {
                Message msg = new Message();
                switch (fragment.number % 8) {
                    case 0:
                        msg.what = LotteryTurnAbleFragment.MESSAGE_8;
                        break;
                    case 1:
                        msg.what = LotteryTurnAbleFragment.MESSAGE_1;
                        break;
                    case 2:
                        msg.what = LotteryTurnAbleFragment.MESSAGE_2;
                        break;
                    case 3:
                        msg.what = LotteryTurnAbleFragment.MESSAGE_3;
                        break;
                    case 4:
                        msg.what = LotteryTurnAbleFragment.MESSAGE_4;
                        break;
                    case 5:
                        msg.what = LotteryTurnAbleFragment.MESSAGE_5;
                        break;
                    case 6:
                        msg.what = LotteryTurnAbleFragment.MESSAGE_6;
                        break;
                    case 7:
                        msg.what = LotteryTurnAbleFragment.MESSAGE_7;
                        break;
                    case 8:
                        msg.what = LotteryTurnAbleFragment.MESSAGE_8;
                        break;
                }
                fragment.number++;
                fragment.mHandler.sendMessage(msg);
                // The pause depends on the already incremented number: below 50 it is 100 ms, 51
                // to 59 gives 300 ms, and 50 or 60 and above gives 400 ms.
                if (fragment.number < 50) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (fragment.number > 50 && fragment.number < 60) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Message msg = new Message();
                msg.what = LotteryTurnAbleFragment.MESSAGE_STOP;
                Bundle mBundle = new Bundle();
                // Adding 3 restores the award level, which rotatStop turns into the result text.
                mBundle.putInt("msg", fragment.resultNum + 3);
                msg.setData(mBundle);
                fragment.mHandler.sendMessage(msg);
                break;
            }
        }
    }
}
