package run.jiwa.app;

import com.pelvelor.frameWork.ThreeApplication;

import run.jiwa.app.model.User;
import run.jiwa.app.util.Utils;

/**
 * The app's Application: holds the logged-in user (null when logged out).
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
    }

    public User getUser_2() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Starts the push service once the user has accepted the privacy notice.
     */
    public void initGt() {
    }
}
