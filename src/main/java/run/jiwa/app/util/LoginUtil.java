/*
 * Routes the user into a login flow: one-tap carrier login through the GYManager SDK when the
 * stored "isNotice" and "grant" values are both "1" and pre-login succeeds, otherwise the SMS code
 * screen. toLogin picks the path and stores its Context in a static field. eLogin registers custom
 * views on the SDK's auth page, themes the page with getConfig, then exchanges the SDK token for
 * an app user through the user_gtreg request. Failures in pre-login, token parsing and the server
 * exchange fall back to otherLogin, which closes the auth page and opens CodeLoginActivity. The
 * third-party icons on the auth page reach ThirdLoginActivity through the shared static context.
 */
package run.jiwa.app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.utils.rglistener.CustomInterface;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.cta.ELoginThemeConfig;
import com.pelvelor.frameWork.util.ThreeLogger;
import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;
import com.pelvelor.frameWork.util.ThreeWindowSize;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.BaseApplication;
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.activity.CodeLoginActivity;
import run.jiwa.app.activity.LoginSucessActivity;
import run.jiwa.app.activity.ThirdLoginActivity;
import run.jiwa.app.data.DataKeeper;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.Init;
import run.jiwa.app.model.User;

public class LoginUtil {

    /**
     * Set by each toLogin call and read by thirdLogin, which has no Context parameter of its own.
     * The third-party icons therefore depend on toLogin having run, and they start activities from
     * whatever Context the latest call passed.
     */
    public static Context context;

    /**
     * Log tag for the ThreeLogger.d calls in eLogin.
     */
    public static String TAG = "LoginUtil";

    public static void toLogin(Context mContext) {

        context = mContext;

        // Both preference values must equal the string "1". A missing value fails the equals check
        // and leads to SMS login, as does any other value.
        if ("1".equals(ThreeSharedPreferencesUtil.get(mContext, "isNotice"))) {

            if ("1".equals(ThreeSharedPreferencesUtil.get(mContext, "grant"))) {

                // A still-valid pre-login result lets eLogin start at once. Otherwise ePreLogin
                // runs first with a 5000 timeout, and its callback picks eLogin on success or
                // otherLogin on failure.
                if (GYManager.getInstance().isPreLoginResultValid()) {

                    eLogin(mContext);

                } else {


                    GYManager.getInstance().ePreLogin(5000, new GyCallBack() {

                        @Override
                        public void onSuccess(GYResponse gyResponse) {
                            eLogin(mContext);
                        }

                        @Override
                        public void onFailed(GYResponse gyResponse) {

                            otherLogin(mContext);

                        }
                    });

                }
            } else {
                otherLogin(mContext);
            }
        } else {
            otherLogin(mContext);
        }


    }

    private static void eLogin(final Context mContext) {

        // setCustomConfig must run before eAccountLogin so that the title button and the
        // third-party row are already registered with the SDK when the auth page is shown.
        setCustomConfig(mContext);
        GYManager.getInstance().eAccountLogin(getConfig(), new GyCallBack() {
            @Override
            public void onSuccess(GYResponse response) {
                ThreeLogger.d(TAG, "response:" + response);
                try {
                    // The SDK reports its result as a JSON string in getMsg(), and the token sent
                    // to the server sits in its "data" object. A missing key throws JSONException,
                    // which the catch below turns into SMS login.
                    JSONObject jsonObject = new JSONObject(response.getMsg())
                            .getJSONObject("data");
                    ThreeLogger.d(TAG, "data:" + jsonObject.toString());

                    String gyuid = response.getGyuid();
                    String token = jsonObject.getString("token");
                    long expiredTime = jsonObject.getLong("expiredTime");

                    // Form values for user_gtreg: m repeats the request name, token is the SDK
                    // token and cid is the SDK's gyuid.
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("m", "user_gtreg");
                    paramMap.put("token", token);
                    paramMap.put("cid", gyuid);

                    // The request is asynchronous, so the surrounding try only covers parsing and
                    // enqueuing. Errors raised later inside these callbacks are not caught by it.
                    RequestClient.getApiInstance().user_gtreg(paramMap).enqueue(new CustomCallback<BasicResponse<List<User>>>() {
                        @Override
                        public void onSuccessful(Call<BasicResponse<List<User>>> call, Response<BasicResponse<List<User>>> response) {
                            BasicResponse<List<User>> body = response.body();
                            // Code 1 is the only success case. The first user in infor is taken as
                            // the logged-in account: its token and id are saved to preferences,
                            // and the user is set on the application.
                            if (body.getCode() == 1) {
                                List<User> infor = body.getInfor();

                                ThreeSharedPreferencesUtil.save(mContext, "token", infor.get(0).getToken());
                                ThreeSharedPreferencesUtil.save(mContext, "uid", String.valueOf(infor.get(0).getId()));

                                User user = infor.get(0);

                                BaseApplication.getInstance().setUser(user);
                                Intent intent = new Intent();
                                // Receivers registered for the "run.jiwa.app.login" action are
                                // notified of the login through this broadcast.
                                intent.setAction("run.jiwa.app.login");
                                mContext.sendBroadcast(intent);//发送广播

                                // When the user's newX is "1", LoginSucessActivity opens with
                                // keytype "1". In both cases the auth page is then closed.
                                if ("1".equals(user.getNewX())) {
                                    Intent intent1 = new Intent(mContext, LoginSucessActivity.class);
                                    intent1.putExtra("keytype", "1");
                                    mContext.startActivity(intent1);
                                }

                                GYManager.getInstance().finishAuthActivity();
                            } else {
                                otherLogin(mContext);
                            }
                        }

                        @Override
                        public void onFailed(Call<BasicResponse<List<User>>> call, Response<BasicResponse<List<User>>> response) {
                            otherLogin(mContext);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    otherLogin(mContext);
                }
            }

            @Override
            public void onFailed(GYResponse response) {

                // Failure code 30006 leaves the current screen open. Any other code finishes it,
                // which requires the Context given to toLogin to be a BaseActivity; otherwise the
                // cast throws ClassCastException.
                if (response.getCode() != 30006) {
                    ((BaseActivity) mContext).finish();
                }

            }
        });
    }

    /**
     * 自定义授权界面
     */
    private static void setCustomConfig(Context mContext) {


        // 构建按钮
        Button customView = new Button(mContext);
        customView.setText("其他号码登录");
        customView.setTextColor(0xff757575);
        customView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        customView.setBackgroundColor(0x00000000);
        // The text button sits at the parent's right edge with a 15dp right margin, converted to
        // pixels by dip2px.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.setMargins(0, 0, BaseUtil.dip2px(mContext, 15), 0);
        customView.setLayoutParams(layoutParams);

        Button dialog = new Button(mContext);
        dialog.setText("1111");
        dialog.setTextColor(0xff3a404c);
        dialog.setBackgroundColor(0x00000000);
        dialog.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        final RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        dialogParams.setMargins(0, BaseUtil.dip2px(mContext, 400), 0, 0);

        dialog.setLayoutParams(dialogParams);

        // Tapping the title button switches to SMS login through otherLogin. It uses the captured
        // mContext, not the context the SDK passes in.
        CustomInterface customInterface = new CustomInterface() {
            @Override
            public void onClick(Context context) {
                otherLogin(mContext);
            }
        };

        AuthRegisterViewConfig config = new AuthRegisterViewConfig.Builder()
                .setView(customView).setRootViewId(1)
                .setCustomInterface(customInterface)
                .build();


        // The title button is registered under the key "title_button" with root view id 1. The
        // icon row is registered separately under "third_button".
        GYManager.getInstance().addRegisterViewConfig("title_button", config);

        // Places the icon row three quarters of the way down the screen. The integer division
        // happens first, so a height of 1922 gives 1922 / 4 = 480, then 480 * 3 = 1440.
        setThirdPartLoginBtn(ThreeWindowSize.getHeight(mContext) / 4 * 3, mContext);


    }

    private static ELoginThemeConfig getConfig() {

        // Requires DataKeeper to hold an Init under "init", because its agreement and privacy URLs
        // fill the two clause links below. If it is absent, init is null and those calls throw
        // NullPointerException.
        Init init = (Init) DataKeeper.getInstance().get("init");

        ELoginThemeConfig.Builder builder = new ELoginThemeConfig.Builder();

        builder.setAuthBGImgPath("login_bg_new")
                .setStatusBar(0xffffffff, 0xffffffff, true)
                .setAuthNavLayout(0xffFFFFFF, 50, true, false)
                .setAuthNavTextView("", 0xff000000, 17, false, "服务条款", 0xff000000, 17)
                .setAuthNavTextViewTypeface(Typeface.DEFAULT_BOLD, Typeface.DEFAULT_BOLD)
                .setAuthNavReturnImgView("zls06", 10, 16, false, 15)
                .setLogoImgView("img_login_top", 162, 82, false, 120, 0, 0)
                .setNumberView(0xff000000, 24, 320, 0, 0)
                .setNumberViewTypeface(Typeface.DEFAULT)
                .setSwitchView("", 0xff3973ff, 14, false, 249, 0, 0)
                .setSwitchViewTypeface(Typeface.DEFAULT)
                .setLogBtnLayout("bg_button_common", 268, 42, 380, 0, 0)
                .setLogBtnTextView("本机号码一键登录", 0xffffffff, 15)
                .setSloganView(0x00ffffff, 10, 382, 0, 0)
                .setSloganViewTypeface(Typeface.defaultFromStyle(Typeface.ITALIC))
                .setPrivacyLayout(268, 450, 0, 0)
                .setPrivacyCheckBox("img_register_disagree", "img_register_agree", false, 15, 15)
                .setPrivacyClauseView(0xff757575, 0xffff2840, 12)
                .setPrivacyTextView("登录注册代表您已同意", "和", "以及", "")
                .setPrivacyClauseViewTypeface(Typeface.DEFAULT, Typeface.DEFAULT_BOLD)
                .setPrivacyClauseText("用户使用协议", init.getAgreement_url(), "隐私协议", init.getPrivacy_url(), "", "")
                .setPrivacyUnCheckedToastText("请先同意用户协议和隐私政策");
        return builder.build();
    }

    /**
     * 三方登录按钮
     */
    private static void setThirdPartLoginBtn(int top, Context context) {
        int size = BaseUtil.dip2px(context, 40);

        View.OnClickListener click = new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                GYManager.getInstance().finishAuthActivity();
            }
        };

        // Each icon is a 40dp square. Weight 1 on this shared LayoutParams splits the row's 250dp
        // width evenly among the three icons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (size, size);
        layoutParams.weight = 1;
        ImageView imageQQ = new ImageView(context);
        imageQQ.setImageResource(R.mipmap.img_login_qq);
        imageQQ.setLayoutParams(layoutParams);
        imageQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each icon goes ahead only when the SDK reports the privacy box as ticked;
                // otherwise it shows the same text as the page's own unchecked-privacy toast. The
                // three icons send type "1", "2" and "3" respectively.
                if (GYManager.getInstance().isPrivacyChecked()) {
                    thirdLogin("1");
                } else {
                    ToastUtils.showShort("请先同意用户协议和隐私政策");
                }
            }
        });

        ImageView imageWec = new ImageView(context);
        imageWec.setImageResource(R.mipmap.img_login_wechat);
        imageWec.setLayoutParams(layoutParams);
        imageWec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (GYManager.getInstance().isPrivacyChecked()) {
                    thirdLogin("2");
                } else {
                    ToastUtils.showShort("请先同意用户协议和隐私政策");
                }
            }
        });

        ImageView imageWeibo = new ImageView(context);
        imageWeibo.setImageResource(R.mipmap.img_login_weibo);
        imageWeibo.setLayoutParams(layoutParams);
        imageWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GYManager.getInstance().isPrivacyChecked()) {
                    thirdLogin("3");
                } else {
                    ToastUtils.showShort("请先同意用户协议和隐私政策");
                }
            }
        });

        // Icons appear left to right in the order they are added: img_login_qq, img_login_wechat,
        // img_login_weibo.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(imageQQ);
        layout.addView(imageWec);
        layout.addView(imageWeibo);


        final RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(
                BaseUtil.dip2px(context, 250), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 相对父布局水平居中
        relativeParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // top is a pixel value computed in setCustomConfig and is used as the row's top margin
        // within its parent.
        relativeParam.setMargins(0, top, 0, 0);
        layout.setLayoutParams(relativeParam);


        AuthRegisterViewConfig config = new AuthRegisterViewConfig.Builder().setView(layout)
                .setRootViewId(0)
                .build();

        // The icon row is registered under "third_button" with root view id 0, unlike the title
        // button's 1.
        GYManager.getInstance().addRegisterViewConfig("third_button", config);
    }

    /**
     * 短信登录
     *
     * @param context
     */
    public static void otherLogin(Context context) {
        // Called from the auth page's title button and as the fallback when pre-login, token
        // parsing or the server exchange fails. In each case the auth page is closed before
        // CodeLoginActivity starts.
        GYManager.getInstance().finishAuthActivity();
        Intent intent = new Intent(context, CodeLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 第三方登陆
     *
     * @param type
     */
    private static void thirdLogin(String type) {
        // Uses the static context stored by toLogin rather than a parameter. The tapped icon's
        // type, "1", "2" or "3", reaches ThirdLoginActivity as the "type" extra.
        Intent intent = new Intent(context, ThirdLoginActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
