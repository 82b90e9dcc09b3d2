/*
 * Shows an about screen with a transparent status bar, a close button, an app logo loaded with
 * Glide, and two links. The links open the app's privacy policy and service terms in
 * WebviewActivity. Each link's label and page title are built from the app name, and each address
 * comes from a string resource. A static helper copies plain text to the system clipboard.
 */
package com.zaldetec.chatscript.view.sonview.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.view.main.activity.WebviewActivity;

/**
 * 关于我们
 */
public class ContactmeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactme);
        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//低版本kitkat不支持在状态栏字体设置颜色
            //设置透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {    //LOLLIPOP(5.0)及以上版本，状态栏字体统一
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setSystemUiVisibility replaces the flags rather than adding to them, so
                // LAYOUT_FULLSCREEN is repeated here along with LIGHT_STATUS_BAR, which draws dark
                // status bar icons and exists only from API 23.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            // setStatusBarColor below has an effect only while this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = findViewById(R.id.policy);
        textView.setText("《"+getString(R.string.app_name)+"隐私政策》");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ContactmeActivity.this, WebviewActivity.class);
                intent.putExtra("title",getString(R.string.app_name)+"隐私政策");
                intent.putExtra("url",getString(R.string.privacyPolicy));
                startActivity(intent);
            }
        });
        // The view with id privacyPolicy carries the service-terms link, with its address from the
        // userPolicy string, while the view with id policy carries the privacy link.
        TextView termsview = findViewById(R.id.privacyPolicy);
        termsview.setText("《"+getString(R.string.app_name)+"服务条款》");
        termsview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ContactmeActivity.this, WebviewActivity.class);
                intent.putExtra("title",getString(R.string.app_name)+"服务条款");
                intent.putExtra("url",getString(R.string.userPolicy));
                startActivity(intent);
            }
        });
        ImageView image = findViewById(R.id.image);
        // with(this) ties the load to this activity's lifecycle, so Glide drops it if the screen
        // is destroyed before the image arrives.
        Glide.with(this).load("https://assets.example/image/icon_chatscript.png").into(image);
    }
    // 复制到剪贴板的方法
    public static void copyToClipboard(Context context, String text) {
        // 获取剪贴板管理器的实例
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个普通的文本剪贴数据实例
        ClipData clip = ClipData.newPlainText("text", text);
        // 将剪贴数据设置到剪贴板中
        clipboard.setPrimaryClip(clip);
    }
}
