/*
 * Shows a grid of messages, filled here with eight copies of the same string, and moves a
 * FocusImageView frame between the check and delete areas of the focused item. focusArea chooses
 * the area: it is set to 0 when an item gains focus, and the D-pad right and left keys switch it.
 * A click shows a toast for whichever area is marked, and scrolling carries the frame along with
 * the content.
 */
package com.melvezo.lottery.activity;

import android.os.Bundle;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.BaseRecyclerAdapter;
import com.melvezo.lottery.adapter.MessageAdapter;
import com.melvezo.lottery.util.DisplayConfig;
import com.melvezo.lottery.view.FocusImageView;

import java.util.ArrayList;

public class MyMessageActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemFocusChangeListener {

	private TextView monthText;
	private VerticalGridView gridView;

	private MessageAdapter adapter;
	private ArrayList<String> messages;

	private FocusImageView focusImage;
	int focusArea; // 0,是查看。1，是删除

	@Override
	public void onItemFocusChange(View view, boolean hasFocus, int position) {
		if (hasFocus) {
			focusArea = 0;
			view.setOnKeyListener(keyListener);
			updateFocusPosition();
		}
	}

	/**
	 * Left and right switch areas and consume the key only when the area changes. Other keys, and
	 * a repeated press in the same direction, go on to the grid's normal navigation.
	 */
	View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (focusArea == 1) {
						focusArea = 0;
						updateFocusPosition();
						return true;
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (focusArea == 0) {
						focusArea = 1;
						updateFocusPosition();
						return true;
					}
				}
			}
			return false;
		}
	};

	/**
	 * Places the frame over the child that matches focusArea in the grid's focused item view. It
	 * calls findFocus on the grid directly, so a grid item must hold focus when this runs. The
	 * frame moves only when the child's Y within its parent lies between 0 and the grid's Y plus
	 * height.
	 */
	void updateFocusPosition() {
		if (focusArea == 0) {
			View view = gridView.findFocus().findViewById(R.id.item_message_rl_check);
			int top = (int) view.getY();
			if (top >= 0 && top <= gridView.getY() + gridView.getHeight()) {
				focusImage.setPos(view);
			}
		} else if (focusArea == 1) {
			View view = gridView.findFocus().findViewById(R.id.item_message_rl_delete);
			int top = (int) view.getY();
			if (top >= 0 && top <= gridView.getY() + gridView.getHeight()) {
				focusImage.setPos(view);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_message);
		monthText = (TextView) findViewById(R.id.act_message_tv_month);
		gridView = (VerticalGridView) findViewById(R.id.act_message_gridview);
		focusImage = (FocusImageView) findViewById(R.id.act_message_focusImageView);
		focusImage.focusPadding = DisplayConfig.getInstance().getLargeTextSize();
		// 模拟加载数据
		messages = new ArrayList<>();
		for (int i = 0; i < 8 ;i++){
			messages.add("12345");
		}
		adapter = new MessageAdapter(messages,this);
		gridView.setVerticalMargin(getResources().getDimensionPixelOffset(R.dimen.px30));
		gridView.setAdapter(adapter);
		// The adapter's focus events reach onItemFocusChange, which attaches keyListener to each
		// item as it gains focus.
		adapter.setOnItemFocusChangeListener(this);
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// 不同区域
				if(focusArea == 0){
					Toast.makeText(MyMessageActivity.this, "点击查看", Toast.LENGTH_SHORT).show();
				}else if(focusArea == 1){
					Toast.makeText(MyMessageActivity.this, "点击取消关注", Toast.LENGTH_SHORT).show();
				}
			}
		});

		gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int state) {
				super.onScrollStateChanged(recyclerView, state);
				// When scrolling stops, the frame is aligned again with the focused item's current
				// area.
				if(state == RecyclerView.SCROLL_STATE_IDLE){
					updateFocusPosition();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Shifts the frame by the scroll distance so it stays with the item while the grid
				// moves.
				focusImage.setY(focusImage.getY() - dy);
			}
		});
	}
}
