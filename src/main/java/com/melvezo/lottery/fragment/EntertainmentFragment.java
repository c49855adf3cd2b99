/*
 * Entertainment page made of focusable grid tiles: a frame image moves onto the focused tile and
 * hides when a tile loses focus, and clicking the rl_guess or rl_songcai tile opens
 * GuessArenaActivity or SongCaiActivity. refreshData puts focus back on the first tile.
 */
package com.melvezo.lottery.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvezo.lottery.R;
import com.melvezo.lottery.activity.GuessArenaActivity;
import com.melvezo.lottery.activity.MainActivity;
import com.melvezo.lottery.activity.SongCaiActivity;
import com.melvezo.lottery.callback.FocusHost;
import com.melvezo.lottery.util.AnimUtils;
import com.melvezo.lottery.util.DisplayConfig;
import com.melvezo.lottery.util.ViewAnimationUtils;

public class EntertainmentFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, FocusHost {



	View rootView;

	
	Class[] activityClasses = {MainActivity.class,MainActivity.class,MainActivity.class} ;

	private ImageView focusImage ;
	GridLayout selectionLayout ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView  =   inflater.inflate(R.layout.fragment_entertainment, null);
		// Inflating with a null parent drops the root's layout parameters, so full-size
		// MATCH_PARENT params are set by hand.
		ViewGroup.LayoutParams  layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(layoutParams);
		focusImage = (ImageView)rootView.findViewById(R.id.iv_focus);

		initSelectionLayout();
		return rootView;
	}

	void initSelectionLayout() {
		selectionLayout = (GridLayout)rootView.findViewById(R.id.selection_layout);
		for(int i= 0 ; i< selectionLayout.getChildCount();i++) {
			// Every child of the grid must be a RelativeLayout or this cast throws; each child
			// becomes focusable and reports focus and clicks to this fragment.
			RelativeLayout child = (RelativeLayout) selectionLayout.getChildAt(i);
			child.setFocusable(true);
			child.setOnFocusChangeListener(this);
			child.setOnClickListener(this);
		}
	}

	/**
	 * Focuses the first tile; if that tile already has focus no change event fires, so its
	 * listener is called directly to bring the frame back.
	 */
	@Override
	public void refreshData() {
		View childView = selectionLayout.getChildAt(0);
		if (childView != null) {
			if (childView.isFocused()) {
				View.OnFocusChangeListener listener = childView.getOnFocusChangeListener();
				if (listener != null) {
					listener.onFocusChange(childView, true);
				}
			} else {
				childView.requestFocus();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicking any tile other than rl_guess or rl_songcai does nothing.
		switch(v.getId()) {
			case R.id.rl_guess :
				startActivity(new Intent(getActivity(), GuessArenaActivity.class));
				break;

			case R.id.rl_songcai :
				startActivity(new Intent(getActivity(), SongCaiActivity.class));
				break;


		}
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			// The frame is moved onto the focused tile with ViewAnimationUtils.moveToView and then
			// made visible; INVISIBLE on focus loss keeps its space in the layout.
			ViewAnimationUtils.moveToView(focusImage, v, 1, AnimUtils.DURATION, DisplayConfig
					.getInstance().getLargeTextSize());
			focusImage.setVisibility(View.VISIBLE);
		} else {
			focusImage.setVisibility(View.INVISIBLE);
		}
	}
}
