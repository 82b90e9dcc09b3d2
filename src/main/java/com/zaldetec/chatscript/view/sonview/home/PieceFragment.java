/*
 * Shows the list of pieces for one category and copies a piece's text to the clipboard when it is
 * tapped. getInstance stores the category id in the arguments. onActivityCreated reads it and
 * starts getPiecelist, and pull-to-refresh resets the page counter and calls getPiecelist again. A
 * requesting flag lets only one request run at a time. Each reply switches the view between the
 * list, an empty state and a failure state, and onDestroyView cancels what is still pending.
 */
package com.zaldetec.chatscript.view.sonview.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.adapter.PieceAdapter;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.Lovelistentity;
import com.zaldetec.chatscript.entity.Materialtypeentity;
import com.zaldetec.chatscript.view.sonview.my.ContactmeActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PieceFragment extends Fragment {
    /** Requests of the current view, cancelled when it is destroyed. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private PieceAdapter  adapter;
    /**
     * The category id, read from the arguments once the host activity exists.
     */
    private String id;

    /**
     * Counts completed loads since the last refresh: 1 before the first completes, then 2, 3 and
     * so on. onNext reads it to tell an empty first load from an empty later one.
     */
    private int page =1;
    /**
     * True while a request is in flight. Every path that ends a request sets it back to false,
     * including onDestroyView.
     */
    boolean requesting = false;
    private ProgressBar bufferid;
    private ImageView icon_novisitor;
    private TextView tv_no_date;

    /**
     * The only argument passed is the category's id, so the fragment can be recreated from its
     * bundle alone.
     */
    public static PieceFragment getInstance(Materialtypeentity.DataBean.STermDataBean item) {
        PieceFragment fragment = new PieceFragment();
        Bundle bundle =new Bundle();
        bundle.putString("id",item.getId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_piecelist, null);
        tv_no_date =  view.findViewById(R.id.tv_no_date);
        icon_novisitor =  view.findViewById(R.id.image_no_visitor);
        bufferid =  view.findViewById(R.id.bufferid);

        recyclerView = view.findViewById(R.id.rlpiece);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PieceAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Tapping a piece copies the text the adapter hands over and confirms it with a short
        // toast.
        adapter.setOnItemClickListener(new PieceAdapter.OnItemClickListener() {
            @Override
            public void onClick(String data) {
                ContactmeActivity.copyToClipboard(getContext(),data);
                Toast.makeText(getContext(),"复制成功",Toast.LENGTH_SHORT).show();
            }
        });

        //刷新
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Lets the header and footer be dragged to 1.5 times their height before the drag stops.
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {  //刷新的监听
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list and the empty or failure state are reset before the new request. The
                // spinner stays visible until onCompleted or onError hides it.
                page = 1;
                adapter.refresh();
                bufferid.setVisibility(View.VISIBLE);
                tv_no_date.setVisibility(View.GONE);
                icon_novisitor.setVisibility(View.GONE);
                getPiecelist(id);

            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        id = getArguments().getString("id");
        getPiecelist(id);
    }

        /**
         * Requests the pieces of the given category and applies the reply to the views. Work runs
         * on Schedulers.io and callbacks on the main thread.
         */
        private void getPiecelist(final String id) {
            // A call made while a request is still running is dropped, not queued. For example, a
            // pull-to-refresh during the first load does nothing.
            if(requesting){
                return;

            }
            requesting = true;

            subscriptions.add(ApiRetrofit.getInstance().getApiService().getheaddate(getString(R.string.joinType),id)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Lovelistentity>() {
                @Override
                public void onCompleted() {
                    requesting = false;
                    // page advances only after a request completes without error. So the onNext of
                    // the first load sees page 1, and the next load sees 2.
                    page++;
                    refreshLayout.finishRefresh();
                    bufferid.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable e) {
                    requesting = false;
                    System.out.println(e);
                    // Passing false marks the refresh and the load-more as failed rather than
                    // successful.
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                    icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                    icon_novisitor.setVisibility(View.VISIBLE);
                    tv_no_date.setText("网络故障，请检查网络");
                    tv_no_date.setVisibility(View.VISIBLE);
                    bufferid.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }

                @Override
                public void onNext(final Lovelistentity response) {
                    System.out.println(response.toString());
                    Log.d("print",getClass().getSimpleName()+">>>>-------1------>"+response.toString());
                    // Any code other than 1 leaves the views untouched here. onCompleted still
                    // clears the flag and ends the refresh.
                    if(response.getCode() == 1) {
                        if(response.getData().size() != 0){
                            tv_no_date.setVisibility(View.GONE);
                            icon_novisitor.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.addDatas(response.getData());
                            refreshLayout.finishLoadMore();

                        }else {
                            // Example: a fresh category returning an empty list with page 1 shows
                            // the empty-state image and text. The same empty reply on page 2 only
                            // tells the footer there is no more data.
                            if(page == 1){
                                icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                icon_novisitor.setVisibility(View.VISIBLE);
                                tv_no_date.setText("暂无数据");
                                tv_no_date.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }else {

                                refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                            }

                        }
                    }
                }
            }));
        }

    @Override
    public void onDestroyView() {
        // clear cancels pending requests but leaves the composite usable, so a view created later
        // for this same fragment can add new requests. unsubscribe would reject them.
        subscriptions.clear();
        // A cancelled request never reaches onCompleted or onError, so the flag is reset here.
        // Otherwise the next getPiecelist would return early.
        requesting = false;
        super.onDestroyView();
    }
}
