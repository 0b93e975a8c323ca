package run.jiwa.app;

import android.os.Bundle;

import com.pelvelor.frameWork.ThreeFragment;

import butterknife.ButterKnife;

import run.jiwa.app.model.User;
import run.jiwa.app.util.LoginUtil;

/**
 * Fragment base of the app. Subclasses call setContentView(int) before super.onCreate; onCreate
 * then binds the root view, reads the user, hands the arguments to initBundle and calls initView.
 */
public abstract class BaseFragment extends ThreeFragment {

    //当前用户,未登录为null
    protected User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, rootView);
        user = BaseApplication.getInstance().getCurrentUser();
        if (getArguments() != null) {
            initBundle(getArguments());
        }
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A login on another screen shows here when the user comes back.
        user = BaseApplication.getInstance().getCurrentUser();
    }

    /**
     * Receives the fragment's arguments before initView; does nothing unless overridden.
     */
    public void initBundle(Bundle bundle) {
    }

    protected abstract void initView();

    public void toLogin() {
        LoginUtil.toLogin(getActivity());
    }
}
