package run.jiwa.app;

import com.igexin.sdk.PushManager;
import com.pelvelor.frameWork.ThreeApplication;
import com.pelvelor.frameWork.util.ThreeSharedPreferencesUtil;

import run.jiwa.app.model.User;
import run.jiwa.app.util.Utils;

/**
 * The app's Application: holds the logged-in user (null when logged out), given back from the
 * saved uid and token on a new start.
 */
public class BaseApplication extends ThreeApplication {

    private User user;

    public static BaseApplication getInstance() {
        return (BaseApplication) ThreeApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        // A login saved on an earlier start; MineFragment fills in the rest from user_myinfo.
        String uid = ThreeSharedPreferencesUtil.get(this, "uid");
        if (!uid.isEmpty()) {
            user = new User();
            user.setId(uid);
            user.setToken(ThreeSharedPreferencesUtil.get(this, "token"));
        }
    }

    public User getCurrentUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Starts the push service once the user has accepted the privacy notice.
     */
    public void initGt() {
        PushManager.getInstance().initialize(this);
    }
}
