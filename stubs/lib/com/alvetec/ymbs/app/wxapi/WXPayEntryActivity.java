/*
 * Stand-in for the Ping++ payment screen (the payment service is not rebuilt): it takes the charge and
 * answers unpaid, "pay_result" = "fail", as the SDK does when the payment does not go through.
 */
package com.alvetec.ymbs.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "fail");
        setResult(RESULT_OK, result);
        finish();
    }
}
