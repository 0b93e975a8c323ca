/*
 * Lets the user pick course labels and age ranges as toggleable tags, and returns the picks to the
 * calling screen as comma-separated id strings. The caller's earlier picks arrive as the extras
 * s_label and s_age, which initView reads. sLabelList fetches the label list, and ageList fetches
 * the age list 10 ms later. Each list marks the items whose id appears in its matching string
 * before a TagFlowLayout adapter is built over it. A tag click flips the checked flag on the
 * shared Label objects, and submit reads those flags back through getSelectedLabel. Reset returns
 * two empty strings. Both buttons set RESULT_OK and finish.
 */
package run.jiwa.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import run.jiwa.app.flowlayout.FlowLayout;
import run.jiwa.app.flowlayout.TagAdapter;
import run.jiwa.app.flowlayout.TagFlowLayout;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.Label;

/**
 *
 *  课程筛选：标签与年龄
 */
public class ScreenActivity extends BaseActivity {

    /**
     * Shows the course label tags, backed by labels.
     */
    @BindView(R.id.flowlayout)
    TagFlowLayout flowlayout;
    /**
     * Shows the age range tags, backed by ages.
     */
    @BindView(R.id.flowlayout1)
    TagFlowLayout flowlayout1;

    /**
     * The Label objects in these lists carry the checked state. The tag adapters, the click
     * handlers and getSelectedLabel all read the same instances, so no separate selection set
     * exists.
     */
    private List<Label> labels = new ArrayList<>();
    private List<Label> ages = new ArrayList<>();
    TagAdapter tagAdapter;
    TagAdapter ageTagAdapter;
    /**
     * The caller's comma-separated ids, for example "4,11". They are used only to preselect tags
     * when each list arrives.
     */
    private String s_age;
    private String s_label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. flowlayout must already be bound when the code
        // below calls postDelayed on it.
        setContentView(R.layout.activity_screen);
        super.onCreate(savedInstanceState);
        sLabelList();
        // Starts the age request 10 ms later on the main thread, after the label request has been
        // queued.
        flowlayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ageList();
            }
        },10);
    }

    @Override
    protected void initView() {
        // Read from the launching intent. Submit and reset never send these values back; they
        // return fresh values.
        s_label = mIntent.getStringExtra("s_label");
        s_age = mIntent.getStringExtra("s_age");
    }

    @OnClick({R.id.tv_reset,R.id.tv_submit})
    public void onClickView(View view){
        switch (view.getId()){
            // Reset sends empty strings rather than omitting the extras, so the caller receives
            // explicit cleared filters.
            case R.id.tv_reset:
                Intent intent=new Intent();
                intent.putExtra("s_label","");
                intent.putExtra("s_age","");
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.tv_submit:
                Intent intent2=new Intent();
                // Joins the ids of the checked tags. For example, checked labels with ids 2 and 9
                // give "2,9".
                intent2.putExtra("s_label",getSelectedLabel(labels));
                intent2.putExtra("s_age",getSelectedLabel(ages));
                setResult(RESULT_OK,intent2);
                finish();
                break;
        }
    }

    /**
     * Collects the checked items, then joins their ids with commas in list order. Returns "" when
     * nothing is checked or the list is empty.
     */
    private String getSelectedLabel(List<Label> lists){
        List<Label> new_lists = new ArrayList<>();
        for (Label c:lists){
            if(c.isChecked()){
                new_lists.add(c);
            }
        }

        if(new_lists.size()>0){
            StringBuffer stringBuffer=null;
            for (Label c:new_lists){
                if(c.isChecked()){
                    // The first id is appended bare, and each later id is preceded by a comma, so
                    // the string has no leading or trailing separator.
                    if(stringBuffer == null){
                        stringBuffer = new StringBuffer();
                        stringBuffer.append(c.getId());
                    }else{
                        stringBuffer.append(",");
                        stringBuffer.append(c.getId());
                    }
                }
            }
            if(stringBuffer != null){
                return stringBuffer.toString();
            }
        }
        return "";
    }

    /**
     * Creates a new adapter over labels each time it runs. Selected tags get the _s background and
     * the others get the _n background.
     */
    private void initLabel(){
        tagAdapter = new TagAdapter<Label>(labels) {
            @Override
            public View getView(FlowLayout parent, int position, Label t) {
                // Inflates with flowlayout as the parent for layout params but does not attach the
                // view, because the adapter's caller adds the returned view.
                LinearLayout linearLayout  = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.flowitem_label,flowlayout, false);
                TextView tv_name = linearLayout.findViewById(R.id.tv_name);
                tv_name.setText(t.getTitle());
                if(t.isChecked()){
                    tv_name.setBackgroundResource(R.drawable.cornerbg_flow_label_s);
                }else{
                    tv_name.setBackgroundResource(R.drawable.cornerbg_flow_label_n);
                }
                return linearLayout;
            }
        };
        flowlayout.setAdapter(tagAdapter);
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position indexes labels directly, because the adapter was built over this
                // same list.
                Label label = labels.get(position);
                if(label.isChecked()){
                    label.setChecked(false);
                }else{
                    label.setChecked(true);
                }
                // Redraws every tag so each background matches the flag that was just flipped.
                tagAdapter.notifyDataChanged();
                return false;
            }
        });
    }

    /**
     * Mirrors initLabel for the age list and flowlayout1.
     */
    private void initAge(){
        ageTagAdapter = new TagAdapter<Label>(ages) {
            @Override
            public View getView(FlowLayout parent, int position, Label t) {
                LinearLayout linearLayout  = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.flowitem_label,flowlayout, false);
                TextView tv_name = linearLayout.findViewById(R.id.tv_name);
                tv_name.setText(t.getTitle());
                if(t.isChecked()){
                    tv_name.setBackgroundResource(R.drawable.cornerbg_flow_label_s);
                }else{
                    tv_name.setBackgroundResource(R.drawable.cornerbg_flow_label_n);
                }
                return linearLayout;
            }
        };
        flowlayout1.setAdapter(ageTagAdapter);
        flowlayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position maps into ages, the list ageTagAdapter was built on.
                Label label = ages.get(position);
                if(label.isChecked()){
                    label.setChecked(false);
                }else{
                    label.setChecked(true);
                }
                ageTagAdapter.notifyDataChanged();
                return false;
            }
        });
    }

    /**
     * 课程标签
     */
    private void sLabelList() {
        // The request sends only m, set to ke_slabel.
        Map<String, String> params = new HashMap<>();
        params.put("m","ke_slabel");
        RequestClient.getApiInstance().ke_slabel(params).enqueue(new CustomCallback<BasicResponse<List<Label>>>(){
            @Override
            public void onSuccessful(Call<BasicResponse<List<Label>>> call, Response<BasicResponse<List<Label>>> response) {
                BasicResponse<List<Label>> data = response.body();
                // Only code 1 is handled. Any other code leaves labels unchanged and builds no
                // adapter.
                if (data.getCode() == 1) {
                    // Replaces the list contents in place rather than the reference, since the
                    // adapter and the click handler hold this list.
                    labels.clear();
                    labels.addAll(data.getInfor());

                    // Matches each id from s_label against every label by string equality. For
                    // example, "4,11" checks labels 4 and 11. Ids not found in the list are
                    // ignored.
                    String[] ids = s_label.split(",");
                    for (int i = 0; i < ids.length; i++) {
                        for(Label r:labels){
                            if(r.getId().equals(ids[i])){
                                r.setChecked(true);
                            }
                        }
                    }
                    // The adapter is built only after the data and preselection are ready, so the
                    // first draw already shows the checked tags.
                    initLabel();
                }
            }

            // On failure the label area stays empty and no message is shown.
            @Override
            public void onFailed(Call<BasicResponse<List<Label>>> call, Response<BasicResponse<List<Label>>> response) {

            }
        });
    }

    /**
     * 年龄段
     */
    private void ageList() {
        // The request sends only m, set to ke_sage.
        Map<String, String> params = new HashMap<>();
        params.put("m","ke_sage");
        RequestClient.getApiInstance().ke_sage(params).enqueue(new CustomCallback<BasicResponse<List<Label>>>(){
            @Override
            public void onSuccessful(Call<BasicResponse<List<Label>>> call, Response<BasicResponse<List<Label>>> response) {
                BasicResponse<List<Label>> data = response.body();
                // Follows the same success rule as the label list: code 1 fills ages, and anything
                // else leaves it unchanged.
                if (data.getCode() == 1) {
                    ages.clear();
                    ages.addAll(data.getInfor());
                    // Preselects ages whose id appears in s_age. This is the same string-equality
                    // match used for labels.
                    String[] ids = s_age.split(",");
                    for (int i = 0; i < ids.length; i++) {
                        for(Label r:ages){
                            if(r.getId().equals(ids[i])){
                                r.setChecked(true);
                            }
                        }
                    }
                    // The age adapter exists only after this succeeds, so tapping an age tag is
                    // possible only once data is loaded.
                    initAge();
                }
            }

            // On failure the age area stays empty and no message is shown.
            @Override
            public void onFailed(Call<BasicResponse<List<Label>>> call, Response<BasicResponse<List<Label>>> response) {

            }
        });
    }
}
