/*
 * Shows another user's profile header above a paged list of that user's posts, and lets the viewer
 * follow or unfollow them, like posts and delete posts. getInfo loads the profile, and whatever
 * the outcome it then calls getList, which replaces or extends bbses according to page and hands
 * it to freshData for display. The page counter, the post list and the loaded profile bbsU are
 * shared by the refresh listeners, the network callbacks and the follow button. The follow button
 * picks gz or gzRm from bbsU's follow flag, and both requests redraw the icon through initGz.
 * showNoticeDialog stores the chosen post so that the dialog's confirm button can pass it to
 * bbsDel.
 */
package run.jiwa.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelvelor.frameWork.dialog.ThreeButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.R;
import run.jiwa.app.adapter.BbsAdapter;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.BasePageBean;
import run.jiwa.app.model.Bbs;
import run.jiwa.app.model.BbsU;
import run.jiwa.app.util.GlideUtil;

public class OtherDetailActivity extends BaseActivity {

    /**
     * Status-bar spacer: onCreate sets its height to the status bar height and gives it to
     * ImmersionBar as the status bar view.
     */
    @BindView(R.id.view)
    View view;
    @BindView(R.id.refreshLoadmoreLayout)
    SmartRefreshLayout layout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_other_detail);
        super.onCreate(savedInstanceState);
        // Sizing the spacer first makes the content start below the status bar; ImmersionBar then
        // draws the bar with dark icons over it.
        view.getLayoutParams().height = ImmersionBar.getStatusBarHeight(mContext);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarView(view)
                .init();
        // The progress bar stays up until getInfo's callback hides it, which happens in both its
        // success and failure branches.
        getInfo();
    }

    /**
     * Read from the intent extra "id" and sent as "id" to both bbs_u and bbs_ulist, so the header
     * and the list describe the same profile.
     */
    private String id;
    @Override
    protected void initView() {
        id =mIntent.getStringExtra("id");

        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // getInfo calls getList after its response, so a pull refresh reloads both the
                // header and the list, from the first page.
                page = 1;
                getInfo();
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request because getList reads it for the query and
                // also to choose between the refresh and load-more branches; a failed load-more
                // takes it back.
                page++;
                getList();
            }
        });

        // Inflated with no parent because freshData installs it as the adapter's header, so its
        // views scroll with the list and are found through header.findViewById rather than bound
        // fields.
        header = LayoutInflater.from(mContext).inflate(R.layout.header_other_info,null);
        titleLeft=header.findViewById(R.id.button_title_left);

        iv_avatar=header.findViewById(R.id.iv_avatar);
        tv_nickname=header.findViewById(R.id.tv_nickname);
        iv_guanzhu=header.findViewById(R.id.iv_guanzhu);
        tv_other=header.findViewById(R.id.tv_other);

        tv_dt=header.findViewById(R.id.tv_dt);
        tv_fs=header.findViewById(R.id.tv_fs);
        tv_gzs=header.findViewById(R.id.tv_gzs);

        // A follow flag of "1" sends an unfollow request; any other value sends a follow request.
        iv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("1".equals(bbsU.getIsgz())) {
                    gzRm(bbsU.getUid());
                }else{
                    gz(bbsU.getUid());
                }
            }
        });

        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({})
    public void onClickView(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    /**
     * page is an Integer, and each page == 1 test against the int literal unboxes it, so the
     * comparison is by value.
     */
    private Integer page = 1;
    /**
     * The adapter is built on this list instance, so refreshes clear and refill it in place
     * instead of replacing it.
     */
    private ArrayList<Bbs> bbses =new ArrayList<Bbs>();

    private BbsU bbsU;

    /**
     * Sends m=bbs_u with the profile id and the current page; on code 1 the first element of infor
     * becomes bbsU.
     */
    private void getInfo() {
        Map<String, String> parMap = new HashMap<>();
        parMap.put("m","bbs_u");
        parMap.put("id",id);
        parMap.put("page",page.toString());
        RequestClient.getApiInstance().bbs_u(parMap).enqueue(new CustomCallback<BasicResponse<List<BbsU>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<BbsU>>> call, Response<BasicResponse<List<BbsU>>> rawResponse) {
                BasicResponse<List<BbsU>> response = rawResponse.body();
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                // getList runs before the response code is checked, so the post list loads even
                // when the profile request is rejected.
                getList();
                if (response.getCode() == 1) {
                    bbsU =response.getInfor().get(0);
                    initPage();
                }else{
                    showTextDialog(response.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<BbsU>>> call, Response<BasicResponse<List<BbsU>>> response) {
                showTextDialog("获取失败");
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                getList();
            }
        });
    }
    ImageView iv_guanzhu,iv_avatar;
    TextView tv_other ,tv_nickname,tv_dt,tv_fs,tv_gzs;
    ImageButton titleLeft;

    /**
     * Fills the header from bbsU and does nothing while bbsU is null; the follow button is hidden
     * when the profile's uid equals the signed-in user's id.
     */
    private void initPage(){
        if(bbsU!=null){
            GlideUtil.loadCircleAvatar(iv_avatar,bbsU.getPhoto());
            tv_nickname.setText(bbsU.getNickname());
            initGz();
            tv_other.setText("ID:"+bbsU.getId());
            tv_dt.setText(bbsU.getDt());
            tv_fs.setText(bbsU.getFs());
            tv_gzs.setText(bbsU.getGzs());
            if(user.getId().equals(bbsU.getUid())){
                iv_guanzhu.setVisibility(View.GONE);
            }else{
                iv_guanzhu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only "0" shows the not-followed image; any other value, null included, shows the followed
     * image.
     */
    private void initGz(){
        if("0".equals(bbsU.getIsgz())) {
            iv_guanzhu.setImageResource(R.mipmap.img_guanzhu);
        }else{
            iv_guanzhu.setImageResource(R.mipmap.img_yiguanzhu);
        }
    }
    /**
     * Sends m=bbs_ulist with the profile id and the current page; the first element of infor holds
     * the page of posts and its page size.
     */
    private void getList() {
        Map<String, String> parMap = new HashMap<>();
        parMap.put("id", id);
        parMap.put("m","bbs_ulist");
        parMap.put("page",page.toString());
        RequestClient.getApiInstance().bbs_ulist(parMap).enqueue(new CustomCallback<BasicResponse<List<BasePageBean<Bbs>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<BasePageBean<Bbs>>>> call, Response<BasicResponse<List<BasePageBean<Bbs>>>> rawResponse) {
                BasicResponse<List<BasePageBean<Bbs>>> response = rawResponse.body();
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);

                if (response.getCode() == 1) {
                    BasePageBean<Bbs> basePage=response.getInfor().get(0);
                    List<Bbs> items = basePage.getListItems();
                    if (page == 1) {
                         layout.finishRefresh();
                        bbses.clear();
                        bbses.addAll(items);
                        // A short first page means nothing more to load; with pagenum 10, 7 items
                        // turn load-more off and 10 items leave it on.
                        if (items.size() < basePage.getPagenum()) {
                            layout.setEnableLoadMore(false);
                        } else {
                            layout.setEnableLoadMore(true);
                        }
                    } else {
                         layout.finishLoadMore();
                        // An empty later page turns load-more off and leaves page at its raised
                        // value.
                        if (items.size() > 0) {
                            bbses.addAll(items);
                        } else {
                            layout.setEnableLoadMore(false);
                        }
                    }
                    freshData();
                } else {
                    showTextDialog(response.getMsg());
                    // When the server reports an error, a message is shown, the running indicator
                    // is stopped, and a failed load-more's page is taken back.
                    if (page == 1) {
                         layout.finishRefresh(false);
                    } else {
                         layout.finishLoadMore(false);
                         page--;
                    }
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<BasePageBean<Bbs>>>> call, Response<BasicResponse<List<BasePageBean<Bbs>>>> response) {
                // A failed call shows no dialog here; only the refresh or load-more indicator is
                // stopped, and a failed load-more's page is taken back.
                if (page == 1) {
                     layout.finishRefresh(false);
                } else {
                     layout.finishLoadMore(false);
                     page--;
                }
            }
        });
    }

    private View header;
    private BbsAdapter adapter;
    /**
     * The first call builds the adapter on bbses, attaches the header, keeps the header visible
     * alongside the empty view and sets the empty layout; later calls only notify the adapter,
     * since bbses is changed in place.
     */
    private void freshData(){
        if(adapter==null) {
            adapter = new BbsAdapter(bbses, null);
            recyclerview.setAdapter(adapter);
            adapter.setHeaderView(header);
            adapter.setHeaderAndEmpty(true);
            adapter.setEmptyView(R.layout.empty_view, recyclerview);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends m=user_gzadd for the given uid; on code 1 it marks bbsU as followed ("1") and redraws
     * the icon.
     */
    public void gz(String guid) {
        Map<String, String> parMap = new HashMap<>();
        parMap.put("m", "user_gzadd");
        parMap.put("guid", guid);
        RequestClient.getApiInstance().user_gzadd(parMap).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> rawResponse) {
                BasicResponse response = rawResponse.body();
                if (response.getCode() == 1) {
                    bbsU.setIsgz("1");
                    initGz();
                } else {
                    showTextDialog(response.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                showTextDialog("操作失败");
            }
        });
    }

    /**
     * Mirror of gz with m=user_gzrm; on code 1 it marks bbsU as not followed ("0") and redraws the
     * icon.
     */
    public void gzRm(String guid) {
        Map<String, String> parMap = new HashMap<>();
        parMap.put("m", "user_gzrm");
        parMap.put("guid", guid);
        RequestClient.getApiInstance().user_gzrm(parMap).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> rawResponse) {
                BasicResponse response = rawResponse.body();
                if (response.getCode() == 1) {
                    bbsU.setIsgz("0");
                    initGz();
                } else {
                    showTextDialog(response.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                showTextDialog("操作失败");
            }
        });
    }


    /**
     * Likes the post when keytype is "1" and unlikes it otherwise, then updates the Bbs object
     * inside bbses in place once the server accepts. The count is kept as a string: "3" becomes
     * "4" on a like, and an unlike of "0" stays "0" because the decrement stops at zero.
     */
    public void zan(final String keytype, final Bbs bbs) {
        Map<String, String> parMap = new HashMap<>();
        parMap.put("m", "bbs_z");
        parMap.put("id", bbs.getId());
        parMap.put("keytype", keytype);
        RequestClient.getApiInstance().bbs_z(parMap).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> rawResponse) {
                BasicResponse response = rawResponse.body();
                if (response.getCode() == 1) {
                    if ("1".equals(keytype)) {
                        bbs.setIsz("1");
                        int z = Integer.valueOf(bbs.getZ());
                        z = z + 1;
                        bbs.setZ(String.valueOf(z));
                    } else {
                        bbs.setIsz("0");
                        int z = Integer.valueOf(bbs.getZ());
                        if (z > 0) {
                            z = z - 1;
                        }
                        bbs.setZ(String.valueOf(z));
                    }
                    freshData();

                } else {
                    showTextDialog(response.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                showTextDialog("操作失败");
            }
        });
    }


    /**
     * Sends m=bbs_dell with the post id; on code 1 the same Bbs object is removed from bbses and
     * the adapter is refreshed.
     */
    public void bbsDel(final Bbs bbs) {
        Map<String, String> parMap = new HashMap<>();
        parMap.put("m", "bbs_dell");
        parMap.put("id", bbs.getId());
        RequestClient.getApiInstance().bbs_dell(parMap).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> rawResponse) {
                BasicResponse response = rawResponse.body();
                if (response.getCode() == 1) {
                   bbses.remove(bbs);
                   adapter.notifyDataSetChanged();
                } else {
                    showTextDialog("保存失败");
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                showTextDialog("保存失败");
            }
        });
    }

    /**
     * Built once on first use and reused; bbs holds the post waiting for the user to confirm its
     * deletion.
     */
    private ThreeButtonDialog noticeDialog;
    private Bbs bbs;

    /**
     * Each call overwrites bbs, so confirming deletes the post from the most recent call.
     */
    public void showNoticeDialog(Bbs bbs) {
        this.bbs = bbs;
        if (null == noticeDialog) {
            noticeDialog = new ThreeButtonDialog(mContext);
            noticeDialog.setRightButtonTextColor(getResources().getColor(R.color.t_a));
            noticeDialog.setLeftButtonText("取消");
            noticeDialog.setRightButtonText("确定");
            noticeDialog.setButtonListener(new ButtonNoticeListener());
        }
        noticeDialog.setText("确定要删除!");
        noticeDialog.show();
    }

    /**
     * Both buttons close the dialog, and only the right button then deletes the stored post.
     */
    private class ButtonNoticeListener implements ThreeButtonDialog.OnButtonListener {
        @Override
        public void onLeftButtonClick(ThreeButtonDialog dialog) {
            dialog.cancel();
        }

        @Override
        public void onRightButtonClick(ThreeButtonDialog dialog) {
            dialog.cancel();
            bbsDel(bbs);
        }
    }

}
