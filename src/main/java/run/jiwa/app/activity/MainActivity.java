/*
 * Main tab screen where a RadioGroup switches between five fragments, each kept alive and shown or
 * hidden by toogleFragment. On creation it registers for EventBus events and a login broadcast,
 * reports device details through base_day, and runs an UpGrade check. When LogoActivity passed a
 * tapped ad, it also opens that ad's target. Each resume with a signed-in user, and each login
 * broadcast, sends the push client id to the server through saveGt after a short delay. Back must
 * be pressed twice within two seconds to leave.
 */
package run.jiwa.app.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.igexin.sdk.PushManager;
import com.pelvelor.frameWork.util.ThreeWindowSize;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseApplication;
import run.jiwa.app.BaseFragmentActivity;
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.UpGrade;
import run.jiwa.app.event.FragmentRefreshEvent;
import run.jiwa.app.fragment.CommunityFragment;
import run.jiwa.app.fragment.IndexFragment;
import run.jiwa.app.fragment.JgFragment;
import run.jiwa.app.fragment.MineFragment;
import run.jiwa.app.fragment.RecommentNewFragment;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.InitAd;
import run.jiwa.app.util.SystemUtil;

public class MainActivity extends BaseFragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code checked in onRequestPermissionsResult; results with any other code are ignored.
     */
    private static final int PERMISSON_REQUESTCODE = 0;

    @BindView(R.id.radiogroup)
    RadioGroup radioGroup;

    /**
     * Cleared after the first request on Android 6.0 and up, or after a denial, so onResume asks
     * only once per instance.
     */
    private boolean isNeedCheck = true;

    private UpGrade upGrade;

    /**
     * Ad tapped on the splash, read from the "initAd" extra in initView. It is null when the
     * splash ended by skip or countdown, or showed no ad.
     */
    private InitAd initAd;

    private int width;

    private long exitTime = 0; // 创建一个long值用来获取时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);

        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        width = ThreeWindowSize.getWidth(mContext);

        // IndexFragment, the fragment for radiobutton0, is shown first.
        toogleFragment(IndexFragment.class);

        registerPushReceiver();

        base_day();

        upGrade = new UpGrade(this);
        upGrade.check();

        // Uses initAd as read by initView; when no ad came from the splash, nothing extra opens.
        if (initAd != null) {
            // lx "1" opens a native detail screen chosen by kelx: "1" gives DanjieDetailActivity,
            // "2" gives XilieDetailActivity, and anything else, including null, gives
            // KebaoDetailActivity. The ad's url is passed as the "id" extra.
            if ("1".equals(initAd.getLx())) {
                Intent intent;

                String kelx = initAd.getKelx();

                if ("1".equals(kelx)) {
                    intent = new Intent(mContext, DanjieDetailActivity.class);
                } else {
                    if ("2".equals(kelx)) {
                        intent = new Intent(mContext, XilieDetailActivity.class);
                    } else {
                        intent = new Intent(mContext, KebaoDetailActivity.class);
                    }
                }

                intent.putExtra("id", initAd.getUrl());
                startActivity(intent);
            } else if ("2".equals(initAd.getLx())) {
                Intent intent = new Intent(mContext, DWebviewActivity.class);
                intent.putExtra("keytype", "31");
                intent.putExtra("url", "https://api.service.example/h5/special.html?id=" + initAd.getUrl() + "&lng=" + BaseUtil.getLng(mContext) + "&lat=" + BaseUtil.getLat(mContext));
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, DWebviewActivity.class);
                intent.putExtra("keytype", "3");
                intent.putExtra("url", "https://api.service.example/h5/hd_show.html?id=" + initAd.getUrl());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void initView() {
        initAd = (InitAd) mIntent.getSerializableExtra("initAd");

        // Each checked change swaps the visible fragment; selectTab also reaches this listener
        // through check.
        radioGroup.setOnCheckedChangeListener(new OnTabListener());
    }

    private class OnTabListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // An id not listed here leaves the current fragment in place.
            switch (checkedId) {
                case R.id.radiobutton0:
                    toogleFragment(IndexFragment.class);
                    break;
                case R.id.radiobutton1:
                    toogleFragment(RecommentNewFragment.class);
                    break;
                case R.id.radiobutton2:
                    toogleFragment(CommunityFragment.class);
                    break;
                case R.id.radiobutton3:
                    toogleFragment(JgFragment.class);
                    break;
                case R.id.radiobutton4:
                    toogleFragment(MineFragment.class);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: a press at 10,000 ms with exitTime 0 is more than 2000 ms later, so the
            // toast shows and exitTime becomes 10,000. A second press at 11,500 ms is only 1,500
            // ms later, so it closes the screen. The very first press always just shows the toast,
            // because exitTime starts at 0.
            if ((System.currentTimeMillis() - exitTime) > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
                ToastUtils.showShort("再按一次退出程序");



                exitTime = System.currentTimeMillis(); // 更新时间
            } else {
                // Closing also cancels every notification this app has posted.
                finish();
                ((NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE)).cancelAll();
            }
            // Returning true consumes back in both cases, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {
        // On Android 6.0 and up, initPermission clears isNeedCheck, so later resumes skip it;
        // below 6.0 nothing is requested.
        if (isNeedCheck) {
            initPermission();
        }

        // Only signed-in users send their push client id.
        if (user != null) {

            String client_id = PushManager.getInstance().getClientid(mContext);

            log_e("client_id:" + client_id);

            // The send is posted 15 ms later on the main thread through radioGroup; client_id is
            // read now, not when the send runs.
            radioGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveGt(client_id);
                }
            }, 15);

        }

        super.onResume();

    }

    /**
     * Sends the push client id to the server method user_gtcid; the response is read, but its code
     * is not acted on.
     */
    private void saveGt(String client_id) {
        Map<String, String> map = new HashMap<>();
        map.put("m", "user_gtcid");
        map.put("cid", client_id);
        RequestClient.getApiInstance().user_gtcid(map).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
            }

            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse basicResponse = response.body();

                basicResponse.getCode();
            }
        });
    }

    /**
     * 权限申请
     */
    private void initPermission() {
        //android 6.0以上需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests the storage, location and camera groups through PermissionUtils.
            // isNeedCheck is cleared at once, not when the user answers.
            PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.LOCATION", "android.permission-group.CAMERA").request();

            isNeedCheck = false;
        }
    }

    @Override
    protected void onDestroy() {
        // EventBus and the receiver are released here, pairing the registrations made in onCreate.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        unregisterPushReceiver();
    }

    private PushReceiver pushReceiver;

    private void registerPushReceiver() {
        // The null check stops a repeated call from registering a second receiver.
        if (pushReceiver == null) {
            pushReceiver = new PushReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("run.jiwa.app.login");
            registerReceiver(pushReceiver, filter);
        }
    }

    private void unregisterPushReceiver() {
        if (pushReceiver != null) {
            unregisterReceiver(pushReceiver);
        }
    }

    /**
     * 推送广播
     */
    private class PushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleEvent(intent);
        }

        /**
         * 处理事件
         */
        private void handleEvent(Intent intent) {
            String action = intent.getAction();
            if ("run.jiwa.app.login".equals(action)) {
                // Tells subscribers to refresh with keytype "2"; this activity's own subscriber
                // receives the event too.
                EventBus.getDefault().post(new FragmentRefreshEvent("2", ""));

                // Checks the application's current user when the broadcast arrives, rather than
                // the user field.
                if (BaseApplication.getInstance().getCurrentUser() != null) {
                    String client_id = PushManager.getInstance().getClientid(mContext);

                    log_e("client_id111:" + client_id);

                    // Same delayed send as in onResume, here after 40 ms.
                    radioGroup.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveGt(client_id);
                        }
                    }, 40);
                }
            }
        }
    }

    /**
     * Each fragment is tagged with its class name, so a class is created and added only the first
     * time it is selected and is found by tag afterwards. For example, switching from Index to
     * Mine and back reuses the first IndexFragment along with its state.
     */
    public void toogleFragment(Class<? extends Fragment> clazz) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment visibleFragment = null;

        String fragmentName = clazz.getName();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentName);

        if (fragment == null) {
            try {
                fragment = clazz.newInstance();
                try {
                    fragmentTransaction.add(R.id.content_frame, fragment, fragmentName);
                } catch (Exception e) {

                }
            } catch (Exception e) {

            }
        }

        visibleFragment = fragment;

        // Every other fragment known to the manager is hidden in the same transaction, so only the
        // chosen one is visible after commit.
        List<Fragment> fragmentList = fragmentManager.getFragments();

        if (fragmentList != null) {
            for (Fragment f : fragmentList) {
                if (f != null && !f.equals(visibleFragment)) {
                    fragmentTransaction.hide(f);
                }
            }
        }

        fragmentTransaction.show(visibleFragment);
        // commit schedules the transaction rather than running it immediately.
        fragmentTransaction.commit();
    }

    @Subscribe
    public void onEventMainThread(FragmentRefreshEvent event) {
        String keytype = event.getKeytype();

        if ("2".equals(keytype)) {
        }
    }

    /**
     * Checking a RadioButton fires OnTabListener, so callers switch the fragment and the tab's
     * checked state together.
     */
    public void selectTab(int id) {
        radioGroup.check(id);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSON_REQUESTCODE) {
            // A single denied result is enough to show the missing-permission dialog.
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog();
                isNeedCheck = false;
            }
        }
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty array returns true, so it counts as all granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(R.string.notifyMsg);

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        // The dialog can't be dismissed by back or by a tap outside it, so one of the two buttons
        // must be chosen.
        builder.setCancelable(false);

        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI opens the settings screen on this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Reports the same device details as LogoActivity's base_init, but to server method base_day;
     * the result is not used.
     */
    private void base_day() {
        Map<String, String> map = new HashMap<>();
        map.put("m", "base_day");
        map.put("brand", SystemUtil.getDeviceBrand());
        map.put("model", SystemUtil.getSystemModel());
        map.put("systemVersion", SystemUtil.getSystemVersion());
        map.put("num", SystemUtil.getNum(mContext));
        RequestClient.getApiInstance().base_day(map).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
            }

            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse basicResponse = response.body();
                if (basicResponse.getCode() == 1) {

                }
            }
        });
    }

}
