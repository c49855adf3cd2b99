/*
 * Shows each item, a comma-separated string of numbers, as a row of ten bordered cells. A non-zero
 * value is shown as it is on the normal border. A zero is shown as the cell's index on the
 * unselected border. For example, "0,3,…" shows 0, then 3, on different backgrounds.
 */
package com.melvezo.lottery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvezo.lottery.R;

import java.util.List;

public class NumberGridAdapter extends BaseListAdapter<String> {
    public NumberGridAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_qihao, null);
        }

        String itemString = getItem(position);
        String[] itemStrings = itemString.split(",");
        LinearLayout numberLayout = ViewHolderUtils.findCachedView(convertView, R.id.id_number);
        int height = (int) getContext().getResources().getDimension(R.dimen.px52);
        // A reused row drops the cells of the item it showed before.
        numberLayout.removeAllViews();

        // Exactly ten cells are built, so every item needs at least ten integer fields; any fields
        // past the tenth are ignored.
        for (int i = 0; i < 10; i++) {
            // Cell width is a raw 30 pixels, while the height comes from the px52 dimension.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, height);
            TextView textView = new TextView(getContext());
            textView.setBackgroundResource(R.drawable.textview_border);
            textView.setGravity(Gravity.CENTER);
            textView.setText(itemStrings[i]);
            textView.setTextSize(10);
            textView.setTextColor(Color.BLACK);
            int num = Integer.valueOf(itemStrings[i]);
            if (num == 0) {
                textView.setBackgroundResource(R.drawable.textview_border_unsel);
                textView.setText("" + i);
            }

            textView.setLayoutParams(params);
            numberLayout.addView(textView);
        }

        return convertView;
    }
}
