/*
 * Hosts a tab screen in which the first tab shows one reused fragment and the other three tabs
 * open separate activities. The id extra this activity receives is passed on to that fragment and
 * to each activity it starts. The fragment tab is handled by a RadioGroup listener; the other tabs
 * use ButterKnife click bindings. Tabs two and three are open only to a logged-in user and send
 * anyone else to the login screen.
 */
package run.jiwa.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import run.jiwa.app.BaseFragmentActivity;
import run.jiwa.app.R;
import run.jiwa.app.fragment.JgIndexFragment;
import run.jiwa.app.util.LoginUtil;

public class JgIndexActivity extends BaseFragmentActivity {



    @BindView(R.id.radiogroup)
    RadioGroup radioGroup;
    /**
     * Read from the starting intent in initView and forwarded unchanged to the fragment and to
     * each activity started from here.
     */
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_jg_index);
        super.onCreate(savedInstanceState);
        // The fragment's arguments are built from id, so this call gives the fragment a non-null
        // id only if initView ran during super.onCreate.
        toogleFragment(JgIndexFragment.class);
    }

    @Override
    protected void initView() {
    	id=mIntent.getStringExtra("id");
        radioGroup.setOnCheckedChangeListener(new OnTabListener());
    }

    /**
     * Shows the fragment of the given class and hides every other fragment in the manager, all in
     * one transaction. The fragment is created and added only the first time; later calls reuse
     * the instance found by tag and leave its arguments as they were.
     */
    public void toogleFragment(Class<? extends Fragment> clz) {
        FragmentManager manager = getSupportFragmentManager();

        // The class name is the tag, so each fragment class has at most one instance, which is
        // what lets findFragmentByTag find it again.
        String tag = clz.getName();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
        	 try {
                 fragment = clz.newInstance();
                 try {

                	 Bundle arguments = new Bundle();
                     arguments.putString("id", id);
                     fragment.setArguments(arguments);
                     transaction.add(R.id.content_frame, fragment, tag);
                 } catch (Exception ignored) {
                 }
             } catch (Exception ignored) {
             }
        }

        // Every other fragment, including ones added by earlier calls, is hidden rather than
        // removed, so it keeps its state for the next time it is shown.
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null)
            for (Fragment f : fragments) {
                if (f != null && !f.equals(fragment)) {
                    transaction.hide(f);
                }
            }
        transaction.show(fragment);
        transaction.commit();
    }

    private class OnTabListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Only radiobutton0 is handled here; the other buttons start activities through
            // onClickView, and checking them does not change the fragment shown.
            switch (checkedId){
                case R.id.radiobutton0:
                    toogleFragment(JgIndexFragment.class);
                break;
            }

        }

    }
   
    /**
     * Handles the three tabs that leave this screen; each starts a new activity and leaves this
     * one in place.
     */
    @OnClick({R.id.radiobutton1,R.id.radiobutton2,R.id.radiobutton3})
    public void onClickView(View view) {

        switch (view.getId()) {
        	case R.id.radiobutton1:
              Intent intent = new Intent(mContext, JgKeActivity.class);
              intent.putExtra("id", id);
              startActivity(intent);
            break;
            case R.id.radiobutton2:
              
                // A null user means nobody is logged in, so the login screen is opened and no
                // activity is started.
                if(user==null){
                    LoginUtil.toLogin(mContext);
                    return;
                }
                Intent intent2 = new Intent(mContext, DakaActivity.class);
                intent2.putExtra("id", id);
                startActivity(intent2);
                break;
            case R.id.radiobutton3:
                
                if(user==null){
                    LoginUtil.toLogin(mContext);
                    return;
                }
                Intent intent3 = new Intent(mContext, DWebviewActivity.class);
                // Passes a fixed key type and a web page address that carries this activity's id.
                intent3.putExtra("keytype","13");
                intent3.putExtra("url","https://api.service.example/h5/m_liuyan.html?id="+id+"&lx=1");
                startActivity(intent3);
                break;
        }
    }
}
