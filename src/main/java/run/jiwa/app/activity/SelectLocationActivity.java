/*
 * On create, runs one asynchronous AMap POI search with an empty keyword over the listed
 * categories, within 1000 metres of the latitude and longitude read through BaseUtil. The places
 * found fill items, which SelectLocAdapter displays. When the adapter calls setResult(PoiItem),
 * the activity finishes with RESULT_OK and the place's title and coordinates as strings. A failure
 * to set up the search, or a failed search, shows the same dialog.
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

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

import run.jiwa.app.BaseActivity;
import run.jiwa.app.BaseUtil;
import run.jiwa.app.R;
import run.jiwa.app.adapter.SelectLocAdapter;

/**
 * 所在位置: lists the places around the stored position (AMap POI search); the tapped one goes
 * back in the result extras "position", "lat" and "lng".
 */
public class SelectLocationActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.button_title_left)
    ImageButton titleLeft;
    @BindView(R.id.button_title_right)
    TextView titleRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private ArrayList<PoiItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the same layout, activity_face_list, as SelectChildActivity.
        setContentView(R.layout.activity_face_list);
        super.onCreate(savedInstanceState);
        // The search callback later notifies the recyclerview's adapter, which initView installs.
        searchPoi();
    }

    @Override
    protected void initView() {
        titleText.setText("所在位置");
        titleRight.setVisibility(View.INVISIBLE);
        // The adapter wraps items itself, so the callback can clear and refill that list and then
        // just notify.
        recyclerview.setAdapter(new SelectLocAdapter(items));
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
     * Called by SelectLocAdapter with the chosen place.
     */
    public void setResult(PoiItem item) {
        Intent intent = new Intent();
        intent.putExtra("position", item.getTitle());
        // The coordinates go back as strings made by String.valueOf, so a latitude of 31.2 becomes
        // "31.2".
        intent.putExtra("lat", String.valueOf(item.getLatLonPoint().getLatitude()));
        intent.putExtra("lng", String.valueOf(item.getLatLonPoint().getLongitude()));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void searchPoi() {
        try {
            // The keyword and city are empty, so only the category list, joined by "|", and the
            // bound below limit the search.
            PoiSearch.Query query = new PoiSearch.Query("", "商务住宅|餐饮服务|生活服务|科教文化服务|体育休闲服务", "");
            PoiSearch poiSearch = new PoiSearch(mContext, query);
            // parseDouble throws if the stored value is missing or not a number; the catch below
            // then shows the failure dialog.
            LatLonPoint point = new LatLonPoint(Double.parseDouble(BaseUtil.getLat(mContext)), Double.parseDouble(BaseUtil.getLng(mContext)));
            // SearchBound takes its radius in metres, so this covers a circle of 1000 m around the
            // stored point.
            poiSearch.setBound(new PoiSearch.SearchBound(point, 1000));
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int rCode) {
                    // 1000 is AMap's success code.
                    if (rCode == 1000 && result != null && result.getPois() != null) {
                        items.clear();
                        items.addAll(result.getPois());
                        recyclerview.getAdapter().notifyDataSetChanged();
                    } else {
                        showTextDialog("获取位置失败");
                    }
                }

                // Single-item lookups are not used, so this callback does nothing.
                public void onPoiItemSearched(PoiItem item, int rCode) {
                }
            });
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            // Catches only errors raised while setting up the search; the asynchronous search
            // reports its errors through rCode.
            showTextDialog("获取位置失败");
        }
    }
}
