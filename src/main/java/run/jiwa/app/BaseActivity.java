package run.jiwa.app;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.pelvelor.frameWork.ThreeActivity;

import butterknife.ButterKnife;

import run.jiwa.app.data.DataKeeper;
import run.jiwa.app.model.User;

/**
 * Activity base of the app. Subclasses call setContentView before super.onCreate; onCreate then
 * binds the views, reads the user and calls initView, all before it returns.
 */
public abstract class BaseActivity extends ThreeActivity {

    //当前用户,未登录为null
    protected User user;

    //状态栏深色字体(浅色背景)
    protected boolean isLight = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(isLight).init();
        ButterKnife.bind(this);
        user = BaseApplication.getInstance().getCurrentUser();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A login on another screen shows here when the user comes back.
        user = BaseApplication.getInstance().getCurrentUser();
    }

    protected abstract void initView();

    @Override
    public BaseApplication getApplicationContext() {
        return (BaseApplication) super.getApplicationContext();
    }

    public DataKeeper getDataKeeper() {
        return DataKeeper.getInstance();
    }
}
