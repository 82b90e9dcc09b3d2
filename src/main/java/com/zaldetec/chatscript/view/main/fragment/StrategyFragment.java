/*
 * Shows a pull-to-refresh list of strategy entries from the API, with a progress bar while loading
 * and an image plus a message for empty or failed loads. Loading happens only through the refresh
 * listener, which calls adapter.refresh and then getstrategy. getstrategy is guarded by the
 * requesting flag, so only one request is in flight at a time. The request's subscription lives in
 * subscriptions and is cancelled in onDestroyView, which also resets the flag. Tapping an entry
 * opens its detail screen for logged-in users and the login screen otherwise.
 */
package com.zaldetec.chatscript.view.main.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.zaldetec.chatscript.adapter.StrategyAdapter;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.Lovelistentity;
import com.zaldetec.chatscript.util.SharedUtil;
import com.zaldetec.chatscript.view.sonview.my.login.OneKeyLoginActivity;
import com.zaldetec.chatscript.view.sonview.strategy.StrategyActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StrategyFragment extends Fragment {
    /** Requests of the current view, cancelled when it is destroyed. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
private StrategyAdapter adapter;
private RefreshLayout refreshLayout;
private RecyclerView rlrecipes;
private TextView tv_no_date;
private ProgressBar bufferid;
private ImageView icon_novisitor;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_strategy, container, false);
        tv_no_date=view.findViewById(R.id.tv_no_date);
        icon_novisitor=view.findViewById(R.id.image_no_visitor);
        bufferid = view.findViewById(R.id.bufferid);
        rlrecipes = view.findViewById(R.id.rlrecipes);
        rlrecipes.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StrategyAdapter(getContext());
        rlrecipes.setAdapter(adapter);
        adapter.setOnItemClickListener(new StrategyAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view,Lovelistentity.DataBean dataBean) {
                    // The clicked DataBean is passed whole as the date extra; a stored userID is
                    // the login check, as elsewhere in the app.
                    if(SharedUtil.getString("userID")!=null){
                        Intent intent=new Intent(getContext(),StrategyActivity.class);
                        intent.putExtra("date",dataBean);
                        startActivity(intent);
                    }else {
                        startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                        Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                    }
            }

            @Override
            public void onClickCheckBox(int position, String content, boolean isChecked, ImageView view) {
                // Checkbox taps are only logged and change nothing.
                Log.d("print",getClass().getSimpleName()+">>>>------------->"+content+isChecked);
            }
        });

        refreshLayout = view.findViewById(R.id.refreshLayout);
        // The view makes no direct request: the first load comes from autoRefresh, and each later
        // pull goes through the listener below, which calls getstrategy.
        refreshLayout.autoRefresh();
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                  // adapter.refresh runs even when getstrategy then returns early because a
                  // request is already in flight; results from a request are appended with
                  // addDatas.
                  adapter.refresh();
                  getstrategy();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    /**
     * Set while a request is outstanding and cleared in onCompleted, onError and onDestroyView. It
     * is read and written only on the main thread, because getstrategy runs from the refresh
     * listener and the callbacks are observed on the main thread.
     */
    boolean requesting=false;

    private void getstrategy() {
        if (requesting) return;
        requesting=true;
        // The string 1 is passed to getheaddate as it is; the call runs on the io scheduler and
        // its callbacks on the main thread, where the views are updated.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getheaddate(getString(R.string.joinType),"1")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Lovelistentity>() {
                    @Override
                    public void onCompleted() {
                        requesting=false;
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure clears the flag, ends refresh and load-more as unsuccessful,
                        // hides the list and the progress bar, and shows the failure image with a
                        // message asking the user to check the network.
                        requesting=false;
                        System.out.println(e);
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        rlrecipes.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Lovelistentity lovelistentity) {
                        System.out.println(lovelistentity.toString());
                        Log.d("print",getClass().getSimpleName()+">>>>-------1------>"+lovelistentity.toString());
                        // A code other than 1 changes no views here, so the list keeps its
                        // previous visibility; a code of 1 with an empty list swaps the list for
                        // the no-data image and text.
                        if (lovelistentity.getCode()==1){
                            if (lovelistentity.getData().size()!=0){
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                rlrecipes.setVisibility(View.VISIBLE);
                                adapter.addDatas(lovelistentity.getData());
                                refreshLayout.finishLoadMore();
                            }else {
                                icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                icon_novisitor.setVisibility(View.VISIBLE);
                                tv_no_date.setText("暂无数据");
                                tv_no_date.setVisibility(View.VISIBLE);
                                rlrecipes.setVisibility(View.GONE);
                            }
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        subscriptions.clear();
        // clear cancels the pending request, so neither onCompleted nor onError runs for it;
        // resetting the flag here keeps the next view's refresh from being blocked.
        requesting=false;
        super.onDestroyView();
    }
}
