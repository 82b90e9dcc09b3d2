/*
 * Full-screen screen that lists the images for the id in its launching intent as a three-column
 * grid. It has pull-to-refresh and load-more paging, and a tap opens ImageActivity with that
 * image's URL. Both the refresh header and the load-more footer call getheaddate, whose
 * main-thread callbacks add to the adapter, show an empty or failure message and finish the header
 * or footer. A refresh sets page to 1 and each completed request adds one, which lets onNext tell
 * an empty first page from running out of data. Requests are kept in subscriptions and cancelled
 * for good in onDestroy.
 */
package com.zaldetec.chatscript.view.sonview.home.head;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.adapter.HeadimagelistAdapter;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.Lovelistentity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HeadimagelistActivity extends AppCompatActivity {
    /** Requests of this screen, cancelled when it is destroyed. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    HeadimagelistAdapter adapter;
    private String id;
    /**
     * Page that the next reply belongs to: a refresh sets it to 1 and onCompleted adds one, so
     * onNext still sees the value from when the request was made.
     */
    private int page=1;
    private RefreshLayout refreshLayout;
    private RecyclerView rl;
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private ProgressBar bufferid;
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headimagelist);
        Window window = this.getWindow();
        // On Lollipop and later the status bar is transparent and content is laid out beneath it.
        // KitKat has no setStatusBarColor, so it gets a translucent status bar instead, and older
        // versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The close button only finishes this screen; cancelling its requests is left to
        // onDestroy.
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_no_date=findViewById(R.id.tv_no_date);
        icon_novisitor=findViewById(R.id.image_no_visitor);
        bufferid=findViewById(R.id.bufferid);
        rl=findViewById(R.id.rlheadimage);
        rl.setLayoutManager(new GridLayoutManager(this,3));
        adapter=new HeadimagelistAdapter(this);
        // A tap hands only the image URL to ImageActivity, under the extra key "urlimage".
        adapter.setOnItemClickListener(new HeadimagelistAdapter.OnItemClickListener() {
            @Override
            public void onClick(String urlimage) {
                Intent intent=new Intent(HeadimagelistActivity.this, ImageActivity.class);
                intent.putExtra("urlimage",urlimage);
                startActivity(intent);
            }
        });
        rl.setAdapter(adapter);
        refreshLayout=findViewById(R.id.refreshLayout);
        // Asks the layout to start a header refresh; the first load comes through the refresh
        // listener below, not through a direct getheaddate call.
        refreshLayout.autoRefresh();
        refreshLayout.setHeaderMaxDragRate(1.5f);//最大显示下拉高度/Header标准高度
        refreshLayout.setFooterMaxDragRate(1.5f);//最大显示上拉高度/Footer标准高度
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout layout) {
                // A refresh starts over at page 1, so an empty reply counts as an empty first
                // page; the progress bar shows and the empty and failure views stay hidden until
                // the reply arrives.
                page=1;
                adapter.refresh();
                bufferid.setVisibility(View.VISIBLE);
                tv_no_date.setVisibility(View.GONE);
                icon_novisitor.setVisibility(View.GONE);
                getheaddate();
            }
        });
        // Load-more keeps page as it is, so an empty reply after at least one completed request
        // reaches the no-more-data branch in onNext.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                getheaddate();
            }
        });
        Intent intent=getIntent();
        // The id is null if the launching intent has no "id" extra; getheaddate reads the field
        // each time it sends a request.
        id=intent.getStringExtra("id");
    }
    public void getheaddate(){
        Log.d("print", this.getClass().getSimpleName()+">>>>------id------->"+id);
        // The join type comes from a string resource and the page counter is not part of the call.
        // Keeping the subscription in subscriptions lets onDestroy cancel it before its callbacks
        // reach a finished screen.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getheaddate(getString(R.string.joinType),id)
                .subscribeOn(Schedulers.io())//在子线程中进行 Http 访问
                .observeOn(AndroidSchedulers.mainThread())//UI 线程处理返回接口
                .subscribe(new Subscriber<Lovelistentity>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted and onError never both run, so page only advances after a
                        // request that succeeded; a failure leaves it unchanged.
                        page++;
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // A failure ends both the refresh and any load-more as failed and hides
                        // the whole grid behind the failure icon and network message; only a later
                        // non-empty reply makes the grid visible again.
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
                        Log.d("print", this.getClass().getSimpleName()+">>>>-------1------>"+lovelistentity.toString());
                        // Replies with any other code only end a load-more as failed.
                        if (lovelistentity.getCode() == 1) {
                            if ( lovelistentity.getData().size()!= 0) {
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                rl.setVisibility(View.VISIBLE);
                                adapter.addDatas(lovelistentity.getData());
                                refreshLayout.finishLoadMore();
                            }else {
                                // Worked case: a refresh sets page to 1, a non-empty reply
                                // completes and page becomes 2, and a load-more that then returns
                                // nothing arrives here with page 2, so the footer is marked as
                                // having no more data. An empty reply straight after a refresh
                                // shows the empty message instead.
                                if(page==1){
                                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                    icon_novisitor.setVisibility(View.VISIBLE);
                                    tv_no_date.setText("暂无数据");
                                    tv_no_date.setVisibility(View.VISIBLE);
                                    rl.setVisibility(View.GONE);
                                }else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                }));
    }
    public void gettask(){

    }

    @Override
    protected void onDestroy() {
        // unsubscribe() is final: it cancels pending requests, and any request added later would
        // be cancelled at once. That keeps callbacks away from the views of an activity that is
        // being destroyed.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
