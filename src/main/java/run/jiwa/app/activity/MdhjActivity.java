/*
 * Shows a two-column grid of pictures loaded from the server for the record whose id arrives in
 * the launching intent, with pull-to-refresh. initView reads the id, wires the refresh gesture and
 * sets up the grid, and onCreate then starts the first load. getList posts the id to the jigou_hj
 * endpoint, copies the first inner list of the reply into picsBeans and calls freshData. freshData
 * builds the adapter on the first success and only notifies it after that. Every outcome hides the
 * progress bar and ends any running refresh.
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
import run.jiwa.app.adapter.Mdhjdapter;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.PicsBean;
import run.jiwa.app.view.SpaceItemDecoration;

public class MdhjActivity extends BaseActivity {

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
     * Stays null until the first successful load, so freshData can tell whether to create the
     * adapter or just notify it.
     */
    private Mdhjdapter adapter;
    /**
     * Read from the "id" extra in initView and sent unchanged as the "id" parameter of every
     * request.
     */
    private String id;
    /**
     * Kept for the life of the screen and refilled in place by getList, never replaced with a new
     * list.
     */
    private ArrayList<PicsBean> picsBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mdhj);
        super.onCreate(savedInstanceState);
        // Runs last because getList reads id and the bound views, which initView must already have
        // set.
        getList();
    }

    @Override
    protected void initView() {
        titleText.setText("环境");
        titleRight.setVisibility(View.INVISIBLE);
        id = mIntent.getStringExtra("id");

        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Each pull-down reruns the same full request and replaces all items; there is no
                // paging.
                getList();
            }
        });

        // With load-more off, the only way to fetch again after the first load is the refresh
        // gesture.
        layout.setEnableLoadMore(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerview.setLayoutManager(gridLayoutManager);
        // Converts 15 dp to pixels for the grid gaps, so spacing looks the same on any screen
        // density.
        int spacingInPixels = BaseUtil.dip2px(mContext, 15);
        recyclerview.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
    }


    @OnClick({R.id.button_title_left})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
        }
    }
    /**
     * Posts the id together with the fixed method name "jigou_hj" and handles the reply on the
     * callbacks below.
     */
    private void getList() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("m", "jigou_hj");
        RequestClient.getApiInstance().jigou_hj(map).enqueue(new CustomCallback<BasicResponse<List<List<PicsBean>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<List<PicsBean>>>> call, Response<BasicResponse<List<List<PicsBean>>>> response) {
                BasicResponse<List<List<PicsBean>>> basicResponse = response.body();
                // Done before the code check so the loading spinner is swapped for the list
                // whether the server accepts or rejects the request.
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);

                // A code of 1 means success; any other code shows the server's message and ends
                // the refresh as failed, leaving the old items on screen.
                if (basicResponse.getCode() == 1) {
                    List<List<PicsBean>> lists = basicResponse.getInfor();
                    picsBeans.clear();
                    // Only the first inner list is shown; a reply of [[a, b], [c]] displays a and
                    // b and ignores c.
                    picsBeans.addAll(lists.get(0));
                    layout.finishRefresh();
                    freshData();
                } else {
                    showTextDialog(basicResponse.getMsg());
                    layout.finishRefresh(false);
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<List<PicsBean>>>> call, Response<BasicResponse<List<List<PicsBean>>>> response) {
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                // Unlike a rejected code, a failed call shows no dialog and only stops the refresh
                // animation as failed.
                layout.finishRefresh(false);
            }
        });
    }

    private void freshData() {
        if (adapter == null) {
            adapter = new Mdhjdapter(picsBeans);
            recyclerview.setAdapter(adapter);
            // Registers the empty_view layout with the adapter when it is first attached.
            adapter.setEmptyView(R.layout.empty_view, recyclerview);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}
