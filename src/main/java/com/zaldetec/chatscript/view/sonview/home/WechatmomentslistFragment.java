/*
 * Loads a list of items for one category id, shows them in a RecyclerView through WechatAdapter,
 * and lets the user copy an item's text or save its image to storage and the media library.
 * getInstance puts the id into the arguments. onActivityCreated reads it back and starts the first
 * getWechatlist call, and pull-to-refresh resets the page counter and the adapter before fetching
 * again. The requesting flag and the CompositeSubscription are shared across calls: one request
 * runs at a time, and onDestroyView cancels what is pending. Static helpers build send intents
 * aimed at the app com.tencent.mm, and permission results are routed through EasyPermissions.
 */
package com.zaldetec.chatscript.view.sonview.home;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.zaldetec.chatscript.R;
import com.zaldetec.chatscript.adapter.WechatAdapter;
import com.zaldetec.chatscript.api.ApiRetrofit;
import com.zaldetec.chatscript.entity.Lovelistentity;
import com.zaldetec.chatscript.entity.Materialtypeentity;
import com.zaldetec.chatscript.entity.Wechatlistentity;
import com.zaldetec.chatscript.util.SDCardUtil;
import com.zaldetec.chatscript.util.Showbuffer;
import com.zaldetec.chatscript.view.sonview.my.ContactmeActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implementing PermissionCallbacks lets EasyPermissions.onRequestPermissionsResult call back into
 * onPermissionsGranted and onPermissionsDenied below.
 */
public class WechatmomentslistFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    /** Requests of the current view, cancelled when it is destroyed. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * 使用一个自定义的静态方法获得该类的实例对象
     */
    public static  WechatmomentslistFragment getInstance(Materialtypeentity.DataBean.STermDataBean mtentity){
        // Only the id of the given entity is kept, and a null entity throws here. It goes into the
        // arguments Bundle because arguments are restored when the fragment is re-created, and
        // onActivityCreated reads the "id" key back.
        WechatmomentslistFragment fragment = new WechatmomentslistFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", mtentity.getId());
        fragment.setArguments(bundle);
        return fragment;
    }
    private WechatAdapter myAdapter;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root view gets no layout params from a container, so layout_*
        // attributes on the layout's root are not applied.
        View root = inflater.inflate(R.layout.fragment_wechatlist, null);
        tv_no_date = root.findViewById(R.id.tv_no_date);
        icon_novisitor = root.findViewById(R.id.image_no_visitor);
        bufferid = root.findViewById(R.id.bufferid);
        recyclerView= root.findViewById(R.id.rlhotarricles);
        //这里用线性显示 类似于listview
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter accumulates rows through addDatas and is emptied by refresh(), so every
        // fetch appends unless the list was cleared first.
        myAdapter = new WechatAdapter(getContext());
        recyclerView.setAdapter(myAdapter);
//        点击事件
        myAdapter.setOnItemClickListener(new  WechatAdapter.OnItemClickListener() {
            @Override
            public void onsharewechatClick(View itemView, Wechatlistentity.InfoBean infoBean, int position) {
            }
            @Override
            public void oncopytext(View itemView, String text) {
                // Copying is delegated to the static helper on ContactmeActivity, and the toast
                // confirms it.
                ContactmeActivity.copyToClipboard(getContext(), text);
                Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void ondownimage(View itemView, String imageurl) {
                // Kept for the save and its messages, which can end after the fragment is detached.
                final Context context = getContext();
                // The progress dialog is shown before the download starts, and each outcome below,
                // success, null path or exception, closes it.
                final Showbuffer showbuffer = new Showbuffer();
                showbuffer.showdialog(context);
                 // submit() starts the Glide load without blocking. The blocking get() is left to
                 // the worker thread so the main thread never waits on the network.
                 FutureTarget<Bitmap> submit = Glide.with(context).asBitmap().load(imageurl).submit();
                 new Thread() {
                      public void run() {
                          super.run();
                          try {
                                // get() blocks until the bitmap is ready and throws if loading
                                // fails, which sends control to the catch block.
                                Bitmap bitmap = submit.get();
                                // A null path from savePhotoToSD counts as a failed save and is
                                // reported on the main thread.
                                final String paths = SDCardUtil.savePhotoToSD(bitmap,context);
                                // Toasts, the dialog and the broadcast must run on the looper the
                                // Handler was created with, so the result is posted back rather
                                // than handled on the worker thread.
                                handler.post(new Runnable() {
                                           @Override
                                           public void run() {
                                               if (paths != null) {
                                                    Toast.makeText(context, "保存至"+paths, Toast.LENGTH_SHORT).show();
                                                    File file = new File(paths);
                                                    // The saved file is decoded again and inserted into
                                                    // MediaStore, and the scan broadcast then asks the
                                                    // media scanner to index the file itself.
                                                    MediaStore.Images.Media.insertImage(context.getContentResolver(), BitmapFactory.decodeFile(file.getAbsolutePath()), file.getName(), null);
                                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                    Uri uri = Uri.fromFile(file);
                                                    intent.setData(uri);
                                                    context.sendBroadcast(intent);
                                               }else {
                                                   Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                                               }
                                                 showbuffer.closedialog();
                                           }
                                       });
                              } catch (Exception e) {
                                 e.printStackTrace();
                                 // Here getClass() is the anonymous Thread subclass, not the
                                 // fragment, so the log prefix is that class's simple name.
                                 Log.d("print", getClass().getSimpleName() + ">>>>------------->" + e);
                                 // The failure path also closes the dialog, so it cannot stay on
                                 // screen after an exception.
                                 handler.post(new Runnable() {
                                     @Override
                                     public void run() {
                                         Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                                         showbuffer.closedialog();
                                     }
                                 });
                              }
                           }
                     }.start();

            }
        });
//下拉刷新和加载更多
        refreshLayout = root.findViewById(R.id.refreshLayout);
        // The header and footer come from the refresh library and draw the pull and load-more
        // indicators.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        //                 每一次刷新的滚动距离  Rate1f就是一次刷新
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);
        // Refresh sets page back to 1 and clears the adapter before fetching, so the response
        // replaces the list instead of appending to it. If a request is already running,
        // getWechatlist returns at once, and the running request's results fill the cleared
        // adapter and end the refresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                myAdapter.refresh();
                getWechatlist(id);
            }
        });
        return root;
    }
    private ImageView icon_novisitor;
    private TextView tv_no_date;
    private ProgressBar bufferid;
    /**
     * Set in onActivityCreated from the arguments and reused by every refresh.
     */
    private String id;
    /**
     * Starts at 1, goes up by one in onCompleted and goes back to 1 on refresh. It is not sent to
     * the server; onNext only uses it to tell an empty first load from an empty later one.
     */
    private  int page = 1;
    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper; the
     * image-save thread posts its UI work here.
     */
    Handler handler = new Handler();
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
         // Relies on the fragment having been built through getInstance; without arguments,
         // getArguments() returns null and this line throws.
         id = getArguments().getString("id");
         getWechatlist(id);
    }
    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which is
     * turned into false; any other exception propagates.
     */
    private static boolean checkInstallation(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

  /**
   * Does nothing when com.tencent.mm is absent. Otherwise it sends ACTION_SEND_MULTIPLE with a
   * one-element URI list, and any Throwable from building or starting the intent is swallowed.
   */
  public static void shareToWeChat(Context context, File file) {
         try {
             if (!checkInstallation(context,"com.tencent.mm")){

             }else {
                 Intent intentOtherApps = new Intent();
                 intentOtherApps.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));

                 intentOtherApps.setAction(Intent.ACTION_SEND_MULTIPLE);
                 intentOtherApps.setType("image/*");
                 intentOtherApps.putExtra("Kdescription", "xxxxxxxx");
                 ArrayList<Uri> imageUris = new ArrayList<Uri>(); 
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Uri u = Uri.fromFile(file);
                        imageUris.add(u);
                     } else {
                        Uri u = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                         imageUris.add(u);
                    }
                 intentOtherApps.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                 context.startActivity(intentOtherApps);
             }
         } catch (Throwable throwable) {

         }
     }

    /**
     * Shows a toast and returns when com.tencent.mm is missing. Otherwise it sends ACTION_SEND
     * with the content text under "Kdescription", attaching the image only when it is an existing
     * regular file.
     */
    public static void shareWechatMoment(Context context, String content, File image) {
        boolean installWechat = checkInstallation(context,"com.tencent.mm");
        if (!installWechat) {
            Toast.makeText(context,"您需要安装微信客户端",Toast.LENGTH_LONG).show();
            return;
        }
        Intent wechatIntent = new Intent();
        wechatIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        wechatIntent.setAction(Intent.ACTION_SEND);
        wechatIntent.setType("image/*");
        if (image != null && image.isFile() && image.exists()) {
            Uri imageUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", image);
            } else {
                imageUri = Uri.fromFile(image);
            }
            wechatIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }
        wechatIntent.putExtra("Kdescription", content);
        // NEW_TASK is needed because the context may be a non-Activity context, which cannot start
        // an activity without it.
        wechatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(wechatIntent);
    }

    /**
     * Fetches one batch for the given id. The requesting guard drops calls while one is in flight;
     * for example, a refresh during the first load clears the adapter, but only the first request
     * runs.
     */
    private void getWechatlist(String id) {
          if (requesting) {
               return;
          }
        requesting = true;
         // Adding to subscriptions lets onDestroyView cancel the call, so no callback touches
         // views after they are gone.
         subscriptions.add(ApiRetrofit.getInstance()
                        .getApiService()
                        .getheaddate(getString(R.string.joinType), id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()) // 在主线程中更新ui
                        .subscribe(new Subscriber<Lovelistentity>() {
                                   @Override
                                   public void onCompleted() {
                                        // In RxJava 1, onCompleted and onError are mutually
                                        // exclusive, so each of the two resets requesting itself.
                                        requesting = false;
                                        page++;
                                        refreshLayout.finishRefresh();
                                        bufferid.setVisibility(View.GONE);
                                }
                                   @Override
                                   public void onError(Throwable e) {
                                       // A failure finishes both the refresh and the load-more
                                       // indicators as failed, then swaps the list for the error
                                       // image and message.
                                       requesting = false;
                                       System.out.println(e);
                                       refreshLayout.finishRefresh(false);
                                       refreshLayout.finishLoadMore(false);

                                       icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                                       icon_novisitor.setVisibility(View.VISIBLE);
                                       tv_no_date.setText("网络故障，请检查网络");
                                       tv_no_date.setVisibility(View.VISIBLE);
                                       bufferid.setVisibility(View.GONE);
                                       recyclerView.setVisibility(View.GONE);
                                  }
                                   @Override
                                   public void onNext(Lovelistentity lovelistentity) {
                                       System.out.println(lovelistentity.toString());
                                       Log.d("print", getClass().getSimpleName() + ">>>>-------1------>" + lovelistentity.toString());
                                       // Only code 1 changes the views; any other code leaves the
                                       // screen as it was, apart from the indicators that
                                       // onCompleted ends. The page checked below is still the
                                       // value from before onCompleted increments it. For example,
                                       // an empty response on the first load or after a refresh
                                       // sees page 1 and shows the empty state, while an empty
                                       // response at page 2 only marks the footer as having no
                                       // more data.
                                       if (lovelistentity.getCode() == 1) {
                                           if (lovelistentity.getData().size() != 0) {
                                                   tv_no_date.setVisibility(View.GONE);
                                                   icon_novisitor.setVisibility(View.GONE);
                                                   recyclerView.setVisibility(View.VISIBLE);
                                                   myAdapter.addDatas(lovelistentity.getData());
                                                   refreshLayout.finishLoadMore();
                                           } else {
                                               if (page == 1) {
                                                   icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                                   icon_novisitor.setVisibility(View.VISIBLE);
                                                   tv_no_date.setText("暂无数据");
                                                   tv_no_date.setVisibility(View.VISIBLE);
                                                   recyclerView.setVisibility(View.GONE);
                                               } else {
                                                   refreshLayout.finishLoadMoreWithNoMoreData();
                                               }
                                            }
                                       }
                                   }
                               }));
                    }


    /**
     * EasyPermissions parses the grant results and then calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
//        授权 许可  权限
//        在onRequestPermissionsResult调用EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        Log.d("print", "打印" + ">>>>全部授权------------->");
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        Log.d("print", getClass().getSimpleName() + ">>>>-------拒绝或者部分授权------>");
        // A denial opens a dialog leading to the app's settings screen, and returning from it
        // arrives in onActivityResult with DEFAULT_SETTINGS_REQ_CODE.
        new AppSettingsDialog.Builder(this)
                .setTitle("温馨提示")
                .setRationale("需要获取读取手机存储，是否打开设置")
                .setPositiveButton("是").setNegativeButton("不行")
                .build().show();
    }
    /**
     * The permissions re-checked after the user comes back from the settings screen.
     */
    String[] mPermissionList = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * True while getWechatlist has a request in flight, and reset by onCompleted, onError and
     * onDestroyView.
     */
    boolean requesting =false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
//        从设置 App 页面回来后，需要在 onActivityResult 手动检测权限申请结果。
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Log.i("print", "onPermissionsDenied:------>自定义设置授权后返回APP");
//            当从设置页面返回时 直接去判断有无权限
            boolean hasPermissions = EasyPermissions.hasPermissions(getContext(), mPermissionList);
            // Only a missing permission is reported; when it was granted, nothing happens.
            if (!hasPermissions)Toast.makeText(getContext(), "未授权读写SD卡权限",Toast.LENGTH_SHORT).show();;
        }
    }

    @Override
    public void onDestroyView() {
        // clear() unsubscribes pending requests but, unlike unsubscribe(), leaves the composite
        // usable for a re-created view. Resetting requesting keeps a cancelled request from
        // blocking the next view's first fetch.
        subscriptions.clear();
        requesting = false;
        super.onDestroyView();
    }
}
