// Stand-in for AMap's search SDK (com.amap.api.services): the real one asks the vendor's search server.
// Keyword POI search over the place data file (see LocalPlaces). A place matches when its name, address or
// full address (province, city, district, address) contains the keyword, when the keyword contains its
// address, or when the keyword names both its district and its road (so a formatted address from
// GeocodeSearch finds the places on that road). With the query's city set and cityLimit on only places in
// that city count ("上海" and "上海市" alike); with cityLimit off they come first. Results are paged by the
// query's pageSize and pageNum (0 = first page) and reach the listener on the main looper with rCode 1000,
// or 1901 for an empty keyword, 1804 when the data file is missing.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private boolean cityLimit;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String ctgr, String city) {
            this.queryString = query == null ? "" : query;
            this.category = ctgr == null ? "" : ctgr;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final int rCode;
        final PoiResult result;
        List<LocalPlaces.Place> places = LocalPlaces.all();
        String keyword = q == null ? "" : q.queryString.trim();
        if (places == null) {
            rCode = AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION;
            result = new PoiResult(q, new ArrayList<PoiItem>(), 0);
        } else if (keyword.isEmpty()) {
            rCode = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
            result = new PoiResult(q, new ArrayList<PoiItem>(), 0);
        } else {
            rCode = AMapException.CODE_AMAP_SUCCESS;
            result = search(places, q, keyword);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, rCode);
                }
            }
        });
    }

    private static PoiResult search(List<LocalPlaces.Place> places, Query q, String keyword) {
        List<LocalPlaces.Place> inCity = new ArrayList<>();
        List<LocalPlaces.Place> elsewhere = new ArrayList<>();
        boolean hasCity = !q.city.trim().isEmpty();
        for (LocalPlaces.Place place : places) {
            if (!place.matches(keyword)) {
                continue;
            }
            if (!hasCity || place.inCity(q.city)) {
                inCity.add(place);
            } else if (!q.cityLimit) {
                elsewhere.add(place);
            }
        }
        inCity.addAll(elsewhere);
        int pageSize = Math.max(1, q.pageSize);
        int pageNum = Math.max(0, q.pageNum);
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = pageNum * pageSize; i < inCity.size() && i < (pageNum + 1) * pageSize; i++) {
            page.add(inCity.get(i).toPoiItem());
        }
        int pageCount = (inCity.size() + pageSize - 1) / pageSize;
        return new PoiResult(q, page, pageCount);
    }
}
