/*
 * Fetches a list of items from the API service and shows them in a RecyclerView. Tapping an item
 * opens LovewordActivity with that item's id and title. onCreateView builds the list and its
 * adapter, then starts the request. The result is delivered on the main thread into the adapter.
 * Each request is held in a CompositeSubscription that is cleared in onDestroyView, so no callback
 * reaches a view that has been torn down.
 */
package com.zaldetec.chatscript.view.sonview.classification.daily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.adapter.LovewordAdapter;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.Materialtypeentity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DailyFragment extends Fragment {
    /** Requests of the current view, cancelled when it is destroyed. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set again in each onCreateView, so both the list and its adapter belong to the current view
     * only.
     */
    private RecyclerView lovewordrv;
    private LovewordAdapter lovewordAdapter;

    public DailyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_daily, container, false);
        lovewordrv = view.findViewById(R.id.lovewordrv);
        lovewordrv.setLayoutManager(new LinearLayoutManager(getContext()));
        lovewordAdapter = new LovewordAdapter(getContext());
        lovewordrv.setAdapter(lovewordAdapter);
        // The "id" and "title" extras are the keys that LovewordActivity reads in onCreate;
        // renaming one side breaks the link.
        lovewordAdapter.setOnItemClickListener(new LovewordAdapter.OnItemClickListener() {
            @Override
            public void onClick(String title, String id) {
                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + title);
                Intent intent = new Intent(getContext(), LovewordActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        // The request starts only after the adapter is installed, because onNext writes straight
        // into lovewordAdapter. Every recreation of the view fires a new request.
        getloveWordsList();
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

    //获取所有标签
    private void getloveWordsList() {
        // subscribeOn runs the network call on the io scheduler, and observeOn moves every
        // callback to the main thread, where touching the adapter and showing toasts is allowed.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getallList(getString(R.string.joinType), "8")
                .subscribeOn(Schedulers.io())                //设置所在的线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Materialtypeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the stream, so onNext is not called and the adapter keeps
                        // whatever data it already had.
                        System.out.println(e);
                        Toast.makeText(getContext(), "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Materialtypeentity materialtypeentity) {
                        System.out.println(materialtypeentity);
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + materialtypeentity.toString());
                        // Only code 1 fills the adapter. Any other code or an error leaves the
                        // list as it was; an error is shown as a toast.
                        if (materialtypeentity.getCode() == 1)
                            lovewordAdapter.setDatas(materialtypeentity.getData().getS_termData());
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // clear() cancels the pending requests but leaves the composite usable, so a view
        // recreated later can add new requests. unsubscribe() would cancel every later add at
        // once.
        subscriptions.clear();
        super.onDestroyView();
    }
}
