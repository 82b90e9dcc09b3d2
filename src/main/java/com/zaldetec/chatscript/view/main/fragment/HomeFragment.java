/*
 * Builds the home screen: category tiles that open the material, emoticon and search screens, a
 * membership card, and a list of hot words fetched from the API that are copied to the clipboard
 * when tapped. onCreateView wires every click listener and starts the hot-word request. That
 * request's subscription is kept in subscriptions and cancelled in onDestroyView. The membership
 * card is redrawn by setmembervip on every resume, and whenever a FirstEvent addressed to this
 * fragment arrives while it is registered between onResume and onPause. Login state is read from
 * the stored userID, and actions that need it send the user to the one-key login screen instead.
 */
package com.zaldetec.chatscript.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.adapter.HotwordAdapter;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.FirstEvent;
import com.zaldetec.chatscript.entity.Lovelistentity;
import com.zaldetec.chatscript.util.NetWorkUtils;
import com.zaldetec.chatscript.util.SharedUtil;
import com.zaldetec.chatscript.view.sonview.home.EmoticonActivity;
import com.zaldetec.chatscript.view.sonview.home.MaterialActivity;
import com.zaldetec.chatscript.view.sonview.home.SearchActivity;
import com.zaldetec.chatscript.view.sonview.my.ContactmeActivity;
import com.zaldetec.chatscript.view.sonview.my.MembersActivity;
import com.zaldetec.chatscript.view.sonview.my.login.OneKeyLoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HomeFragment extends Fragment {
    /** Requests of the current view, cancelled when it is destroyed. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
private HotwordAdapter adapter;
/**
 * Target of the banner and member-card clicks, which forward to it with performClick; its text and
 * background are set by setmembervip.
 */
private Button oppenmember;
private TextView memberdatenumber;
private ImageView memberdatenumberimage;
private TextView membertext;
private RecyclerView recyclerView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Banner taps reuse the member button's click logic; oppenmember is only assigned further
        // down, but that happens in this method before the view is returned, so it is set by the
        // time any click arrives.
        view.findViewById(R.id.homebanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oppenmember.performClick();
            }
        });
        membertext = view.findViewById(R.id.membertext);
        memberdatenumber = view.findViewById(R.id.memberdatenumber);
        memberdatenumberimage = view.findViewById(R.id.memberdatenumberimage);
        view.findViewById(R.id.memberid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oppenmember.performClick();
            }
        });
        oppenmember = view.findViewById(R.id.oppenmember);
        oppenmember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored userID marks a logged-in user; without one the login screen opens and a
                // toast asks the user to log in first. With one, the members screen opens only
                // when the network is available, otherwise a toast asks the user to check the
                // network.
                if (SharedUtil.getString("userID") != null) {
                    if (NetWorkUtils.isNetworkAvailable(getContext())) {
                        startActivity(new Intent(getContext(),MembersActivity.class));
                    }else {
                        Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Search needs a login but, unlike the member button, does not check the network first.
        view.findViewById(R.id.searchry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID") != null) {
                    startActivity(new Intent(getContext(),SearchActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each tile opens MaterialActivity with a title, a type and an id; the number pairs differ
        // per tile (1/9 here, then 2/2, 4/4 and 5/5), while the emoticon tile opens
        // EmoticonActivity with only an id of 3.
        view.findViewById(R.id.heard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(),MaterialActivity.class);
                intent.putExtra("title", "头像");
                intent.putExtra("type", 1);
                intent.putExtra("id", 9);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.autograph).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(),MaterialActivity.class);
                intent.putExtra("title", "个签");
                intent.putExtra("type", 2);
                intent.putExtra("id", 2);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.expression).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(),EmoticonActivity.class);
                intent.putExtra("id",3);
                 startActivity(intent);
            }
        });
        view.findViewById(R.id.wechatmomentss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(),MaterialActivity.class);
                intent.putExtra("title", "朋友圈");
                intent.putExtra("type", 4);
                intent.putExtra("id", 4);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.piece).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(),MaterialActivity.class);
                intent.putExtra("title", "段子");
                intent.putExtra("type", 5);
                intent.putExtra("id", 5);
                startActivity(intent);
            }
        });
         recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HotwordAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Tapping a hot word copies its content text to the clipboard and confirms with a toast;
        // the position and isclick arguments are ignored.
        adapter.setOnItemClickListener(new HotwordAdapter.OnItemClickListener() {
            @Override
            public void onClick(  int position, String content, boolean isclick) {
                ContactmeActivity.copyToClipboard(getContext(),content);
                Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        // The request starts once per created view; its results arrive later on the main thread
        // and fill adapter.
        gethotWordsList();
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

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with unregister in onPause, so the fragment receives events only
        // while resumed and is never registered twice, which EventBus rejects with an exception.
        // Events sent while paused are missed, so setmembervip runs here to catch up on any
        // membership change.
        EventBus.getDefault().register(this);
        setmembervip();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent firstEvent){
        // Only events whose message is the string HomeFragment redraw the card; other FirstEvent
        // messages are ignored.
        if (firstEvent.getMsg().equals("HomeFragment")){
            setmembervip();
        }
    }

    public void setmembervip(){
        // Without a logged-in user the stored due time is cleared and memberstate is set to -1, so
        // a logged-out user is handled as a non-member.
        if (SharedUtil.getString("userID")==null){
            SharedUtil.putString("membershipduetime",null);
            SharedUtil.putInt("memberstate",-1);
        }
        // The due time is parsed as yyyy-MM-dd HH:mm:ss in the device's default time zone; if it
        // cannot be parsed, the stack trace is printed and the card keeps whatever it showed
        // before.
        if (SharedUtil.getString("membershipduetime")!=null){
            try {
                Date d = new Date();
                SimpleDateFormat sdf = null;
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long remainingtime = sdf.parse(SharedUtil.getString("membershipduetime")).getTime() - d.getTime();
                if (remainingtime > 0) {
                    // Whole days are truncated and one is added, so any partial day counts as a
                    // day. Example: 36 hours left is 129,600,000 ms, which gives days = 1 and
                    // shows 2 days; 5 minutes left gives days = 0 and shows 1 day.
                    int days = (int) (remainingtime / 1000 / 60 / 60 / 24);
                    memberdatenumber.setText("会员时长："+(1+days)+"天");
                    membertext.setVisibility(View.GONE);
                    memberdatenumberimage.setImageResource(R.drawable.icon_memberdatenumbers);
                    oppenmember.setBackgroundResource(R.drawable.shape_oppenmember);
                    oppenmember.setText("立即续费");
                } else  {
                    memberdatenumber.setText("尊享VIP会员");
                        membertext.setText("最低低至0.00001/天");
                    membertext.setVisibility(View.VISIBLE);
                    memberdatenumberimage.setImageResource(R.drawable.icon_memberdatenumbers);
                    oppenmember.setBackgroundResource(R.drawable.shape_oppenmember);
                    oppenmember.setText("立即开通");
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else {
            memberdatenumber.setText("尊享VIP会员");
            membertext.setText("最低低至0.00001/天");
            membertext.setVisibility(View.VISIBLE);
            memberdatenumberimage.setImageResource(R.drawable.icon_memberdatenumbers);
            oppenmember.setBackgroundResource(R.drawable.shape_oppenmember);
            oppenmember.setText("立即开通");
        }
    }

    /**
     * Appends thirteen single digits to the stored android_id, each digit being the length of a
     * Build field modulo 10. Because the first operand is a String, every + appends a digit rather
     * than adding numbers. Example: a MODEL 7 characters long contributes 7, and a BRAND 12
     * characters long contributes 2. If no android_id is stored, the result starts with the text
     * null.
     */
    public static String getPesudoUniqueID() {
        String m_szDevIDShort = SharedUtil.getString("android_id");
        return m_szDevIDShort + Build.BOARD.length() % 10
                +Build.BRAND.length() % 10
                +Build.CPU_ABI.length() % 10
                +Build.DEVICE.length() % 10
                +Build.DISPLAY.length() % 10
                +Build.HOST.length() % 10
                +Build.ID.length() % 10
                +Build.MANUFACTURER.length() % 10
                +Build.MODEL.length() % 10
                +Build.PRODUCT.length() % 10
                +Build.TAGS.length() % 10
                +Build.TYPE.length() % 10
                +Build.USER.length() % 10;    // 13 位
    }

    private void gethotWordsList(){
       // The network call runs on the io scheduler and its callbacks run on the main thread, where
       // adapter may be touched. The subscription goes into subscriptions so onDestroyView can
       // cancel it before the view it updates is gone. The string 57 is passed to getheaddate as
       // it is.
       subscriptions.add(ApiRetrofit.getInstance().getApiService().getheaddate(getString(R.string.joinType),"57")
               .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Lovelistentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);

                    }

                    @Override
                    public void onNext(Lovelistentity lovelistentity) {
                        System.out.println(lovelistentity);
                        Log.d("print",getClass().getSimpleName()+">>>>------------->"+lovelistentity.toString());
                        // Only a code of 1 with a non-empty data list replaces the adapter
                        // contents; any other response leaves the list unchanged.
                        if (lovelistentity.getCode()==1){
                            if (lovelistentity.getData().size()!=0){
                                adapter.setDatas(lovelistentity.getData());
                            }
                        }

                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // clear unsubscribes the pending request but, unlike unsubscribe, leaves the composite
        // usable. This matters because the final field outlives the view, and the next
        // onCreateView adds to it again.
        subscriptions.clear();
        super.onDestroyView();
    }
}
