/*
 * Shows the follow-us list: the fragment inflates its layout, binds the RecyclerView, and then
 * gives that view to an AttationUsPresenterIml built with the activity context. The presenter
 * fills the list, so the fragment holds no list data itself.
 */
package com.alvetec.ymbs.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.base.BaseFragment;
import com.alvetec.ymbs.app.ui.presenter.AttationUsPresenter;
import com.alvetec.ymbs.app.ui.presenter.AttationUsPresenterIml;

public class AttationUsFragment extends BaseFragment {
	private Context mContext;
	private View root;
	@Bind(R.id.attation_rv_list)
	public RecyclerView attation_rv_list;

	private AttationUsPresenter attationUsPresenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_attention_us, container, false);
		mContext = getActivity();
		ButterKnife.bind(this, root);
		// The presenter is created only after binding, so the RecyclerView is set before
		// initToData passes it on.
		attationUsPresenter = new AttationUsPresenterIml(mContext);
		initToData();
		return root;
	}

	private void initToData() {
		// The bound RecyclerView is handed over whole, and the presenter fills it.
		attationUsPresenter.initToData(attation_rv_list);
	}
}
