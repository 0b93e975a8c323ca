/*
 * Lets a parent add a child record, or edit or delete an existing one, depending on whether the
 * intent carries an id. With no id the screen only loads the pick lists; with an id it first fills
 * the form from the record, then loads the lists. The lists arrive as one AddXs whose sex,
 * relation and sport entries feed the two action sheets and the tag flow. Submit validates the
 * fields in order, then saves or updates. keytype "1" marks a flow where leaving or skipping just
 * finishes and a successful save opens a web page.
 */
package run.jiwa.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.pelvelor.frameWork.dialog.ThreeButtonDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
import run.jiwa.app.model.AddXs;
import run.jiwa.app.model.Label;
import run.jiwa.app.model.Xs;
import run.jiwa.app.view.ActionSheetDialogV2;
import run.jiwa.app.view.ClearableEditText;
import run.jiwa.app.view.RemindDialog;

public class ChildAddActivity extends BaseActivity {

  @BindView(R.id.et_name)
  ClearableEditText et_name;
  @BindView(R.id.et_sg)
  ClearableEditText et_sg;
  @BindView(R.id.et_tz)
  ClearableEditText et_tz;
  @BindView(R.id.et_card)
  ClearableEditText et_card;
  @BindView(R.id.tv_gx)
  TextView tv_gx;
  @BindView(R.id.tv_sr)
  TextView tv_sr;
  @BindView(R.id.tv_xb)
  TextView tv_xb;
  @BindView(R.id.tv_submit)
  TextView tv_submit;
  @BindView(R.id.button_title_left)
  ImageButton titleLeft;
  @BindView(R.id.text_title)
  TextView titleText;
  @BindView(R.id.button_title_right)
  TextView titleRight;
  /**
   * Each sheet is built on the first tap and then kept, so its items never change afterwards.
   */
  private ActionSheetDialogV2 xbDialog,gxDialog;
  private TimePickerView pvTime;
  /**
   * Form values are copied here from the views at submit time and then sent by save or up.
   */
  private String id,name,xb,gx,sr,sg,tz,yd,card,keytype;
  /**
   * The record loaded for editing; initYd uses it to pre-check sports, so it must be set before
   * the lists arrive.
   */
  Xs xs;
  private AddXs addXs;
  /**
   * Created in initTimePicker and moved to the saved birthday by initPage.
   */
  Calendar selectedDate;
  TagAdapter tagAdapter;
  @BindView(R.id.flowlayout)
  TagFlowLayout flowlayout;
  private ThreeButtonDialog noticeDialog;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_child_add);
    super.onCreate(savedInstanceState);
    // The picker is built before any load so that initPage can set its date when the record
    // arrives.
    initTimePicker();
    // Without an id only the lists are fetched; with one, hzInfo chains to sLabelList after
    // filling the form, so xs is already set when initYd runs.
    if (isNull(id)){
      sLabelList();
    }else{
      hzInfo();
    }
    // With keytype "1" the left button is hidden and the right button skips by finishing without a
    // result; in edit mode a later initPage call resets that right button.
    if ("1".equals(keytype)){
      titleLeft.setVisibility(View.GONE);
      titleRight.setText("跳过");
      titleRight.setVisibility(View.VISIBLE);
      titleRight.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    }
  }

  @Override
  protected void initView() {
    // id picks add or edit mode, and keytype drives the flow checks in onCreate, onKeyUp and save.
    id=mIntent.getStringExtra("id");
    keytype=mIntent.getStringExtra("keytype");
    if (isNull(id)){
      titleText.setText("添加孩子");
      titleRight.setVisibility(View.INVISIBLE);
    }else{
      titleText.setText("编辑孩子信息");
      titleRight.setVisibility(View.INVISIBLE);
    }
  }
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // For the back key, only keytype "1" closes the screen here; any other keytype returns false
    // without calling super.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
      if ("1".equals(keytype)) {
        finish();
        return true;
      }else{
        return false;
      }
    }
    return super.onKeyUp(keyCode, event);
  }
  @OnClick({R.id.button_title_left,R.id.tv_xb,R.id.tv_gx,R.id.tv_sr,R.id.tv_submit})
  public void onClickView(View view) {
    switch (view.getId()) {
      case R.id.button_title_left:
        finish();
        break;
      case R.id.tv_xb:
        showXbDialog();
        break;
      case R.id.tv_gx:
        showGxDialog();
        break;
      case R.id.tv_sr:
        pvTime.show();
        break;
      // Checks run in form order and stop at the first empty field, so each tap shows at most one
      // dialog.
      case R.id.tv_submit:
        name=et_name.getText().toString().trim();
        if (isNull(name)){
          showTextDialog("请输入姓名");
          return;
        }
        if (isNull(tv_xb.getText().toString().trim())){
          showTextDialog("请选择性别");
          return;
        }else{
          // xb becomes "0" only for the exact label that initPage shows for "0"; any other
          // non-empty text becomes "1".
          if ("女生".equals(tv_xb.getText().toString().trim())){
            xb="0";
          }else{
            xb="1";
          }
        }
        gx=tv_gx.getText().toString().trim();
        if (isNull(gx)){
          showTextDialog("请选择关系");
          return;
        }
        sr=tv_sr.getText().toString().trim();
        if (isNull(sr)){
          showTextDialog("请选择生日");
          return;
        }
        sg=et_sg.getText().toString().trim();
        if (isNull(sg)){
          showTextDialog("请输入身高");
          return;
        }
        tz=et_tz.getText().toString().trim();
        if (isNull(tz)){
          showTextDialog("请输入体重");
          return;
        }

        card=et_card.getText().toString().trim();
        if (isNull(card)){
          showTextDialog("请输入身份证号");
          return;
        }
        // addXs is only set once sLabelList has succeeded; until then no sport can be chosen.
        yd=addXs==null?"":getSelectedLabel(addXs.getYd());
        if (isNull(yd)){
          showTextDialog("请选择喜欢的运动");
          return;
        }
        // id still separates the two modes: save when it is absent, up when it is present.
        if (isNull(id)){
          save();
        }else{
          up();
        }
        break;
      default:
        break;
    }
  }
  /**
   * Loads the sex, relation and sport lists; onFailed does nothing, so after a failure addXs stays
   * null.
   */
  private void sLabelList(){
    Map<String, String> map = new HashMap<>();
    map.put("m", "user_addxs");
    RequestClient.getApiInstance().user_addxs(map).enqueue(new CustomCallback<BasicResponse<List<AddXs>>>() {
      @Override
      public void onSuccessful(Call<BasicResponse<List<AddXs>>> call, Response<BasicResponse<List<AddXs>>> response) {
        BasicResponse<List<AddXs>> result = response.body();
        // Only the first AddXs in the list is used; any other code leaves addXs null, so the
        // sheets and sport tags stay unavailable.
        if (result.getCode() == 1) {
          List<AddXs> data=result.getInfor();
          addXs=data.get(0);
          initYd();
        }
      }

      @Override
      public void onFailed(Call<BasicResponse<List<AddXs>>> call, Response<BasicResponse<List<AddXs>>> response) {

      }
    });
  }
  private void hzInfo() {
    Map<String, String> map = new HashMap<>();
    map.put("m", "user_xsinfo");
    map.put("id",id);
    RequestClient.getApiInstance().user_xsinfo(map).enqueue(new CustomCallback<BasicResponse<Xs>>() {
      @Override
      public void onSuccessful(Call<BasicResponse<Xs>> call, Response<BasicResponse<Xs>> response) {
        BasicResponse<Xs> result = response.body();
        if (result.getCode() == 1) {
          Xs data=result.getInfor();
          // The form is filled before sLabelList is called, so initYd sees xs and can pre-check
          // the saved sports.
          initPage(data);
          sLabelList();
        }
      }

      @Override
      public void onFailed(Call<BasicResponse<Xs>> call, Response<BasicResponse<Xs>> response) {

      }
    });
  }
  private void xsDel(){
    Map<String,String> map = new HashMap<>();
    map.put("m","user_xsdell");
    map.put("id",id);
    RequestClient.getApiInstance().user_xsdell(map).enqueue(new CustomCallback<BasicResponse>() {
      @Override
      public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
        BasicResponse result = response.body();
        if (result.getCode() == 1) {
          showTextDialog(result.getMsg());
          // The message stays on screen for 500 ms before the activity returns RESULT_OK and
          // closes.
          titleLeft.postDelayed(new Runnable() {
            @Override
            public void run() {
              setResult(Activity.RESULT_OK, new Intent());
              finish();
            }
          }, 500);
        } else {
          showTextDialog(result.getMsg());
        }
      }

      @Override
      public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
        // Failure shows a fixed message and leaves the screen open.
        showTextDialog("删除失败");
      }
    });
  }
  private void initPage(Xs x){
    this.xs=x;
    et_name.setText(x.getName());
    // Places the cursor after the last character of the name.
    et_name.setSelection(x.getName().length());
    if ("0".equals(x.getXb())){
      tv_xb.setText("女生");
    }else{
      tv_xb.setText("男生");
    }
    tv_gx.setText(x.getGx());
    tv_sr.setText(x.getSr());
    et_sg.setText(x.getSg());
    et_tz.setText(x.getTz());
    et_card.setText(x.getCard());
    // Splits a yyyy-MM-dd birthday; for 2015-06-09 the month field becomes 5, because Calendar
    // months start at 0. Text that does not parse is ignored and the picker keeps its current
    // date.
    if (!isNull(x.getSr())){
      try {
        String[] sr = x.getSr().split("-");
        selectedDate.set(Integer.valueOf(sr[0]), Integer.valueOf(sr[1])-1, Integer.valueOf(sr[2]));
        pvTime.setDate(selectedDate);
      }catch (Exception e){

      }

    }
    // The delete button is offered unless both vip and vipok are "1".
    if ("1".equals(x.getVip())&&"1".equals(x.getVipok())){
      titleRight.setVisibility(View.INVISIBLE);
    }else{
      titleRight.setVisibility(View.VISIBLE);
      titleRight.setText("删除");
      titleRight.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showNoticeDialog();
        }
      });
    }

  }
  /**
   * Sends every form field as a new record; up sends the same fields plus id.
   */
  private void save() {
    Map<String, String> map = new HashMap<>();
    map.put("m", "user_xssave");
    map.put("name",name);
    map.put("xb",xb);
    map.put("gx",gx);
    map.put("sr",sr);
    map.put("sg",sg);
    map.put("tz",tz);
    map.put("yd",yd);
    map.put("card",card);
    RequestClient.getApiInstance().user_xssave(map).enqueue(new CustomCallback<BasicResponse>() {
      @Override
      public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
        BasicResponse result = response.body();
        if (result.getCode() == 1) {
          showTextDialog(result.getMsg());
          titleLeft.postDelayed(new Runnable() {
            @Override
            public void run() {
              // In the keytype "1" flow, a successful save opens DWebviewActivity with keytype
              // "20" and a skip title instead of returning a result.
              if ("1".equals(keytype)){
                Intent i = new Intent(mContext, DWebviewActivity.class);
                i.putExtra("keytype","20");
                i.putExtra("rightTitle","跳过");
                i.putExtra("url", "https://api.service.example/h5/m_haizi.html");
                startActivity(i);
                finish();
              }else{
                setResult(Activity.RESULT_OK, new Intent());
                finish();
              }
            }
          }, 500);
        } else {
          // Any other code shows the server message in a RemindDialog tied to this activity's
          // lifecycle.
          new RemindDialog(mContext, result.getMsg()).setLifecycle(getLifecycle()).show();
        }
      }

      @Override
      public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
        showTextDialog("保存失败");
      }
    });
  }
  private void up() {
    Map<String, String> map = new HashMap<>();
    map.put("m", "user_xsup");
    map.put("name",name);
    map.put("xb",xb);
    map.put("gx",gx);
    map.put("sr",sr);
    map.put("sg",sg);
    map.put("tz",tz);
    map.put("yd",yd);
    map.put("id",id);
    map.put("card",card);
    RequestClient.getApiInstance().user_xsup(map).enqueue(new CustomCallback<BasicResponse>() {
      @Override
      public void onSuccessful(Call<BasicResponse> call, Response<BasicResponse> response) {
        BasicResponse result = response.body();
        if (result.getCode() == 1) {
          showTextDialog(result.getMsg());
          titleLeft.postDelayed(new Runnable() {
            @Override
            public void run() {
              setResult(Activity.RESULT_OK, new Intent());
              finish();
            }
          }, 500);
        } else {
          new RemindDialog(mContext, result.getMsg()).setLifecycle(getLifecycle()).show();
        }
      }

      @Override
      public void onFailed(Call<BasicResponse> call, Response<BasicResponse> response) {
        showTextDialog("保存失败");
      }
    });
  }

  private void showXbDialog(){
    // The dialog is built once and reused. Its items come from addXs, so it is only built and
    // shown once the lists have loaded.
    if (addXs==null){
      return;
    }
    if (xbDialog==null) {
      xbDialog = new ActionSheetDialogV2(mContext)
              .builder()
              .setCancelable(false)
              .setCanceledOnTouchOutside(false);
      if (addXs!=null){
        for (String s : addXs.getXb()) {
          xbDialog.addSheetItem(s, ActionSheetDialogV2.SheetItemColor.Custom,
                  new ActionSheetDialogV2.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                      // which counts from 1, so tapping the first item reads index 0 of the list.
                      tv_xb.setText(addXs.getXb().get(which - 1));
                    }
                  });
        }
        xbDialog.show();
      }

    } else {
      // Later taps reuse the built sheet without adding its items again.
      xbDialog.showNoDataChange();
    }
  }
  private void initYd(){
    // mark the child's saved sports as checked
    if (xs!=null) {
      // Saved sports are comma-separated ids; for "2,5" the labels with ids 2 and 5 start checked.
      String[] ydarray = xs.getYd().split(",");


      for (Label l : addXs.getYd()) {
        for (int i = 0; i < ydarray.length; i++) {
          if (l.getId().equals(ydarray[i])){
            l.setChecked(true);
          }
        }
      }

    }


    // The adapter reads each Label's checked flag to choose the selected or normal background.
    tagAdapter = new TagAdapter<Label>(addXs.getYd()) {
      @Override
      public View getView(FlowLayout parent, int position, Label item) {
        LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.flowitem_label,
                flowlayout, false);
        TextView tv = ll.findViewById(R.id.tv_name);
        tv.setText(item.getTitle() );
        if (item.isChecked()){
          tv.setBackgroundResource(R.drawable.cornerbg_flow_label_s);
        }else{
          tv.setBackgroundResource(R.drawable.cornerbg_flow_label_n);
        }
        return ll;
      }

    };
    flowlayout.setAdapter(tagAdapter);
    flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        // A tap flips the label's flag and redraws all tags; getSelectedLabel reads these flags at
        // submit time.
        Label l=addXs.getYd().get(position);
        if (l.isChecked()){
          l.setChecked(false);
        }else{
          l.setChecked(true);
        }
        tagAdapter.notifyDataChanged();


        return false;
      }
    });
  }
  private void showGxDialog(){
    if (addXs==null){
      return;
    }
    if (gxDialog==null) {
      gxDialog = new ActionSheetDialogV2(mContext)
              .builder()
              .setCancelable(false)
              .setCanceledOnTouchOutside(false);
      if (addXs!=null){
        for (String s : addXs.getGx()) {
          gxDialog.addSheetItem(s, ActionSheetDialogV2.SheetItemColor.Custom,
                  new ActionSheetDialogV2.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                      // Same 1-based mapping as the sex sheet: item 1 reads index 0.
                      tv_gx.setText(addXs.getGx().get(which - 1));
                    }
                  });
        }
        gxDialog.show();
      }
    } else {
      gxDialog.showNoDataChange();
    }
  }

  // joins the ids of the checked labels with commas, or returns "" if none is checked
  private String getSelectedLabel(List<Label> labels){
    // For labels with ids 3, 4 and 7 where only 4 is unchecked, the result is "3,7".
    List<Label> arr=new ArrayList<>();
    for (Label l:labels){
      if (l.isChecked()){
        arr.add(l);
      }
    }
    if (arr.size()>0){
      StringBuffer sb=null;
      for (Label label:arr){
        if (label.isChecked()){
          if (sb==null){
            sb=new StringBuffer();
            sb.append(label.getId());
          }else{
            sb.append(",");
            sb.append(label.getId());
          }
        }
      }
      if (sb!=null){
        return sb.toString();
      }
    }
    return  "";
  }

  /**
   * Built once with its listener; only the confirm button goes on to xsDel, and cancel just closes
   * the dialog.
   */
  private void showNoticeDialog(){
    if (noticeDialog == null) {
      noticeDialog = new ThreeButtonDialog(mContext);
      noticeDialog.setRightButtonTextColor(getResources().getColor(R.color.t_a));
      noticeDialog.setLeftButtonText("取消");
      noticeDialog.setRightButtonText("确定");
      noticeDialog.setButtonListener(new ButtonNoticeListener());
    }
    noticeDialog.setText("确定要删除该孩子信息?");
    noticeDialog.show();
  }
  private class ButtonNoticeListener implements ThreeButtonDialog.OnButtonListener {

    @Override
    public void onLeftButtonClick(ThreeButtonDialog dialog) {
      dialog.cancel();
    }

    @Override
    public void onRightButtonClick(ThreeButtonDialog dialog) {
      dialog.cancel();
      xsDel();
    }
  }
  /**
   * Limits the picker to dates from 1 January 1980 to today and shows only year, month and day;
   * the chosen date is written as yyyy-MM-dd, the form that initPage parses back.
   */
  private void initTimePicker() {

    selectedDate = Calendar.getInstance();
    Calendar startDate = Calendar.getInstance();
    startDate.set(1980, 0, 1);
    Calendar endDate = Calendar.getInstance();
    pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
      @Override
      public void onTimeSelect(Date date, View v) {
        tv_sr.setText(getTimes(date));
      }
    }).setType(new boolean[]{true, true, true, false, false, false})
            .setLabel("年", "月", "日", "时", "", "")
            .isCenterLabel(true)
            .setCancelColor(mContext.getResources().getColor(R.color.t_1))
            .setSubmitColor(mContext.getResources().getColor(R.color.t_a))
            .setDividerColor(Color.DKGRAY)
            .setContentSize(21)
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setDecorView(null)
            .build();

  }

  private String getTimes(Date date){
    // The pattern must match the split in initPage, which expects year, month and day joined by
    // hyphens.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    return dateFormat.format(date);
  }
}
