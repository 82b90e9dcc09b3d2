/*
 * Shows one article passed in the Intent and lets the user collect it. The article comes either as
 * a Lovelistentity.DataBean under "date" or, when that is absent, as a Collectentity.DataBean
 * under "collectiondate". onCreate fills in the title, time and content and keeps the item id,
 * then calls getcollectionlist, which selects the collection icon only when that id is in the
 * user's collect list. Each tap flips the icon's selected state and calls doCollect with the same
 * id in both states. The list request is held in subscriptions and cancelled in onDestroy.
 */
package com.zaldetec.chatscript.view.sonview.strategy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.Codeentity;
import com.zaldetec.chatscript.entity.Collectentity;
import com.zaldetec.chatscript.entity.Lovelistentity;
import com.zaldetec.chatscript.util.SharedUtil;
import com.zaldetec.chatscript.util.ToastUtil;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StrategyActivity extends AppCompatActivity {
    /** Requests of this screen, cancelled when it is destroyed. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private ImageView collection;
    /**
     * Id of whichever bean was passed. It is sent by doCollect and matched against entries in
     * getcollectionlist.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy);
        Window window = getWindow();
        // From Lollipop the layout extends under a transparent status bar. KitKat only gets a
        // translucent bar, and older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        collection = findViewById(R.id.collection);
        TextView titletext = findViewById(R.id.titletext);
        TextView timetext = findViewById(R.id.timetext);
        TextView contenttext = findViewById(R.id.contenttext);
        // The "date" extra takes priority. The "collectiondate" bean is read only when "date" is
        // missing, and it must then be present, because its getters are called without a check.
        Lovelistentity.DataBean dataBean = (Lovelistentity.DataBean) intent.getSerializableExtra("date");
        if (dataBean != null) {
            contenttext.setText(dataBean.getContent1());
            titletext.setText(dataBean.getTitle());
            timetext.setText(dataBean.getCtime());
            id = dataBean.getId();
        } else {
            Collectentity.DataBean collectBean = (Collectentity.DataBean) intent.getSerializableExtra("collectiondate");
            contenttext.setText(collectBean.getContent1());
            titletext.setText(collectBean.getTitle());
            timetext.setText(collectBean.getCtime());
            id = collectBean.getId();
        }
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches send the same doCollect request; only the local selected state
                // differs. That state is flipped at once, before the server replies.
                if (collection.isSelected()) {
                    collection.setSelected(false);
                    doCollect(StrategyActivity.this, id);
                } else {
                    collection.setSelected(true);
                    doCollect(StrategyActivity.this, id);
                }
            }
        });
        // Sets the icon's starting state from the server's list.
        getcollectionlist();
    }

    /**
     * Static, so it keeps only the passed Context. The server's message, or a network error, is
     * shown as a toast.
     */
    public static void doCollect(final Context context, int id) {
        // Being static, this request is not added to subscriptions and is not cancelled by
        // onDestroy. The id is sent as text, so 42 becomes "42".
        ApiRetrofit.getInstance().getApiService().doCollect(SharedUtil.getString("userID"), id + "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {
            @Override
            public void onCompleted() {
                System.out.println("xx");

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                ToastUtil.showTextToas(context, "网络故障，请检查网络");
            }

            @Override
            public void onNext(Codeentity codeentity) {
                System.out.println(codeentity.toString());
                ToastUtil.showTextToas(context, codeentity.getMsg());
            }
        });

    }


    /**
     * With no stored "userID", the literal "no" is sent in its place.
     */
    public void getcollectionlist() {
        subscriptions.add(ApiRetrofit.getInstance().getApiService().myCollectList(SharedUtil.getString("userID") == null ? "no" : SharedUtil.getString("userID")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Collectentity>() {
            @Override
            public void onError(Throwable e) {
                // A failed request leaves the icon in whatever state it already had.
                System.out.println(e);
            }

            @Override
            public void onNext(Collectentity collectentity) {
                System.out.println(collectentity.toString());
                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + collectentity.toString());
                // The icon is reset first, so it ends selected only when some entry's id equals
                // this item's id. A code other than 1, or a null or empty list, leaves it
                // unselected. For example, id 7 with entries 3 and 7 selects it.
                collection.setSelected(false);
                if (collectentity.getCode() == 1) {
                    if (collectentity.getData() != null && collectentity.getData().size() != 0) {
                        List<Collectentity.DataBean> list = collectentity.getData();

                        for (Collectentity.DataBean oldDataBean : list) {
                            if (oldDataBean.getId() == id) {
                                collection.setSelected(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {
            }
        }));

    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super drops a late list reply, so onNext does not touch the icon
        // after the screen is destroyed.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
