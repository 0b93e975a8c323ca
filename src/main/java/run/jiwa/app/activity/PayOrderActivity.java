/*
 * Runs three requests in a fixed order: getInfo fills info at creation, the submit button acts
 * only once info is set, and pay then confirms the result through payState. payStarted links the
 * payment start to onResume, so every return to the screen checks the status again once a payment
 * has begun. The progress dialog opened in pay stays up across both of its requests and is closed
 * by whichever one ends the sequence.
 */
package run.jiwa.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.R;
import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.OrdPayInfo;
import run.jiwa.app.model.PayBean;
import run.jiwa.app.model.PayZt;

/**
 * Pays an order (keytype "2") or a membership card (keytype "1") through the server: ord_payinfo
 * shows what is paid, ord_pay starts the payment and ord_payzt tells whether it is paid (asked again
 * on every return to the screen). Only a paid order leads to the success screen and RESULT_OK.
 */
public class PayOrderActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.tv_hzname)
    TextView tv_hzname;
    @BindView(R.id.tv_sn)
    TextView tv_sn;
    @BindView(R.id.tv_jg)
    TextView tv_jg;

    /**
     * Order id and type from the intent, sent as id and lx to ord_payinfo only; the later calls
     * use info.getId() instead.
     */
    private String id;
    private String keytype;
    /**
     * Null until ord_payinfo succeeds; pay and payState both read its id, so the submit handler
     * checks it first.
     */
    private OrdPayInfo info;
    /**
     * Set only after ord_pay succeeds and never cleared, so every later onResume asks for the
     * status again.
     */
    private boolean payStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_order);
        super.onCreate(savedInstanceState);
        getInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from wherever the payment was made: ask the server again.
        if (payStarted) {
            // An order that is still unpaid shows its dialog again on each such return.
            payState();
        }
    }

    @Override
    protected void initView() {
        id = mIntent.getStringExtra("id");
        keytype = mIntent.getStringExtra("keytype");
        titleText.setText("订单支付");
    }

    @OnClick({R.id.button_title_left, R.id.tv_submit})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.button_title_left:
                finish();
                break;
            case R.id.tv_submit:
                // Taps made before the order details have loaded, or after that load failed, do
                // nothing.
                if (info != null) {
                    pay();
                }
                break;
        }
    }

    private void getInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("m", "ord_payinfo");
        params.put("id", id);
        params.put("lx", keytype);
        RequestClient.getApiInstance().ord_payinfo(params).enqueue(new CustomCallback<BasicResponse<List<OrdPayInfo>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<OrdPayInfo>>> call, Response<BasicResponse<List<OrdPayInfo>>> response) {
                BasicResponse<List<OrdPayInfo>> res = response.body();
                if (res.getCode() == 1) {
                    // Only the first entry of infor is used.
                    info = res.getInfor().get(0);
                    tv_hzname.setText(info.getHzname());
                    // The order number and price get fixed prefixes; getJg() is shown as returned,
                    // so a jg of 9.90 displays as ¥9.90.
                    tv_sn.setText("订单号：" + info.getSn());
                    tv_jg.setText("¥" + info.getJg());
                } else {
                    showTextDialog(res.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<OrdPayInfo>>> call, Response<BasicResponse<List<OrdPayInfo>>> response) {
                showTextDialog("获取失败");
            }
        });
    }

    private void pay() {
        Map<String, String> params = new HashMap<>();
        params.put("m", "ord_pay");
        params.put("id", info.getId());
        showProgressDialog("请稍后");
        RequestClient.getApiInstance().ord_pay(params).enqueue(new CustomCallback<BasicResponse<List<PayBean>>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<List<PayBean>>> call, Response<BasicResponse<List<PayBean>>> response) {
                BasicResponse<List<PayBean>> res = response.body();
                // The PayBean list is not read; the status check runs straight away, with the
                // progress dialog still open.
                if (res.getCode() == 1) {
                    payStarted = true;
                    payState();
                } else {
                    // Every path that ends the sequence here closes the dialog before showing a
                    // message.
                    cancelProgressDialog();
                    showTextDialog(res.getMsg());
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<List<PayBean>>> call, Response<BasicResponse<List<PayBean>>> response) {
                cancelProgressDialog();
                showTextDialog("支付失败");
            }
        });
    }

    private void payState() {
        Map<String, String> params = new HashMap<>();
        params.put("m", "ord_payzt");
        params.put("id", info.getId());
        RequestClient.getApiInstance().ord_payzt(params).enqueue(new CustomCallback<BasicResponse<PayZt>>() {
            @Override
            public void onSuccessful(Call<BasicResponse<PayZt>> call, Response<BasicResponse<PayZt>> response) {
                cancelProgressDialog();
                BasicResponse<PayZt> res = response.body();
                // Paid means code 1 and zt equal to "1"; because "1".equals is called on the
                // literal, a null zt counts as not paid.
                if (res.getCode() == 1 && "1".equals(res.getInfor().getZt())) {
                    // RESULT_OK goes to the caller, then the success screen opens with keytype "3"
                    // and this order's id, and this screen closes.
                    setResult(RESULT_OK, new Intent());
                    Intent intent = new Intent(mContext, LoginSucessActivity.class);
                    intent.putExtra("keytype", "3");
                    intent.putExtra("id", info.getId());
                    startActivity(intent);
                    finish();
                } else {
                    // A failed server code and an unpaid status both end up here with the same
                    // message.
                    showTextDialog("订单未支付");
                }
            }

            @Override
            public void onFailed(Call<BasicResponse<PayZt>> call, Response<BasicResponse<PayZt>> response) {
                cancelProgressDialog();
                showTextDialog("获取支付状态失败");
            }
        });
    }
}
