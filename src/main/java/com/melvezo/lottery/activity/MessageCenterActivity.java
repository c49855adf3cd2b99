/*
 * Shows a fullscreen vertical list of message strings, with a fixed gap between items added by an
 * inner item decoration. The list starts empty and is handed to MessageCenterAdapter, which
 * renders it.
 */
package com.melvezo.lottery.activity;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.MessageCenterAdapter;

import java.util.ArrayList;

public class MessageCenterActivity extends BaseActivity {

    private RecyclerView messageList;
    private Button monthButton;

    private MessageCenterAdapter messageAdapter;
    private ArrayList<String> messages;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is inflated into a
        // window without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_message_center);
        messageList = (RecyclerView) findViewById(R.id.act_message_center_recyclerview);
        monthButton = (Button) findViewById(R.id.act_message_center_btn_month);

        messages = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        messageList.setLayoutManager(layoutManager);
        // A fixed size lets the RecyclerView skip relaying itself out when adapter content
        // changes; this holds only as long as its size does not depend on the items.
        messageList.setHasFixedSize(true);
        messageAdapter = new MessageCenterAdapter(this, messages);
        // The R.dimen.px10 size in pixels becomes the gap between neighbouring items.
        int decoration = getResources().getDimensionPixelSize(R.dimen.px10);

        messageList.addItemDecoration(new SpacingItemDecoration(decoration));

        messageList.setAdapter(messageAdapter);
    }

    // Adds top spacing to every item except the first
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration{

        /**
         * Gap in pixels applied above each item after the first.
         */
        private int spacing;

        public SpacingItemDecoration(int spacing){
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Example: with spacing 10, item 0 gets no offset and items 1, 2 and onward each get
            // 10 px above them. That gives a 10 px gap between every pair while the top of the
            // list stays flush.
            if(parent.getChildAdapterPosition(view) != 0){
                outRect.top = spacing;
            }
        }
    }
}
