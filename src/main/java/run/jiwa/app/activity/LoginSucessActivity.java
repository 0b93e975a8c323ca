/*
 * Shows a success screen after login, course sign-up or payment, chosen by the keytype extra, and
 * sends the user on when the submit button is tapped. initView reads keytype and id from the
 * intent, initPage sets the button and message text for that case, and onClickView opens the next
 * screen and closes this one. The two helper methods each build a Dweb with a list of tabs and
 * open DWebviewTabActivity with it.
 */
package run.jiwa.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.R;
import run.jiwa.app.model.Dweb;
import run.jiwa.app.model.DwebItem;

public class LoginSucessActivity extends BaseActivity {

    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.tv_msg)
    TextView tv_msg;

    /**
     * id is appended to the web page address for the sign-up and order cases; a missing extra
     * makes it the text "null" in the address.
     */
    private String id;
    private String keytype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so the views already exist when that call
        // returns and initPage later writes to tv_submit and tv_msg.
        setContentView(R.layout.activity_login_sucess);
        super.onCreate(savedInstanceState);
        initPage();
    }

    /**
     * keytype "1", "2" or "3" picks the labels; any other value, including null, leaves the
     * layout's default text unchanged.
     */
    private void initPage() {
        if ("1".equals(keytype))
        {
            tv_submit.setText("下一步");
            tv_msg.setText("登录成功");
        }
        else if ("2".equals(keytype))
        {
            tv_submit.setText("查看报名");
            tv_msg.setText("报名成功");
        }
        else if ("3".equals(keytype))
        {
            tv_submit.setText("查看订单");
            tv_msg.setText("支付成功");
        }
    }

    @Override
    protected void initView() {
        // keytype is only assigned here, so initPage sees the intent's value only if this runs
        // before it.
        keytype = mIntent.getStringExtra("keytype");
        id = mIntent.getStringExtra("id");
    }

    @OnClick({R.id.tv_submit})
    public void onClickView(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_submit:
                // Keytype "1" opens ChildAddActivity and "2" or "3" opens a web view with its own
                // keytype, "4" or "23"; each branch then calls finish so back does not return
                // here. An unknown keytype does nothing.
                if ("1".equals(keytype))
                {
                    Intent intent = new Intent(mContext, ChildAddActivity.class);
                    intent.putExtra("keytype", "1");
                    startActivity(intent);
                    finish();
                }
                else if ("2".equals(keytype))
                {
                    Intent intent = new Intent(mContext, DWebviewActivity.class);
                    intent.putExtra("keytype", "4");
                    intent.putExtra("url", "https://api.service.example/h5/kejilu.html?id="+id);
                    startActivity(intent);

                    finish();
                }
                else if ("3".equals(keytype))
                {
                    Intent intent = new Intent(mContext, DWebviewActivity.class);
                    intent.putExtra("keytype", "23");
                    intent.putExtra("url", "https://api.service.example/h5/myordinfo.html?id="+id);
                    startActivity(intent);

                    finish();
                }
                break;
        }
    }
    private void toMyKe() {
        // Every tab item is built with the Dweb's own keytype "3", so the tabs and their container
        // agree.
        Dweb dweb = new Dweb();
        dweb.setKeytype("3");
        List<DwebItem> list = new ArrayList<>();
        list.add(new DwebItem("1", "全部", "https://api.service.example/h5/myke.html?lx=1", dweb.getKeytype()));
        list.add(new DwebItem("2", "进行中", "https://api.service.example/h5/myke.html?lx=2", dweb.getKeytype()));
        list.add(new DwebItem("3", "完成", "https://api.service.example/h5/myke.html?lx=3", dweb.getKeytype()));
        list.add(new DwebItem("4", "退课", "https://api.service.example/h5/myke.html?lx=4", dweb.getKeytype()));

        dweb.setItems(list);
        Intent intent = new Intent(mContext, DWebviewTabActivity.class);
        intent.putExtra("dweb", dweb);
        startActivity(intent);
    }
    /**
     * pos becomes the Dweb's current index, so a value from 0 to 5 presumably selects one of the
     * six tabs below; other values are passed on unchecked.
     */
    private void toOrderDetail(int pos) {
        Dweb dweb = new Dweb();
        dweb.setKeytype("1");
        dweb.setCurrent(pos);
        List<DwebItem> list = new ArrayList<>();
        list.add(new DwebItem("1", "全部", "https://api.service.example/h5/myord.html?lx=1", "1"));
        list.add(new DwebItem("2", "待付款", "https://api.service.example/h5/myord.html?lx=2", "1"));
        list.add(new DwebItem("3", "待使用", "https://api.service.example/h5/myord.html?lx=3", "1"));
        list.add(new DwebItem("4", "完成", "https://api.service.example/h5/myord.html?lx=4", "1"));
        list.add(new DwebItem("5", "待评价", "https://api.service.example/h5/myord.html?lx=5", "1"));
        list.add(new DwebItem("6", "已退款", "https://api.service.example/h5/myord.html?lx=6", "1"));

        dweb.setItems(list);
        Intent intent = new Intent(mContext, DWebviewTabActivity.class);
        intent.putExtra("dweb", dweb);
        startActivity(intent);
    }
}
