package com.zaldetec.chatscript.view.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.FirstEvent;
import com.zaldetec.chatscript.entity.UserInfoentity;
import com.zaldetec.chatscript.util.SharedUtil;
import com.zaldetec.chatscript.view.main.fragment.ClassificationFragment;
import com.zaldetec.chatscript.view.main.fragment.FootprintFragment;
import com.zaldetec.chatscript.view.main.fragment.HomeFragment;
import com.zaldetec.chatscript.view.main.fragment.StrategyFragment;
import com.zaldetec.chatscript.view.sonview.my.CollectionActivity;
import com.zaldetec.chatscript.view.sonview.my.ContactmeActivity;
import com.zaldetec.chatscript.view.sonview.my.FeedbackActivity;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页: the tab bar switches the four fragments in R.id.fl_fragment; the 我的 tab shows the panel
 * R.id.myly of this layout instead of a fragment.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Order matches the tab bar. The tab equal to the shown one is coloured.
     */
    private int[] rids = {R.id.tabhome, R.id.tabclassification, R.id.tabstrategy, R.id.tabfootprint, R.id.tabmy};

    private FragmentManager fragmentManager;
    private Fragment showFragment;
    private View myly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //状态栏样式
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        myly = findViewById(R.id.myly);
        findViewById(R.id.collectionly).setOnClickListener(this);
        findViewById(R.id.feedbackly).setOnClickListener(this);
        findViewById(R.id.contactmely).setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        // After a recreation the restored tab that was showing is the current one, so it gets hidden.
        for (Fragment f : fragmentManager.getFragments()) {
            if (f.getId() == R.id.fl_fragment && !f.isHidden()) showFragment = f;
        }
        showFragment(R.id.tabhome, new HomeFragment());
        for (int i : rids) {
            findViewById(i).setOnClickListener(this);
        }

        // A login stored from an earlier run shows its membership on the home card.
        getUserInfo(getString(R.string.joinType));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tabhome:
                showFragment(R.id.tabhome, new HomeFragment());
                break;
            case R.id.tabclassification:
                showFragment(R.id.tabclassification, new ClassificationFragment());
                break;
            case R.id.tabstrategy:
                showFragment(R.id.tabstrategy, new StrategyFragment());
                break;
            case R.id.tabfootprint:
                showFragment(R.id.tabfootprint, new FootprintFragment());
                break;
            case R.id.tabmy:
                showFragment(R.id.tabmy, null);
                break;
            case R.id.collectionly:
                startActivity(new Intent(MainActivity.this, CollectionActivity.class));
                break;
            case R.id.feedbackly:
                startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
                break;
            case R.id.contactmely:
                startActivity(new Intent(MainActivity.this, ContactmeActivity.class));
                break;
        }
    }

    /**
     * Each fragment is tagged with its class name; a second visit shows the added instance again
     * and drops the new one, so every tab keeps its state. A null fragment shows the 我的 panel.
     */
    protected void showFragment(int id, Fragment showFragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (this.showFragment != null) {
            ft.hide(this.showFragment);
            this.showFragment = null;
        }
        if (showFragment != null) {
            Fragment f = fragmentManager.findFragmentByTag(showFragment.getClass().getName());
            if (f != null) {
                ft.show(f);
                this.showFragment = f;
            } else {
                ft.add(R.id.fl_fragment, showFragment, showFragment.getClass().getName());
                this.showFragment = showFragment;
            }
            myly.setVisibility(View.GONE);
        } else {
            myly.setVisibility(View.VISIBLE);
        }
        ft.commit();
        for (int i : rids) {
            TextView tab = findViewById(i);
            tab.setSelected(i == id);
            tab.setTextColor(i == id ? getResources().getColor(R.color.colorapptheme) : Color.GRAY);
        }
    }

    /**
     * Reads the stored login's membership from the server and stores it for the other screens,
     * then tells the home card to refresh. Does nothing without a stored userID.
     */
    public static void getUserInfo(String joinType) {
        if (SharedUtil.getString("userID") == null) {
            return;
        }
        ApiRetrofit.getInstance().getApiService().getUserInfo(SharedUtil.getString("userID"), joinType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(UserInfoentity userInfoentity) {
                        System.out.println(userInfoentity);
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + userInfoentity.toString());
                        if (userInfoentity.getCode() == 1) {
                            SharedUtil.putBoolean("ismember", userInfoentity.getInfo().isMember());
                            // "yyyy-MM-dd HH:mm:ss", the pattern HomeFragment parses; null without
                            // a membership.
                            SharedUtil.putString("membershipduetime", userInfoentity.getInfo().getMemberEndTime());
                            SharedUtil.putInt("memberstate", userInfoentity.getInfo().getMemberState());
                            SharedUtil.putString("phonenumber", userInfoentity.getInfo().getPhone());
                            EventBus.getDefault().post(new FirstEvent("HomeFragment"));
                        }
                    }
                });
    }
}
