/*
 * Shows expert match recommendations two to a row in a leanback VerticalGridView, driven by
 * remote-control focus and keys. onCreateView inflates the layout and initViews binds a
 * RecommendAdapter to recommendList. onViewCreated then calls loadExperts, which posts a request
 * through ApiManager and, on a "200" reply, filters, pairs and annotates the matches into that
 * same list before notifying the adapter. The first row also gets a buyState and firstPairBought
 * from the first two matches' status, plus two flags from the "recommend" preferences. Focus
 * changes on items swap backgrounds, attach a key listener that swallows MENU, and set the static
 * buyEnabled.
 */
package com.melvezo.lottery.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.BaseRecyclerAdapter;
import com.melvezo.lottery.adapter.RecommendAdapter;
import com.melvezo.lottery.activity.QRCodeActivity;
import com.melvezo.lottery.bean.ExpertsRecommend;
import com.melvezo.lottery.bean.Recemmend;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.callback.FocusHost;
import com.melvezo.lottery.network.ApiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's click and focus listener and as a FocusHost, so the adapter and the
 * hosting screen call back into this fragment rather than the other way round.
 */
public class ExpertRecemmendFragment extends Fragment implements BaseRecyclerAdapter.OnItemClickListener,
        BaseRecyclerAdapter.OnItemFocusChangeListener, FocusHost {

    /**
     * Static, so every instance and any other class that reads it see one shared value. It is
     * written only in onItemFocusChange and is true only while the item at position 0 has focus
     * and firstPairBought is set; any blur or any other position resets it to false.
     */
    public static boolean buyEnabled = false;
    /**
     * ========== view ===============
     */
    View rootView;
    /**
     * Background for the focused item; loaded in initViews and applied in onItemFocusChange.
     */
    Drawable selectedBg;
    /**
     * Background restored on an item when it loses focus.
     */
    Drawable normalBg;
    VerticalGridView gridView;
    /**
     * Null until initViews runs from onCreateView; onSuccess relies on it being set for the
     * empty-list branch.
     */
    RecommendAdapter adapter;
    /**
     * Handed to the adapter as topFocusView in initViews.
     */
    TextView dateChooseView;
    /**
     * ========== data ===============
     */
    private String expertUrl = "http://www.sports-data.example/app/part2/expert/charge";
    /**
     * The adapter is built on this same instance and the field is never reassigned, so onSuccess
     * edits it in place with clear and add and then only has to notify the adapter.
     */
    List<Recemmend> recommendList = new ArrayList<Recemmend>();
    private String defaultUser = "demo_user";
    /**
     * Mirrors whether the first match of the first row has status "100"; onItemFocusChange reads
     * it to decide buyEnabled for position 0. It keeps its last value when a reply yields no rows.
     */
    private boolean firstPairBought;
    /**
     * A JSON body laid out like the reply onSuccess handles: a status string, a countMap of
     * totals, and an expertMatchVo array whose entries carry the status, result, resultStatus and
     * id fields that loadExperts reads.
     */
    private String sampleResponse = "{\n" +
            "  \"status\": \"200\",\n" +
            "  \"statusMsg\": \"0\",\n" +
            "  \"data\": {\n" +
            "    \"countMap\": {\n" +
            "      \"winNum\": 8,\n" +
            "      \"recommNum\": 11,\n" +
            "      \"returnRate\": \"72.73\",\n" +
            "      \"continueWinNum\": 6\n" +
            "    },\n" +
            "    \"expertMatchVo\": [\n" +
            "      {\n" +
            "        \"matchId\": \"8aac808654762022015479624f9b0b18\",\n" +
            "        \"homeTeam\": \"利物浦\",\n" +
            "        \"awayTeam\": \"比利亚雷亚尔\",\n" +
            "        \"hLogo\": \"http://info.sports-data.example/images/material/team/44_1395645035997.gif\",\n" +
            "        \"aLogo\": \"http://info.sports-data.example/images/material/team/2819_1395738741953.jpg\",\n" +
            "        \"matchNo\": \"周四008\",\n" +
            "        \"playTime\": \"05-06 03:05\",\n" +
            "        \"deadLine\": \"05-05 23:55\",\n" +
            "        \"leagueName\": \"欧罗巴\",\n" +
            "        \"leagueColor\": null,\n" +
            "        \"spf_3_sp\": \"1.60\",\n" +
            "        \"spf_1_sp\": \"3.40\",\n" +
            "        \"spf_0_sp\": \"4.88\",\n" +
            "        \"rqSpf_3_sp\": \"3.00\",\n" +
            "        \"rqSpf_1_sp\": \"3.35\",\n" +
            "        \"rqSpf_0_sp\": \"2.01\",\n" +
            "        \"halfScore\": \"1:0\",\n" +
            "        \"totalScore\": \"3:0\",\n" +
            "        \"handicap\": \"-1\",\n" +
            "        \"status\": \"0\",\n" +
            "        \"id\": \"8aac8086547e7f7501547f8db88c0221\",\n" +
            "        \"createTime\": \"2016-05-05 14:14\",\n" +
            "        \"updateTime\": \"2016-05-05 14:14\",\n" +
            "        \"gameType\": \"1\",\n" +
            "        \"result\": \"3\",\n" +
            "        \"resultStatus\": \"1\",\n" +
            "        \"winLoseStatus\": \"3\",\n" +
            "        \"money\": 20,\n" +
            "        \"isDisplay\": \"1\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"matchId\": \"8aac808654762022015479624f9b0b15\",\n" +
            "        \"homeTeam\": \"阿尔塔\",\n" +
            "        \"awayTeam\": \"博多格林特\",\n" +
            "        \"hLogo\": \"http://info.sports-data.example/images/material/team/724_1398243572516.gif\",\n" +
            "        \"aLogo\": \"http://info.sports-data.example/images/material/team/656_1400485665529.jpg\",\n" +
            "        \"matchNo\": \"周四005\",\n" +
            "        \"playTime\": \"05-06 00:00\",\n" +
            "        \"deadLine\": \"05-05 23:55\",\n" +
            "        \"leagueName\": \"挪威杯\",\n" +
            "        \"leagueColor\": null,\n" +
            "        \"spf_3_sp\": \"7.10\",\n" +
            "        \"spf_1_sp\": \"5.10\",\n" +
            "        \"spf_0_sp\": \"1.27\",\n" +
            "        \"rqSpf_3_sp\": \"3.00\",\n" +
            "        \"rqSpf_1_sp\": \"4.05\",\n" +
            "        \"rqSpf_0_sp\": \"1.82\",\n" +
            "        \"halfScore\": \"1:2\",\n" +
            "        \"totalScore\": \"1:4\",\n" +
            "        \"handicap\": \"1\",\n" +
            "        \"status\": \"0\",\n" +
            "        \"id\": \"8aac8086547e7f750154800da02c03e7\",\n" +
            "        \"createTime\": \"2016-05-05 16:34\",\n" +
            "        \"updateTime\": \"2016-05-05 16:34\",\n" +
            "        \"gameType\": \"2\",\n" +
            "        \"result\": \"0\",\n" +
            "        \"resultStatus\": \"1\",\n" +
            "        \"winLoseStatus\": \"0\",\n" +
            "        \"money\": 20,\n" +
            "        \"isDisplay\": \"1\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"matchId\": \"8aac8086546ef3740154742e57741551\",\n" +
            "        \"homeTeam\": \"科林蒂安\",\n" +
            "        \"awayTeam\": \"国民队\",\n" +
            "        \"hLogo\": \"http://info.sports-data.example/images/material/team/1957_1396000672054.gif\",\n" +
            "        \"aLogo\": \"http://info.sports-data.example/sports/images/material/team/3230_1410855097619.png\",\n" +
            "        \"matchNo\": \"周三023\",\n" +
            "        \"playTime\": \"05-05 08:45\",\n" +
            "        \"deadLine\": \"05-04 23:55\",\n" +
            "        \"leagueName\": \"解放者杯\",\n" +
            "        \"leagueColor\": null,\n" +
            "        \"spf_3_sp\": \"1.40\",\n" +
            "        \"spf_1_sp\": \"3.65\",\n" +
            "        \"spf_0_sp\": \"7.35\",\n" +
            "        \"rqSpf_3_sp\": \"2.48\",\n" +
            "        \"rqSpf_1_sp\": \"3.15\",\n" +
            "        \"rqSpf_0_sp\": \"2.45\",\n" +
            "        \"halfScore\": \"1:1\",\n" +
            "        \"totalScore\": \"2:2\",\n" +
            "        \"handicap\": \"-1\",\n" +
            "        \"status\": \"100\",\n" +
            "        \"id\": \"8aac80865479e7ce01547a73dcb803ef\",\n" +
            "        \"createTime\": \"2016-05-04 14:28\",\n" +
            "        \"updateTime\": \"2016-05-04 14:28\",\n" +
            "        \"gameType\": \"1\",\n" +
            "        \"result\": \"3\",\n" +
            "        \"resultStatus\": \"2\",\n" +
            "        \"winLoseStatus\": \"1\",\n" +
            "        \"money\": 20,\n" +
            "        \"isDisplay\": \"1\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"matchId\": \"8aac8086546ef3740154709a4db204f6\",\n" +
            "        \"homeTeam\": \"武里南\",\n" +
            "        \"awayTeam\": \"山东鲁能泰山\",\n" +
            "        \"hLogo\": \"http://info.sports-data.example/images/material/team/34218_1400494579988.jpg\",\n" +
            "        \"aLogo\": \"http://info.sports-data.example/images/material/team/3371_1397532590733.jpg\",\n" +
            "        \"matchNo\": \"周三011\",\n" +
            "        \"playTime\": \"05-04 18:30\",\n" +
            "        \"deadLine\": \"05-04 18:25\",\n" +
            "        \"leagueName\": \"亚冠杯\",\n" +
            "        \"leagueColor\": null,\n" +
            "        \"spf_3_sp\": \"2.06\",\n" +
            "        \"spf_1_sp\": \"3.40\",\n" +
            "        \"spf_0_sp\": \"2.90\",\n" +
            "        \"rqSpf_3_sp\": \"1.29\",\n" +
            "        \"rqSpf_1_sp\": \"4.95\",\n" +
            "        \"rqSpf_0_sp\": \"6.60\",\n" +
            "        \"halfScore\": \"0:0\",\n" +
            "        \"totalScore\": \"0:0\",\n" +
            "        \"handicap\": \"1\",\n" +
            "        \"status\": \"100\",\n" +
            "        \"id\": \"8aac80865476202201547965ee340ba1\",\n" +
            "        \"createTime\": \"2016-05-04 09:33\",\n" +
            "        \"updateTime\": \"2016-05-04 09:33\",\n" +
            "        \"gameType\": \"2\",\n" +
            "        \"result\": \"3\",\n" +
            "        \"resultStatus\": \"1\",\n" +
            "        \"winLoseStatus\": \"3\",\n" +
            "        \"money\": 20,\n" +
            "        \"isDisplay\": \"1\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"matchId\": \"8aac8086546ef3740154742e5771153c\",\n" +
            "        \"homeTeam\": \"国民竞技\",\n" +
            "        \"awayTeam\": \"CA飓风队\",\n" +
            "        \"hLogo\": \"http://info.sports-data.example/sports/images/material/team/6106_1408349291659.jpg\",\n" +
            "        \"aLogo\": \"http://info.sports-data.example/sports/images/material/team/7629_1410856136117.png\",\n" +
            "        \"matchNo\": \"周二021\",\n" +
            "        \"playTime\": \"05-04 08:45\",\n" +
            "        \"deadLine\": \"05-03 23:55\",\n" +
            "        \"leagueName\": \"解放者杯\",\n" +
            "        \"leagueColor\": null,\n" +
            "        \"spf_3_sp\": \"1.24\",\n" +
            "        \"spf_1_sp\": \"4.50\",\n" +
            "        \"spf_0_sp\": \"10.50\",\n" +
            "        \"rqSpf_3_sp\": \"1.96\",\n" +
            "        \"rqSpf_1_sp\": \"3.30\",\n" +
            "        \"rqSpf_0_sp\": \"3.16\",\n" +
            "        \"halfScore\": \"1:1\",\n" +
            "        \"totalScore\": \"4:2\",\n" +
            "        \"handicap\": \"-1\",\n" +
            "        \"status\": \"100\",\n" +
            "        \"id\": \"8aac8086546ef3740154757dcc84229f\",\n" +
            "        \"createTime\": \"2016-05-03 15:21\",\n" +
            "        \"updateTime\": \"2016-05-03 15:21\",\n" +
            "        \"gameType\": \"1\",\n" +
            "        \"result\": \"3\",\n" +
            "        \"resultStatus\": \"1\",\n" +
            "        \"winLoseStatus\": \"3\",\n" +
            "        \"money\": 20,\n" +
            "        \"isDisplay\": \"1\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"matchId\": \"8aac8086546ef3740154709a4db104eb\",\n" +
            "        \"homeTeam\": \"水原三星\",\n" +
            "        \"awayTeam\": \"上海上港\",\n" +
            "        \"hLogo\": \"http://info.sports-data.example/images/material/team/7652_1400050164034.png\",\n" +
            "        \"aLogo\": \"http://info.sports-data.example/images/material/team/41537_1397810324939.png\",\n" +
            "        \"matchNo\": \"周二012\",\n" +
            "        \"playTime\": \"05-03 18:00\",\n" +
            "        \"deadLine\": \"05-03 17:55\",\n" +
            "        \"leagueName\": \"亚冠杯\",\n" +
            "        \"leagueColor\": null,\n" +
            "        \"spf_3_sp\": \"1.25\",\n" +
            "        \"spf_1_sp\": \"4.85\",\n" +
            "        \"spf_0_sp\": \"8.50\",\n" +
            "        \"rqSpf_3_sp\": \"1.92\",\n" +
            "        \"rqSpf_1_sp\": \"3.50\",\n" +
            "        \"rqSpf_0_sp\": \"3.12\",\n" +
            "        \"halfScore\": \"1:0\",\n" +
            "        \"totalScore\": \"3:0\",\n" +
            "        \"handicap\": \"-1\",\n" +
            "        \"status\": \"100\",\n" +
            "        \"id\": \"8aac8086546ef3740154743a9738170b\",\n" +
            "        \"createTime\": \"2016-05-03 09:27\",\n" +
            "        \"updateTime\": \"2016-05-03 09:27\",\n" +
            "        \"gameType\": \"1\",\n" +
            "        \"result\": \"3\",\n" +
            "        \"resultStatus\": \"1\",\n" +
            "        \"winLoseStatus\": \"3\",\n" +
            "        \"money\": 20,\n" +
            "        \"isDisplay\": \"1\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"matchId\": \"8aac8086546028dc015460873d380f63\",\n" +
            "        \"homeTeam\": \"切尔西\",\n" +
            "        \"awayTeam\": \"托特纳姆\",\n" +
            "        \"hLogo\": \"http://info.sports-data.example/images/material/team/38_1395726205824.jpg\",\n" +
            "        \"aLogo\": \"http://info.sports-data.example/images/material/team/33_1395654606782.jpg\",\n" +
            "        \"matchNo\": \"周一020\",\n" +
            "        \"playTime\": \"05-03 03:00\",\n" +
            "        \"deadLine\": \"05-02 23:55\",\n" +
            "        \"leagueName\": \"英超\",\n" +
            "        \"leagueColor\": null,\n" +
            "        \"spf_3_sp\": \"2.47\",\n" +
            "        \"spf_1_sp\": \"3.30\",\n" +
            "        \"spf_0_sp\": \"2.40\",\n" +
            "        \"rqSpf_3_sp\": \"1.42\",\n" +
            "        \"rqSpf_1_sp\": \"4.35\",\n" +
            "        \"rqSpf_0_sp\": \"5.15\",\n" +
            "        \"halfScore\": \"0:2\",\n" +
            "        \"totalScore\": \"2:2\",\n" +
            "        \"handicap\": \"1\",\n" +
            "        \"status\": \"100\",\n" +
            "        \"id\": \"8aac8086546ef3740154709aa33c052c\",\n" +
            "        \"createTime\": \"2016-05-02 16:34\",\n" +
            "        \"updateTime\": \"2016-05-02 16:34\",\n" +
            "        \"gameType\": \"2\",\n" +
            "        \"result\": \"3\",\n" +
            "        \"resultStatus\": \"1\",\n" +
            "        \"winLoseStatus\": \"3\",\n" +
            "        \"money\": 20,\n" +
            "        \"isDisplay\": \"1\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"matchId\": \"8aac8086545ce1a201545fdcda61612f\",\n" +
            "        \"homeTeam\": \"斯旺西\",\n" +
            "        \"awayTeam\": \"利物浦\",\n" +
            "        \"hLogo\": \"http://info.sports-data.example/sports/images/material/team/74_1410417807883.png\",\n" +
            "        \"aLogo\": \"http://info.sports-data.example/images/material/team/44_1395645035997.gif\",\n" +
            "        \"matchNo\": \"周日008\",\n" +
            "        \"playTime\": \"05-01 19:00\",\n" +
            "        \"deadLine\": \"05-01 18:55\",\n" +
            "        \"leagueName\": \"英超\",\n" +
            "        \"leagueColor\": null,\n" +
            "        \"spf_3_sp\": \"3.35\",\n" +
            "        \"spf_1_sp\": \"3.25\",\n" +
            "        \"spf_0_sp\": \"1.93\",\n" +
            "        \"rqSpf_3_sp\": \"1.66\",\n" +
            "        \"rqSpf_1_sp\": \"3.80\",\n" +
            "        \"rqSpf_0_sp\": \"3.80\",\n" +
            "        \"halfScore\": \"2:0\",\n" +
            "        \"totalScore\": \"3:1\",\n" +
            "        \"handicap\": \"1\",\n" +
            "        \"status\": \"100\",\n" +
            "        \"id\": \"8aac8086546a2a1801546b63f9d70def\",\n" +
            "        \"createTime\": \"2016-05-01 16:16\",\n" +
            "        \"updateTime\": \"2016-05-01 16:16\",\n" +
            "        \"gameType\": \"2\",\n" +
            "        \"result\": \"3\",\n" +
            "        \"resultStatus\": \"1\",\n" +
            "        \"winLoseStatus\": \"3\",\n" +
            "        \"money\": 20,\n" +
            "        \"isDisplay\": \"1\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"matchId\": \"8aac8086545ce1a201545fdcda5f611f\",\n" +
            "        \"homeTeam\": \"摩纳哥\",\n" +
            "        \"awayTeam\": \"甘冈\",\n" +
            "        \"hLogo\": \"http://info.sports-data.example/images/material/team/1653_1395887008557.gif\",\n" +
            "        \"aLogo\": \"http://info.sports-data.example/sports/images/material/team/1654_1452498772304.png\",\n" +
            "        \"matchNo\": \"周六059\",\n" +
            "        \"playTime\": \"05-01 01:00\",\n" +
            "        \"deadLine\": \"05-01 00:55\",\n" +
            "        \"leagueName\": \"法甲\",\n" +
            "        \"leagueColor\": null,\n" +
            "        \"spf_3_sp\": \"1.29\",\n" +
            "        \"spf_1_sp\": \"4.40\",\n" +
            "        \"spf_0_sp\": \"8.25\",\n" +
            "        \"rqSpf_3_sp\": \"2.02\",\n" +
            "        \"rqSpf_1_sp\": \"3.50\",\n" +
            "        \"rqSpf_0_sp\": \"2.89\",\n" +
            "        \"halfScore\": \"2:0\",\n" +
            "        \"totalScore\": \"3:2\",\n" +
            "        \"handicap\": \"-1\",\n" +
            "        \"status\": \"100\",\n" +
            "        \"id\": \"8aac80865465e441015466519b5705d9\",\n" +
            "        \"createTime\": \"2016-04-30 16:38\",\n" +
            "        \"updateTime\": \"2016-04-30 16:38\",\n" +
            "        \"gameType\": \"1\",\n" +
            "        \"result\": \"3\",\n" +
            "        \"resultStatus\": \"1\",\n" +
            "        \"winLoseStatus\": \"3\",\n" +
            "        \"money\": 20,\n" +
            "        \"isDisplay\": \"1\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"matchId\": \"8aac8086545b49b601545c00f70805cb\",\n" +
            "        \"homeTeam\": \"索肖\",\n" +
            "        \"awayTeam\": \"欧塞尔\",\n" +
            "        \"hLogo\": \"http://info.sports-data.example/sports/images/material/team/1657_1452498838321.png\",\n" +
            "        \"aLogo\": \"http://info.sports-data.example/images/material/team/1646_1395971840740.jpg\",\n" +
            "        \"matchNo\": \"周五023\",\n" +
            "        \"playTime\": \"04-30 02:00\",\n" +
            "        \"deadLine\": \"04-29 23:55\",\n" +
            "        \"leagueName\": \"法乙\",\n" +
            "        \"leagueColor\": null,\n" +
            "        \"spf_3_sp\": \"1.53\",\n" +
            "        \"spf_1_sp\": \"3.50\",\n" +
            "        \"spf_0_sp\": \"5.40\",\n" +
            "        \"rqSpf_3_sp\": \"2.80\",\n" +
            "        \"rqSpf_1_sp\": \"3.30\",\n" +
            "        \"rqSpf_0_sp\": \"2.14\",\n" +
            "        \"halfScore\": \"1:0\",\n" +
            "        \"totalScore\": \"2:3\",\n" +
            "        \"handicap\": \"-1\",\n" +
            "        \"status\": \"100\",\n" +
            "        \"id\": \"8aac8086546028dc015460bf4bac18b5\",\n" +
            "        \"createTime\": \"2016-04-29 14:40\",\n" +
            "        \"updateTime\": \"2016-04-29 14:40\",\n" +
            "        \"gameType\": \"1\",\n" +
            "        \"result\": \"3\",\n" +
            "        \"resultStatus\": \"2\",\n" +
            "        \"winLoseStatus\": \"0\",\n" +
            "        \"money\": 20,\n" +
            "        \"isDisplay\": \"1\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"matchId\": \"8aac8086543244d60154556b0d830e4b\",\n" +
            "        \"homeTeam\": \"比利亚雷亚尔\",\n" +
            "        \"awayTeam\": \"利物浦\",\n" +
            "        \"hLogo\": \"http://info.sports-data.example/images/material/team/2819_1395738741953.jpg\",\n" +
            "        \"aLogo\": \"http://info.sports-data.example/images/material/team/44_1395645035997.gif\",\n" +
            "        \"matchNo\": \"周四007\",\n" +
            "        \"playTime\": \"04-29 03:05\",\n" +
            "        \"deadLine\": \"04-28 23:55\",\n" +
            "        \"leagueName\": \"欧罗巴\",\n" +
            "        \"leagueColor\": null,\n" +
            "        \"spf_3_sp\": \"2.35\",\n" +
            "        \"spf_1_sp\": \"3.00\",\n" +
            "        \"spf_0_sp\": \"2.75\",\n" +
            "        \"rqSpf_3_sp\": \"5.50\",\n" +
            "        \"rqSpf_1_sp\": \"4.00\",\n" +
            "        \"rqSpf_0_sp\": \"1.44\",\n" +
            "        \"halfScore\": \"0:0\",\n" +
            "        \"totalScore\": \"1:0\",\n" +
            "        \"handicap\": \"-1\",\n" +
            "        \"status\": \"100\",\n" +
            "        \"id\": \"8aac8086545ce1a201545ce5058501ed\",\n" +
            "        \"createTime\": \"2016-04-28 20:43\",\n" +
            "        \"updateTime\": \"2016-04-28 20:43\",\n" +
            "        \"gameType\": \"2\",\n" +
            "        \"result\": \"0\",\n" +
            "        \"resultStatus\": \"2\",\n" +
            "        \"winLoseStatus\": \"1\",\n" +
            "        \"money\": 20,\n" +
            "        \"isDisplay\": \"1\"\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";


    /**
     * onItemFocusChange attaches this to an item each time the item gains focus and never detaches
     * it on blur, so once focused an item keeps it.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // swallow the menu key on focused items
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
                // Returning true consumes the key-down so no other handler sees MENU; the matching
                // ACTION_UP is not caught and falls through to the final return.
                return true;
            }
            // Every other key, including D-pad moves, is left unhandled so the grid can still move
            // focus.
            return false;
        }
    };

    /**
     * Reads a per-match flag from the "recommend" preferences, keyed by match id. An id that was
     * never stored reads as false. The context is the view's, so a reply that comes in after the
     * fragment was detached still reads it.
     */
    private boolean isRecommended(String id) {
        Context context = rootView.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("recommend", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(id, false);
    }

    /**
     * Builds a POST through ApiManager and handles the reply in the listener below, rebuilding
     * recommendList and its per-row fields before refreshing the grid. It is called from
     * onViewCreated, after initViews has created the adapter that the reply handler notifies.
     */
    private void loadExperts() {
        RequestVo requestVo = new RequestVo();
        // Caching and a loading indicator are requested on the VO; the onCache callback below does
        // nothing with cached data.
        requestVo.setShouldCache(true);
        requestVo.setIsShowLoading(true);
        requestVo.setMactivity(getActivity());
        Map<String, String> map = new HashMap<>();
        // The request body is a single form field named "data" whose value is itself a JSON
        // string.
        map.put("data", "{\"dayNum\":\"1000\"}");
        requestVo.setMap(map);
        // onSuccess casts its argument to ExpertsRecommend, the same bean name given here for
        // converting the response.
        requestVo.setConvertBeanName("ExpertsRecommend");
        requestVo.setRequestUrl(expertUrl);
        requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {

            @Override
            public void onSuccess(Object data) {
                // A null result or any status other than "200" skips everything below, so the list
                // and grid keep their previous contents.
                ExpertsRecommend expertsRecommend = (ExpertsRecommend) data;
                if (expertsRecommend != null && "200".equals(expertsRecommend.getStatus())) {

                    // drop later entries that have no result status
                    for (int i = 2; i < expertsRecommend.getData().getExpertMatchVo().size(); i++) {
                        ExpertsRecommend.DataBean.ExpertMatchVoBean expertMatchVoBean
                                = expertsRecommend.getData().getExpertMatchVo().get(i);
                        if (expertMatchVoBean.getResultStatus() == null) {
                            expertsRecommend.getData().getExpertMatchVo().remove(i);
                            i--;
                        }
                    }
                    // Cleared before rebuilding so a second reply replaces the rows instead of
                    // appending to them.
                    recommendList.clear();
                    //排序变成两个一组
                    for (int i = 0; i < expertsRecommend.getData().getExpertMatchVo().size(); i += 2) {
                        Recemmend recemmend = new Recemmend();
                        List<ExpertsRecommend.DataBean.ExpertMatchVoBean> matches = new ArrayList<>();
                        ExpertsRecommend.DataBean.ExpertMatchVoBean item1 = expertsRecommend
                                .getData().getExpertMatchVo().get(i);
                        matches.add(item1);
                        // The row is added inside this branch, which is what keeps a single
                        // leftover entry out of the list.
                        if (i < expertsRecommend.getData().getExpertMatchVo().size() - 1) {
                            ExpertsRecommend.DataBean.ExpertMatchVoBean item2 = expertsRecommend
                                    .getData().getExpertMatchVo().get(i + 1);
                            matches.add(item2);
                            recemmend.setList(matches);
                            // Only the pass with i equal to 0 enters here, so just the first row
                            // takes its buyState from the first two entries' status; later rows
                            // fall to the else branch and always get buyState 1.
                            if (i < 2) {
                                // Status "100" on both gives buyState 1. Neither "100" gives 0,
                                // only the second gives 2, and only the first gives 1. In every
                                // case firstPairBought ends up true exactly when the first entry's
                                // status is "100"; e.g. statuses "0" and "0" give buyState 0 and
                                // firstPairBought false.
                                if ("100".equals(expertsRecommend.getData().getExpertMatchVo().get(0).getStatus())
                                        && "100".equals(expertsRecommend.getData().getExpertMatchVo().get(1).getStatus())) {
                                    recemmend.buyState = 1;
                                    firstPairBought = true;
                                } else if (!"100".equals(expertsRecommend.getData().getExpertMatchVo().get(0).getStatus())
                                        && !"100".equals(expertsRecommend.getData().getExpertMatchVo().get(1).getStatus())) {
                                    recemmend.buyState = 0;
                                    firstPairBought = false;
                                } else if (!"100".equals(expertsRecommend.getData().getExpertMatchVo().get(0).getStatus())
                                        && "100".equals(expertsRecommend.getData().getExpertMatchVo().get(1).getStatus())) {
                                    recemmend.buyState = 2;
                                    firstPairBought = false;
                                } else {
                                    recemmend.buyState = 1;
                                    firstPairBought = true;
                                }
                            } else {
                                recemmend.buyState = 1;
                            }
                            recommendList.add(recemmend);
                        }

                    }
                    // With no rows the emptied grid is redrawn and a toast is shown.
                    if (recommendList.isEmpty()) {
                        // The grid is redrawn even with no rows so rows from an earlier reply
                        // disappear from the screen.
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                    } else {


                        // Every row holds two matches because rows are only added in pairs, so
                        // reading index 1 of the first row stays in bounds.
                        Recemmend firstRow = recommendList.get(0);
                        // Only the first row gets these two preference flags, each looked up by
                        // its match's id and false when that id was never stored.
                        firstRow.getRecemmed1 = isRecommended(firstRow.getList().get(0).getId());
                        firstRow.getRecemmed2 = isRecommended(firstRow.getList().get(1).getId());

                        // Maps each match's result to a row code: for the first slot "3" gives 0,
                        // "1" gives 1 and anything else, null included, gives 2; the second slot
                        // uses 3, 4 and 5 the same way. Example: results "0" and "3" give
                        // recemmend1 2 and recemmend2 3.
                        List<ExpertsRecommend.DataBean.ExpertMatchVoBean> first = recommendList.get(0).getList();
                        for (int j = 0; j < first.size(); j++) {
                            ExpertsRecommend.DataBean.ExpertMatchVoBean matchVoBean = first.get(j);
                            if (matchVoBean != null) {
                                String playRet = matchVoBean.getResult();
                                if (j == 0) {
                                    if ("3".equals(playRet)) {
                                        firstRow.recemmend1 = 0;
                                    } else if ("1".equals(playRet)) {
                                        firstRow.recemmend1 = 1;
                                    } else {
                                        firstRow.recemmend1 = 2;
                                    }
                                } else {
                                    if ("3".equals(playRet)) {
                                        firstRow.recemmend2 = 3;
                                    } else if ("1".equals(playRet)) {
                                        firstRow.recemmend2 = 4;
                                    } else {
                                        firstRow.recemmend2 = 5;
                                    }
                                }
                            }
                        }

                        // Applies the same result-to-code mapping to every row after the first; it
                        // starts at 1 because row 0 was handled above.
                        for (int i = 1; i < recommendList.size(); i++) {
                            Recemmend recemmend = recommendList.get(i);

                            List<ExpertsRecommend.DataBean.ExpertMatchVoBean> matchVoBeans = recommendList.get(i).getList();
                            for (int j = 0; j < matchVoBeans.size(); j++) {
                                ExpertsRecommend.DataBean.ExpertMatchVoBean matchVoBean = matchVoBeans.get(j);
                                if (matchVoBean != null) {
                                    String playRet = matchVoBean.getResult();
                                    if (j == 0) {
                                        if ("3".equals(playRet)) {
                                            recemmend.recemmend1 = 0;
                                        } else if ("1".equals(playRet)) {
                                            recemmend.recemmend1 = 1;
                                        } else {
                                            recemmend.recemmend1 = 2;
                                        }
                                    } else {
                                        if ("3".equals(playRet)) {
                                            recemmend.recemmend2 = 3;
                                        } else if ("1".equals(playRet)) {
                                            recemmend.recemmend2 = 4;
                                        } else {
                                            recemmend.recemmend2 = 5;
                                        }
                                    }
                                }

                            }
                        }
                        // Guarded here but not in the empty branch above, so that branch assumes
                        // initViews has already run.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            }

            // Nothing happens on failure: no message is shown and the grid keeps whatever it
            // showed before.
            @Override
            public void onFailure(Object data) {
            }

            // Cached replies are ignored here; only onSuccess changes the list.
            @Override
            public void onCache(Object data) {

            }
        });
        // Sends the request with the current activity; the reply arrives later through the
        // listener above.
        ApiManager.getInstance(getActivity()).requestPost(requestVo);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with no parent drops the layout root's own layout_ attributes, which is why
        // match-parent params are set on the root right after.
        rootView = inflater.inflate(R.layout.fragment_expert_recemmend, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(layoutParams);
        // Must run before onViewCreated triggers loadExperts, since the reply handler uses
        // rootView and the adapter created here.
        initViews();
        return rootView;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Every item opens QRCodeActivity; neither the position nor the clicked view changes the
        // target.
        startActivity(new Intent(getActivity(), QRCodeActivity.class));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once per view creation, so recreating the view sends a fresh request and the reply
        // rebuilds recommendList in place.
        loadExperts();
    }

    @Override
    public void onItemFocusChange(View view, boolean hasFocus, int position) {
        // Any focus change decides buyEnabled: focus on position 0 copies firstPairBought, while
        // focus elsewhere or losing focus clears it. Example: moving from row 0 to row 1 first
        // fires the blur (false) and then the focus on 1 (false).
        if (hasFocus) {
            if (position == 0) {
                if (firstPairBought) {
                    buyEnabled = true;
                } else {
                    buyEnabled = false;
                }
            } else {
                buyEnabled = false;
            }
        } else {
            buyEnabled = false;
        }
        // The key listener is set only on gain and stays on the view afterwards; the background is
        // the only thing undone on blur.
        if (hasFocus) {
            view.setBackground(selectedBg);
            view.setOnKeyListener(keyListener);
        } else {
            view.setBackground(normalBg);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only calls the superclass; all setup happens in onCreateView and onViewCreated.
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Looks up the grid and date view from rootView, loads both item backgrounds, then creates the
     * adapter on recommendList and registers this fragment for clicks and focus. It uses
     * getActivity(), so it must run while the fragment is attached, as it does from onCreateView.
     */
    void initViews() {
        gridView = (VerticalGridView) rootView.findViewById(R.id.verical_gridview);

        // Spacing between grid rows comes from a dimension resource.
        gridView.setVerticalMargin(getResources().getDimensionPixelSize(R.dimen.px30));
        selectedBg = getActivity().getResources().getDrawable(R.mipmap.recemment_item_selected_bg);
        normalBg = getActivity().getResources().getDrawable(R.mipmap.recemment_item_normal_bg);

        dateChooseView = (TextView) rootView.findViewById(R.id.tv_date_choose);

        // The adapter shares recommendList, so later in-place changes only need
        // notifyDataSetChanged to show.
        adapter = new RecommendAdapter(recommendList, getActivity());
        gridView.setAdapter(adapter);
        adapter.setOnItemFocusChangeListener(this);
        adapter.setOnItemClickListener(this);
        // The date view is handed to the adapter as its topFocusView.
        adapter.topFocusView = dateChooseView;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only forwards to the superclass; visibility changes trigger no reload.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void refreshData() {
        // Called through FocusHost to put focus back in the grid; before onCreateView the grid is
        // null and nothing happens.
        if(gridView!=null){
            gridView.requestFocus();
        }
    }
}
