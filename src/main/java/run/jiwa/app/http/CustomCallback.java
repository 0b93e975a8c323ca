/*
 * Base Retrofit callback that routes each reply to onSuccessful or onFailed for subclasses. It
 * shows a short toast for HTTP errors and network failures, and calls BaseUtil.clientLoginout when
 * the parsed body's code is 200.
 */
package run.jiwa.app.http;

import com.pelvelor.frameWork.util.ThreeToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import run.jiwa.app.BaseUtil;
import run.jiwa.app.util.Utils;

/**
 * 异常处理，成功回调，失败回调
 */

public abstract class CustomCallback<T> implements Callback<T> {
    public CustomCallback() {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // An HTTP 200 is unpacked by casting the body to BasicResponse. A body code of 200 calls
        // clientLoginout and neither subclass hook, and any other code goes to onSuccessful.
        if (response.code() == 200) {
            BasicResponse br= (BasicResponse) response.body();
            if(br.getCode()==200){
                BaseUtil.clientLoginout(Utils.getContext());
            }else{
                onSuccessful(call, response);
            }
        } else {
           onFail(call, null, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail(call, t, null);
    }

    /**
     * t is null only for a non-200 HTTP reply, which shows a fixed toast; otherwise
     * ExceptionHandle turns t into the message shown and response is null. In both cases onFailed
     * runs last.
     */
    protected void onFail(Call<T> call, Throwable t, Response<T> response) {
        if (t == null) {
            ThreeToastUtil.showShortToast(Utils.getContext(), "服务器错误");
        } else {
            // 解析Throwable 返回错误信息
            ExceptionHandle.ResponeThrowable e = ExceptionHandle.handleException(t);
            ThreeToastUtil.showShortToast(Utils.getContext(), e.message);
        }
        onFailed(call, response);
    }

    /**
     * 成功回调,子类实现该方法即可
     *
     * @param call
     * @param response
     */
    public abstract void onSuccessful(Call<T> call, Response<T> response);

    /**
     * 失败处理
     *
     * @param call
     * @param response
     */
    public abstract void onFailed(Call<T> call, Response<T> response);
}
