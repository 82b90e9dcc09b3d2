/*
 * Displays one entry picked in StageActivity. The heading comes from the "title" extra, and the
 * body is built from the entry's title and content1 and handed to the WebViewWrapper. All of this
 * happens once in onCreate, with no network request or shared state.
 */
package com.zaldetec.chatscript.view.sonview.classification.stage;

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

import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.entity.Lovelistentity;
import com.zaldetec.chatscript.util.WebViewWrapper;

public class StagedetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stagedetails);
        Window window=getWindow();
        // Uses the same status bar setup as the list screen: transparent and drawn over from
        // Lollipop on, translucent on KitKat.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            //设置状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_sign_in=findViewById(R.id.tv_sign_in);
        Intent intent=getIntent();
        String title=intent.getStringExtra("title"); //主题
        tv_sign_in.setText(title);

        // The activity must be started with a DataBean under "date", as StageActivity does.
        // Otherwise dataBean is null and the getTitle calls below throw.
        Lovelistentity.DataBean dataBean = (Lovelistentity.DataBean) intent.getSerializableExtra("date");
        WebViewWrapper webViewWrapper= findViewById(R.id.webViewWrapper);
        Log.d("print",getClass().getSimpleName()+">>>>------------->&lt;p style=&quot;text-align:center;font-size:28px;font-weight:bold;light-height:40px;&quot;&gt;"+dataBean.getTitle()+"&lt;/p&gt;"+dataBean.getContent1());
        // Builds the page from a styled title element followed by a styled block holding content1,
        // then loads it. content1 is concatenated unchanged, so whatever markup it carries goes
        // straight into loadhtml.
        webViewWrapper.loadhtml("&lt;p style=&quot;text-align:center;font-size:40px;font-weight:bold;light-height:50px;&quot;&gt;"+dataBean.getTitle()+"&lt;/p&gt;&lt;div style=&quot;font-size:34px;light-height:46px;&quot;&gt;"+dataBean.getContent1()+"&lt;/div&gt;");
    }

}
