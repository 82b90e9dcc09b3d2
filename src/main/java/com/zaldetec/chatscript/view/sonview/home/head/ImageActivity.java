/*
 * Shows one picture full screen. The window is laid out under a transparent status bar, the close
 * icon finishes the activity, and Glide loads the "urlimage" extra into the layout's ImageView.
 */
package com.zaldetec.chatscript.view.sonview.home.head;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zaldetec.chatscript.R;

/**
 * 大图: shows the picture of the "urlimage" extra whole.
 */
public class ImageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        Window window = getWindow();
        // Lollipop and later draw under a transparent bar; KitKat only gets the translucent flag.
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
        // Glide.with(this) ties the request to this activity, so a load still running when the
        // activity is destroyed is cancelled.
        ImageView image = findViewById(R.id.image);
        // The layout's fitCenter keeps the whole picture in view.
        Glide.with(this).load(getIntent().getStringExtra("urlimage")).into(image);
    }
}
