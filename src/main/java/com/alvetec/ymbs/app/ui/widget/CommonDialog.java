/*
 * Shows the app's modal dialogs: a yes/no prompt, a message box, a buy-back confirmation, a
 * call-support prompt, three password prompts and a rule list. Each static method follows one
 * pattern: build an AlertDialog, show it, replace its window content with a custom layout, then
 * attach click handlers to the views in that layout. A confirm tap closes the dialog and then
 * passes the entered or shown data to a presenter, starts a phone call, or calls a listener. The
 * only shared state is the static password listener, which the first password overload sets and
 * its OK handler reads.
 */
package com.alvetec.ymbs.app.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetec.ymbs.app.AppConfig;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.FoundFlowInfo;
import com.alvetec.ymbs.app.entity.IntelligentRuleInfo;
import com.alvetec.ymbs.app.entity.ProductInfo;
import com.alvetec.ymbs.app.ui.adapter.IntelligentRuleAdapter;
import com.alvetec.ymbs.app.ui.enumClass.SimpleBackPage;
import com.alvetec.ymbs.app.ui.presenter.FlowBuyBackPresenter;
import com.alvetec.ymbs.app.ui.presenter.PayBalancePresenter;
import com.alvetec.ymbs.app.ui.presenter.UseFinancialFlowPresenter;
import com.alvetec.ymbs.app.utils.ToastUtils;
import com.alvetec.ymbs.app.utils.UIHelper;

import java.util.ArrayList;

/**
 *  统一切换所有dialog弹出框
 */
public class CommonDialog {
    /**
     * Callback for the first showPasswordDialog overload; it receives the typed text only after
     * the dialog has checked that the text is not empty and has closed.
     */
    public interface PasswordEditLinstener {
        void passwordInfo(String password);
    }

    /**
     * Each call to the listener-based showPasswordDialog overwrites this field, and the OK handler
     * reads it at click time, so an open dialog reports to whichever listener was passed most
     * recently.
     */
    public static PasswordEditLinstener mPasswordEditLinstener;

    /**
     * Yes/no prompt showing the given title; in the shown code both buttons only close the dialog.
     */
    public static void showCleanCacheDialog(final Context context, String title) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its content view is set, because showing installs
        // AlertDialog's own layout, and that layout would otherwise replace the custom one.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.transparent_round_bg);
        window.setContentView(R.layout.alert_dialog);
        // AlertDialog sets this flag when its own content has no text input, which keeps the soft
        // keyboard from appearing; clearing it lets any EditText in the custom layout get the
        // keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView titleTv = (TextView) window.findViewById(R.id.title_tv);
        TextView cancelTv = (TextView) window.findViewById(R.id.cancel_tv);
        TextView okTv = (TextView) window.findViewById(R.id.ok_tv);
        // These labels are set here, so they take the place of any text the shared alert_dialog
        // layout defines for the two buttons.
        cancelTv.setText("否");
        okTv.setText("是");
        titleTv.setText(title);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }


    /**
     * Message box with a title, a body and a close image that cancels it; setCancelable(true) also
     * lets the back key dismiss it.
     */
    public static void showHintMsgDialog(final Context context, String title, String content) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.transparent_round_bg);
        window.setContentView(R.layout.alert_dialog_hint_msg);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView titleTv = (TextView) window.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) window.findViewById(R.id.content_tv);
        ImageView cancelIm = (ImageView) window.findViewById(R.id.cancel_iv);
        titleTv.setText(title);
        contentTv.setText(content);
        cancelIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }


    //    流量票回购
    public static void showFlowBuyBackDialog(Context context, final FlowBuyBackPresenter flowBuyBackPresenter, final FoundFlowInfo foundFlowInfo) {
        // Buy-back confirmation for one FoundFlowInfo; only the OK button starts the buy-back.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.transparent_round_bg);
        window.setContentView(R.layout.alert_dialog_flow_bug_back);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView surplusMoneyTv = (TextView) window.findViewById(R.id.surplus_money_tv);
        TextView buyBackMoneyTv = (TextView) window.findViewById(R.id.buy_back_money_tv);
        TextView flowAddMoneyTv = (TextView) window.findViewById(R.id.flow_add_money_tv);
        // The principal is shown twice: with a plus sign here, and after the currency string
        // below. With principal 100 and cumulative interest 5, the three fields read "+100", the
        // currency text then "100", and the currency text then "5".
        surplusMoneyTv.setText("+" + foundFlowInfo.getPrincipal());
        buyBackMoneyTv.setText(context.getResources().getString(R.string.price_unit_RMB) + foundFlowInfo.getPrincipal());
        flowAddMoneyTv.setText(context.getResources().getString(R.string.price_unit_RMB) + foundFlowInfo.getCumulativeInterest());

        TextView cancelTv = (TextView) window.findViewById(R.id.cancel_tv);
        TextView okTv = (TextView) window.findViewById(R.id.ok_tv);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the presenter call, so whatever the presenter shows
                // next does not appear under this dialog; the order is identified only by its
                // order number.
                dialog.cancel();
                flowBuyBackPresenter.flowBuyBack(foundFlowInfo.getOrderSn());
            }
        });
    }


    //    联系客服
    public static void showUserPhoneDialog(final Context context, final String phone) {
        // Asks whether to call the given number; the title is a fixed prompt string followed by
        // the raw phone text.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.transparent_round_bg);
        window.setContentView(R.layout.alert_dialog);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView titleTv = (TextView) window.findViewById(R.id.title_tv);
        TextView cancelTv = (TextView) window.findViewById(R.id.cancel_tv);
        TextView okTv = (TextView) window.findViewById(R.id.ok_tv);
        cancelTv.setText(context.getString(R.string.dialog_take_phone_cancel));
        okTv.setText(context.getString(R.string.dialog_take_phone_ok));
        titleTv.setText(context.getString(R.string.dialog_take_phone_text_submit) + phone);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly instead of opening the dialer, so the app
                // must hold the call permission at runtime for startActivity to succeed.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
                // The dialog closes only after startActivity returns; if that call throws, the
                // dialog stays open.
                dialog.cancel();
            }
        });
    }

    /**
     * Password prompt that hands the typed text to a caller-supplied listener instead of checking
     * it.
     */
    public static void showPasswordDialog(final Context context, final PasswordEditLinstener passwordEditLinstener) {

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The listener is stored before the dialog exists on screen, so the OK handler can reach
        // it through the static field.
        mPasswordEditLinstener = passwordEditLinstener;
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.transparent_round_bg);
        window.setContentView(R.layout.alert_dialog_password);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView cancelTv = (TextView) window.findViewById(R.id.cancel_tv);
        TextView okTv = (TextView) window.findViewById(R.id.ok_tv);
        TextView forgetPasswordTv = (TextView) window.findViewById(R.id.forget_password_tv);
        // The password_et view in alert_dialog_password must be a ClearEditText, or this cast
        // fails; the two overloads below read the same view as a plain EditText.
        final ClearEditText passwordEt = (ClearEditText) window.findViewById(R.id.password_et);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        forgetPasswordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the change-password page but leaves this dialog open, so it is still there
                // when the user comes back.
                UIHelper.showSimpleBack(context, SimpleBackPage.CHANGEPASSWORD);
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and leaves the dialog open; any non-empty text,
                // including spaces only, goes on to the listener.
                if (passwordEt.getText().toString().length() == 0) {
                    new ToastUtils(context).showToastInfo("login_password_no");
                } else {
                    dialog.cancel();
                    // The listener is called after cancel(), so it runs with the dialog already
                    // closing.
                    mPasswordEditLinstener.passwordInfo(passwordEt.getText().toString());
                }
            }
        });
    }

    //    余额支付前的密码验证
    public static void showPasswordDialog(final Context context, final PayBalancePresenter payBalancePresenter, final ProductInfo productInfo, final String fatPayStr) {

        // Password check before paying from the balance; the check is done locally before the
        // presenter is called.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.transparent_round_bg);
        window.setContentView(R.layout.alert_dialog_password);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final EditText passwordEt = (EditText) window.findViewById(R.id.password_et);
        TextView cancelTv = (TextView) window.findViewById(R.id.cancel_tv);
        TextView okTv = (TextView) window.findViewById(R.id.ok_tv);
        TextView forgetPasswordTv = (TextView) window.findViewById(R.id.forget_password_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        forgetPasswordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showSimpleBack(context, SimpleBackPage.CHANGEPASSWORD);
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                旧密码验证
                SharedPreferences share = AppConfig.getSharedPreferences(context);
                // The stored value under "password" is the comparison target; when nothing is
                // stored the default is the empty string, so an empty entry matches.
                String oldPassword = share.getString("password", "");
                // Exact, case-sensitive match: a stored "abc123" accepts only "abc123", and
                // "ABC123" or "abc123 " falls to the else branch.
                if (passwordEt.getText().toString().equals(oldPassword)) {
                    dialog.cancel();
                    // The presenter gets the product, the pay string passed in and the typed
                    // password, which equals the stored one at this point.
                    payBalancePresenter.payBalance(productInfo, fatPayStr, passwordEt.getText().toString());
                } else {
                    // On a mismatch the field is cleared and a toast is shown, and the dialog
                    // stays open for another try.
                    passwordEt.setText("");
                    new ToastUtils(context).showToastInfo("login_password_illegal");
                }
            }
        });
    }

    //    确认使用流量吨
    public static void showPasswordDialog(final Context context, final UseFinancialFlowPresenter useFinancialFlowPresenter, final ProductInfo productInfo, final String flowTunCount) {

        // Same local password check as the balance overload, but a match spends the given flow-tun
        // count through UseFinancialFlowPresenter.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.transparent_round_bg);
        window.setContentView(R.layout.alert_dialog_password);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final EditText passwordEt = (EditText) window.findViewById(R.id.password_et);
        TextView cancelTv = (TextView) window.findViewById(R.id.cancel_tv);
        TextView okTv = (TextView) window.findViewById(R.id.ok_tv);
        TextView forgetPasswordTv = (TextView) window.findViewById(R.id.forget_password_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        forgetPasswordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showSimpleBack(context, SimpleBackPage.CHANGEPASSWORD);
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                旧密码验证
                SharedPreferences share = AppConfig.getSharedPreferences(context);
                // Reads the same "password" key with the same empty default as the balance
                // overload, so both prompts accept the same input.
                String oldPassword = share.getString("password", "");
                if (passwordEt.getText().toString().equals(oldPassword)) {
                    dialog.cancel();
                    // Reached only on an exact match, after the dialog has closed; the count
                    // string is passed on without being checked here.
                    useFinancialFlowPresenter.useFlowTun(productInfo, flowTunCount, passwordEt.getText().toString());
                } else {
                    passwordEt.setText("");
                    // On failure the prompt stays open with an emptied field, the same as in the
                    // balance overload.
                    new ToastUtils(context).showToastInfo("login_password_illegal");
                }
            }
        });
    }

    //    智能组合规则
    public static void showIntelligentRule(final Context context, ArrayList<IntelligentRuleInfo> list, String title, String content) {
        // Shows a title, a body and a scrolling list of rules; it has no confirm action, and only
        // the close image or the back key dismisses it.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.transparent_round_bg);
        window.setContentView(R.layout.alert_dialog_show_intelligent_rule);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView titleTv = (TextView) window.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) window.findViewById(R.id.content_tv);
        ImageView cancelIm = (ImageView) window.findViewById(R.id.cancel_iv);
        titleTv.setText(title);
        contentTv.setText(content);
        cancelIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // The list is bound after the dialog is shown, so its rows fill in once the adapter and
        // layout manager are attached.
        RecyclerView recyclerView = (RecyclerView) window.findViewById(R.id.recyclerView);
        IntelligentRuleAdapter ruleAdapter = new IntelligentRuleAdapter(recyclerView);
        // The caller's list is handed to the adapter directly; an empty list leaves the
        // RecyclerView with no rows under the title and body.
        ruleAdapter.setDatas(list);
        // A LinearLayoutManager built from the context lays the rules out in a single vertical
        // column.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(ruleAdapter);
    }
}
