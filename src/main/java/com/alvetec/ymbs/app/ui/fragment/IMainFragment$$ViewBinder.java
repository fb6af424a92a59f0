/*
 * Connects the eight widget fields of IMainFragment to views looked up by id in the given source,
 * and clears those fields again in unbind. ButterKnife.bind runs bind after the fragment inflates
 * its layout.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.ui.widget.EmptyLayout;

public class IMainFragment$$ViewBinder<T extends IMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each field is fetched as a required view, so a layout missing any of these ids makes
    // ButterKnife throw at bind time rather than leave a null field. The quoted text names the
    // field in that error message.
    View view;
    view = finder.findRequiredView(source, R.id.main_error_layout, "field 'mErrorLayout'");
    // castView checks the found view against the field's declared type. The cast is what makes a
    // wrong widget type in the layout fail here, naming the field.
    target.mErrorLayout = (EmptyLayout) finder.castView(view, R.id.main_error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.slider, "field 'mDemoSlider'");
    target.mDemoSlider = (SliderLayout) finder.castView(view, R.id.slider, "field 'mDemoSlider'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = (SlidingTabLayout) finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ll_title_layout, "field 'actionBarLayout'");
    target.actionBarLayout = (RelativeLayout) finder.castView(view, R.id.ll_title_layout, "field 'actionBarLayout'");
    view = finder.findRequiredView(source, R.id.tv_actionbar_title, "field 'tv_actionbar_title'");
    target.tv_actionbar_title = (TextView) finder.castView(view, R.id.tv_actionbar_title, "field 'tv_actionbar_title'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'leftIb'");
    target.leftIb = (ImageButton) finder.castView(view, R.id.btn_back, "field 'leftIb'");
    view = finder.findRequiredView(source, R.id.btn_menu, "field 'rightIb'");
    target.rightIb = (ImageButton) finder.castView(view, R.id.btn_menu, "field 'rightIb'");
  }

  @Override
  public void unbind(T target) {
    // Setting every bound field back to null drops the fragment's hold on the old view tree. After
    // unbind the fragment must not use these fields until bind runs again.
    target.mErrorLayout = null;
    target.mDemoSlider = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.actionBarLayout = null;
    target.tv_actionbar_title = null;
    target.leftIb = null;
    target.rightIb = null;
  }
}
