/*
 * Shows the activity_clock layout and lets Butter Knife fill four annotated fields: two ImageViews
 * (img_back, img_next), a TextView and a ListViewCompat.
 */
package com.belrirex.sleep.activity.mine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrirex.sleep.R;
import com.belrirex.sleep.widget.listDelete.ListViewCompat;

/**
 * 闹钟页：只有它的 ClockActivity_ViewBinding 绑定的控件（没有入口打开它）。
 */
public class ClockActivity extends AppCompatActivity {
    @BindView(R.id.img_back)
    ImageView img_back_clock;
    @BindView(R.id.text_title)
    TextView text_title_clock;
    @BindView(R.id.img_next)
    ImageView img_next_clock;
    @BindView(R.id.list_clock)
    ListViewCompat list_clock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock);
        // Must follow setContentView, because binding looks the ids up in the inflated content;
        // called earlier, it would fail on the required ids.
        ButterKnife.bind(this);
    }
}
