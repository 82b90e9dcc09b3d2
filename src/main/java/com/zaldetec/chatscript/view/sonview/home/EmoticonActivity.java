/*
 * Shows a two-column grid of images fetched for a category id and saves a tapped image to storage.
 * Loading follows the stage list: a pull-to-refresh resets paging and calls getemoticon, whose
 * subscriber switches between grid, empty and error views on the main thread. A tap shows a
 * waiting dialog, downloads the bitmap with Glide on a new thread and saves it through SDCardUtil.
 * It then posts back through handler to report the result, register the file with the media store
 * and close the dialog. Pending requests are held in subscriptions and cancelled in onDestroy.
 */
package com.zaldetec.chatscript.view.sonview.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.adapter.EmoticonAdapter;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.Lovelistentity;
import com.zaldetec.chatscript.util.SDCardUtil;
import com.zaldetec.chatscript.util.Showbuffer;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EmoticonActivity extends AppCompatActivity {
    /** Requests of this screen, cancelled when it is destroyed. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private RecyclerView rl;
    private TextView tv_no_date;
    private ProgressBar bufferid;
    private RefreshLayout refreshLayout;
    /**
     * Starts at 1, is set back to 1 on each refresh and goes up only after a request completes
     * without error. onNext therefore sees 1 only for the first answer after a refresh.
     */
    private int page=1;
    private ImageView icon_novisitor;
    EmoticonAdapter adapter;
    /**
     * Category id read from the int "id" extra and sent to the server as text; for example, 1
     * becomes "1".
     */
    private int id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoticon);
        Window window=getWindow();
        // From Lollipop on, the translucent flag is cleared and system bar backgrounds are enabled
        // so the transparent status bar color takes effect. On KitKat only the translucent flag is
        // set.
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

        Intent intent=getIntent();
         // The default 1 applies when no int extra named "id" was passed.
         id=intent.getIntExtra("id",1);
        Log.d("print",getClass().getSimpleName()+">>>>------------->"+id);
        tv_no_date=findViewById(R.id.tv_no_date);
        icon_novisitor=findViewById(R.id.image_no_visitor);
        bufferid=findViewById(R.id.bufferid);

        rl=findViewById(R.id.rlemoticon);
        // Two items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rl.setLayoutManager(gridLayoutManager);
        adapter=new EmoticonAdapter(this);
        adapter.setOnItemClickListener(new EmoticonAdapter.OnItemClickListener() {
            @Override
            public void onClick(String url) {
                // The dialog opened here is closed by each runnable posted below, whether the save
                // succeeded, failed or threw.
                Showbuffer showbuffer = new Showbuffer();
                showbuffer.showdialog(EmoticonActivity.this);
                // submit() starts the load and returns at once. The bitmap comes from the blocking
                // get(), which must not run on the main thread, so it is called on the worker
                // thread below.
                FutureTarget<Bitmap> submit =
                        Glide.with(EmoticonActivity.this)
                                .asBitmap()
                                .load(url)
                                .submit();
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // Waits until Glide finishes. A failed load throws here and is handled
                            // by the catch block.
                            Bitmap bitmap = submit.get();
                            // Saving also runs on the worker thread. A null path means the save
                            // failed.
                            final String paths = SDCardUtil.savePhotoToSD(bitmap, EmoticonActivity.this);
                            // Toasts, the media store insert and the broadcast all run on the main
                            // thread through handler. paths is final so the runnable can capture
                            // it.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (paths!=null){
                                        Toast.makeText(EmoticonActivity.this, "保存至"+paths, Toast.LENGTH_SHORT).show();
                                        File file = new File(paths);
                                        // Decodes the saved file again and inserts that bitmap
                                        // into the media store under the file's name. The scan
                                        // broadcast below then points the media scanner at the
                                        // saved file itself.
                                        MediaStore.Images.Media.insertImage(EmoticonActivity.this.getContentResolver(), BitmapFactory.decodeFile(file.getAbsolutePath()), file.getName(), null);
                                        // 最后通知图库更新
                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        Uri uri = Uri.fromFile(file);
                                        intent.setData(uri);
                                        sendBroadcast(intent);

                                    }else{
                                        Toast.makeText(EmoticonActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                    }
                                    showbuffer.closedialog();
                                }
                            });
                        } catch (Exception e) {
                            // Any exception from the download, the save or the post ends here. It
                            // is logged, and the "save failed" toast is shown and the dialog
                            // closed on the main thread.
                            e.printStackTrace();
                            Log.d("print",getClass().getSimpleName()+">>>>------------->"+e);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(EmoticonActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                    showbuffer.closedialog();
                                }
                            });
                        }
                    }
                }.start();

            }
        });
        rl.setAdapter(adapter);
        /**
         * 刷新
         */
        refreshLayout=findViewById(R.id.refreshLayout);
        // In this class getemoticon is only called from the refresh listener below, so the first
        // load of the grid comes through this automatic refresh.
        refreshLayout.autoRefresh();//自动刷新
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page is reset before the request so an empty first answer shows the empty view
                // instead of ending load-more.
                page=1;
                adapter.refresh();
                bufferid.setVisibility(View.VISIBLE);
                tv_no_date.setVisibility(View.GONE);
                icon_novisitor.setVisibility(View.GONE);
                getemoticon();
            }
        });
    }
    public void getemoticon(){
        Log.d("print",getClass().getSimpleName()+">>>>------------->"+id);
        // The request runs on the io scheduler and its callbacks arrive on the main thread for the
        // view updates. Adding it to subscriptions lets onDestroy cancel it.
        subscriptions.add(ApiRetrofit.getInstance().getApiService().getheaddate(getString(R.string.joinType),""+id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Lovelistentity>() {
                    @Override
                    public void onCompleted() {
                        // RxJava calls onCompleted only after a request that did not fail, so page
                        // does not advance on errors, but the progress bar is hidden on both
                        // paths.
                        page++;
                        refreshLayout.finishRefresh();
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // Both indicators are finished as failed, the grid is hidden and the
                        // failure image is shown with "network failure, please check the network".
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        bufferid.setVisibility(View.GONE);
                        rl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Lovelistentity lovelistentity) {
                        System.out.println(lovelistentity.toString());
                        Log.d("print",getClass().getSimpleName()+">>>>-------1------>"+lovelistentity.toString());
                        // Only code 1 is handled. Any other code leaves the views unchanged apart
                        // from onCompleted hiding the progress bar.
                        if (lovelistentity.getCode()==1){
                            if (lovelistentity.getData().size()!=0){
                                tv_no_date.setVisibility(View.GONE);
                                icon_novisitor.setVisibility(View.GONE);
                                rl.setVisibility(View.VISIBLE);
                                // The data goes in through addDatas, and the refresh listener
                                // calls adapter.refresh() before each request.
                                adapter.addDatas(lovelistentity.getData());
                                refreshLayout.finishLoadMore();
                            }else{
                                // Example: right after a refresh page is 1, so an empty list shows
                                // the no-data image with "no data yet". A later call without a
                                // refresh sees page 2 or more and marks the footer as having no
                                // more data.
                                if (page==1){
                                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                    icon_novisitor.setVisibility(View.VISIBLE);
                                    tv_no_date.setText("暂无数据");
                                    tv_no_date.setVisibility(View.VISIBLE);
                                    rl.setVisibility(View.GONE);
                                }else{
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }

                    }
                }));
    }
    /**
     * Created as a field when the activity is constructed, which happens on the main thread, so
     * posts run on the main looper. It already exists before onCreate and before any click can
     * start a download thread.
     */
    Handler handler=new Handler();

    @Override
    protected void onDestroy() {
        // Cancels any list request still running so its callbacks no longer touch this screen's
        // views. Anything added to subscriptions afterwards is cancelled at once.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
