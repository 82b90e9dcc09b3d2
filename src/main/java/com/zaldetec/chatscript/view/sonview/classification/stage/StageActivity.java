/*
 * Shows a vertical list of entries for one category chosen by the launching screen, fetched
 * through ApiRetrofit, and opens a detail screen when an entry is tapped. onCreate reads the "id"
 * and "title" extras and wires the views and the pull-to-refresh layout. Each refresh resets
 * paging and calls gettask, whose subscriber switches between the list, an empty view and an error
 * view on the main thread. The page counter and the view fields are shared by the refresh listener
 * and the subscriber callbacks. Pending requests are held in subscriptions and cancelled in
 * onDestroy.
 */
package com.zaldetec.chatscript.view.sonview.classification.stage;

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
import com.zaldetec.chatscript.adapter.StageAdapter;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.Lovelistentity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StageActivity extends AppCompatActivity {
    /** Requests of this screen, cancelled when it is destroyed. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
private RecyclerView rl;
    private TextView tv_no_date;
    private ProgressBar bufferid;
    private RefreshLayout refreshLayout;
    /**
     * Starts at 1 and is set back to 1 by each refresh. It goes up by one after each request that
     * completes without error, so onNext sees 1 only for the first response after a refresh.
     */
    private int page=1;
    private ImageView icon_novisitor;
    /**
     * Category key taken from the "id" extra. It is sent to the server as text by string
     * concatenation, so a missing extra is sent as "null".
     */
    private String id;
    private StageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage);
        Window window=getWindow();
        // From Lollipop on, the layout extends under the status bar and the bar is drawn
        // transparent. The translucent flag is cleared first because a status bar color only takes
        // effect when that flag is off and system bar backgrounds are drawn. On KitKat only the
        // translucent flag is applied.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            //设置状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_sign_in=findViewById(R.id.tv_sign_in);
        Intent intent=getIntent();
         id=intent.getStringExtra("id");
        String title=intent.getStringExtra("title"); //主题
        tv_sign_in.setText(title);
        tv_no_date=findViewById(R.id.tv_no_date);
        icon_novisitor=findViewById(R.id.image_no_visitor);
        bufferid=findViewById(R.id.bufferid);

        rl=findViewById(R.id.rlstage);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rl.setLayoutManager(linearLayoutManager);
        adapter=new StageAdapter(this);
        adapter.setOnItemClickListener(new StageAdapter.OnItemClickListener() {
            @Override
            public void onClick(Lovelistentity.DataBean dataBean) {
                // StagedetailsActivity reads the entry back from the "date" extra and the heading
                // from "title", so these keys must match the names it uses.
                Intent intent=new Intent(StageActivity.this, StagedetailsActivity.class);
                intent.putExtra("date",dataBean);
                intent.putExtra("title",title);
                startActivity(intent);
            }
        });
        rl.setAdapter(adapter);
        /**
         * 刷新
         */
        refreshLayout=findViewById(R.id.refreshLayout);
        // In this class gettask is only called from the refresh listener below, so the first load
        // of the list comes through this automatic refresh.
        refreshLayout.autoRefresh();//自动刷新
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page is reset before the request so that an empty first answer shows the empty
                // view instead of ending load-more.
                page=1;
                adapter.refresh();
                bufferid.setVisibility(View.VISIBLE);
                tv_no_date.setVisibility(View.GONE);
                icon_novisitor.setVisibility(View.GONE);
                gettask();
            }
        });
    }
    public void gettask(){
        // subscribeOn moves the network call to the io scheduler, and observeOn delivers every
        // callback on the main thread, where the view updates must happen. Adding the subscription
        // to subscriptions lets onDestroy cancel it.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getheaddate(getString(R.string.joinType),""+id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Lovelistentity>() {
                    @Override
                    public void onCompleted() {
                        // RxJava calls onCompleted only after a request that did not fail, so page
                        // is not advanced on errors.
                        page++;
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }


                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // Both refresh and load-more are finished as failed so neither indicator
                        // keeps spinning. The list is then hidden and a failure image is shown
                        // with the message "network failure, please check the network".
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
                        Log.d("print",getClass().getSimpleName()+">>>>-------1------>"+lovelistentity.toString());
                        // Only code 1 is handled. Any other code leaves the views as they were,
                        // and onCompleted still hides the progress bar.
                        if (lovelistentity.getCode()==1){
                            if (lovelistentity.getData().size()!=0){
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                rl.setVisibility(View.VISIBLE);
                                adapter.setDatas(lovelistentity.getData());
                                refreshLayout.finishLoadMore();
                            }else{
                                // Example: right after a refresh page is 1, so an empty data list
                                // shows the no-data image and the text "no data yet". If this
                                // method runs again without a refresh, page is 2 or more, and the
                                // footer is marked as having no more data instead.
                                if (page==1){
                                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                    icon_novisitor.setVisibility(View.VISIBLE);
                                    tv_no_date.setText("暂无数据");
                                    tv_no_date.setVisibility(View.VISIBLE);
                                    rl.setVisibility(View.GONE);
                                }else{
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }

                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still running so its callbacks no longer touch this screen's views.
        // A CompositeSubscription that has been unsubscribed also cancels anything added to it
        // later.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
