package com.alvetec.ymbs.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvetec.ymbs.app.R;

/**
 * Binds the cash-out form and its two click handlers; a missing id makes bind throw.
 */
public class BalanceCashFragment$$ViewBinder<T extends BalanceCashFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.balance_cash_balance_tv, "field 'balanceTv'");
    target.balanceTv = finder.castView(view, R.id.balance_cash_balance_tv, "field 'balanceTv'");
    view = finder.findRequiredView(source, R.id.balance_cash_type_rg, "field 'typeRg'");
    target.typeRg = finder.castView(view, R.id.balance_cash_type_rg, "field 'typeRg'");
    view = finder.findRequiredView(source, R.id.balance_cash_name_et, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.balance_cash_name_et, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.balance_cash_account_et, "field 'accountEt'");
    target.accountEt = finder.castView(view, R.id.balance_cash_account_et, "field 'accountEt'");
    view = finder.findRequiredView(source, R.id.balance_cash_bank_ll, "field 'bankLinear' and method 'chooseBankClick'");
    target.bankLinear = finder.castView(view, R.id.balance_cash_bank_ll, "field 'bankLinear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseBankClick();
      }
    });
    view = finder.findRequiredView(source, R.id.balance_cash_bank_tv, "field 'bankTv'");
    target.bankTv = finder.castView(view, R.id.balance_cash_bank_tv, "field 'bankTv'");
    view = finder.findRequiredView(source, R.id.balance_cash_money_et, "field 'moneyEt'");
    target.moneyEt = finder.castView(view, R.id.balance_cash_money_et, "field 'moneyEt'");
    view = finder.findRequiredView(source, R.id.balance_cash_submit_btn, "method 'submitClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.balanceTv = null;
    target.typeRg = null;
    target.nameEt = null;
    target.accountEt = null;
    target.bankLinear = null;
    target.bankTv = null;
    target.moneyEt = null;
  }
}
