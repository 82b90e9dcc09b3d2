/*
 * Shows one material album as swipeable tabs, one per category that the server returns for the
 * album. onCreate reads the title, type and id from the launching Intent and calls getClassify,
 * which requests the category list on an IO thread and handles the reply on the main thread. A
 * reply with code 1 is handed to initMagicIndicator, which builds the pager adapter and a tab
 * strip bound to the same ViewPager. A network error shows a message and a retry button that calls
 * getClassify again. onDestroy cancels the pending request and drops posted UI work.
 */
package com.zaldetec.chatscript.view.sonview.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.adapter.Wechatviewpageadapter;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.Materialtypeentity;
import com.zaldetec.chatscript.util.SharedUtil;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MaterialActivity extends AppCompatActivity {
    /** Requests of this screen, cancelled when it is destroyed. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private ViewPager viewpager;
    private MagicIndicator magicIndicator;
    /**
     * Both come from the Intent: id selects which album's categories are fetched, and type is
     * passed on to the pager adapter.
     */
    private int type,id;
    private TextView tv_no_date;
    private Button loaddata;
    private Wechatviewpageadapter adapter;
    /**
     * Created during construction on the main thread, so runnables posted here run on the main
     * looper.
     */
    public Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material);

        Window window = this.getWindow();
        //设置透明状态栏,这样才能让 ContentView 向上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and 20 only the translucent flag is available; below 19 the status bar is
            // left unchanged.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明状态栏
        }

        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView albumtitle = findViewById(R.id.tv_sign_in);
        Intent intent = getIntent();
        albumtitle.setText( intent.getStringExtra("title"));
        // An absent extra falls back to 1 for both type and id.
        type = intent.getIntExtra("type",1);
        id = intent.getIntExtra("id",1);
        tv_no_date =  findViewById(R.id.tv_no_date);

        loaddata = findViewById(R.id.loaddata);
        loaddata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after a failed load; it issues a fresh request and adds it to the same
                // subscriptions.
                getClassify();
            }
        });
        viewpager = findViewById(R.id.view_pagers);
        // Keeps up to six pages on each side of the current one alive, so their fragments are not
        // rebuilt when the user swipes back to them.
        viewpager.setOffscreenPageLimit(6);
        magicIndicator = findViewById(R.id.magic_indicators);

        // First load; the tabs stay empty until the reply arrives.
        getClassify();
    }

    /**
     * Builds a new pager adapter and tab strip from the category list each time a successful reply
     * arrives. Tab i calls setCurrentItem(i), so the tab order must match the list order the
     * adapter receives. ViewPagerHelper.bind keeps the indicator's scroll and selection in step
     * with the pager.
     */
    private void initMagicIndicator(final List<Materialtypeentity.DataBean.STermDataBean> info) {
        adapter = new Wechatviewpageadapter(getSupportFragmentManager(), info, type);
        viewpager.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero tabs, so getTitleView is never called and info.get is
                // never reached.
                return info == null ? 0 : info.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#BFBDBD"));
                colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(R.color.colorapptheme));
                // The tab text is the category title at the same index as its page.
                colorTransitionPagerTitleView.setText(info.get(index).getTitle());
                colorTransitionPagerTitleView.setTextSize(16);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed dimen width rather than at the
                // width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(context.getResources().getDimension(R.dimen.indicator_line_width));
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.indicator_line_height));
                indicator.setColors(context.getResources().getColor(R.color.colorapptheme));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }


    /**
     * 获取分类
     */
    public void getClassify() {
        Log.d("print",getClass().getSimpleName()+">>>>---------userID---->"+ SharedUtil.getString("userID"));
        // The album id is sent as a string, for example id 7 becomes "7". Work runs on
        // Schedulers.io and callbacks on the main thread, so the view updates below need no extra
        // thread switch.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getallList(getString(R.string.joinType),""+id)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Materialtypeentity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                // On failure the message and the retry button are both shown. The tabs from any
                // earlier success stay as they are.
                tv_no_date.setText("网络故障");
                tv_no_date.setVisibility(View.VISIBLE);
                loaddata.setVisibility(View.VISIBLE);

            }

            @Override
            public void onNext(final Materialtypeentity response) {
                System.out.println(response);
                Log.d("print",getClass().getSimpleName()+">>>>---xx---------->"+response.toString());
                // Only code 1 counts as success. Any other code shows the no-data text and hides
                // the retry button, so no retry is offered.
                if(response.getCode()==1) {
                    // Building the tabs is posted to run on a later main-loop turn. Because it
                    // goes through mHandler, onDestroy can remove it if the screen closes first.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            tv_no_date.setVisibility(View.GONE);
                            loaddata.setVisibility(View.GONE);
                            Log.d("print",getClass().getSimpleName()+">>>>---xx---------->"+response.getData().getS_termData());
                            initMagicIndicator(response.getData().getS_termData());
                        }
                    });
                }else {
                    tv_no_date.setText("暂无数据");
                    tv_no_date.setVisibility(View.VISIBLE);
                    loaddata.setVisibility(View.GONE);
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // unsubscribe cancels any in-flight request so no callback touches views after
        // destruction. Removing all handler callbacks also drops a tab build that was posted but
        // has not run yet.
        subscriptions.unsubscribe();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
