/*
 * Shows a paged, pull-to-refresh list of items for the id passed in the starting intent, sorted by
 * the column the user picks. Sorting, refresh and load-more all change the shared page and px
 * fields and then call getList, which sends them to the server. The response either replaces the
 * list (page 1) or adds to it, and then updates the adapter through freshData. A failed request
 * rolls page back so the next load-more asks for the same page again.
 */
package run.jiwa.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.R;
import run.jiwa.app.adapter.JgDanjieAdapter;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.BasePageBean;
import run.jiwa.app.model.Danjie;

public class JgKeActivity extends BaseActivity {

    @BindView(R.id.refreshLoadmoreLayout)
    SmartRefreshLayout layout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    /**
     * Owned by this activity and given to the adapter by reference, so changes here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<Danjie> danjies = new ArrayList<>();


    private JgDanjieAdapter adapter;
    private String id;
    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.tv_3)
    TextView tv_3;
    @BindView(R.id.iv_2)
    ImageView iv_2;
    /**
     * One-based page number; 1 means the next response replaces the list instead of adding to it.
     */
    private Integer page = 1;
    /**
     * Sort key sent to the server: "0" for the first column, "1" or "2" for the two directions of
     * the second, and "3" for the third.
     */
    private String px="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_jg_ke);
        super.onCreate(savedInstanceState);


        // getList sends the id field, so the first request carries the intent's id only if
        // initView ran during super.onCreate.
        getList();
        initPx();

    }
    /**
     * Highlights the column for px with colour t_a and greys the others; the second column's image
     * also shows which of its two directions is active.
     */
    private void initPx(){
        if("0".equals(px)){
            tv_1.setTextColor(mContext.getResources().getColor(R.color.t_a));
            tv_2.setTextColor(mContext.getResources().getColor(R.color.t_1));
            tv_3.setTextColor(mContext.getResources().getColor(R.color.t_1));
            iv_2.setImageResource(R.mipmap.img_jgqh_0);
        }else if("1".equals(px)){
            tv_1.setTextColor(mContext.getResources().getColor(R.color.t_1));
            tv_2.setTextColor(mContext.getResources().getColor(R.color.t_a));
            tv_3.setTextColor(mContext.getResources().getColor(R.color.t_1));
            iv_2.setImageResource(R.mipmap.img_jgqh_1);
        }else if("2".equals(px)){
            tv_1.setTextColor(mContext.getResources().getColor(R.color.t_1));
            tv_2.setTextColor(mContext.getResources().getColor(R.color.t_a));
            tv_3.setTextColor(mContext.getResources().getColor(R.color.t_1));
            iv_2.setImageResource(R.mipmap.img_jgqh_2);
        }else{
            tv_1.setTextColor(mContext.getResources().getColor(R.color.t_1));
            tv_2.setTextColor(mContext.getResources().getColor(R.color.t_1));
            tv_3.setTextColor(mContext.getResources().getColor(R.color.t_a));
            iv_2.setImageResource(R.mipmap.img_jgqh_0);
        }
    }
    @Override
    protected void initView() {
    	 // The id is read here and reused by every list request and by the search screen.
    	 id=mIntent.getStringExtra("id");
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to the first page, so the response replaces the whole list.
                page = 1;
                getList();
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request is sent, and a failed load takes it back.
                page++;
                getList();
            }
        });
    }
    @OnClick({R.id.button_title_left,R.id.tv_1,R.id.tv_2,R.id.tv_3,R.id.tv_search})
    public void onClickView(View view) {

        switch (view.getId()) {
            case R.id.button_title_left:
                this.finish();
                break;
            case R.id.tv_search:
                Intent intent = new Intent(mContext, SearchJgKeActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.tv_1:
                // Each sort change resets page to 1 before the request, so the new order starts
                // from the top instead of being added to the old list.
                px = "0";
                initPx();
                page = 1;
                getList();
                break;
            case R.id.tv_2:
                // toggles between the two sort directions of the second column
                if(px.equals("1")){
                    px = "2";
                }else{
                    px = "1";
                }
                initPx();
                page = 1;
                getList();
                break;
            case R.id.tv_3:
                px = "3";
                initPx();
                page = 1;
                getList();
                break;
        }
    }
    /**
     * Sends one request built from the current id, px and page, and handles the reply
     * asynchronously. The callbacks read page when the reply arrives, so page must not change
     * while a request is pending.
     */
    private void getList() {
        Map<String, String> map = new HashMap<>();

        // The search key is sent empty, so this screen lists without filtering.
        map.put("key", "");
        map.put("px", px);
        map.put("m", "jigou_ke");
        map.put("id", id);
        map.put("page", page.toString());
        RequestClient.getApiInstance().jigou_ke(map).enqueue(new CustomCallback<BasicResponse<List<BasePageBean<Danjie>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<BasePageBean<Danjie>>>> call, Response<BasicResponse<List<BasePageBean<Danjie>>>> resp) {
                BasicResponse<List<BasePageBean<Danjie>>> result = resp.body();
                // The progress bar is hidden and the list shown after any response that reaches
                // onSuccessful, whatever its code, and in onFailed.
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                if (result.getCode() == 1) {
                    // Only the first element of infor is read; it holds the page's items and the
                    // server's page size.
                    BasePageBean<Danjie> pageBean = result.getInfor().get(0);
                    List<Danjie> data = pageBean.getListItems();

                    if (page == 1) {
                        layout.finishRefresh();
                        danjies.clear();
                        danjies.addAll(data);
                        // A first page shorter than the page size means there is nothing more to
                        // load. For example, with a page size of 10 and 7 items returned,
                        // load-more is turned off.
                        if (data.size() < pageBean.getPagenum()) {
                            layout.setEnableLoadMore(false);
                        } else {
                            layout.setEnableLoadMore(true);
                        }
                    } else {
                        layout.finishLoadMore();
                        // An empty later page marks the end of the list, so load-more is turned
                        // off and the list is left as it was.
                        if (data.size() > 0) {
                            danjies.addAll(data);
                        } else {
                            layout.setEnableLoadMore(false);
                        }
                    }
                    // Runs on both the replace and the add path, so the adapter is created on the
                    // first successful page and refreshed after that.
                    freshData();

                } else {
                    // A non-success code shows the server's message and leaves the list unchanged.
                    JgKeActivity.this.showTextDialog(result.getMsg());
                    if (page == 1) {
                        layout.finishRefresh(false);
                    } else {
                        layout.finishLoadMore(false);
                        // Undoes the increment made in onLoadMore. For example, if a request for
                        // page 3 fails, page goes back to 2, and the next load-more asks for page
                        // 3 again.
                        page--;
                    }
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<BasePageBean<Danjie>>>> call, Response<BasicResponse<List<BasePageBean<Danjie>>>> resp) {
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                // Transport or HTTP failures end the refresh or load-more animation with a failed
                // state and roll back page the same way as a non-success code.
                if (page == 1) {
                    layout.finishRefresh(false);
                } else {
                    layout.finishLoadMore(false);
                    page--;
                }

            }
        });
    }

    /**
     * Creates the adapter once over the shared danjies list; after that it only tells the adapter
     * that the list changed.
     */
    private void freshData() {
        if (adapter == null) {
            adapter = new JgDanjieAdapter(danjies);
            recyclerview.setAdapter(adapter);
            // The empty view is set once, together with the adapter, and appears whenever the list
            // has no items.
            adapter.setEmptyView(R.layout.empty_view, recyclerview);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
