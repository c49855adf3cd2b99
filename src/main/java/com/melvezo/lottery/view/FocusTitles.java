/*
 * Horizontal strip of text titles that takes focus as one view and moves a colour highlight
 * between titles with the D-pad. setTitles stores the titles and styling and rebuilds one TextView
 * per title. selectPosition recolours the old and new titles and notifies the
 * TitleSelectedListener. The strip registers itself as its own focus listener and forwards focus
 * changes to any listener set from outside.
 */
package com.melvezo.lottery.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FocusTitles extends LinearLayout implements View.OnFocusChangeListener {

	/**
	 * Receives the previously highlighted title and its index along with the newly highlighted
	 * one; on focus changes both pairs can be the same title.
	 */
	public interface TitleSelectedListener {
		public void onTitleSelected(TextView deSelectedV, int deselectedpos, TextView selectedV, int selectedPos);
	}

	String[] titles;
	OnFocusChangeListener focusListener;
	int currentPos = 0;
	int textSize = 14;
	/**
	 * Default colours are black at 102/255 (about 40% opacity) for unselected titles and opaque
	 * white for the selected one.
	 */
	int unselectedColor = Color.argb(102, 0, 0, 0);
	int selectedColor = Color.argb(255, 255, 255, 255);
	TitleSelectedListener selectedListener;
	
	private int firstLeftMargin = 100;
	int itemMargin = 14;
	int paddingHorizontal = 0;
	int paddingVertical = 0;
	
	public FocusTitles(Context context) {
		super(context);
		init();
	}

	public FocusTitles(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FocusTitles(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	void init() {
		setFocusable(true);
		super.setOnFocusChangeListener(this);
	}

	public void selectPosition(int pos) {
		// Titles must be set before this is called. Out-of-range positions are ignored and the
		// listener is not notified.
		if (pos > titles.length - 1 || pos < 0) return;

		int oldPos = currentPos;
		currentPos = pos;
		TextView oldV = (TextView) getChildAt(oldPos);
		TextView selectedv = (TextView) getChildAt(pos);
		// The old title is recoloured before the new one, so when pos equals currentPos the title
		// ends in the selected colour.
		oldV.setTextColor(unselectedColor);
		selectedv.setTextColor(selectedColor);
		if (selectedListener!=null) {
			selectedListener.onTitleSelected(oldV, oldPos, selectedv, pos);
		}
	}

	void buildViews() {
		if (titles == null || titles.length == 0) return;

		// A rebuild always starts with the first title highlighted. The first title gets
		// firstLeftMargin and the rest get itemMargin.
		currentPos = 0;
		setFocusable(true);
		setOrientation(HORIZONTAL);
		removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			TextView textView = new TextView(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textView.setText(titles[i]);
			// The tag stores the title's index.
			textView.setTag(i);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			if (i == 0){
				textView.setTextColor(selectedColor);
				layoutParams.leftMargin=firstLeftMargin;
			}
			else {
				layoutParams.leftMargin = itemMargin;
				textView.setTextColor(unselectedColor);
			}
			textView.setGravity(Gravity.CENTER);
			textView.setLayoutParams(layoutParams);
			addView(textView);
			textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
		}
	}

	public int getCurrentPos() {
		return currentPos;
	}

	public View getCurrentSelected() {
		return getChildAt(currentPos);
	}

	public TitleSelectedListener getSelectedListener() {
		return selectedListener;
	}

	public OnFocusChangeListener getmOnFocusChangeListener() {
		return focusListener;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Reapplies the highlight and notifies the selection listener on both gaining and losing
		// focus, then forwards the event.
		if (getChildCount() > 0)
			selectPosition(currentPos);
		if (focusListener != null) focusListener.onFocusChange(v, hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// Key presses are consumed only when the highlight can move, so at either end
					// the event returns false and focus can leave the strip.
					if (currentPos > 0) {
						handled = true;
						selectPosition(currentPos - 1);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (currentPos < titles.length - 1) {
						handled = true;
						selectPosition(currentPos + 1);
					}
					break;
			}
		} else {
			// Events other than ACTION_DOWN go to the base class; down events for other keys
			// return false here.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		// Keeps the external listener in a separate field, because the base class's listener slot
		// holds this strip itself.
		focusListener = l;
	}

	public void setSelectedListener(TitleSelectedListener selectedListener) {
		this.selectedListener = selectedListener;
	}

	/**
	 * The shorter overloads keep the previously set margin, colours and padding.
	 */
	public void setTitles(String[] titles, int textSize) {
		this.titles = titles;
		this.textSize = textSize;
		buildViews();
	}

	public void setTitles(String[] titles, int textSize, int margin, int unselected, int selected) {
		this.titles = titles;
		this.itemMargin = margin;
		this.unselectedColor = unselected;
		this.selectedColor = selected;
		this.textSize = textSize;
		buildViews();
	}

	public void setTitles(String[] titles, int textSize, int margin, int unselected, int selected, int paddingH, int paddingV) {
		this.titles = titles;
		this.itemMargin = margin;
		this.unselectedColor = unselected;
		this.selectedColor = selected;
		this.textSize = textSize;
		this.paddingHorizontal = paddingH;
		this.paddingVertical = paddingV;
		buildViews();
	}
}
