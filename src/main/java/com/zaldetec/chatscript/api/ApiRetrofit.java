/*
 * Builds one shared Retrofit ApiService whose HTTP client keeps a 10 MiB disk cache in an "http"
 * folder under the app's cache directory. The same cache interceptor is added both as an
 * application interceptor and as a network interceptor. When the device is offline it lets
 * outgoing requests accept stale cached copies, and it rewrites each response's Cache-Control
 * header depending on connectivity. Callers get the service through getInstance, which creates the
 * single instance lazily, and then getApiService.
 */
package com.zaldetec.chatscript.api;

import com.google.gson.GsonBuilder;
import com.zaldetec.chatscript.AppContext;
import com.zaldetec.chatscript.util.NetWorkUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiRetrofit {
    private String TAG = ApiRetrofit.class.getSimpleName();
    private static volatile ApiRetrofit mApiRetrofit = null;
    private ApiService mApiService;
    /**
     * 设置缓存
     */
    private Interceptor mCacheInterceptor = chain -> {
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.maxAge(0, TimeUnit.SECONDS);
        // With max-age 0 and max-stale 365 days, an offline request may be answered from a cached
        // copy up to a year old instead of failing.
        cacheBuilder.maxStale(365, TimeUnit.DAYS);
        CacheControl cacheControl = cacheBuilder.build();

        Request request = chain.request();
        if (!NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
            request = request.newBuilder().cacheControl(cacheControl).build();
        }
        Response response = chain.proceed(request);
        // Connectivity is checked again after the call, so the header chosen reflects the state
        // when the response comes back.
        if (NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
            int maxAge = 0;
            // 有网络时, 不缓存, 最大保存时长为0
            response = response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public ,max-age=" + maxAge)
                    .build();
        } else {
            // 无网络时，设置超时为4周
            int maxStale = 60 * 60 * 24 * 28;
            response = response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
        return response;
    };
    /**
     * AppContext.getContext must already return a context when this class is first built, because
     * field initialization uses it for the cache directory and the interceptor uses it on every
     * call.
     */
    private OkHttpClient mClient = new OkHttpClient.Builder()
            .cache(new Cache(new File(AppContext.getContext().getCacheDir(), "http"), 10 * 1024 * 1024))
            .addInterceptor(mCacheInterceptor)
            .addNetworkInterceptor(mCacheInterceptor)
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * The scalars converter is registered first, so endpoints declared as Observable<String> get
     * the raw body text, and other types fall through to Gson; the RxJava adapter lets service
     * methods return rx Observables.
     */
    private final Retrofit mRetrofit = new Retrofit.Builder()
            .baseUrl(ApiConstant.BASE_SERVER_URL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                    .create()))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(mClient)
            .build();

    public ApiRetrofit() {
        mApiService = mRetrofit.create(ApiService.class);
    }


    public static ApiRetrofit getInstance() {
        if (mApiRetrofit == null) {
            synchronized (Object.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance; the field is volatile so the finished object is
                // visible to other threads.
                if (mApiRetrofit == null) {
                    mApiRetrofit = new ApiRetrofit();
                }
            }
        }
        return mApiRetrofit;
    }

    public ApiService getApiService() {
        return mApiService;
    }
}
