/*
 * Binds SignFragment's rules list, its sign-day sentence, the four single-digit views and the
 * result text to their fields by id, casting each found view to the field's type. unbind clears
 * the same seven fields so no view references outlive the layout.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;

public class SignFragment$$ViewBinder<T extends SignFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.signDays_tv, "field 'signDays'");
    target.signDays = finder.castView(view, R.id.signDays_tv, "field 'signDays'");
    // These four views are filled in order with the four characters of the zero-padded count in
    // SignFragment.setSignDayNum: the first character goes into qianTv and the last into geTv.
    view = finder.findRequiredView(source, R.id.qian_tv, "field 'qianTv'");
    target.qianTv = finder.castView(view, R.id.qian_tv, "field 'qianTv'");
    view = finder.findRequiredView(source, R.id.bai_tv, "field 'baiTv'");
    target.baiTv = finder.castView(view, R.id.bai_tv, "field 'baiTv'");
    view = finder.findRequiredView(source, R.id.shi_tv, "field 'shiTv'");
    target.shiTv = finder.castView(view, R.id.shi_tv, "field 'shiTv'");
    view = finder.findRequiredView(source, R.id.ge_tv, "field 'geTv'");
    target.geTv = finder.castView(view, R.id.ge_tv, "field 'geTv'");
    view = finder.findRequiredView(source, R.id.sign_day_info_tv, "field 'sign_day_info_tv'");
    target.sign_day_info_tv = finder.castView(view, R.id.sign_day_info_tv, "field 'sign_day_info_tv'");
  }

  /**
   * Clearing the fields lets the detached views be collected while the fragment object itself
   * lives on.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.signDays = null;
    target.qianTv = null;
    target.baiTv = null;
    target.shiTv = null;
    target.geTv = null;
    target.sign_day_info_tv = null;
  }
}
