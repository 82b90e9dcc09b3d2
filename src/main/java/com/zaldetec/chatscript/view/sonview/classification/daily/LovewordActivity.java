/*
 * Shows a list of words for the id passed in the launching intent, with pull-to-refresh and a
 * placeholder for empty or failed results; tapping a word copies it to the clipboard. onCreate
 * reads the id and title extras, sets up the list, and installs a refresh listener. That listener
 * resets the page, empties the adapter, shows the progress bar and calls gettask. gettask delivers
 * its result on the main thread, where onNext, onError and onCompleted switch between the list,
 * the placeholder views and the progress bar. Requests are unsubscribed in onDestroy.
 */
package com.zaldetec.chatscript.view.sonview.classification.daily;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.adapter.HotwordAdapter;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.Lovelistentity;
import com.zaldetec.chatscript.view.sonview.my.ContactmeActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LovewordActivity extends AppCompatActivity {
    /** Requests of this screen, cancelled when it is destroyed. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private HotwordAdapter adapter;
    private RecyclerView rl;
    private ProgressBar bufferid;
    private ImageView icon_novisitor;
    private TextView tv_no_date;
    private String id;
    private RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loveword);
        Window window = getWindow();
        // From Lollipop on, the layout extends under a transparent status bar. On KitKat a
        // translucent status bar is used instead; older versions are left unchanged.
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
                LovewordActivity.this.finish();
            }
        });
        TextView textView = findViewById(R.id.tv_sign_in);
        Intent intent = getIntent();
        // id can be null if the launcher set no "id" extra; gettask sends it as id + "", which
        // then becomes the text "null".
        id = intent.getStringExtra("id");
        textView.setText(intent.getStringExtra("title"));
        tv_no_date = findViewById(R.id.tv_no_date);
        icon_novisitor = findViewById(R.id.image_no_visitor);
        bufferid = findViewById(R.id.bufferid);
        rl = findViewById(R.id.rllove);
        rl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HotwordAdapter(this);
        adapter.setOnItemClickListener(new HotwordAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String word, boolean isclick) {
                // Only the word is used: it is copied and confirmed with a toast; position and
                // isclick play no part.
                ContactmeActivity.copyToClipboard(LovewordActivity.this, word);
                Toast.makeText(LovewordActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        rl.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        // The refresh listener set below is the only caller of gettask in this class, so the first
        // load depends on this auto refresh reaching that listener.
        refreshLayout.autoRefresh();
        refreshLayout.setHeaderMaxDragRate(1.5F);
        refreshLayout.setFooterMaxDragRate(1.5F);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The page is reset and the adapter emptied before the request, so a refresh
                // replaces the list instead of appending to it.
                page = 1;
                adapter.refresh();
                bufferid.setVisibility(View.VISIBLE);
                tv_no_date.setVisibility(View.GONE);
                icon_novisitor.setVisibility(View.GONE);
                gettask();
            }
        });
    }

    /**
     * page decides how an empty response is shown. It is 1 after a refresh and goes up by one in
     * onCompleted; it is not sent with the request.
     */
    private int page = 1;

    public void gettask() {
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getheaddate(getString(R.string.joinType), id + "")
                .subscribeOn(Schedulers.io())                //设置所在的线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Lovelistentity>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted runs only after a successful stream, so a failed request
                        // leaves page unchanged. For example, refresh sets page to 1, the call
                        // succeeds, and page becomes 2.
                        page++;
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // Both the refresh and the load-more states are closed as failed, because
                        // the same request serves either gesture. The list is then hidden behind
                        // the failure image and message.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        rl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Lovelistentity lovelistentity) {
                        System.out.println(lovelistentity.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>-------1------>" + lovelistentity.toString());
                        // A code other than 1 changes no views here; onCompleted still hides the
                        // progress bar and stops the refresh.
                        if (lovelistentity.getCode() == 1)
                            if (lovelistentity.getData().size() != 0) {
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                // The list is made visible again, because an earlier error or
                                // empty result may have hidden it.
                                rl.setVisibility(View.VISIBLE);
                                adapter.setDatas(lovelistentity.getData());
                                refreshLayout.finishLoadMore();
                            } else {
                                //暂无数据
                                if (page == 1) {
                                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                    icon_novisitor.setVisibility(View.VISIBLE);
                                    tv_no_date.setText("暂无数据");
                                    tv_no_date.setVisibility(View.VISIBLE);
                                    rl.setVisibility(View.GONE);
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // unsubscribe() makes the composite unusable, which is acceptable here because the
        // activity is ending.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
