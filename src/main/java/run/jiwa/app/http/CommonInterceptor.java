/*
 * Adds shared fields and headers to each outgoing request and hands back a readable copy of the
 * response. For a form-encoded POST it appends to the caller's fields a timestamp t, isSign, an
 * MD5 signature sn, the stored token and uid, a platform type and the app version. Multipart POSTs
 * are rebuilt part by part with nothing added, and other methods are copied with their URL rebuilt
 * from its own scheme and host. Every path then gets JSON and Chinese-language Accept headers
 * before the request proceeds, and the response body is read in full and rebuilt.
 */
package run.jiwa.app.http;

import com.pelvelor.frameWork.ThreeUtil;
import com.pelvelor.frameWork.util.Md5Util;
import com.pelvelor.frameWork.util.ThreeBaseUtil;
import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;
import com.pelvelor.frameWork.util.ThreeTimeUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import run.jiwa.app.BaseApplication;
import run.jiwa.app.BaseUtil;

/**
 * common interceptor
 */

public class CommonInterceptor implements Interceptor {

    public static String TAG = "CommonInterceptor";

    public CommonInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String method = request.method();
        String requestParam = "";

        Request.Builder builder ;
        if ("POST".equals(method)) {
            RequestBody requestBody = request.body();
            if(requestBody instanceof FormBody){
                // t joins the current time in yyyy-MM-dd HH:mm:ss form, a dot and
                // BaseUtil.getRam3(). The same t is both sent and hashed, so both must come from
                // this one value.
                String t = ThreeTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss") + "." + BaseUtil.getRam3();
                String uid = ThreeSharedPreferencesUtil.get(BaseApplication.getInstance(), "uid");
                String login_token = ThreeSharedPreferencesUtil.get(BaseApplication.getInstance(), "token");
                FormBody.Builder formBuilder = new FormBody.Builder();
                formBuilder.add("t", t);
                formBuilder.add("isSign", "1");
                String sn = null;
                // sn is the MD5 of a fixed prefix, t and, when a uid is stored, that uid. With no
                // uid the hash covers only the prefix and t, and uid is sent as "0" below.
                if (ThreeBaseUtil.isNull(uid))
                    sn = Md5Util.getMd5("123" + t);
                else
                    sn = Md5Util.getMd5("123" + t + uid);
                formBuilder.add("sn", sn);
                if (!ThreeBaseUtil.isNull(login_token)) {
                    formBuilder.add("token", login_token);
                }
                if (!ThreeBaseUtil.isNull(uid)) {
                    formBuilder.add("uid", uid);
                } else {
                    formBuilder.add("uid", "0");
                }
                // 1：android
                formBuilder.add("type", "1");
                //应用程序版本
                formBuilder.add("version", ThreeUtil.getAppVersion(BaseApplication.getInstance()));

                builder = request.newBuilder();

                FormBody commonForm = formBuilder.build();

                // The caller's fields are encoded first and the common fields appended after an
                // "&", which is skipped when the original body is empty. For example, "a=1" with
                // no stored uid or token becomes "a=1&t=…&isSign=1&sn=…&uid=0&type=1&version=…".
                StringBuilder bodyStrPrefix = new StringBuilder(bodyToString(request.body()));
                bodyStrPrefix.append(bodyStrPrefix.length() > 0 ? "&" : "");

                requestParam = bodyStrPrefix.toString() + bodyToString(commonForm);

                MediaType type = MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");

                // The joined string replaces the FormBody as a new body with an explicit UTF-8
                // form content type; the caller's already-encoded fields pass through unchanged.
                RequestBody newBody = RequestBody.create(type, requestParam);
                builder.post(newBody);
            }else if ((requestBody instanceof MultipartBody)) {
                List<MultipartBody.Part> parts = ((MultipartBody) requestBody).parts();
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);
                // Each part is copied unchanged into a new form-data body. requestParam gathers
                // each part's body text followed by a newline, which also reads any file part into
                // memory.
                for (MultipartBody.Part part : parts) {
                    multipartBuilder.addPart(part);
                    requestParam = requestParam + bodyToString(part.body()) + "\n";
                }
                builder = request.newBuilder();
                builder.post(multipartBuilder.build());
            }else{
                builder = request.newBuilder();
            }
        } else {
            HttpUrl.Builder authorizedUrlBuilder = request.url()
                    .newBuilder()
                    .scheme(request.url().scheme())
                    .host(request.url().host());
            builder = request.newBuilder()
                    .method(request.method(), request.body())
                    .url(authorizedUrlBuilder.build());
        }

        // Both headers are added with addHeader, so they sit beside any same-named headers already
        // on the request rather than replacing them.
        request = builder.addHeader("Accept", "application/json")
                .addHeader("Accept-Language", "zh")
                .build();

        long requestTime = System.currentTimeMillis();
        okhttp3.Response originalResponse = chain.proceed(request);
        long responseTime = System.currentTimeMillis();
        long time = responseTime - requestTime;
        MediaType mediaType = originalResponse.body().contentType();
        // string() consumes the response stream, so the body is rebuilt from content with its
        // original media type before returning; without that, the caller would find the body
        // already read.
        String content = originalResponse.body().string();
        int httpCode = originalResponse.code();
        StringBuilder sb = new StringBuilder();
        sb.append("-------start:" + method + "|");
        sb.append(request.toString() + "\n|");

        if (method.equalsIgnoreCase("POST")) {
            sb.append("post参数{" + requestParam + "}\n|");
        }
        sb.append("httpCode=" + httpCode + ";Response:" + content + "\n|");
        sb.append("----------End:" + time + "毫秒----------");

        return originalResponse.newBuilder().body(ResponseBody.create(mediaType, content)).build();
    }

    /**
     * Encodes a body to UTF-8 text. A null body gives "", and an IOException gives the text "did
     * not work", which the form branch would then place in the body it sends.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
