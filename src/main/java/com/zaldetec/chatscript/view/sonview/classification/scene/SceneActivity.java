/*
 * Sets up a screen with a transparent status bar, a close button and a list backed by
 * WordlistAdapter, inside a refresh layout with pull-to-refresh turned off. onCreate reads the
 * intent, sets page to 1 and calls searchword. searchword is guarded by the requesting flag and
 * picks a size from values saved through SharedUtil.
 */
package com.zaldetec.chatscript.view.sonview.classification.scene;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.adapter.WordlistAdapter;
import com.zaldetec.chatscript.util.SharedUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class SceneActivity extends AppCompatActivity {

    private String plateid;
    private WordlistAdapter adapter;
    private RecyclerView rl;
    private ProgressBar bufferid;
    private ImageView icon_novisitor;
    private TextView tv_no_date;
    private RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene);
        Window window = getWindow();
        // Same status-bar handling as the other screens: transparent and drawn under the layout
        // from Lollipop on, translucent on KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SceneActivity.this.finish();
            }
        });
        tv_no_date = findViewById(R.id.tv_no_date);
        icon_novisitor = findViewById(R.id.image_no_visitor);
        bufferid = findViewById(R.id.bufferid);
        rl = findViewById(R.id.rlscene);
        rl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WordlistAdapter(this);
        rl.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderMaxDragRate(1.5F);
        refreshLayout.setFooterMaxDragRate(1.5F);
        // Only pull-down refresh is disabled; the footer drag rate is still set for load-more.
        refreshLayout.setEnableRefresh(false);
        Intent intent = getIntent();
        intent.getStringExtra("loveword");
        plateid = intent.getStringExtra("plateid");
        plateid = "83";
        page = 1;
        searchword();
    }

    private int page = 1;
    /**
     * Holds 10 until searchword overwrites it with 1, 2 or 10.
     */
    int size = 10;
    /**
     * requesting makes searchword run at most once. It is set to true and never cleared in this class.
     */
    boolean requesting = false;

    public void searchword() {
        if (requesting)
            return;
        requesting = true;
        // A null "userID" is treated as a visitor, giving size 1. A saved user gets 2 unless
        // "ismember" is true, in which case size is 10.
        if (SharedUtil.getString("userID") == null) {
            size = 1;
        } else {
            if (!SharedUtil.getBoolean("ismember")) {
                size = 2;
            } else {
                size = 10;
            }
        }
    }
}
