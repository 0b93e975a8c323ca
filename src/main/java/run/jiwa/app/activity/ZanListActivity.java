/*
 * Lists the likes received for one item, identified by the id extra, in a paged pull-to-refresh
 * list. Refresh resets page to 1 and load-more advances it. getList sends the current page and
 * either replaces or extends zLists, which the adapter displays directly. On a failed load-more
 * the page counter steps back, so the same page is asked for again. gz and gzRm add or remove a
 * follow for a liker's uid; on success they flip that entry's gz flag and redraw the list.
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
import run.jiwa.app.adapter.ZanAdapter;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.BasePageBean;
import run.jiwa.app.model.ZList;

public class ZanListActivity extends BaseActivity {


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

    /**
     * Page number of the latest request: 1 means the list is reloaded from scratch, and load-more
     * raises it before the request is sent.
     */
    private Integer page = 1;

    private ZanAdapter adapter;

    /**
     * Backing list handed to ZanAdapter once; it is cleared and refilled in place, so the adapter
     * keeps seeing the same object.
     */
    private ArrayList<ZList> zLists = new ArrayList<>();

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_recyclerview);
        super.onCreate(savedInstanceState);
        // Initial load with page 1; id comes from initView, which needs to have run first.
        getList();
    }


    @Override
    protected void initView() {

        titleText.setText("收到的赞");
        titleRight.setVisibility(View.INVISIBLE);

        id = mIntent.getStringExtra("id");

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
                // The increment happens before the request, so the response handlers undo it on
                // failure.
                page++;
                getList();
            }
        });

    }

    /**
     * 点击页面中的控件
     */
    @OnClick({R.id.button_title_left})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
        }
    }

    @BindView(R.id.progressbar)
    ProgressBar progressBar;


    //获取点赞列表
    private void getList() {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        paramsMap.put("m", "bbs_zlist");
        paramsMap.put("page", page.toString());

        RequestClient.getApiInstance().bbs_zlist(paramsMap).enqueue(new CustomCallback<BasicResponse<List<BasePageBean<ZList>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<BasePageBean<ZList>>>> call, Response<BasicResponse<List<BasePageBean<ZList>>>> response) {

                BasicResponse<List<BasePageBean<ZList>>> res = response.body();

                // The spinner gives way to the list on the first reply, whatever its outcome.
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                if (res.getCode() == 1) {
                    // Items come from the first page object in the reply list.
                    List<ZList> items = res.getInfor().get(0).getListItems();
                    if (page == 1) {
                        layout.finishRefresh();
                        zLists.clear();
                        zLists.addAll(items);
                        // An empty first page turns load-more off because there is nothing to page
                        // through; any items turn it back on.
                        if(items.size() == 0){
                            layout.setEnableLoadMore(false);
                        }else {
                            layout.setEnableLoadMore(true);
                        }
                    } else {
                        layout.finishLoadMore();
                        // An empty later page means the end was reached: if page 4 comes back
                        // empty, load-more is disabled and page stays at 4.
                        if (items.size() > 0) {
                            zLists.addAll(items);
                        } else {
                            layout.setEnableLoadMore(false);
                        }
                    }
                    freshData();
                } else {
                    showTextDialog(res.getMsg());
                    if (page == 1) {
                        layout.finishRefresh(false);
                    } else {
                        layout.finishLoadMore(false);
                        // Rolls back the increment from onLoadMore: if page 3 fails, page returns
                        // to 2, and the next load-more asks for 3 again.
                        page--;
                    }
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<BasePageBean<ZList>>>> call, Response<BasicResponse<List<BasePageBean<ZList>>>> response) {
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                // Same rollback as for a non-success code: a failed refresh only stops the
                // spinner, while a failed load-more also steps page back.
                if (page == 1) {
                    layout.finishRefresh(false);
                } else {
                    layout.finishLoadMore(false);
                    page--;
                }
            }
        });
    }


    //更新数据
    private void freshData() {
        // The adapter is created once around zLists. Later calls only notify it, since the list
        // contents are changed in place.
        if (adapter == null) {
            adapter = new ZanAdapter(zLists);
            recyclerview.setAdapter(adapter);
            adapter.setEmptyView(R.layout.empty_view, recyclerview);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends a follow request for the liker's uid. On success the entry's gz becomes "1" and the
     * whole list is redrawn.
     */
    public void gz(ZList zList) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("m", "user_gzadd");
        paramsMap.put("guid", zList.getUid());
        RequestClient.getApiInstance().user_gzadd(paramsMap).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse result = response.body();
                if (result.getCode() == 1) {
                    zList.setGz("1");
                    freshData();
                } else {
                    showTextDialog(result.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                showTextDialog("操作失败");
            }
        });
    }

    /**
     * Reverse of gz: removes the follow and, on success, sets gz to "0" before redrawing.
     */
    public void gzRm(ZList zList) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("m", "user_gzrm");
        paramsMap.put("guid", zList.getUid());
        RequestClient.getApiInstance().user_gzrm(paramsMap).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse result = response.body();
                if (result.getCode() == 1) {
                    zList.setGz("0");
                    freshData();
                } else {
                    showTextDialog(result.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                showTextDialog("操作失败");
            }
        });
    }


}
