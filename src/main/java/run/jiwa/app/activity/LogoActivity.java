/*
 * Splash screen that plays the logo animation, then reports device details and decides how to
 * reach MainActivity. init_ad fetches the ad list while the animation runs. When the animation
 * ends, base_init stores the server's Init, and checkNotice either goes on directly or first shows
 * a MessageAlertDialog whose accept button records consent. startImg then either opens the main
 * screen or shows one random ad with a countdown driven by TimeThread and TimeHandler. isClick
 * keeps the countdown's end from repeating a tap's toMain, and clickAd reaches MainActivity only
 * when the ad itself was tapped.
 */
package run.jiwa.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;
import com.pelvelor.frameWork.util.ThreeToastUtil;
import com.pelvelor.frameWork.util.ThreeWindowSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.BaseApplication;
import run.jiwa.app.R;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.Init;
import run.jiwa.app.model.InitAd;
import run.jiwa.app.util.SystemUtil;
import run.jiwa.app.util.UIUtil;
import run.jiwa.app.util.Utils;
import run.jiwa.app.view.MessageAlertDialog;

/**
 * 启动页
 */
public class LogoActivity extends BaseActivity {

    @BindView(R.id.imageview)
    ImageView imageView;

    @BindView(R.id.iv_ad)
    ImageView iv_ad;

    @BindView(R.id.ll_skip)
    LinearLayout ll_skip;

    @BindView(R.id.second)
    TextView second;

    /**
     * Filled from the first group of the base_initad response. It stays empty when that request
     * fails, returns another code, or hasn't answered yet when startImg runs; in that case the
     * splash goes straight to main.
     */
    private List<InitAd> ads = new ArrayList<>();

    /**
     * Countdown length in seconds, taken from the chosen ad or set to 3 when the ad gives none;
     * TimeThread reads it when the thread starts.
     */
    private int iSecond;

    /**
     * Created only in initImg, so it stays null when no ad is shown, which is why onDestroy checks
     * for null.
     */
    private TimeThread timeThread;

    private int width;

    private FrameLayout.LayoutParams params;

    /**
     * Built on first need and reused if the consent dialog is shown again.
     */
    private MessageAlertDialog messageAlertDialog;

    /**
     * Set by a tap on skip or on the ad before toMain runs, so the countdown's end doesn't open
     * the main screen a second time.
     */
    public boolean isClick;

    /**
     * Ad picked at random in initImg and shown in iv_ad.
     */
    InitAd initAd;
    /**
     * Set to initAd only by a tap on the ad; toMain passes it on as the "initAd" extra, so a skip
     * or a finished countdown sends none.
     */
    InitAd clickAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so the no-title
        // and full-screen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        UIUtil.fullINScreen(getWindow());
        Utils.init(this);
        setContentView(R.layout.activity_logo);
        isLight = false;
        super.onCreate(savedInstanceState);

        user = getApplicationContext().getCurrentUser();
        // The logo animation and the ad request start together, so ads can arrive while the logo
        // plays; the device-info request waits for the animation to end.
        init();
        init_ad();

        // Screen width in pixels, used in initImg to scale the ad's height.
        width = ThreeWindowSize.getWidth(mContext);
    }

    @Override
    protected void initView() {

    }

    private void init() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.logo);
        // 设置动画监听
        animation.setAnimationListener(new StartAnimationListener());
        imageView.startAnimation(animation);
    }

    // 自定义动画监听
    private class StartAnimationListener implements Animation.AnimationListener {
        /**
         * Fires once the logo animation has finished, and this is the only place base_init is
         * called from.
         */
        public void onAnimationEnd(Animation animation) {
            base_init();
        }

        public void onAnimationRepeat(Animation animation) {

        }

        public void onAnimationStart(Animation animation) {

        }
    }

    private void toMain() {

        Intent intent = new Intent(mContext, MainActivity.class);

        // Only an ad tap sets clickAd, so MainActivity receives an ad to open only in that case.
        if (clickAd != null) {
            intent.putExtra("initAd", clickAd);
        }

        startActivity(intent);

        // Closing the splash means back from the main screen doesn't land here again.
        finish();
    }

    private void checkNotice() {
        // "1" is stored by the dialog's accept button, so later starts skip the dialog and run the
        // same pre-login, initGt and startImg steps as that button.
        if ("1".equals(ThreeSharedPreferencesUtil.get(mContext, "isNotice"))) {
            //一键登录预取号
            GYManager.getInstance().ePreLogin(3000, new GyCallBack() {
                @Override
                public void onSuccess(GYResponse gyResponse) {

                }

                @Override
                public void onFailed(GYResponse gyResponse) {

                }
            });

            // initGt and startImg run right away; the pre-login callbacks above are empty, so
            // nothing waits for the pre-login result.
            BaseApplication.getInstance().initGt();

            startImg();
        } else {
            showMessageAlertDialog();
        }
    }

    private void startImg() {
        // ads holds whatever init_ad has stored by this point. An empty list, for example while
        // the ad request is still pending or after it failed, skips the ad and opens main at once.
        if (ads.size() > 0) {
            initImg();
        } else {
            toMain();
        }
    }

    /**
     * Reports device details. Only a response with code 1 stores the first Init under "init" and
     * moves on to checkNotice; a failure or any other code closes the splash, as the app can't go
     * on without the Init.
     */
    private void base_init() {
        // "m" names the server method; the other entries describe the device.
        Map<String, String> map = new HashMap<>();
        map.put("m", "base_init");
        map.put("brand", SystemUtil.getDeviceBrand());
        map.put("model", SystemUtil.getSystemModel());
        map.put("systemVersion", SystemUtil.getSystemVersion());
        map.put("num", SystemUtil.getNum(mContext));
        RequestClient.getApiInstance().base_init(map).enqueue(new CustomCallback<BasicResponse<List<Init>>>() {
            @Override
            public void onFailed(Call<BasicResponse<List<Init>>> call, Response<BasicResponse<List<Init>>> response) {
                finish();
            }

            @Override
            public void onSuccessful(Call<BasicResponse<List<Init>>> call, Response<BasicResponse<List<Init>>> response) {
                BasicResponse<List<Init>> basicResponse = response.body();
                if (basicResponse.getCode() == 1) {
                    List<Init> inits = basicResponse.getInfor();

                    // Only the first Init is kept, stored in getDataKeeper under the key "init".
                    getDataKeeper().put("init", inits.get(0));

                    checkNotice();
                } else {
                    ThreeToastUtil.showShortToast(mContext, basicResponse.getMsg());
                    finish();
                }
            }
        });
    }

    /**
     * Built with the default constructor in initImg, which runs on the UI thread, so its messages
     * are handled there and handleMessage can touch the views even though TimeThread sends from a
     * background thread.
     */
    private static class TimeHandler extends Handler {
        LogoActivity activity;

        public TimeHandler(LogoActivity appCompatActivity) {
            activity = appCompatActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            // A positive what is the number of seconds left; -1 marks the end of the countdown.
            if (msg.what != -1) {
                activity.second.setText(String.valueOf(msg.what));
            } else {
                // A tap on skip or on the ad has already called toMain, so isClick prevents
                // opening the main screen twice; a splash left with back opens nothing.
                if (!activity.isClick && !activity.isFinishing())
                    activity.toMain();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // cancel only zeroes curr. The thread leaves its loop after its current sleep and still
        // sends -1, which handleMessage skips once the activity is finishing.
        if (timeThread != null) {
            timeThread.cancel();
        }

        super.onDestroy();
    }

    /**
     * Counts down from iSecond on a background thread, posting each value to TimeHandler about a
     * second apart and then -1. With iSecond 3 it posts 3, 2 and 1, then -1 after about three
     * seconds.
     */
    private class TimeThread extends Thread {
        private TimeHandler timeHandler;
        /**
         * Seconds left; written by this thread and also by cancel from the main thread.
         */
        private int curr;

        public TimeThread(TimeHandler timeHandler) {
            this.timeHandler = timeHandler;
        }

        void cancel() {
            curr = 0;
        }

        @Override
        public void run() {
            // Read only when the thread starts, so iSecond must be set before start, as initImg
            // does.
            curr = iSecond;

            while (curr > 0) {
                timeHandler.sendEmptyMessage(curr);
                // An interrupt only cuts that second short; the count still goes on.
                try {
                    sleep(1000L);
                } catch (InterruptedException ignored) {
                }
                curr--;
            }

            timeHandler.sendEmptyMessage(-1);
        }
    }

    /**
     * Fetches the ad list for this device; only the first inner list of the response is used.
     */
    private void init_ad() {
        Map<String, String> map = new HashMap<>();
        map.put("m", "base_initad");
        map.put("brand", SystemUtil.getDeviceBrand());
        map.put("model", SystemUtil.getSystemModel());

        RequestClient.getApiInstance().base_initad(map).enqueue(new CustomCallback<BasicResponse<List<List<InitAd>>>>() {
            @Override
            public void onFailed(Call<BasicResponse<List<List<InitAd>>>> call, Response<BasicResponse<List<List<InitAd>>>> response) {
            }

            @Override
            public void onSuccessful(Call<BasicResponse<List<List<InitAd>>>> call, Response<BasicResponse<List<List<InitAd>>>> response) {
                BasicResponse<List<List<InitAd>>> basicResponse = response.body();
                if (basicResponse.getCode() == 1) {
                    List<List<InitAd>> adData = basicResponse.getInfor();

                    // Both the outer list and its first group must be non-empty; otherwise ads
                    // keeps what it held before.
                    if (adData != null && adData.size() > 0) {
                        if (adData.get(0) != null && adData.get(0).size() > 0) {
                            ads.clear();
                            ads.addAll(adData.get(0));
                        }
                    }
                }
            }
        });
    }

    private void initImg() {
        Random random = new Random();
        // The handler is built here so it is tied to the UI thread; the thread itself starts only
        // once the ad image has loaded.
        timeThread = new TimeThread(new TimeHandler(this));
        // nextInt(size) gives an index from 0 to size-1; startImg calls this method only when ads
        // is non-empty.
        int nextInt = random.nextInt(ads.size());
        initAd = ads.get(nextInt);

        // The bitmap is loaded at its original size only to learn its proportions; the visible
        // image is loaded again into iv_ad below.
        Glide.with(mContext).asBitmap().load(initAd.getPic()).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int imgWidth = resource.getWidth();
                int imgHeight = resource.getHeight();

                // Keeps the image's aspect ratio at full screen width. For example, a 750 by 1334
                // image on a 1080 px screen gives 1080 * 1334 / 750 = 1920 px, with the fraction
                // dropped by integer division.
                int newHeight = width * imgHeight / imgWidth;

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_ad.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = newHeight;
                    iv_ad.setLayoutParams(layoutParams);
                }

                // The skip button appears only once the ad is ready; it doesn't set clickAd, so
                // main receives no ad.
                ll_skip.setVisibility(View.VISIBLE);
                ll_skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isClick = true;
                        toMain();
                    }
                });

                // An ad without a second value counts down from 3.
                if (isNull(initAd.getSecond())) {
                    iSecond = 3;
                } else {
                    iSecond = Integer.valueOf(initAd.getSecond());
                }

                // The thread starts before the label is set; its first message also writes
                // iSecond.
                timeThread.start();

                second.setText(String.valueOf(iSecond));

                iv_ad.setVisibility(View.VISIBLE);

                // The logo is hidden only now, so it stays on screen while the ad image loads.
                imageView.setVisibility(View.GONE);
                try {
                    Glide.with((Activity) LogoActivity.this.mContext).load(initAd.getPic()).centerCrop().into(iv_ad);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Attached immediately, before the image is ready; it records the chosen ad in clickAd so
        // main can open it.
        iv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAd = initAd;
                isClick = true;
                toMain();
            }
        });
    }

    private void showMessageAlertDialog() {
        if (messageAlertDialog == null) {
            messageAlertDialog = new MessageAlertDialog(mContext);
            messageAlertDialog.setButtonListener(new ButtonListener());
        }
        messageAlertDialog.show();
    }

    private class ButtonListener implements MessageAlertDialog.OnButtonListener {

        @Override
        public void onLeftButtonClick(MessageAlertDialog alertDialog) {
            // Declining closes the splash without opening main.
            alertDialog.cancel();
            finish();
        }

        @Override
        public void onRightButtonClick(MessageAlertDialog alertDialog) {
            alertDialog.cancel();
            // Saving "1" under isNotice lets checkNotice skip this dialog on later starts.
            ThreeSharedPreferencesUtil.save(mContext, "isNotice", "1");
            ThreeSharedPreferencesUtil.save(mContext, "grant", "1");

            //一键登录预取号
            GYManager.getInstance().ePreLogin(3000, new GyCallBack() {
                @Override
                public void onSuccess(GYResponse gyResponse) {

                }

                @Override
                public void onFailed(GYResponse gyResponse) {

                }
            });

            // From here on the steps match checkNotice's path for a stored "1".
            BaseApplication.getInstance().initGt();

            startImg();
        }
    }
}
