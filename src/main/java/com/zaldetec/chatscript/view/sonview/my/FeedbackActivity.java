/*
 * Collects written feedback with one optional picture and posts it to the server along with the
 * stored userID. Tapping the picture slot checks the storage read permission through
 * EasyPermissions and opens a single-image picker. onActivityResult then previews the choice and
 * uploads it on a background thread, and the returned address replaces photoPath, which holds "x"
 * while no picture is attached. The submit handler checks the text length and then calls
 * putfeedback, which closes the screen only on code 1. A denied permission leads to the system
 * settings, and onActivityResult checks the permission again on return.
 */
package com.zaldetec.chatscript.view.sonview.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.comm.MyGlideEngine;
import com.zaldetec.chatscript.entity.Codeentity;
import com.zaldetec.chatscript.util.LogcatHelper;
import com.zaldetec.chatscript.util.PhotoBitmapUtils;
import com.zaldetec.chatscript.util.PutObjectSamples;
import com.zaldetec.chatscript.util.SDCardUtil;
import com.zaldetec.chatscript.util.SharedUtil;
import com.zaldetec.chatscript.util.Showbuffer;
import com.zaldetec.chatscript.view.main.activity.WelcomeActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 意见反馈
 */
public class FeedbackActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    private EditText feeaback;
    private ImageView close1;
    private ImageView idjust;
    /**
     * "x" marks that no picture is attached and is sent as is. The close button sets it back to
     * "x", and a finished upload sets it to the file's address.
     */
    private String photoPath = "x";
    /**
     * Built once, when the activity object is constructed, from the external storage root and the
     * name returned by LogcatHelper.getFileName.
     */
    private String logPaths = Environment.getExternalStorageDirectory().getAbsolutePath() + "/aleaderlog/leader-" + LogcatHelper.getFileName() + ".log";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        //修改状态栏样式
        Window window = this.getWindow();
        //低版本kitkat不支持在状态栏字体设置颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //设置透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }//LOLLIPOP(5.0)及以上版本，状态栏字体统一
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final Button submission = findViewById(R.id.submission);
        idjust = findViewById(R.id.idjust);
        idjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 here is matched in onPermissionsGranted, which opens the gallery
                // once the user agrees.
                if (EasyPermissions.hasPermissions(FeedbackActivity.this, mPermissionList)) {
                    callGallery();
                } else {
                    EasyPermissions.requestPermissions(FeedbackActivity.this, "需要授权才能访问相册", 1, mPermissionList);
                }

            }
        });

        close1 = findViewById(R.id.close1);
        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the preview and photoPath are reset here, so an upload still running can
                // set photoPath again when it finishes.
                close1.setVisibility(View.GONE);
                idjust.setImageResource(R.drawable.icon_imageadd);
                photoPath = "x";
            }
        });

        feeaback = findViewById(R.id.feeaback);
        //反馈内容布局
        feeaback.requestFocus();
        feeaback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The selected state only changes how the button looks; the click handler runs its
                // own checks, so an empty field is still refused.
                if (editable.length() == 0) {
                    submission.setSelected(false);
                } else {
                    submission.setSelected(true);
                }
            }

        });

        //发送数据到服务器
        submission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String adviceFeedback = feeaback.getText().toString();
                String phoneNumber = SharedUtil.getString("phonenumber");
                // Checks run in order. An empty field gets a toast asking for feedback, and any
                // text under 20 characters is refused: 19 characters are rejected, 20 are
                // accepted, and spaces count as characters.
                if (!TextUtils.isEmpty(adviceFeedback)) {
                    //如果没编辑手机号，就默认写“x”
                    if (TextUtils.isEmpty(phoneNumber)) {
                        phoneNumber = "x";
                    }
                    if (adviceFeedback.length() < 20) {
                        Toast.makeText(FeedbackActivity.this, "请输入反馈内容（内容必须多于20个字）", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    putfeedback(adviceFeedback, phoneNumber, photoPath);
                } else {
                    Toast.makeText(FeedbackActivity.this, "请填写宝贵意见", Toast.LENGTH_SHORT).show();
                }

            }
        });

        TextView sourceid = findViewById(R.id.sourceid);
        sourceid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        sourceid.setText(WelcomeActivity.getPackageInfo(this).versionName);
    }

    private void putfeedback(String adviceFeedback, String phoneNumber, String photoPath) {
        ApiRetrofit.getInstance().getApiService().
                addSuggestions(SharedUtil.getString("userID")==null?"游客":SharedUtil.getString("userID"), adviceFeedback, photoPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the user is told and the screen stays open.
                        System.out.println(e);
                        Toast.makeText(FeedbackActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                        //请求失败
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        //请求成功
                        System.out.println(codeentity);
                        Toast.makeText(FeedbackActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        // The server's message is always shown first. Only code 1 closes the
                        // screen, so any other code leaves the typed text in place for another
                        // try.
                        if (codeentity.getCode()==1){
                            finish();
                        }
                    }
                });
    }

    /**
     * 打开相册选择图片
     */
    private void callGallery() {
        // Allows JPEG, PNG and GIF, one file at most, and lets the user take a new photo. The
        // capture file is shared through the FileProvider whose authority is the package name plus
        // ".provider", and that authority must match the provider declared in the manifest.
        // forResult(1) ties the answer to the request code checked in onActivityResult.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MyGlideEngine()).captureStrategy(new CaptureStrategy(true, getApplicationContext().getPackageName() + ".provider"))
                .forResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                // maxSelectable(1) leaves one entry in the list, so only index 0 is read.
                List<Uri> mSelected = Matisse.obtainResult(data);
                Log.d("printm", this.getClass().getSimpleName() + ">>>>------------->" + mSelected.get(0));
                // The content Uri is turned into a file path because the rotation helper and the
                // uploader below take a path string.
                final String photoPaths = SDCardUtil.getphonepath(FeedbackActivity.this, mSelected.get(0));
                Log.d("printm", this.getClass().getSimpleName() + ">>>>----x--------->" + photoPaths);
                // The preview and close button appear before the upload starts, so they stay even
                // if the upload fails; photoPath then keeps its previous value.
                Glide.with(FeedbackActivity.this).load(photoPaths).into(idjust);
                close1.setVisibility(View.VISIBLE);
                //上传期间显示加载框
                final Showbuffer showbuffer = new Showbuffer().showdialog(FeedbackActivity.this);

                // amendRotatePhoto and the upload run on a new thread so the main thread stays
                // free while the loading dialog shows. Both upload callbacks close the dialog.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //获取旋转后的值-取得原始图
                        String rotatePhoto = PhotoBitmapUtils.amendRotatePhoto(photoPaths, FeedbackActivity.this);
                        PutObjectSamples putObjectSamples = new PutObjectSamples(FeedbackActivity.this, "app-76838", "sales/image/", rotatePhoto, new PutObjectSamples.Putimage() {
                            @Override
                            public void onSuccess(String url) {
                                Log.d("print", this.getClass().getSimpleName() + ">>>>---上传图片成功---------->下载地址" + url);
                                // Until this runs, photoPath keeps its old value, so feedback sent
                                // during the upload goes without the new picture.
                                photoPath = url;
                                showbuffer.closedialog();
                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(FeedbackActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                showbuffer.closedialog();
                            }
                        });
                        putObjectSamples.asyncPutObjectFromLocalFile();
                    }
                }).start();
            }
        }
        // The return from AppSettingsDialog's settings screen is checked outside the RESULT_OK
        // test because returning from the settings screen does not report
        // RESULT_OK.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Log.i("print", "onPermissionsDenied:------>自定义设置授权后返回APP");
            // The permission is checked again whatever the result code. If the user granted it in
            // settings the gallery opens at once; otherwise a toast says the album cannot be read.
            if (EasyPermissions.hasPermissions(this, mPermissionList)) {
                callGallery();
            } else {
                Toast.makeText(this, "未授权读取相册权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 分享txt文件
     *
     * @param context 上下文环境
     * @param path    文件路径
     */
    public void shareTxtFile(Context context, String path) {
        // Sends the file as a plain-text share to one fixed package. A missing file ends with a
        // toast and no intent is sent.
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(this, "日志未生成", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.tencent.mm");
        intent.setType("text/plain");
        intent.putExtra(
                Intent.EXTRA_STREAM,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file)
                        : Uri.fromFile(file));
        context.startActivity(intent);
    }


    /**
     * 申请权限
     */
    //声明权限
    String[] mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.d("print", "打印>>>>全部授权------------->");
        // Only code 1, the one the picture slot uses when asking, opens the gallery.
        if (requestCode == 1) {
            callGallery();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d("print", this.getClass().getSimpleName() + ">>>>-------拒绝或者部分授权------>");
        // Any denial offers the system settings. Coming back from there arrives in
        // onActivityResult with DEFAULT_SETTINGS_REQ_CODE.
        new AppSettingsDialog.Builder(this)
                .setTitle("温馨提示")
                .setRationale("需要获取读取手机存储，是否打开设置")
                .setPositiveButton("是")
                .setNegativeButton("不行")
                .build()
                .show();
    }
}
