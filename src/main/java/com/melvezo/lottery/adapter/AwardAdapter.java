/*
 * Binds each award-configuration entry to a row of three text views showing its level name, count
 * and bonus, reusing recycled rows and looking up their children through the tag cache in
 * ViewHolderUtils.
 */
package com.melvezo.lottery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvezo.lottery.R;
import com.melvezo.lottery.bean.ConfigKaiJiangVo;

import java.util.List;

/**
 * 彩票奖项设置
 */
public class AwardAdapter extends BaseListAdapter<ConfigKaiJiangVo.DataBean.ConfigBean> {
    public AwardAdapter(Context context, List<ConfigKaiJiangVo.DataBean.ConfigBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a row not handed back for reuse is inflated, and recycled rows keep their cached
        // child views.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_award, null);
        }

        // The first lookup per row caches each child in the row's tag, so later binds skip
        // findViewById.
        TextView levelText = ViewHolderUtils.findCachedView(convertView, R.id.id_lottery_setting);
        TextView countText = ViewHolderUtils.findCachedView(convertView, R.id.id_lottery_number);
        TextView bonusText = ViewHolderUtils.findCachedView(convertView, R.id.id_lottery_monery);

        ConfigKaiJiangVo.DataBean.ConfigBean vo = getItem(position);
        levelText.setText(vo.getLevelName());
        countText.setText(vo.getCount());
        bonusText.setText(vo.getBonus());

        return convertView;
    }
}
