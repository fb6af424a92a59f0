/*
 * Binds AttationInfo items into user-centre list rows: each row hides its head image and shows
 * only the type name, and no child listeners are attached.
 */
package com.alvetec.ymbs.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.alvetec.ymbs.app.R;
import com.alvetec.ymbs.app.entity.AttationInfo;

public class AttationUsAdapter extends BGARecyclerViewAdapter<AttationInfo> {
	/**
	 * Highest position animated so far; it starts at -1 so that position 0 counts as new.
	 */
	private int lastPosition = -1;
	public AttationUsAdapter(RecyclerView recyclerView) {
		super(recyclerView, R.layout.item_list_user_center);
	}

	@Override
	public void setItemChildListener(BGAViewHolderHelper helper) {

	}

	@Override
	protected void fillData(BGAViewHolderHelper helper, int position, AttationInfo model) {

		helper.setVisibility(R.id.user_head_iv, View.GONE);
		helper.setText(R.id.user_type_name, model.getTypeName());

	}

	/**
	 * Plays the bottom-in animation only when position is above lastPosition and then raises
	 * lastPosition, so moving back to a row already passed, such as 3 after 5, does not replay it.
	 */
	private void setAnimation(View viewToAnimate, int position) {
		// If the bound view wasn't previously displayed on screen, it's animated
		if (position > lastPosition) {
			Animation animation = AnimationUtils.loadAnimation(viewToAnimate.getContext(), R.anim.item_bottom_in);
			viewToAnimate.startAnimation(animation);
			lastPosition = position;
		}
	}
}
