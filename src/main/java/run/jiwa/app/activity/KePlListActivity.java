/*
 * Loads one page of reviews at a time through pl_list and shows them in a RecyclerView inside a
 * SmartRefreshLayout. page is shared state: pull-to-refresh resets it to 1 and load-more
 * increments it. The response handler uses it to decide whether to replace or append, and which
 * spinner to stop. The adapter is created on the first successful response and only notified after
 * that, always over the same piLists.
 */
package run.jiwa.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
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
import run.jiwa.app.adapter.KePlAdapter;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.KePi;
import run.jiwa.app.model.KePiList;

/**
 * 全部评价: paged reviews of the course given by the extras "ketype" and "kid".
 */
public class KePlListActivity extends BaseActivity {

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

    /**
     * Page number sent as "page"; 1 means a fresh list and any higher value an appended one.
     */
    private Integer page = 1;
    private KePlAdapter adapter;
    /**
     * The one list the adapter holds; it is cleared and refilled in place, never replaced, so
     * notifyDataSetChanged sees the changes.
     */
    private ArrayList<KePiList> piLists = new ArrayList<>();
    private String ketype;
    private String kid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recyclerview);
        super.onCreate(savedInstanceState);
        // getList reads ketype and kid, so it must not run before initView has taken them from the
        // intent.
        getList();
    }

    @Override
    protected void initView() {
        titleText.setText("全部评价");
        titleRight.setVisibility(View.INVISIBLE);
        ketype = mIntent.getStringExtra("ketype");
        kid = mIntent.getStringExtra("kid");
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
                // Raised before the request, for example from 1 to 2, so the response handler sees
                // a page other than 1 and appends.
                page++;
                getList();
            }
        });
    }

    @OnClick({R.id.button_title_left})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
        }
    }

    private void getList() {
        Map<String, String> params = new HashMap<>();
        params.put("m", "pl_list");
        params.put("ketype", ketype);
        params.put("kid", kid);
        params.put("page", page.toString());
        RequestClient.getApiInstance().pl_list(params).enqueue(new CustomCallback<BasicResponse<List<KePi>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<KePi>>> call, Response<BasicResponse<List<KePi>>> response) {
                BasicResponse<List<KePi>> res = response.body();
                // The progress bar is hidden and the list shown on any successful HTTP response,
                // even when the server code is not 1.
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                if (res.getCode() == 1) {
                    // Only the first element of infor is read; its list holds this page's reviews.
                    List<KePiList> list = res.getInfor().get(0).getList();
                    if (page == 1) {
                        layout.finishRefresh();
                        piLists.clear();
                        piLists.addAll(list);
                        // An empty first page turns load-more off; a non-empty one turns it back
                        // on after an earlier empty result.
                        layout.setEnableLoadMore(list.size() > 0);
                    } else {
                        layout.finishLoadMore();
                        if (list.size() > 0) {
                            piLists.addAll(list);
                        } else {
                            layout.setEnableLoadMore(false);
                        }
                    }
                    freshData();
                } else {
                    showTextDialog(res.getMsg());
                    // Passing false stops the matching spinner and marks that load as failed.
                    if (page == 1) {
                        layout.finishRefresh(false);
                    } else {
                        layout.finishLoadMore(false);
                    }
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<KePi>>> call, Response<BasicResponse<List<KePi>>> response) {
                // Only the spinner is stopped here; no dialog is shown and the list keeps what it
                // had.
                if (page == 1) {
                    layout.finishRefresh(false);
                } else {
                    layout.finishLoadMore(false);
                }
            }
        });
    }

    private void freshData() {
        // The first call creates the adapter over piLists and sets its empty view; later calls
        // only notify it, because it already holds the same list.
        if (adapter == null) {
            adapter = new KePlAdapter(piLists);
            recyclerview.setAdapter(adapter);
            adapter.setEmptyView(R.layout.empty_view, recyclerview);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
