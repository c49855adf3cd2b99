/*
 * Shows each string of the list as a button label in a reusable ListView row. item_qihao_left is
 * inflated only when there is no convertView to reuse, and the button is found through
 * ViewHolderUtils.findCachedView.
 */
package com.melvezo.lottery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melvezo.lottery.R;

import java.util.List;

/**
 * 期号左侧
 */

public class QihaoLeftAdapter extends BaseListAdapter<String> {

    public QihaoLeftAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = getInflater().inflate(R.layout.item_qihao_left,null);
        }
        String qihao = getItem(position);

        Button itemNumber = ViewHolderUtils.findCachedView(convertView,R.id.id_item_number);
        itemNumber.setText(qihao);

        return convertView;
    }
}
