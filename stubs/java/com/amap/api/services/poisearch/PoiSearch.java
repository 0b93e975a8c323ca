// Stand-in for AMap search's PoiSearch (these machines have no map server): searchPOIAsyn answers code 1000
// (success) with the one place in the system property amap.location = "lat,lng,address,province,city,district"
// when it matches the keyword, else an empty list.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Arrays;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
    }

    public static class Query {
        private final String query;

        public Query(String query, String ctgr, String city) {
            this.query = query;
        }
    }

    public static class SearchBound {
        public SearchBound(LatLonPoint center, int radiusInMeters) {
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The bound is ignored, as are the Query's category and city, so the one place matches from
     * any distance. AMap limits results to the given circle.
     */
    public void setBound(SearchBound bound) {
    }

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> pois = new ArrayList<>();
        String[] p = System.getProperty("amap.location", "").split(",", -1);
        if (p.length >= 6) {
            try {
                String title = String.join(",", Arrays.copyOfRange(p, 2, p.length - 3));
                String snippet = p[p.length - 3] + p[p.length - 2] + p[p.length - 1];
                String q = query.query == null ? "" : query.query;
                if (title.contains(q) || snippet.contains(q)) {
                    pois.add(new PoiItem("0", new LatLonPoint(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())), title, snippet));
                }
            } catch (NumberFormatException ignored) {
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(new PoiResult(pois), 1000);
            }
        });
    }
}
