/*
 * Loads a schedule list for a date and an optional hid, then shows it in a RecyclerView with
 * pull-to-refresh. onCreate registers with EventBus and calls getList. getList sends m=ke_pai with
 * the date, and with hid when it is set. When the server returns code 1, the shared list's
 * contents are replaced and freshData creates the adapter or notifies it. Pull-to-refresh, a
 * FragmentRefreshEvent with keytype "1", and setHid all reload the list; the last two first
 * replace hid.
 */
package run.jiwa.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseFragment;
import run.jiwa.app.R;
import run.jiwa.app.adapter.KebiaoAdapter;
import run.jiwa.app.event.FragmentRefreshEvent;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.DjPai;

public class KebiaoFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.refreshLoadmoreLayout)
    SmartRefreshLayout layout;

    private KebiaoAdapter adapter;
    /**
     * The adapter is given this same list object, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<DjPai> jihuaBans = new ArrayList<DjPai>();

    /**
     * Both values start from the arguments packed by newInstance; hid can later change through
     * setHid or an event.
     */
    private String date, hid;

    public KebiaoFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_recyclerview_15);
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events stop once the
        // fragment is destroyed.
        EventBus.getDefault().register(this);
        getList();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * 收到刷新事件时按新的hid重新加载
     */
    @Subscribe
    public void onEventMainThread(FragmentRefreshEvent event) {
        // Events with any other keytype are ignored; the event's keyid replaces hid even when it
        // is empty.
        if ("1".equals(event.getKeytype())) { //刷新
            hid = event.getKeyid();
            getList();
        }
    }

    public void setHid(String hid) {
        this.hid = hid;
        getList();
    }

    @Override
    protected void initView() {
        layout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getList();
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });
        // The load-more listener is empty and load-more is turned off, so only pull-to-refresh
        // reloads the list.
        layout.setEnableLoadMore(false);
    }

    @Override
    public void initBundle(Bundle bundle) {
        date = bundle.getString("date");
        hid = bundle.getString("hid");
    }

    /**
     * The keys "date" and "hid" must match the ones initBundle reads back.
     */
    public static KebiaoFragment newInstance(String date, String hid) {
        KebiaoFragment fragment = new KebiaoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        bundle.putString("hid", hid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 加载数据
     */
    private void getList() {
        Map<String, String> maps = new HashMap<String, String>();
        // When isNull reports hid as unset, the request carries only date and m.
        if (!isNull(hid)) {
            maps.put("hid", hid);
        }
        maps.put("date", date);
        maps.put("m", "ke_pai");

        Call<BasicResponse<List<DjPai>>> call = RequestClient.getApiInstance().ke_pai(maps);

        call.enqueue(new CustomCallback<BasicResponse<List<DjPai>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<DjPai>>> call, Response<BasicResponse<List<DjPai>>> response) {
                BasicResponse<List<DjPai>> basicResponse = response.body();
                // The progress bar is hidden and the list shown on both success and failure.
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                // Code 1 means success; any other code ends the refresh as failed and shows the
                // server's msg.
                if (basicResponse.getCode() == 1) { //成功展示数据
                    layout.finishRefresh(true);
                    List<DjPai> infor = basicResponse.getInfor();
                    jihuaBans.clear();
                    jihuaBans.addAll(infor);
                    freshData();
                } else {
                    layout.finishRefresh(false);
                    showTextDialog(basicResponse.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<DjPai>>> call, Response<BasicResponse<List<DjPai>>> response) {
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                layout.finishRefresh(false);
                showTextDialog("获取失败");
            }
        });
    }

    //刷新数据
    private void freshData() {
        // The first successful load creates the adapter with empty_view, which appears when the
        // list is empty; later loads only notify it.
        if (adapter == null) {
            adapter = new KebiaoAdapter(jihuaBans, this);
            recyclerview.setAdapter(adapter);
            adapter.setEmptyView(R.layout.empty_view, recyclerview);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
