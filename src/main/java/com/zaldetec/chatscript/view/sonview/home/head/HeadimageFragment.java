/*
 * Shows a two-column grid of images for one category id and opens ImageActivity with the URL of a
 * tapped image. getInstance puts the id into the arguments and onActivityCreated reads it back.
 * Each pull-to-refresh sets page back to 1, calls adapter.refresh() and then calls getheaddate.
 * The request's callbacks run on the main thread and either add the reply to the adapter or swap
 * the list for an empty or failure message. The page counter tells an empty first page apart from
 * an empty later one, and pending requests are kept in subscriptions so they can be cancelled when
 * the view goes away.
 */
package com.zaldetec.chatscript.view.sonview.home.head;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.adapter.HeadimageAdapter;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.Lovelistentity;
import com.zaldetec.chatscript.entity.Materialtypeentity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HeadimageFragment extends Fragment {
    /** Requests of the current view, cancelled when it is destroyed. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private RecyclerView rl;
    private String id;

    private RefreshLayout refreshLayout;
    HeadimageAdapter adapter;
    /**
     * Page that the next reply belongs to: a refresh sets it to 1 and onCompleted adds one, so
     * onNext still sees the value from when the request was made.
     */
    private int page=1;
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private ProgressBar bufferid;
    Handler handler = new Handler();
    /**
     * Only the entry's id is kept, stored under the key "id" in the arguments, which the system
     * keeps when it recreates the fragment.
     */
    public static HeadimageFragment getInstance(Materialtypeentity.DataBean.STermDataBean data){
        HeadimageFragment fragment = new HeadimageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",data.getId());
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_headimage,null);
        tv_no_date=view.findViewById(R.id.tv_no_date);
        icon_novisitor=view.findViewById(R.id.image_no_visitor);
        bufferid=view.findViewById(R.id.bufferid);
        rl=view.findViewById(R.id.rlheadimage);
        rl.setLayoutManager(new GridLayoutManager(getContext(),2));
        adapter=new HeadimageAdapter(getContext());
        // A tap hands only the image URL to ImageActivity, under the extra key "urlimage".
        adapter.setOnItemClickListener(new HeadimageAdapter.OnItemClickListener() {
            @Override
            public void onClick(String urlimage) {
                Intent intent=new Intent(getContext(), ImageActivity.class);
                intent.putExtra("urlimage",urlimage);
                startActivity(intent);
            }
        });
        rl.setAdapter(adapter);
        refreshLayout=view.findViewById(R.id.refreshLayout);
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
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle=getArguments();
        // Needs the fragment to have been built by getInstance: without arguments, bundle is null
        // and this line throws.
        id=bundle.getString("id");
    }
    public void getheaddate(){
        Log.d("print", this.getClass().getSimpleName()+">>>>------id------->"+id);
        // The join type comes from a string resource and the page counter is not part of the call.
        // Keeping the subscription in subscriptions lets onDestroyView cancel it before its
        // callbacks reach views that are gone.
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
                        // the whole list behind the failure icon and network message; only a later
                        // non-empty reply makes the list visible again.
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
                        // A reply whose code is not 1 leaves the views as they are; onCompleted
                        // still ends the refresh.
                        if (lovelistentity.getCode() == 1) {
                            if ( lovelistentity.getData().size()!= 0) {
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                rl.setVisibility(View.VISIBLE);
                                adapter.addDatas(lovelistentity.getData());
                                refreshLayout.finishLoadMore();
                            }else {
                                // onNext runs before onCompleted, so page here is still the page
                                // that was requested, for example 1 right after a refresh. On page
                                // 1, no images means the grid is replaced by the empty message; on
                                // a later page only the footer is told there is no more data.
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
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // clear() is used rather than unsubscribe() because the fragment can outlive its view and
        // build a new one: a cleared CompositeSubscription still accepts new requests, while an
        // unsubscribed one would cancel each of them at once.
        subscriptions.clear();
        super.onDestroyView();
    }
}
