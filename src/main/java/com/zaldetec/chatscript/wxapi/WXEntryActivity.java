package com.zaldetec.chatscript.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen: hands the intent WeChat sends to the IWXAPI and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * The app id registered with WeChat, a setting of this build (system property
     * chatscript.wxAppId); the default is a placeholder.
     */
    public static final String WX_APP_ID = System.getProperty("chatscript.wxAppId", "wx_app_id");
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + baseResp.errCode);
    }
}
