/*
 * Shows a two-column, paged grid of Danjie items for the category carried by the BannerBean in the
 * launching intent. getList fetches the current page from the index_ke endpoint. Page 1 replaces
 * the list and later pages append to it, and freshData then creates the adapter once and
 * afterwards only notifies it. Pull-to-refresh resets page to 1, and load-more increments it. A
 * failed request rolls page back, so a retry asks for the same page again.
 */
package run.jiwa.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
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
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.adapter.IndexSearchAdapter;
import run.jiwa.app.http.BannerBean;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.BasePageBean;
import run.jiwa.app.model.Danjie;
import run.jiwa.app.view.SpaceItemDecoration;

public class IndexKeActivity extends BaseActivity {
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.refreshLoadmoreLayout)
    SmartRefreshLayout layout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    BannerBean bannerBean;

    private IndexSearchAdapter adapter;
    private ArrayList<Danjie> danjies = new ArrayList<>();
    /**
     * One-based number of the page that getList requests next.
     */
    private Integer page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_index_ke);
        super.onCreate(savedInstanceState);
        // getList reads bannerBean, which initView sets, so it has to run only after initView has
        // run.
        getList();
    }

    @Override
    protected void initView() {
        // The banner's title becomes the screen title, and its url is sent as the "class"
        // parameter of every request.
        bannerBean = (BannerBean) mIntent.getSerializableExtra("bean");

        titleText.setText(bannerBean.getTitle());
        titleRight.setVisibility(View.INVISIBLE);

        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getList();
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getList();
            }
        });
        // Two columns with 15dp spacing, converted to pixels for the current screen density.
        recyclerview.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerview.addItemDecoration(new SpaceItemDecoration(BaseUtil.dip2px(mContext, 15)));
    }

    @OnClick({R.id.button_title_left})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void getList() {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("class", bannerBean.getUrl());
        reqMap.put("search", "");
        reqMap.put("m", "index_ke");
        reqMap.put("lat", BaseUtil.getLat(mContext));
        reqMap.put("lng", BaseUtil.getLng(mContext));
        reqMap.put("page", String.valueOf(page));

        // The callback runs after the request completes, and at that point it updates page and the
        // list.
        RequestClient.getApiInstance().index_ke(reqMap).enqueue(new CustomCallback<BasicResponse<List<BasePageBean<Danjie>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<BasePageBean<Danjie>>>> call, Response<BasicResponse<List<BasePageBean<Danjie>>>> response) {
                BasicResponse<List<BasePageBean<Danjie>>> bodyResponse = response.body();
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                // A code of 1 marks success. Any other code shows the server message and ends the
                // refresh or load-more as failed.
                if (bodyResponse.getCode() == 1) {
                    // Only the first entry of infor is read, and its kelist holds the items for
                    // this page.
                    BasePageBean<Danjie> pageBean = bodyResponse.getInfor().get(0);
                    List<Danjie> data = pageBean.getKelist();
                    if (page == 1) {
                        layout.finishRefresh();
                        danjies.clear();
                        danjies.addAll(data);
                        // A first page shorter than pagenum means there is nothing more to load.
                        // For example, with a pagenum of 10 and 7 items, load-more is switched
                        // off.
                        if (data.size() < pageBean.getPagenum()) {
                            layout.setEnableLoadMore(false);
                        } else {
                            layout.setEnableLoadMore(true);
                        }
                    } else {
                        layout.finishLoadMore();
                        // An empty later page turns load-more off rather than appending nothing.
                        if (data.size() > 0) {
                            danjies.addAll(data);
                        } else {
                            layout.setEnableLoadMore(false);
                        }
                    }
                    freshData();
                } else {
                    showTextDialog(bodyResponse.getMsg());
                    if (page == 1) {
                        layout.finishRefresh(false);
                    } else {
                        layout.finishLoadMore(false);
                        // Undoes the increment from onLoadMore. If page 3 fails, page goes back to
                        // 2, so the next load-more asks for 3 again.
                        page--;
                    }
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<BasePageBean<Danjie>>>> call, Response<BasicResponse<List<BasePageBean<Danjie>>>> response) {
                // As in onSuccessful, the progress bar gives way to the list, which can be pulled
                // to try again.
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                // Rolls back the same way as a non-success code, but shows no dialog because there
                // is no message body to show.
                if (page == 1) {
                    layout.finishRefresh(false);
                } else {
                    layout.finishLoadMore(false);
                    page--;
                }
            }
        });
    }

    private void freshData() {
        if (adapter == null) {
            // The adapter is given the danjies list itself, so later clears and appends show up
            // after notifyDataSetChanged.
            adapter = new IndexSearchAdapter(danjies);
            recyclerview.setAdapter(adapter);
            // The empty_view layout is shown when danjies has no items.
            adapter.setEmptyView(R.layout.empty_view, recyclerview);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}
