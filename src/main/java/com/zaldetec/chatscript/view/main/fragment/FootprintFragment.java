/*
 * Shows the user's footprint: a paged list of places, each marked lit or not, with two counts.
 * With no stored userID a start panel is shown. Otherwise getfootlightup fetches the places
 * already lit and, for members only, getfootdate fetches all places and builds the pager. Lighting
 * a place updates the page and the shared lit list at once and sends the place to the server;
 * lightup takes it back out if the request fails. All requests go into one CompositeSubscription
 * that is cleared with the view.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.Codeentity;
import com.zaldetec.chatscript.entity.FirstEvent;
import com.zaldetec.chatscript.entity.Footdateentity;
import com.zaldetec.chatscript.entity.Footentity;
import com.zaldetec.chatscript.util.SharedUtil;
import com.zaldetec.chatscript.view.sonview.my.MembersActivity;
import com.zaldetec.chatscript.view.sonview.my.login.OneKeyLoginActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FootprintFragment extends Fragment{

    /**
     * startly is the start panel shown to guests and non-members; viply is the panel holding the
     * pager.
     */
    private LinearLayout startly,viply;
    private TextView numberpiece,numberpeople;
    private ViewPagerAdapters viewPagerAdapter;
    private ViewPager viewPager;
    /**
     * All places returned by getfootdate; this list sets the number of pages.
     */
    private List<Footdateentity.DataBean> datas;
    /**
     * Places already lit. The same list object is handed to the adapter, which appends to it, and
     * lightup's error path removes from it.
     */
    private List<Footentity.DataBean> data;
    /** Requests of the current view, cancelled when it is destroyed. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_footprint, container,false);
        startly=view.findViewById(R.id.startly);
        viply=view.findViewById(R.id.viply);
        numberpiece=view.findViewById(R.id.numberpiece);
        numberpeople=view.findViewById(R.id.numberpeople);
        // A missing userID means the user is not logged in.
        if(SharedUtil.getString("userID")==null){
            startly.setVisibility(View.VISIBLE);
            viply.setVisibility(View.GONE);
        } else{
            getfootlightup();
        }

        view.findViewById(R.id.startbtton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in members just switch to the pager panel. Other logged-in users go to
                // the membership page, and guests go to the login page.
                if(SharedUtil.getString("userID")!=null){
                    if(SharedUtil.getBoolean("ismember")){
                        viply.setVisibility(View.VISIBLE);
                        startly.setVisibility(View.GONE);
                    }else{
                        startActivity(new Intent(getContext(), MembersActivity.class));
                    }
                }else{
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));//跳转登录页面
                    Toast.makeText(getActivity(),"请登录后在进行操作",Toast.LENGTH_SHORT).show();
                }
            }
        });

        viewPager=view.findViewById(R.id.viewPager);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling pending requests here stops their callbacks from touching views that no
        // longer exist.
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void getfootlightup() {
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getfoot(SharedUtil.getString("userID"),getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Footentity>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(getContext(),"网络故障，请检查网络",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Footentity footentity) {
                        System.out.println(footentity);
                        Log.d("print",getClass().getSimpleName()+">>>>------------->"+footentity.toString());
                        // Members see the pager and trigger the second request. The lit list is
                        // stored first so the adapter built there can mark each page.
                        if(SharedUtil.getBoolean("ismember")){
                            startly.setVisibility(View.GONE);
                            viply.setVisibility(View.VISIBLE);
                            data=footentity.getData();
                            getfootdate();
                        }else{
                            startly.setVisibility(View.VISIBLE);
                            viply.setVisibility(View.GONE);
                        }
                    }
                }));

    }

    private void getfootdate() {
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getfootdate(SharedUtil.getString("userID"),getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Footdateentity>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(getContext(),"网络故障，请检查网络",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Footdateentity footdateentity) {
                        System.out.println(footdateentity);
                        Log.d("print",getClass().getSimpleName()+">>>>------------->"+footdateentity.toString());
                        // numberpiece shows the number of places returned; numberpeople shows the
                        // count field from the same response.
                        numberpiece.setText(""+footdateentity.getData().size());
                        numberpeople.setText(""+footdateentity.getCount());
                        datas=footdateentity.getData();
                        // Each response builds a fresh adapter around the current lists, replacing
                        // the previous pages.
                        viewPagerAdapter = new ViewPagerAdapters(getContext(),datas,data);
                        viewPager.setAdapter(viewPagerAdapter);
                    }
                }));
    }



    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered only between onResume and onPause, so events posted while it
        // is paused are not received here.
        EventBus.getDefault().register(this);
        // The login check is repeated on every return, so the panels and data reflect a login made
        // on another screen.
        if(SharedUtil.getString("userID")==null){
            startly.setVisibility(View.VISIBLE);
            viply.setVisibility(View.GONE);
        } else{
            getfootlightup();

        }
    }
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event){
        if(event.getMsg().equals("FootprintFragment")){

        }
    }

    /*点亮足迹*/
    public void lightup(String data) {
        // Sends the place id to the server. The server's message is shown as a toast; a failed
        // request takes the place back out of the visited list.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().putfoot(SharedUtil.getString("userID"),getString(R.string.joinType),data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(getContext(),"网络故障，请检查网络",Toast.LENGTH_SHORT).show();
                        // The server never recorded the place: it leaves the visited list and the
                        // pages are rebuilt, so it shows unlit and can be tried again.
                        for (int i = FootprintFragment.this.data.size() - 1; i >= 0; i--) {
                            // The parameter named data shadows the field, so the list is reached
                            // through FootprintFragment.this.data. The loop walks from the end so
                            // removals do not shift indexes still to be checked. Every entry with
                            // this id is removed, duplicates included, and ids are compared as
                            // text: id 7 matches "7".
                            if (data.equals("" + FootprintFragment.this.data.get(i).getId())) {
                                FootprintFragment.this.data.remove(i);
                            }
                        }
                        // Setting the same adapter again rebuilds every page, and each page
                        // rereads the list through ishave. The current position is then restored
                        // without animation.
                        int current = viewPager.getCurrentItem();
                        viewPager.setAdapter(viewPagerAdapter);
                        viewPager.setCurrentItem(current, false);
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity);
                        Log.d("print",getClass().getSimpleName()+">>>>------------->"+codeentity.toString());
                        // On success only the server's message is shown; the list and the label
                        // keep the change already made.
                        Toast.makeText(getContext(),codeentity.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * Adapter over all places. It uses the lit list to label each page, and that list is the
     * fragment's own object, not a copy.
     */
    public class ViewPagerAdapters extends PagerAdapter {
        private Context context;
        private List<Footdateentity.DataBean> dataBeans;
        private List<Footentity.DataBean> dataBean;
        public ViewPagerAdapters(Context context, List<Footdateentity.DataBean> dataBeans,List<Footentity.DataBean> dataBean) {
            this.context = context;
            this.dataBean = dataBean;
            this.dataBeans = dataBeans;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh. The page view itself is the object returned to the
            // pager, which is what isViewFromObject compares.
            View pageView = LayoutInflater.from(context).inflate(R.layout.item_footview,null);
            ImageView image = pageView.findViewById(R.id.imageid);
            final TextView titletext = pageView.findViewById(R.id.titletext);
            final TextView lightup = pageView.findViewById(R.id.lightup);
            lightup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label text holds the lit state, so tapping a page already reading "已点亮"
                    // only shows a toast.
                    if(lightup.getText().toString().contains("已点亮")){
                        Toast.makeText(getContext(),"已点亮",Toast.LENGTH_SHORT).show();
                    }else{
                        // The label and the shared list are updated without waiting for the server
                        // reply; lightup undoes both if the request fails.
                        lightup(""+dataBeans.get(position).getId());
                        lightup.setText("已点亮");
                        // Appending to the shared list keeps the lit state when pages are rebuilt;
                        // the title is copied along with the id.
                        dataBean.add(new Footentity.DataBean(dataBeans.get(position).getId(),dataBeans.get(position).getTitle()));
                    }
                }
            });
            TextView numberid = pageView.findViewById(R.id.numberid);
            titletext.setText(dataBeans.get(position).getTitle());
            // position+1 is evaluated before the string join, so page index 2 of 10 shows "3/10".
            numberid.setText(position+1+"/"+dataBeans.size());
            Glide.with(context).load(dataBeans.get(position).getImg()).into(image);

            // The lit state is read from the list each time a page is created, so rebuilt pages
            // match the latest list.
            if(ishave(dataBeans.get(position).getId(),dataBean)){
                lightup.setText("已点亮");
            }else{
                lightup.setText("点亮");
            }
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view that instantiateItem returned.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return dataBeans.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    //判断是否点亮
    public boolean ishave(int i,List<Footentity.DataBean> listsize){
        // A linear scan by id. An empty list returns false, and the list must not be null.
        for (Footentity.DataBean bean:listsize){
            if(bean.getId()==i){
                return true;
            }
        }

        return false;
    }

}
