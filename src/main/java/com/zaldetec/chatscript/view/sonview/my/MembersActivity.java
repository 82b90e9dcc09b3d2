/*
 * Shows three membership plans, reloads their prices from the server on each resume, and lets the
 * user pay for the selected plan with WeChat or Alipay. getprice fills info and the price labels.
 * Until that succeeds, plan taps and the open button only show a toast. The open button passes
 * info's plan at index viptype to payment, whose chooser dialog routes to addPreTradingRecord for
 * WeChat or to alipay for Alipay. Alipay results return through mHandler and WeChat success
 * through a sticky FirstEvent; both end in showdiogsuccess, which closes the screen.
 */
package com.zaldetec.chatscript.view.sonview.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.Alipayentity;
import com.zaldetec.chatscript.entity.FirstEvent;
import com.zaldetec.chatscript.entity.MemberPricesBean;
import com.zaldetec.chatscript.entity.MemberPricessBean;
import com.zaldetec.chatscript.entity.Wxplyentity;
import com.zaldetec.chatscript.util.NetWorkUtils;
import com.zaldetec.chatscript.util.PayResult;
import com.zaldetec.chatscript.util.SharedUtil;
import com.zaldetec.chatscript.util.Sharepayment;
import com.zaldetec.chatscript.util.Showbuffer;
import com.zaldetec.chatscript.util.sin.SignForInster;
import com.zaldetec.chatscript.view.main.activity.MainActivity;
import com.zaldetec.chatscript.view.sonview.my.login.OneKeyLoginActivity;
import com.zaldetec.chatscript.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MembersActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The what value that mHandler switches on. The Alipay thread tags its result message with it
     * so that handleMessage recognises the message.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created afresh for each successful WeChat order response in addPreTradingRecord, and null
     * before the first one.
     */
    private IWXAPI api;

    /**
     * The order sets the plan index: purchase1 is viptype 0, purchase2 is 1 and purchase3 is 2,
     * matching positions in info's plan list.
     */
    private int[] rids = {R.id.purchase1, R.id.purchase2, R.id.purchase3};

    private TextView datetiem1, datetiem2, datetiem3;
    private AlertDialog alertDialog;
    /**
     * Null until the first successful price response, so onClick and the open button test it
     * before using it. When getprice builds it, both payment flags are set to true.
     */
    private MemberPricesBean info;
    private TextView pricetext1, timetext1;
    private TextView pricetext2, timetext2;
    private TextView pricetext3, timetext3;
    private TextView pricedatetext1, pricedatetext2, pricedatetext3;
    private ImageView imagevipheard1, imagevipheard2, imagevipheard3;
    private TextView numbervip;
    private HorizontalScrollView horizontal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members);
        Window window = getWindow();
        // From Lollipop on, the layout is drawn under a transparent status bar. KitKat only gets
        // the translucent-status flag instead.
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
            public void onClick(View view) {
                showdiogback();
            }
        });
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdiogback();
            }
        });
        // Must run after setContentView, because it looks up the plan views by id.
        bindEvent();
        pricetext1 = findViewById(R.id.pricetext1);
        pricedatetext1 = findViewById(R.id.pricedatetext1);
        pricedatetext1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        timetext1 = findViewById(R.id.timetext1);
        pricetext2 = findViewById(R.id.pricetext2);
        pricedatetext2 = findViewById(R.id.pricedatetext2);
        pricedatetext2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        timetext2 = findViewById(R.id.timetext2);
        pricetext3 = findViewById(R.id.pricetext3);
        pricedatetext3 = findViewById(R.id.pricedatetext3);
        pricedatetext3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        timetext3 = findViewById(R.id.timetext3);
        datetiem1 = findViewById(R.id.datetiem1);
        datetiem2 = findViewById(R.id.datetiem2);
        datetiem3 = findViewById(R.id.datetiem3);
        // Preselects the third plan so that the highlighted view agrees with viptype's starting
        // value of 2.
        settype(R.id.purchase3);
        findViewById(R.id.openmember).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (info == null) {
                            Toast.makeText(MembersActivity.this, "系统维护中", Toast.LENGTH_SHORT).show();
                        } else {
                            // viptype indexes the three-item list built in getprice, so it stays
                            // within 0 to 2 and matches the highlighted plan.
                            payment((MemberPricesBean.PersonalvipBean) info.getPersonalvip().get(viptype));
                        }
                    }
                }
        );
        // Registering delivers any pending sticky FirstEvent to onMsgEvent at once.
        EventBus.getDefault().register(this);
        horizontal = findViewById(R.id.horizontal);
        horizontally = findViewById(R.id.horizontally);
    }

    public void payment(MemberPricesBean.PersonalvipBean infoBean) {
        // When offline, only a toast is shown and no payment dialog opens.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // Passes info's two payment flags to the dialog. As built in getprice, both flags are
            // true.
            new Sharepayment().showDialog(this, infoBean, info.isWxStatus(), info.isZfbStatus(), new Sharepayment.OnClicklistener() {
                @Override
                public void onClickwx() {
                    addPreTradingRecord(infoBean);
                }

                @Override
                public void onClickzfb() {
                    alipay(infoBean);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes taps on the three plan views to this activity's onClick.
     */
    private void bindEvent() {
        for (int i = 0; i < this.rids.length; i++) {
            this.findViewById(this.rids[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Plan taps are ignored until prices have loaded, so viptype is never changed before a
        // plan list exists.
        if (info == null) {
            Toast.makeText(this, "正在请求数据", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.purchase1:
                viptype = 0;
                settype(R.id.purchase1);
                break;
            case R.id.purchase2:
                viptype = 1;
                settype(R.id.purchase2);
                break;
            case R.id.purchase3:
                viptype = 2;
                settype(R.id.purchase3);
                break;
        }
    }

    // Index of the selected plan in info.getPersonalvip()
    int viptype = 2;

    /**
     * Marks as selected only the plan view whose id equals id. An id that is not in rids leaves
     * all three unselected.
     */
    public void settype(int id) {
        for (int id1 : rids) {
            findViewById(id1).setSelected(id == id1);
        }
    }

    private LinearLayout horizontally;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from login or from a payment app reloads the prices
        // and rebuilds info.
        getprice();
        // The short delay lets horizontally be measured before its width is read. The row then
        // scrolls to a third of that width minus 130 pixels; for example, a 1200-pixel row scrolls
        // to 270.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                int x = horizontally.getWidth();
                horizontal.scrollTo((x / 3) - 130, 0);
            }
        }, 5L);
    }

    private void getprice() {
        // The loading dialog is closed in both onCompleted and onError.
        Showbuffer showbuffer = new Showbuffer().showdialoggolden(this);
        // Sends "no" as the user id when none is stored, so signed-out users still receive prices.
        ApiRetrofit.getInstance().getApiService().getPrices(getString(R.string.joinType), SharedUtil.getString("appStore"), SharedUtil.getString("userID") == null ? "no" : SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MemberPricessBean>() {
                    @Override
                    public void onCompleted() {
                        showbuffer.closedialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        showbuffer.closedialog();
                    }

                    @Override
                    public void onNext(MemberPricessBean response) {
                        System.out.println(response);
                        // Any other code leaves info and the labels unchanged, so taps keep
                        // showing the loading and maintenance toasts.
                        if (response.getCode() == 1) {
                            for(MemberPricessBean.InfoBean infoBean:response.getInfo()){
                                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + infoBean.toString());
                            }
                            // Each of the six ids is looked up by exact string match, and
                            // getinfobean returns null for an id that is absent.
                            MemberPricessBean.InfoBean bean1=getinfobean("133",response);
                            MemberPricessBean.InfoBean bean2=getinfobean("134",response);
                            MemberPricessBean.InfoBean bean3=getinfobean("135",response);
                            MemberPricessBean.InfoBean bean4=getinfobean("136",response);
                            MemberPricessBean.InfoBean bean5=getinfobean("137",response);
                            MemberPricessBean.InfoBean bean6=getinfobean("138",response);
                            List<MemberPricesBean.PersonalvipBean> list = new ArrayList<>();
                            // Each plan merges a pair of records. The id, one price, getYuanPrice,
                            // the days and the name come from the first record (133, 135, 137),
                            // and the other price comes from the second (134, 136, 138).
                            list.add(new MemberPricesBean.PersonalvipBean(bean1.getId(),bean2.getPrice(), bean1.getPrice(), bean1.getYuanPrice(), bean1.getHuiyuanDays(), " ", bean1.getGoodsName()));
                            list.add(new MemberPricesBean.PersonalvipBean(bean3.getId(),bean4.getPrice(), bean3.getPrice(), bean3.getYuanPrice(), bean3.getHuiyuanDays(), " ", bean3.getGoodsName()));
                            list.add(new MemberPricesBean.PersonalvipBean(bean5.getId(),bean6.getPrice(), bean5.getPrice(), bean5.getYuanPrice(), bean5.getHuiyuanDays(), " ", bean5.getGoodsName()));
                            // info is assigned only after all three plans are built, so the click
                            // handlers never see a partial list.
                            info = new MemberPricesBean(true, true, list);
                            // Label sets 1 to 3 show list items 0 to 2, in the same order as rids
                            // and viptype.
                            pricetext1.setText("￥" + list.get(0).getPrice());
                            pricetext2.setText("￥" + list.get(1).getPrice());
                            pricetext3.setText("￥" + list.get(2).getPrice());
                            timetext1.setText(list.get(0).getDaytitle() + "");
                            timetext2.setText(list.get(1).getDaytitle() + "");
                            timetext3.setText(list.get(2).getDaytitle() + "");
                            datetiem1.setText("" + list.get(0).getMean());
                            datetiem2.setText("" + list.get(1).getMean());
                            datetiem3.setText("" + list.get(2).getMean());
                            pricedatetext1.setText("￥" + list.get(0).getOriginalPrice());
                            pricedatetext2.setText("￥" + list.get(1).getOriginalPrice());
                            pricedatetext3.setText("￥" + list.get(2).getOriginalPrice());
                        }
                    }
                });
    }
    /**
     * Scans the entries linearly and returns the first whose id equals type, or null when none
     * does. The ids must match exactly as strings.
     */
    public MemberPricessBean.InfoBean getinfobean(String type,MemberPricessBean response){
        for(MemberPricessBean.InfoBean infoBean:response.getInfo()){
            if(infoBean.getId().equals(type)){
                return  infoBean;
            }
        }
        return null;
    }

    public void alipay(MemberPricesBean.PersonalvipBean infoBean) {
        // Unlike the WeChat path, a missing user only gets a toast; the login screen is not
        // opened.
        if (SharedUtil.getString("userID") == null) {
            Toast.makeText(this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("print", getClass().getSimpleName() + ">>>>------支付宝------->");
        // Keys are ordered by String.compareTo, so maptobody receives dayNum, goodsId, joinType,
        // total_amount, userToken in that order, whatever the insertion order.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        map.put("joinType", getString(R.string.joinType));
        map.put("userToken", SharedUtil.getString("userID"));
        map.put("goodsId", infoBean.getId());
        // Alipay sends getPrice as the amount, while the WeChat path sends getWxprice.
        map.put("total_amount", infoBean.getPrice());
        map.put("dayNum", infoBean.getDay());

        String body = SignForInster.maptobody(map);
        // The signed map text is sent as a form-encoded request body.
        RequestBody bodyrequest = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body);

        ApiRetrofit.getInstance().getApiService().alipay(bodyrequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Alipayentity>() {
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Log.d("print", getClass().getSimpleName() + ">>>>------zh------->" + e);
                        Toast.makeText(MembersActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Alipayentity response) {
                        System.out.println(response.toString());
                        // Only code 1 starts the Alipay SDK. Any other code shows a generic
                        // failure toast with no detail.
                        if (response.getCode() == 1) {
                            Log.d("print", getClass().getSimpleName() + ">>>>---支付宝订单---------->" + response.toString());
                            // payV2 blocks until the Alipay flow finishes, so it runs on its own
                            // thread. Its result map is passed back to the main thread through
                            // mHandler.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay1 = new PayTask(MembersActivity.this);
                                    Map<String, String> payV2 = alipay1.payV2(response.getOrderString(), true);
                                    Log.i("msp", payV2.toString());
                                    Log.d("print", getClass().getSimpleName() + ">>>>------------->" + payV2.toString());
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = payV2;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            Toast.makeText(MembersActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Created while the activity is being built on the main thread, so handleMessage runs on the
     * UI thread, where showdiogsuccess can show a toast and finish.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.d("print", getClass().getSimpleName() + ">>>>------支付成功------->");
                        showdiogsuccess();
                    } else {
                        Log.d("print", getClass().getSimpleName() + ">>>>------支付失败------->");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    boolean isfirst = true;

    public void addPreTradingRecord(MemberPricesBean.PersonalvipBean infoBean) {
        // Opens the login screen while this one stays open underneath. When the user returns,
        // onResume reloads the prices.
        if (SharedUtil.getString("userID") == null) {
            startActivity(new Intent(this, OneKeyLoginActivity.class));
            Toast.makeText(this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            return;
        }
        // This dialog is closed in onCompleted or onError.
        Showbuffer showbuffer = new Showbuffer().showdialog(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        map.put("joinType", getString(R.string.joinType));
        map.put("userToken", SharedUtil.getString("userID"));
        map.put("goodsId", infoBean.getId());
        // WeChat sends getWxprice as the amount. The keys are otherwise the same sorted set as in
        // alipay.
        map.put("total_amount", infoBean.getWxprice());
        map.put("dayNum", infoBean.getDay());
        String body = SignForInster.maptobody(map);
        RequestBody bodyrequest = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body);
        ApiRetrofit.getInstance().getApiService().addPreTradingRecord(bodyrequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Wxplyentity>() {
                    @Override
                    public void onCompleted() {
                        showbuffer.closedialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showbuffer.closedialog();
                        System.out.println(e);
                        Toast.makeText(MembersActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Wxplyentity response) {
                        System.out.println(response);
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + response);
                        // Success is decided by the errorMsg string "success", not by a numeric
                        // code. Otherwise the server's msg is shown as a toast.
                        if (response.getInfo().getErrorMsg().equals("success")) {
                            // Created and registered for each order, so a repeated tap builds a
                            // new instance.
                            api = WXAPIFactory.createWXAPI(MembersActivity.this, WXEntryActivity.WX_APP_ID, true);
                            api.registerApp(WXEntryActivity.WX_APP_ID);
                            if (!api.isWXAppInstalled()) {
                                Toast.makeText(MembersActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                            } else {
                                PayReq req = new PayReq();
                                req.appId = response.getInfo().getResponseData().getApp_response().getAppid();
                                req.partnerId = response.getInfo().getResponseData().getApp_response().getPartnerid();
                                req.prepayId = response.getInfo().getResponseData().getApp_response().getPrepayid();
                                req.nonceStr = response.getInfo().getResponseData().getApp_response().getNoncestr();
                                // The timestamp is turned into a string, because PayReq holds
                                // every field as a string.
                                req.timeStamp = response.getInfo().getResponseData().getApp_response().getTimestamp() + "";
                                // Fixed package value used by WeChat app payment requests.
                                req.packageValue = "Sign=WXPay";
                                req.sign = response.getInfo().getResponseData().getApp_response().getSign();
                                // sendReq only hands the order to WeChat. This screen closes later
                                // only if a FirstEvent reports success.
                                api.sendReq(req);
                            }

                        } else {
                            Toast.makeText(MembersActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }

    /**
     * Being sticky, it receives a FirstEvent posted before registration as well as later ones,
     * always on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMsgEvent(FirstEvent event) {
        Log.d("printg", getClass().getSimpleName() + ">>>>-----修改--onMsgEvent------>" + event.getMsg());
        // Removing the sticky event stops the same message from being delivered again on a later
        // register, which would otherwise close that screen at once.
        EventBus.getDefault().removeStickyEvent(event); //清除Sticky事件
        // Uses a substring match, so any message containing "success" counts as a successful
        // payment.
        if (event.getMsg().contains("success")) {
            Log.d("print", getClass().getSimpleName() + ">>>>------支付成功------->");
            showdiogsuccess();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves through showdiogback and returns false. All other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showdiogback();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void showdiogsuccess() {
        // Sets the showreward flag and asks MainActivity to reload user info for this joinType
        // before the screen closes.
        SharedUtil.putBoolean("showreward", true);
        MainActivity.getUserInfo(getString(R.string.joinType));
        Toast.makeText(this, "会员开通成功", Toast.LENGTH_SHORT).show();
        finish();

    }

    /**
     * Only finishes the activity. Both close-button listeners and the back key come here.
     */
    public void showdiogback() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus holds no reference to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Standalone entry point, separate from the activity, that prints the date one month from
     * today as yyyy.MM.dd. Calendar clamps overflowing days, so January 31 becomes the last day of
     * February.
     */
    public static void main(String[] args) {
        Calendar cal_1 = Calendar.getInstance();//获取当前日期
        cal_1.add(Calendar.MONTH, 1);
        String s = new SimpleDateFormat("yyyy.MM.dd").format(cal_1.getTimeInMillis());
        System.out.println(s);
    }
}
