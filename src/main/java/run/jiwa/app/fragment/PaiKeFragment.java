/*
 * Shows a list of DjPai entries for one date and kid and lets the user book an entry for the
 * selected Xs. onCreate sets the layout and starts getList, which sends a ke_djpai request; on
 * success the first inner list replaces jihuaBans and freshData creates or refreshes the
 * PaikeAdapter. showConfirmDialog takes a bid and asks for confirmation, and its right button runs
 * save, which sends ke_djord. A successful booking opens DWebviewTabActivity with a set of tabs.
 * setXs must be called before a booking can be confirmed.
 */
package run.jiwa.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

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

import run.jiwa.app.BaseFragment;
import run.jiwa.app.R;
import run.jiwa.app.activity.DWebviewTabActivity;
import run.jiwa.app.adapter.PaikeAdapter;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.DjPai;
import run.jiwa.app.model.Dweb;
import run.jiwa.app.model.DwebItem;
import run.jiwa.app.model.Xs;

public class PaiKeFragment extends BaseFragment {

    @BindView(R.id.refreshLoadmoreLayout)
    SmartRefreshLayout layout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    /**
     * Cleared and refilled in place rather than reassigned; freshData hands this same instance to
     * the adapter on the first load.
     */
    private List<DjPai> jihuaBans = new ArrayList<>();

    private PaikeAdapter adapter;

    /**
     * Taken from the arguments Bundle; both are sent by getList, and kid is sent again by save.
     */
    private String date,kid;

    /**
     * Without an Xs set here, showConfirmDialog shows a prompt and returns without opening the
     * dialog.
     */
    public void setXs(Xs xs) {
        this.xs = xs;
    }

    private Xs xs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and getList starts here, so the request uses
        // whatever date and kid hold at this moment.
        setContentView(R.layout.fragment_recyclerview_15);
        super.onCreate(savedInstanceState);
        getList();
    }

    @Override
    protected void initView() {
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        // Both pull gestures are turned off, so pulling never reaches the empty listeners
        // registered above.
        layout.setEnableLoadMore(false);
        layout.setEnableRefresh(false);
    }

    @Override
    public void initBundle(Bundle bundle) {
        date = bundle.getString("date");
        kid = bundle.getString("kid");
    }

    /**
     * Stores date and kid under the same keys that initBundle reads back.
     */
    public static PaiKeFragment newInstance(String date, String kid){
        PaiKeFragment paiKeFragment = new PaiKeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("date",date);
        bundle.putString("kid",kid);
        paiKeFragment.setArguments(bundle);
        return paiKeFragment;
    }
    private void getList(){
        Map<String,String> map = new HashMap<>();
        map.put("kid",kid);
        // The list request sends hid as 0; save puts the selected Xs id in its place.
        map.put("hid","0");
        map.put("date",date);
        map.put("m","ke_djpai");
        RequestClient.getApiInstance().ke_djpai(map).enqueue(new CustomCallback<BasicResponse<List<List<DjPai>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<List<DjPai>>>> call, Response<BasicResponse<List<List<DjPai>>>> response) {
                BasicResponse<List<List<DjPai>>> basicResponse = response.body();
                // The progress bar is swapped for the list before the code is checked, so the
                // spinner disappears on both success and error codes.
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                if (basicResponse.getCode() == 1) {
                    List<List<DjPai>> lists = basicResponse.getInfor();
                    jihuaBans.clear();
                    // The reply is a list of lists and only the first inner list is shown; a reply
                    // with inner lists of 3 and 5 entries displays the 3.
                    jihuaBans.addAll(lists.get(0));
                    freshData();
                } else {
                    showTextDialog(basicResponse.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<List<DjPai>>>> call, Response<BasicResponse<List<List<DjPai>>>> response) {
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                showTextDialog("获取失败");
            }
        });
    }
    private void freshData(){
        // The first call creates the adapter and its empty view; later calls only notify, relying
        // on jihuaBans having been updated in place.
        if (adapter == null){
            adapter = new PaikeAdapter(jihuaBans,this);
            recyclerview.setAdapter(adapter);
            adapter.setEmptyView(R.layout.empty_view,recyclerview);
        }else {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    private ThreeButtonDialog confirmDialog;
    /**
     * bid is stored in a field because the dialog callback that calls save takes no such
     * parameter; the dialog is built once and reused, and only its text changes.
     */
    public void showConfirmDialog(String bid){
        if (xs == null){
            showTextDialog("请先选择孩子");
            return;
        }
        this.bid = bid;
        if (confirmDialog == null) {
            confirmDialog = new ThreeButtonDialog(getActivity());
            confirmDialog.setRightButtonTextColor(getResources().getColor(R.color.t_a));
            confirmDialog.setLeftButtonText("再想想");
            confirmDialog.setRightButtonText("确定");
            confirmDialog.setButtonListener(new ButtonConfirmListener());
        }
        // Html.fromHtml renders the font tag, so the current Xs name appears in color inside the
        // question.
        confirmDialog.setText(Html.fromHtml("您确定为<font color = '#FF4940'>" + xs.getName() + "</font>预约该课程吗？"));
        confirmDialog.show();
    }
    private class ButtonConfirmListener implements ThreeButtonDialog.OnButtonListener{

        @Override
        public void onLeftButtonClick(ThreeButtonDialog dialog) {
            dialog.cancel();
        }

        @Override
        public void onRightButtonClick(ThreeButtonDialog dialog) {
            // The right button closes the dialog and then books with the stored bid; the left
            // button only closes it.
            dialog.cancel();
            save();
        }
    }
    private void toYueKe(){
        // Builds five DwebItem tabs that differ only in the lx query value, 1 to 5, with tab 0
        // selected when the activity opens.
        Dweb dweb = new Dweb();
        dweb.setKeytype("2");
        dweb.setCurrent(0);
        List<DwebItem> items = new ArrayList<>();
        items.add(new DwebItem("1","待上课","https://api.service.example/h5/ylist.html?lx=1","2"));
        items.add(new DwebItem("2","待核销","https://api.service.example/h5/ylist.html?lx=2","2"));
        items.add(new DwebItem("3","待评价","https://api.service.example/h5/ylist.html?lx=3","2"));
        items.add(new DwebItem("4","完成","https://api.service.example/h5/ylist.html?lx=4","2"));
        items.add(new DwebItem("5","已取消","https://api.service.example/h5/ylist.html?lx=5","2"));
        dweb.setItems(items);
        Intent intent = new Intent(getActivity(), DWebviewTabActivity.class);
        intent.putExtra("dweb",dweb);
        startActivity(intent);
    }
    /**
     * Sends kid, the current Xs id as hid and the bid stored by showConfirmDialog; only a reply
     * code of 1 opens the booking tabs.
     */
    private void save(){
        Map<String,String> map = new HashMap<>();
        map.put("m", "ke_djord");
        map.put("kid",kid);
        map.put("hid",xs.getId());
        map.put("bid",bid);
        RequestClient.getApiInstance().ke_djord(map).enqueue(new CustomCallback<BasicResponse>() {
            @Override
            public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
                BasicResponse basicResponse = response.body();
                if (basicResponse.getCode() == 1){
                    toYueKe();
                }else {
                    showTextDialog(basicResponse.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
                // A failed call shows a fixed message and makes no retry.
                showTextDialog("保存失败");
            }
        });
    }
    /**
     * Set only by showConfirmDialog and read only by save.
     */
    private String bid;

}
