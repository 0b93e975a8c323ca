/*
 * Requests the child list once in onCreate and fills a ChildAdapter with the first list in the
 * response. The adapter passes the chosen Xs back through setResult(Xs), which finishes with
 * RESULT_OK. The back button finishes without setting a result. Both a server error code and a
 * failed request are reported in a dialog.
 */
package run.jiwa.app.activity;

import android.content.Intent;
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
import run.jiwa.app.adapter.ChildAdapter;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.Xs;

/**
 * 选择学员: lists the user's children; the tapped one goes back in the result extra "xs". The
 * "type" extra is handed to ChildAdapter ("1": only members can be chosen).
 */
public class SelectChildActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private ChildAdapter adapter;
    private ArrayList<Xs> xsList = new ArrayList<>();
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the same layout, activity_face_list, as SelectLocationActivity.
        setContentView(R.layout.activity_face_list);
        super.onCreate(savedInstanceState);
        // The request is sent after super.onCreate; the adapter, and with it type, is used only
        // once the response arrives.
        getList();
    }

    @Override
    protected void initView() {
        // Passed to the adapter unchanged; it stays null when the extra is absent.
        type = mIntent.getStringExtra("type");
        titleText.setText("选择学员");
        // INVISIBLE hides the right button but keeps its space in the title bar.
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

    /**
     * Called by ChildAdapter with the chosen child.
     */
    public void setResult(Xs xs) {
        // Putting Xs into the intent requires it to be Serializable or Parcelable.
        Intent intent = new Intent();
        intent.putExtra("xs", xs);
        // Calls Activity's setResult(int, Intent), not this one-argument overload.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getList() {
        Map<String, String> params = new HashMap<>();
        params.put("m", "user_xslist");
        RequestClient.getApiInstance().user_xslist(params).enqueue(new CustomCallback<BasicResponse<List<List<Xs>>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<List<Xs>>>> call, Response<BasicResponse<List<List<Xs>>>> response) {
                BasicResponse<List<List<Xs>>> result = response.body();
                if (result.getCode() == 1) {
                    xsList.clear();
                    // Only the first inner list of infor is shown; an earlier list is cleared
                    // first, so a repeat load never duplicates entries.
                    xsList.addAll(result.getInfor().get(0));
                    // The adapter wraps xsList itself, so later loads only need a notify.
                    if (adapter == null) {
                        adapter = new ChildAdapter(xsList, type);
                        recyclerview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showTextDialog(result.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<List<Xs>>>> call, Response<BasicResponse<List<List<Xs>>>> response) {
                showTextDialog("获取孩子信息失败");
            }
        });
    }
}
