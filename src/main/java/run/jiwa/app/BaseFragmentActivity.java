package run.jiwa.app;

import android.os.Bundle;

import com.pelvelor.frameWork.ThreeFragmentActivity;

import butterknife.ButterKnife;

import run.jiwa.app.model.User;

/**
 * FragmentActivity base of the app, with the same onCreate order as BaseActivity.
 */
public abstract class BaseFragmentActivity extends ThreeFragmentActivity {

    //当前用户,未登录为null
    protected User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        user = BaseApplication.getInstance().getCurrentUser();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        user = BaseApplication.getInstance().getCurrentUser();
    }

    protected abstract void initView();
}
