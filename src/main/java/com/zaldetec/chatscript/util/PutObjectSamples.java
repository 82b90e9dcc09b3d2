/*
 * Each instance holds one upload. The constructor fixes the bucket, the object key and the file
 * and builds the OSS client, and asyncPutObjectFromLocalFile starts the put. The SDK reports the
 * outcome off the main thread. Both outcomes are reposted through a main-looper Handler, so
 * Putimage callbacks can touch views.
 */
package com.zaldetec.chatscript.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

/**
 * 用阿里云 OSS 上传本地文件：对象名为 objectDir + 文件名，成功时回调对象的地址，结果都在主线程回调。
 * 服务地址取系统属性 chatscript.ossEndpoint，密钥取 chatscript.ossAccessKeyId / chatscript.ossAccessKeySecret。
 */
public class PutObjectSamples {
    private final OSS oss;
    private final String bucket;
    private final String objectKey;
    private final String localFile;
    private final Putimage putimage;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread built this
     * object.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Putimage {
        void onSuccess(String url);

        void onFailure();
    }

    /**
     * Key id and secret are system properties read here, so they must be set before this object is
     * built.
     */
    public PutObjectSamples(Context context, String bucket, String objectDir, String localFile, Putimage putimage) {
        String endpoint = System.getProperty("chatscript.ossEndpoint", "https://oss-cn-hangzhou.aliyuncs.com");
        this.bucket = bucket;
        // Only the file's last name part is kept, e.g. objectDir "img/" and localFile
        // "/data/a/b.jpg" give the key "img/b.jpg"; objectDir must end with its own slash, since
        // none is added.
        this.objectKey = objectDir + new File(localFile).getName();
        this.localFile = localFile;
        this.putimage = putimage;
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
                System.getProperty("chatscript.ossAccessKeyId", ""),
                System.getProperty("chatscript.ossAccessKeySecret", ""));
        // The application context keeps the client from holding on to the caller's Activity.
        oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider);
    }

    /**
     * Returns at once; the outcome arrives later through putimage on the main thread.
     */
    public void asyncPutObjectFromLocalFile() {
        PutObjectRequest request = new PutObjectRequest(bucket, objectKey, localFile);
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // SDK 上传时用的同一地址：IP 地址为 endpoint/bucket/key，OSS 域名为 bucket.域名/key
                final String url = oss.presignPublicObjectURL(bucket, objectKey);
                // The URL is built on the SDK thread and captured as final so the posted Runnable
                // can read it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        putimage.onSuccess(url);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception can be null: client errors cover local or network problems, and
                // service errors carry the server's reply.
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                }
                // The listener gets no error detail; only the stack traces above record the cause.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        putimage.onFailure();
                    }
                });
            }
        });
    }
}
