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
        // Recycled rows are reused, and child lookups come from the tag cache, so findViewById
        // runs once per child per row.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_award, null);
        }

        TextView lottery_setting = ViewHolderUtils.findCachedView(convertView, R.id.id_lottery_setting);
        TextView lottery_number = ViewHolderUtils.findCachedView(convertView, R.id.id_lottery_number);
        TextView lottery_monery = ViewHolderUtils.findCachedView(convertView, R.id.id_lottery_monery);

        ConfigKaiJiangVo.DataBean.ConfigBean vo = getItem(position);
        // Every field is overwritten on each bind, so a recycled row keeps nothing from its
        // previous item.
        lottery_setting.setText(vo.getLevelName());
        lottery_number.setText(vo.getCount());
        lottery_monery.setText(vo.getBonus());

        return convertView;
    }
}
