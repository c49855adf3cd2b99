/*
 * Fills a ListView with finished matches. Each row shows the issue number, a month-day play time,
 * the fixed status "完场", both team names and the full score. It also shows a 3/1/0 result for the
 * full score and for the half-time score. Rows reuse convertView, and their children are fetched
 * through ViewHolderUtils.findCachedView.
 */
package com.melvezo.lottery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvezo.lottery.R;
import com.melvezo.lottery.bean.MatchVo;
import com.melvezo.lottery.util.DateUtils;

import java.util.List;

public class MatchAdapter extends BaseListAdapter<MatchVo.MatchList> {

    public MatchAdapter(Context context, List<MatchVo.MatchList> list) {
        super(context, list);
    }

    // "home:away" score -> 3 for a home win, 1 for a draw, 0 for a home loss
    private String resultOf(String score) {
        // The int is appended to an empty string, so the result is text. "2:1" gives "3", "1:1"
        // gives "1", "0:2" gives "0", and an empty or null score gives "". A score without a
        // colon, or with non-numeric parts, throws.
        String result = "";
        if (!TextUtils.isEmpty(score)) {
            String[] goals = score.split(":");
            int home = Integer.valueOf(goals[0]);
            int away = Integer.valueOf(goals[1]);
            result += home == away ? 1 : home > away ? 3 : 0;
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Inflated with no parent, so the XML root's layout params are dropped and the
            // ListView assigns its defaults.
            convertView = getInflater().inflate(R.layout.item_footbal,null);
        }
        MatchVo.MatchList match = getItem(position);

        TextView idNumber = ViewHolderUtils.findCachedView(convertView,R.id.id_number);
        TextView idTime = ViewHolderUtils.findCachedView(convertView,R.id.id_time);
        TextView idStatus = ViewHolderUtils.findCachedView(convertView,R.id.id_status);
        TextView idMainGroup = ViewHolderUtils.findCachedView(convertView,R.id.id_main_group);
        TextView idMainGrade = ViewHolderUtils.findCachedView(convertView,R.id.id_main_grade);
        TextView idGroup = ViewHolderUtils.findCachedView(convertView,R.id.id_group);
        TextView idWinOrNot = ViewHolderUtils.findCachedView(convertView,R.id.id_win_or_not);
        TextView idBanquanchang = ViewHolderUtils.findCachedView(convertView,R.id.id_banquanchang);
        idNumber.setText(match.getIssueno());
        // playtime is parsed as a long before formatting, so a non-numeric value throws
        // NumberFormatException.
        idTime.setText(DateUtils.formatMonthDay(Long.valueOf(match.getPlaytime())));
        idStatus.setText("完场");
        idMainGroup.setText(match.getHometeamname());
        idMainGrade.setText(match.getTotalscore());
        idGroup.setText(match.getAwayteamname());
        idWinOrNot.setText(resultOf(match.getTotalscore()));
        idBanquanchang.setText(resultOf(match.getHalfscore()));

        return convertView;
    }
}
