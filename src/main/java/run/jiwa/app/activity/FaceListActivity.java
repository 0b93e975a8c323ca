/*
 * Lists items fetched by the user_xslist request, with onResume calling getList() each time the
 * screen comes to the foreground. On response code 1, the contents of xsList are replaced with the
 * first inner list of the response, and freshData() pushes them to the RecyclerView. The adapter
 * is created once around xsList and afterwards only notified, so the list must be changed in place
 * and never reassigned.
 */
package run.jiwa.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.R;
import run.jiwa.app.adapter.FaceAdapter;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.Xs;

/**
 * 人脸识别
 */

public class FaceListActivity extends BaseActivity{
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private FaceAdapter adapter;
    /**
     * Shared with the adapter by reference; getList clears and refills this same instance.
     */
    private ArrayList<Xs>xsList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_face_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from another screen. Each
        // call starts a new request.
        getList();
    }

    @Override
    protected void initView() {
        titleText.setText("人脸识别");
        titleRight.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.button_title_left})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
        }
    }
    private void getList(){
        Map<String, String> params=new HashMap<>();
        params.put("m", "user_xslist");
        RequestClient.getApiInstance().user_xslist(params).enqueue(new CustomCallback<BasicResponse<List<List<Xs>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<List<Xs>>>> call, Response<BasicResponse<List<List<Xs>>>> response) {
                BasicResponse<List<List<Xs>>> result=response.body();
                if (result.getCode()==1){
                    List<List<Xs>> infor = result.getInfor();
                    xsList.clear();
                    // The response is a list of lists and only index 0 is shown. For example, [[a,
                    // b], [c]] displays a and b.
                    xsList.addAll(infor.get(0));
                    freshData();
                }else{
                    showTextDialog(result.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<List<Xs>>>> call, Response<BasicResponse<List<List<Xs>>>> response) {
                showTextDialog("获取孩子信息失败");
            }
        });
    }
    private void freshData(){
        // The first successful load creates and attaches the adapter. Later loads only call
        // notifyDataSetChanged, which redraws all rows.
        if (adapter==null){
            adapter=new FaceAdapter(xsList);
            recyclerview.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }
}
