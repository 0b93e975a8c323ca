/*
 * Renders the account page: avatar, nickname, mobile, four counters, membership card line and an
 * unread-message badge, and turns taps on its views into web pages or screens. On resume, or when
 * shown again after being hidden, it re-reads the current user from BaseApplication and starts
 * async requests (profile, message count and, on resume with a user, the xs list) whose callbacks
 * write into the bound views. The profile callback swaps in the fetched user record, carries the
 * old token over, and stores it back into BaseApplication. setXs records the id of a card whose
 * vip flag is "1" in hid, which the buy button reads to choose its page. Every click made while no
 * user is signed in goes to login instead.
 */
package run.jiwa.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseApplication;
import run.jiwa.app.BaseFragment;
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.activity.DWebviewActivity;
import run.jiwa.app.activity.DWebviewTabActivity;
import run.jiwa.app.activity.KcbActivity;
import run.jiwa.app.activity.OtherDetailActivity;
import run.jiwa.app.activity.SetActivity;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.Dweb;
import run.jiwa.app.model.DwebItem;
import run.jiwa.app.model.MessageNum;
import run.jiwa.app.model.User;
import run.jiwa.app.model.Xs;
import run.jiwa.app.util.GlideUtil;
import run.jiwa.app.view.BadgeView;

public class MineFragment extends BaseFragment {

    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;

    /**
     * Cached signed-in user; null means signed out. It is refreshed from BaseApplication on every
     * resume or unhide and replaced by the profile callback.
     */
    private User user;
    @BindView(R.id.badge_badgeview)
    BadgeView mBadgeView;
    @BindView(R.id.view)
    View view;

    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.tv_buy_vip)
    TextView tv_buy_vip;
    @BindView(R.id.kaname)
    TextView kaname;
    @BindView(R.id.katitle)
    TextView katitle;
    @BindView(R.id.tv_gz)
    TextView tv_gz;
    @BindView(R.id.tv_fs)
    TextView tv_fs;
    @BindView(R.id.tv_z)
    TextView tv_z;
    @BindView(R.id.tv_sc)
    TextView tv_sc;

    /**
     * Working copy of the first inner list returned by user_xslist; it is cleared and refilled on
     * each response, so it never holds entries from two responses.
     */
    private List<Xs> xsList = new ArrayList<>();
    /**
     * Id of the card flagged as vip, set only by setXs; while null the buy button opens the same
     * page as the student-management entry.
     */
    private String hid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and the user are set up before super.onCreate, and the bound view field is
        // read only after it returns.
        setContentView(R.layout.fragment_mine);
        user = BaseApplication.getInstance().getCurrentUser();

        super.onCreate(savedInstanceState);

        //设置沉浸状态栏
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The placeholder view gets the status bar's pixel height, and ImmersionBar then uses that
        // view as the status bar area, with dark text for a light background.
        params.height = ImmersionBar.getStatusBarHeight(getActivity());
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarView(view).init();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Work is done only when the fragment becomes visible. Signed out, it hides the mobile
        // line and shows the login/register prompt in the nickname slot.
        if (!hidden) {
            user = BaseApplication.getInstance().getCurrentUser();
            if (user != null ) {
                getNum();
                getUserInfo();
            } else {
                tv_mobile.setVisibility(View.GONE);
                tv_nickname.setText("登录/注册");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        user = BaseApplication.getInstance().getCurrentUser();
        // Called even when signed out: its callback then only fills the card title and the buy
        // label from the first returned record, without touching the cached user.
        getUserInfo();
        if(user != null ){
            tv_mobile.setVisibility(View.VISIBLE);
            // The cached fields are painted at once, and initPage runs again when the profile
            // response arrives with fresh values.
            initPage();
            getNum();
            xsList();
        }else {
            tv_mobile.setVisibility(View.GONE);
            tv_nickname.setText("登录/注册");
        }
    }

    private void initPage(){
        GlideUtil.loadCircleAvatar(iv_avatar,user.getPhoto());
        tv_nickname.setText(user.getNickname());
        tv_mobile.setText(user.getMobile());
        tv_gz.setText(user.getGz());
        tv_fs.setText(user.getFs());
        tv_z.setText(user.getZ());
        tv_sc.setText(user.getSc());
    }

    private void getUserInfo(){
        Map<String, String> map = new HashMap<>();
        map.put("m", "user_myinfo");
        RequestClient.getApiInstance().user_myinfo(map).enqueue(new CustomCallback<BasicResponse<List<User>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<User>>> call, Response<BasicResponse<List<User>>> response) {
                BasicResponse<List<User>> result = response.body();
                // A code of 1 marks success; any other code shows the server message in a dialog.
                if (result.getCode() == 1) {
                    List<User> users = result.getInfor();
                    if(user == null){
                        katitle.setText(users.get(0).getKatitle());
                        tv_buy_vip.setText("购买会员");
                    }else{
                        // The fetched record replaces the cached user, so the token is saved first
                        // and copied onto the new object before it is stored app-wide. Without
                        // this the stored user would have no token.
                        String token=user.getToken();
                        user = users.get(0);
                        user.setToken(token);
                        BaseApplication.getInstance().setUser(user);
                        initPage();
                    }
                } else {
                    showTextDialog(result.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<User>>> call, Response<BasicResponse<List<User>>> response) {

            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One handler serves every listed view id. The nickname is in the list but has no case, so for
     * a signed-in user it falls through the switch and does nothing.
     */
    @OnClick({R.id.iv_set, R.id.ll_dfk, R.id.ll_dsy, R.id.ll_yuke, R.id.ll_sh, R.id.ll_quanbu, R.id.ll_ywc,
            R.id.ll_my_ke, R.id.ll_pj, R.id.ll_daka, R.id.ll_guanzhu, R.id.ll_fans, R.id.ll_shoucang, R.id.iv_message,
            R.id.ll_tice, R.id.ll_z, R.id.tv_buy_vip, R.id.ll_xygl, R.id.tv_zy, R.id.ll_hyqy, R.id.ll_kcb,
            R.id.tv_nickname})
    public void onClickView(View view) {
        // Guard for all ids: any tap while signed out opens login and skips the switch.
        if (user == null) {
            toLogin();
            return;
        }

        switch (view.getId()) {
            case R.id.tv_buy_vip://开卡
                // With a vip card found, hid is appended as the id query parameter to open the
                // renewal page; otherwise the student-management page opens.
                if(!isNull(hid)){
                    toWebDetail("21", "https://api.service.example/h5/buyka.html?id="+hid);
                }else{
                    toWebDetail("20", "https://api.service.example/h5/m_haizi.html");
                }
                break;
            // Each order-status row opens the same list page with its own lx value and passes the
            // status title as rightTitle.
            case R.id.ll_quanbu://已取消
                toYueKe(5,"已取消");

                break;
            case R.id.ll_ywc://待评价
                toYueKe(3,"待评价");

                break;
            case R.id.ll_sh://完成
                toYueKe(4,"完成");

                break;
            case R.id.ll_dfk://待上课
                toYueKe(1,"待上课");

                break;
            case R.id.ll_dsy://待核销
                toYueKe(2,"待核销");

                break;
            case R.id.ll_fans://粉丝
                toWebDetail("8", "https://api.service.example/h5/fans.html");
                break;
            case R.id.ll_xygl://学员管理
                toWebDetail("20", "https://api.service.example/h5/m_haizi.html");
                break;
            case R.id.ll_hyqy://会员权益
                // Opened inline rather than through toWebDetail because it also sets a rightTitle
                // extra.
                Intent intent = new Intent(getActivity(), DWebviewActivity.class);
                intent.putExtra("keytype", "32");
                intent.putExtra("url", "https://api.service.example/h5/qy.html");
                intent.putExtra("rightTitle", "领取记录");
                startActivity(intent);
                break;
            case R.id.ll_my_ke://我的课
                toMyKe();
                break;
            case R.id.iv_message://消息
                toWebDetail("9", "https://api.service.example/h5/message.html");
                break;
            case R.id.iv_set://设置
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.ll_shoucang://收藏
                toShouCang();
                break;
            case R.id.ll_tice://体测
                toWebDetail("14", "https://api.service.example/h5/tice.html");
                break;
            case R.id.ll_kcb://课程表
                startActivity(new Intent(getActivity(), KcbActivity.class));
                break;
            case R.id.ll_daka://打卡
                toWebDetail("6", "https://api.service.example/h5/daka.html");
                break;
            case R.id.ll_pj://评价
                toWebDetail("5", "https://api.service.example/h5/evaluate.html");
                break;
            case R.id.ll_guanzhu://关注
                toWebDetail("7", "https://api.service.example/h5/guanzhu.html");
                break;
            case R.id.ll_yuke://预约
                toOrderDetail();
                break;
            case R.id.tv_zy://主页
                Intent intent_zy = new Intent(getActivity(), OtherDetailActivity.class);
                // Opens the user's own public profile, identified by the cached user's id.
                intent_zy.putExtra("id",user.getId());
                startActivity(intent_zy);
                break;
        }

    }

    /**
     * The response is a list of lists, and only the first inner list is used. On success the new
     * list is shown through setXs; failures leave the old list and views as they are.
     */
    private void xsList(){
        Map<String, String> map = new HashMap<>();
        map.put("m", "user_xslist");
        RequestClient.getApiInstance().user_xslist(map).enqueue(new CustomCallback<BasicResponse<List<List<Xs>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<List<Xs>>>> call, Response<BasicResponse<List<List<Xs>>>> response) {
                BasicResponse<List<List<Xs>>> result = response.body();
                if (result.getCode() == 1) {
                    List<List<Xs>> xsLists = result.getInfor();
                    xsList.clear();
                    xsList.addAll(xsLists.get(0));
                    setXs();
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<List<Xs>>>> call, Response<BasicResponse<List<List<Xs>>>> response) {
            }
        });
    }

    private void setXs(){
        for(Xs xs : xsList){
            // No break: every entry with vip "1" overwrites the card views and hid, so the last
            // match wins. For entries [A vip 0, B vip 1, C vip 1], the views show C and hid
            // becomes C's id.
            if("1".equals(xs.getVip())){
                kaname.setText(xs.getName());//卡名
                // viptime is parsed with Integer.valueOf, so a non-numeric value throws
                // NumberFormatException, and then the expiry line reads "<date>到期".
                Date date=BaseUtil.TimestampToDate(Integer.valueOf(xs.getViptime()));
                katitle.setText(BaseUtil.transString(date)+"到期");//内容
                // With a vip card the buy button's label becomes a renew label, padded with
                // spaces.
                tv_buy_vip.setText("  续费  ");
                hid=xs.getId();
            }
        }
        // When no card wrote a title and the title is blank, the user's own katitle is used
        // instead.
        if(isNull(katitle.getText().toString().trim())){
            katitle.setText(user.getKatitle());
        }
    }

    /**
     * Shared launcher for single web pages: keytype and url travel as string extras to
     * DWebviewActivity.
     */
    private void toWebDetail(String keytype, String url) {
        Intent intent = new Intent(getActivity(), DWebviewActivity.class);
        intent.putExtra("keytype", keytype);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Builds a three-tab web screen, one tab per lx value (1 to 3), each tagged with the screen's
     * keytype "4".
     */
    private void toShouCang() {
        Dweb dweb = new Dweb();
        dweb.setKeytype("4");
        List<DwebItem> dwebItemList = new ArrayList<>();
        dwebItemList.add(new DwebItem("1", "单节课", "https://api.service.example/h5/shoucang.html?lx=1", dweb.getKeytype()));
        dwebItemList.add(new DwebItem("2", "系列课", "https://api.service.example/h5/shoucang.html?lx=2", dweb.getKeytype()));
        dwebItemList.add(new DwebItem("3", "商品", "https://api.service.example/h5/shoucang.html?lx=3", dweb.getKeytype()));
        dweb.setItems(dwebItemList);
        Intent intent = new Intent(getActivity(), DWebviewTabActivity.class);
        intent.putExtra("dweb", dweb);
        startActivity(intent);
    }

    /**
     * Same pattern as toShouCang, with four tabs (lx 1 to 4) under keytype "3".
     */
    private void toMyKe() {
        Dweb dweb = new Dweb();
        dweb.setKeytype("3");
        List<DwebItem> dwebItemList = new ArrayList<>();
        dwebItemList.add(new DwebItem("1", "全部", "https://api.service.example/h5/myke.html?lx=1", dweb.getKeytype()));
        dwebItemList.add(new DwebItem("2", "进行中", "https://api.service.example/h5/myke.html?lx=2", dweb.getKeytype()));
        dwebItemList.add(new DwebItem("3", "完成", "https://api.service.example/h5/myke.html?lx=3", dweb.getKeytype()));
        dwebItemList.add(new DwebItem("4", "退课", "https://api.service.example/h5/myke.html?lx=4", dweb.getKeytype()));
        dweb.setItems(dwebItemList);
        Intent intent = new Intent(getActivity(), DWebviewTabActivity.class);
        intent.putExtra("dweb", dweb);
        startActivity(intent);
    }

    /**
     * lx is put straight into the query string, so toYueKe(3, "待评价") loads the list with lx=3 and
     * shows that title.
     */
    private void toYueKe(int lx,String title) {
        Intent intent = new Intent(getActivity(), DWebviewActivity.class);
        intent.putExtra("keytype", "37");
        intent.putExtra("url", "https://api.service.example/h5/ylist.html?lx="+lx);
        intent.putExtra("rightTitle", title);
        startActivity(intent);
    }

    /**
     * Six order tabs (lx 1 to 6). Unlike the other tab screens, current is set to 0 here, and the
     * keytype "1" is written literally into each item.
     */
    private void toOrderDetail() {
        Dweb dweb = new Dweb();
        dweb.setKeytype("1");
        dweb.setCurrent(0);
        List<DwebItem> dwebItemList = new ArrayList<>();
        dwebItemList.add(new DwebItem("1", "全部",  "https://api.service.example/h5/myord.html?lx=1", "1"));
        dwebItemList.add(new DwebItem("2", "待付款",  "https://api.service.example/h5/myord.html?lx=2", "1"));
        dwebItemList.add(new DwebItem("3", "待使用",  "https://api.service.example/h5/myord.html?lx=3", "1"));
        dwebItemList.add(new DwebItem("4", "完成",  "https://api.service.example/h5/myord.html?lx=4", "1"));
        dwebItemList.add(new DwebItem("5", "待评价",  "https://api.service.example/h5/myord.html?lx=5", "1"));
        dwebItemList.add(new DwebItem("6", "已退款",  "https://api.service.example/h5/myord.html?lx=6", "1"));
        dweb.setItems(dwebItemList);
        Intent intent = new Intent(getActivity(), DWebviewTabActivity.class);
        intent.putExtra("dweb", dweb);
        startActivity(intent);
    }

    /**
     * Fetches the unread count for the badge. A count of 0 clears the badge text with null, and
     * any other number is shown as sent.
     */
    private void getNum() {
        Map<String, String> map = new HashMap<>();
        map.put("m", "message_num");
        RequestClient.getApiInstance().message_num(map).enqueue(new CustomCallback<BasicResponse<List<MessageNum>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<MessageNum>>> call, Response<BasicResponse<List<MessageNum>>> response) {
                BasicResponse<List<MessageNum>> result = response.body();
                if (result.getCode() == 1) {
                    List<MessageNum> num = result.getInfor();
                    try {
                        // If the count is not an integer, Integer.valueOf throws and the catch
                        // shows the raw string; for example "5" shows 5, "0" clears the badge, and
                        // a value like "9+" is shown unchanged.
                        if (Integer.valueOf(num.get(0).getNum()) == 0) {
                            mBadgeView.getBadge().setBadgeText(null);
                        } else {
                            mBadgeView.getBadge().setBadgeText(num.get(0).getNum());
                        }
                    }catch (Exception e){
                        mBadgeView.getBadge().setBadgeText(num.get(0).getNum());
                    }
                } else {
                    showTextDialog(result.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<MessageNum>>> call, Response<BasicResponse<List<MessageNum>>> response) {

            }
        });
    }
}
