/*
 * Builds, once per process, a shared OkHttpClient and a Retrofit Api on top of it, and offers
 * RxJava transformers that callers compose onto Api calls. The first getInstance or getApiInstance
 * call runs the constructor, which sets the timeouts and three interceptors. The Api is created on
 * the first getApi call, against the base URL from the api.url system property or a built-in
 * default. The transformers can move work to an io thread and results to the main thread. They
 * pass each BasicResponse through checkReuslt, which lets code 1 through (with a non-null infor
 * when one is required) and turns every other outcome into an error.
 */
package run.jiwa.app.http;

import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import run.jiwa.app.BaseUtil;
import run.jiwa.app.util.Utils;

public class RequestClient {
    /**
     * Seconds. Connect and write allow 60, read allows 30.
     */
    private static final long DEFAULT_CONNECT_TIMEOUT = 60;
    private static final long DEFAULT_READ_TIMEOUT = 30;
    private static final long DEFAULT_WRITE_TIMEOUT = 60;

    // 客户端
    private OkHttpClient mOkHttpClient;
    // Json转换
    private final Gson mGson;
    // 请求接口
    private volatile Api api;


    /**
     * Runs once, from SingletonHolder. getOkHttpClient reads Utils.getContext(), so that context
     * must be available before the first getInstance or getApiInstance call.
     */
    private RequestClient() {
        mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                                 .serializeNulls()
                                 .create();

        mOkHttpClient = getOkHttpClient();
    }

    /**
     * The JVM initialises the holder class on first access and runs that initialisation only once,
     * even under concurrent calls, so no lock is needed here.
     */
    public static RequestClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Interceptors run in the order they are added, so the logging interceptor, added last,
     * records each request after the header and common interceptors have handled it.
     */
    private OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // 连接超时
        builder.connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS);
        // 写入超时
        builder.writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS);
        // 读取超时
        builder.readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS);
        // 添加请求头
        builder.addInterceptor(new HeaderInterceptor());
        //添加通用参数
        builder.addInterceptor(new CommonInterceptor());
        // 开启log
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs the headers and full bodies of every request and response, so only a debuggable
        // build logs them; any other build logs nothing.
        httpLoggingInterceptor.setLevel((Utils.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(httpLoggingInterceptor);

        return builder.build();
    }


    /**
     * Built on the first call and kept in the volatile field, so later calls reuse the same Api
     * and client.
     */
    private Api getApi() {
        if (api == null) {

            api = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.url", "https://api95.service.example/api/"))
                    .client(mOkHttpClient)  // 请求客户端
                    .addConverterFactory(StringConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    public static Api getApiInstance() {
        return SingletonHolder.INSTANCE.getApi();
    }


    // 内部类实现单例机制
    private static class SingletonHolder {
        private static RequestClient INSTANCE = new RequestClient();
    }


    // 请求头拦截器
    private class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // newBuilder().build() copies the request with the same URL, headers and body, so it
            // is forwarded unchanged.
            Request request = chain.request().newBuilder().build();
            return chain.proceed(request);
        }
    }

    /**
     * ObservableTransformer 是一个转换类
     * 实现将一个Observable对象转换成另一个 Observable
     */
    public static <T> ObservableTransformer<T, T> getScheduler () {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())//在io线程发送事件
                        .observeOn(AndroidSchedulers.mainThread());//主线程接受事件
            }
        };
    }


    /**
     * 请求数据错误处理,并判断是否有 infor
     */
    public static <T extends BasicResponse> ObservableTransformer<T, T> getException() {
        // There is no thread switch here, so checkReuslt runs on whatever scheduler delivers the
        // response.
        return baseResponseObservable ->
                baseResponseObservable
                		.flatMap(response -> RequestClient.checkReuslt(response, true));
    }

    /**
     * 请求数据错误处理,不判断是否有 infor
     */
    public static <T extends BasicResponse> ObservableTransformer<T, T> getNoDataException() {
        return baseResponseObservable ->
                baseResponseObservable.
                		flatMap(response -> RequestClient.checkReuslt(response, false));
    }

    /**
     * 请求数据错误处理
     */
    public static <T extends BasicResponse> ObservableTransformer<T, T> getExceptionScheduler() {
        // observeOn comes before flatMap, so checkReuslt runs on the main thread, and so does any
        // clientLoginout call it makes.
        return baseResponseObservable ->
                baseResponseObservable.compose(getScheduler())
                        .flatMap(response -> RequestClient.checkReuslt(response, true));
    }

    public static <T extends BasicResponse> ObservableTransformer<T, T> getNoDataExceptionScheduler() {
        return baseResponseObservable ->
                baseResponseObservable.compose(getScheduler())
                        .flatMap(response -> checkReuslt(response, false));
    }

/**
 * 请求数据错误处理
 */
    public static <T extends BasicResponse> ObservableSource<T> checkReuslt(T response, boolean hasInfo){

        // 判断是否真正请求成功
        if (response != null) {
            // 正确返回
            if (response.getCode() == 1) {
                if (!hasInfo) {
                    return Observable.just(response);
                }
                // With hasInfo true, a code 1 response whose infor is null falls through to the
                // error below as ServerException(1, msg).
                if (response.getInfor() != null) { // infor不为null
                    return Observable.just(response);
                }
            }else if (response.getCode() == 200){
                // Code 200 logs the client out and then still ends in the error below, as
                // ServerException(200, msg).
                BaseUtil.clientLoginout(Utils.getContext());
            }
        }

        // 异常返回
        return  Observable.create(emitter -> {
            // flatMap passes this error downstream, which ends the stream. A null response reports
            // code 100000.
            if (response == null) {
                emitter.onError(new ExceptionHandle.ServerException(100000, ""));
            } else {
                emitter.onError(new ExceptionHandle.ServerException(response.getCode(), response.getMsg()));
            }
        });
    }
}
