/*
 * Inflates fragment_message before calling super.onCreate; it binds no views and adds no behavior
 * of its own.
 */
package run.jiwa.app.fragment;

import android.os.Bundle;

import run.jiwa.app.BaseFragment;
import run.jiwa.app.R;

public class MessageFragment extends BaseFragment {

    public MessageFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_message);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
    }

}
