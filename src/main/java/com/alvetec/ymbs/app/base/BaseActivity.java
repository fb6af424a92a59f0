/*
 * Base activity whose onCreate sets the layout, shows the up arrow and then calls init, initView
 * and initData in that order. Subclasses override those hooks rather than onCreate. Toolbar up
 * presses are routed to onBackPressed.
 */
package com.alvetec.ymbs.app.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.alvetec.ymbs.app.interf.BaseViewInterface;

/**
 * Activity基类：设置布局和标题栏后依次调用init、initView、initData
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, BaseViewInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0, the default, skips setContentView so that a subclass can build its
        // view itself.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(hasBackButton());
        }
        init(savedInstanceState);
        initView();
        initData();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected boolean hasBackButton() {
        return true;
    }

    protected void init(Bundle savedInstanceState) {
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home; returning true marks the press as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
