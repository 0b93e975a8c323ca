/*
 * Runs a third-party social login picked by the "type" extra: it asks the Umeng share SDK for the
 * platform's user info, and authListener turns the id it returns into a user_login3 request to the
 * app server. A returned user is stored and announced by broadcast. When no user comes back, the
 * flow hands off to PhoneBindActivity. A progress dialog shown in onCreate stays up until a server
 * reply, failure, error or cancel dismisses it. Each of those outcomes ends with this activity
 * finishing, and the success and phone-bind paths also close GY's authorization page.
 */
package run.jiwa.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.g.gysdk.GYManager;
import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.BaseApplication;
import run.jiwa.app.R;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.User;

public class ThirdLoginActivity extends BaseActivity {
    /**
     * Platform selector from the intent: "1" means QQ, "2" means WeChat, and anything else,
     * including null, means Weibo. It is assigned only in initView.
     */
    private String type;
    /**
     * Used only as a handler host, so that finish can be posted 500 ms after an error dialog
     * appears.
     */
    @BindView(R.id.ll_allitem)
    LinearLayout ll_allitem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag and the no-title feature are set before setContentView, because
        // Android rejects requestWindowFeature once content has been added.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_third_login);
        super.onCreate(savedInstanceState);
        showProgressDialog("请稍后");
        // This reads type after super.onCreate, so it depends on initView having run by now. A
        // null type falls through to the Weibo branch.
        if("1".equals(type)){
            qqLogin();
        }else if("2".equals(type)){
            wxLogin();
        }else{
            wbLogin();
        }
    }

    @Override
    protected void initView() {
        type = mIntent.getStringExtra("type");
    }

    @OnClick({})
    public void onClickView(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Exchanges a platform id for an app user. type3 uses the server's numbering ("1" WeChat, "2"
     * QQ, "3" Weibo), which differs from the intent's "type" numbering.
     */
    private void user_login3(String type3,String typeid) {

        Map<String, String> pdata = new HashMap<String, String>();
        pdata.put("m", "user_login3");
        pdata.put("type3", type3);
        pdata.put("typeid", typeid);

        Call<BasicResponse<List<User>>> call = RequestClient.getApiInstance()
                .user_login3(pdata);
        call.enqueue(new CustomCallback<BasicResponse<List<User>>>() {

            @Override
            public void onSuccessful(
                    Call<BasicResponse<List<User>>> call,
                    Response<BasicResponse<List<User>>> response) {

                BasicResponse<List<User>> resp = response.body();
                cancelProgressDialog();
                // Code 1 with a non-null first user logs in. Code 1 with a null list, an empty
                // list or a null first entry goes to phone binding, and so does code 500. Any
                // other code shows the server message and closes.
                if (resp.getCode() == 1) {
                    if (resp.getInfor() != null) {
                        final List<User> listInfo = resp.getInfor();
                        if (listInfo.size() > 0) {
                            User user = listInfo.get(0);
                            if (user == null) {
                                phoneBind(type3,typeid);
                            } else {
                                // The token and uid are saved before the broadcast, so a receiver
                                // that reacts to the login action can already read them.
                                ThreeSharedPreferencesUtil.save(mContext, "token", user.getToken());
                                ThreeSharedPreferencesUtil.save(mContext, "uid", user.getId() + "");
                                Intent broadcast = new Intent();
                                broadcast.setAction("run.jiwa.app.login");
                                mContext.sendBroadcast(broadcast);//发送一个广播通知上个界面完成登陆
                                BaseApplication.getInstance().setUser(user);
                                // For a user whose newX is "1", LoginSucessActivity opens with
                                // keytype "1". For any other user the activity simply closes.
                                if("1".equals(user.getNewX())){
                                    //关闭授权页
                                    GYManager.getInstance().finishAuthActivity();
                                    Intent intent = new Intent(mContext, LoginSucessActivity.class);
                                    intent.putExtra("keytype", "1");
                                    startActivity(intent);
                                    finish();
                                }else{
                                    toMain();
                                }
                            }
                        } else {
                            phoneBind(type3,typeid);
                        }
                    } else {//没有绑定手机
                            phoneBind(type3,typeid);
                    }
                } else if(resp.getCode()==500){
                    phoneBind(type3,typeid);
                }else{
                    // The dialog is shown first, and finish is posted 500 ms later so the message
                    // is visible briefly.
                    showTextDialog(resp.getMsg());
                    ll_allitem.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },500);
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<User>>> call,
                    Response<BasicResponse<List<User>>> response) {
                cancelProgressDialog();
                showTextDialog("登录失败");
                ll_allitem.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },500);
            }
        });
    }

    private void wxLogin(){
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    private void wbLogin(){
        UMShareAPI.get(this).getPlatformInfo(this,SHARE_MEDIA.SINA,authListener);
    }

    private void qqLogin(){
        UMShareAPI.get(this).getPlatformInfo(this,SHARE_MEDIA.QQ,authListener);
    }

    /**
     * Receives the SDK's authorization results. onComplete maps each platform to its server type3
     * code and id key, and onError and onCancel dismiss the dialog and close like a failed login.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            log_d("onstart");
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Platforms are compared by name. A platform outside these three sends no request and
            // leaves the progress dialog showing.
            if(platform.getName().equals(SHARE_MEDIA.SINA.getName())){
                String weiboId = data.get("uid");
                user_login3("3",weiboId);
            }else if(platform.getName().equals(SHARE_MEDIA.QQ.getName())){
                String unionId = data.get("unionid");
                // For QQ, unionid is used when present and openid otherwise. For example, an empty
                // unionid with openid "abc" sends typeid "abc".
                String qqId = isNull(unionId)?data.get("openid"):unionId;
                user_login3("2",qqId);
            }else if(platform.getName().equals(SHARE_MEDIA.WEIXIN.getName())){
                // For WeChat, only unionid is sent. No fallback is attempted.
                String wxId = data.get("unionid");
                user_login3("1",wxId);
            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            cancelProgressDialog();
            showTextDialog("授权失败");
            ll_allitem.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },500);
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            cancelProgressDialog();
            showTextDialog("您取消了授权");
            ll_allitem.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },500);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI so that the SDK can finish the authorization begun by
        // getPlatformInfo and call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hands the platform type and id to PhoneBindActivity, closes the GY authorization page and
     * removes this activity from the stack.
     */
    private void phoneBind(String type3, String typeid){
        //关闭授权页
        GYManager.getInstance().finishAuthActivity();
        Intent intent = new Intent(mContext, PhoneBindActivity.class);
        intent.putExtra("type3",type3);
        intent.putExtra("typeid",typeid);
        startActivity(intent);
        finish();
    }

    /**
     * Starts no activity. It only closes the GY authorization page and this activity, which
     * returns to whatever is below on the stack.
     */
    private void toMain(){
        //关闭授权页
        GYManager.getInstance().finishAuthActivity();
        //关闭本页
        finish();
    }
}
