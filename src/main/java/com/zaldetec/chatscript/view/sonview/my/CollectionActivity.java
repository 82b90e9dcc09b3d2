/*
 * Shows the signed-in user's saved items in a pull-to-refresh list and opens a detail screen when
 * one is tapped. Every refresh, whether pulled by hand or started from onResume, calls the
 * adapter's refresh and then getcollectionlist. getcollectionlist fetches the list on an IO thread
 * and switches the empty, error, loading and list views on the main thread. The requesting flag is
 * shared between getcollectionlist and its subscriber so only one fetch runs at a time. Every
 * fetch is held in subscriptions so that onDestroy can cancel it.
 */
package com.zaldetec.chatscript.view.sonview.my;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.adapter.CollectionAdapter;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.Collectentity;
import com.zaldetec.chatscript.util.SharedUtil;
import com.zaldetec.chatscript.view.sonview.strategy.StrategyActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 收藏列表
 */
public class CollectionActivity extends AppCompatActivity{
    /** Requests of this screen, cancelled when it is destroyed. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private RecyclerView rlrecipes;
    private CollectionAdapter collectionAdapter;
    private RefreshLayout refreshLayout;
    private ProgressBar bufferid;
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    /**
     * True while a fetch is in flight. getcollectionlist sets it, and only the subscriber's
     * onCompleted or onError clears it, so a refresh fired meanwhile changes the views but sends
     * no second request.
     */
    boolean requesting=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        //修改状态栏样式
        Window window = this.getWindow();
        //低版本kitkat不支持在状态栏字体设置颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //设置透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }//LOLLIPOP(5.0)及以上版本，状态栏字体统一
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lets the layout extend under the status bar, so the transparent color set below
            // shows the screen's own background there.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // setStatusBarColor only takes effect while this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_no_date=findViewById(R.id.tv_no_date);
        icon_novisitor=findViewById(R.id.image_no_visitor);
        bufferid=findViewById(R.id.bufferid);
        rlrecipes = findViewById(R.id.rlrecipes);
        rlrecipes.setLayoutManager(new LinearLayoutManager(this));
        collectionAdapter = new CollectionAdapter(this);
        rlrecipes.setAdapter(collectionAdapter);

        collectionAdapter.setOnItemClickListener(new CollectionAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, Collectentity.DataBean dataBean) {
                Intent intent = new Intent(CollectionActivity.this, StrategyActivity.class);
                // The whole entry travels in the intent under the key "collectiondate". putExtra
                // accepts it only because DataBean is Serializable or Parcelable, and the detail
                // screen must read it back with the same key.
                intent.putExtra("collectiondate",dataBean);
                startActivity(intent);
            }

            @Override
            public void onClickCheckBox(int pos, String content, boolean flag, ImageView itemView) {
                Log.d("print", this.getClass().getSimpleName() + ">>>>------------->" + content + flag);
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                collectionAdapter.refresh();
                getcollectionlist();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh plays the header animation and fires the listener set in onCreate, so the
        // list reloads each time the screen becomes visible, on first start as well as on return
        // from the detail screen.
        refreshLayout.autoRefresh();
    }

    public void getcollectionlist(){
        //准备网络请求数据
        icon_novisitor.setVisibility(View.GONE);
        tv_no_date.setVisibility(View.GONE);
        bufferid.setVisibility(View.VISIBLE);
        rlrecipes.setVisibility(View.GONE);
        if (requesting){
            return;
        }else {requesting=true;}
        // A missing userID is sent as "no". The request runs on an IO thread and its callbacks run
        // on the main thread, where the views may be touched.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().
                myCollectList(SharedUtil.getString("userID")==null?"no":SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Collectentity>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext on success. onError does the same resets for failures,
                        // because an RxJava 1 stream ends with only one of the two.
                        requesting=false;
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //请求失败
                        System.out.println(e);
                        requesting=false;
                        Log.d("print", this.getClass().getSimpleName() + ">>>>----1--------->" + e);
                        // Passing false ends the refresh header in its failed state.
                        refreshLayout.finishRefresh(false);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        rlrecipes.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Collectentity collectentity) {
                        //请求成功
                        System.out.println(collectentity.toString());
                        Log.d("print", this.getClass().getSimpleName() + ">>>>------------->" + collectentity.toString());
                        // Only code 1 is treated as a valid answer: an empty list then shows the
                        // no-favorites state, and any other code shows the login prompt.
                        if (collectentity.getCode()==1) {
                            if (collectentity.getData().size()!=0) {
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                rlrecipes.setVisibility(View.VISIBLE);
                                collectionAdapter.setDatas(collectentity.getData());
                                refreshLayout.finishLoadMore();
                            }else {
                                icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                icon_novisitor.setVisibility(View.VISIBLE);
                                tv_no_date.setText("暂无收藏记录哦");
                                tv_no_date.setVisibility(View.VISIBLE);
                                rlrecipes.setVisibility(View.GONE);
                            }
                        }else {
                            icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            tv_no_date.setText("请登录");
                            tv_no_date.setVisibility(View.VISIBLE);
                            rlrecipes.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    // 按每段1449个字符分段打印日志，不足一段的结尾部分不打印
    public void logd(String logContent) {
        // Integer division counts only whole segments. For example, 3000 characters give layer 2,
        // which prints characters 0–1448 and 1449–2897 and drops the last 102.
        int layer = logContent.length() / 1449;
        for (int i = 0; i < layer; i++) {
            Log.d("print", this.getClass().getSimpleName() + ">>>>------------->" + logContent.substring(i * 1449, (i + 1) * 1449));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any fetch still running before the views are torn down, so no callback touches a
        // destroyed screen.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
