/*
 * Lists partners of one kind (hospitals, restaurants or pharmacies) near the device's last known
 * location, paging through a cloud search as the user pulls to refresh or scrolls to the end. The
 * kind arrives in the launching intent's "title" extra. viewInit reads it, and contentInit, run
 * from onResume, picks the title text, search tag, adapter and the Partner subtype that the search
 * manager is built with. Control runs from requestData through a posted runnable, the location
 * observer's onReceiveLocation and nearBySearch, then back through onGetSearchResult, which fills
 * the list. mCurrentPage is shared by these steps: each request increments it, and empty or
 * dropped results step it back.
 */
package com.telratra.module.treatment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.adapter.TreatmentRestaurantAdapter;
import com.telratra.base.BaseActivity;
import com.telratra.common.tools.CloudSearchManager;
import com.telratra.common.tools.CloudSearchManager.CloudSearchListener;
import com.telratra.common.tools.LocationManager;
import com.telratra.common.tools.LocationManager.OnLocationListener;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.common.view.AbHttpItem;
import com.telratra.common.view.AbPullToRefreshListView;
import com.telratra.entity.Drugstore;
import com.telratra.entity.Hospital;
import com.telratra.entity.Location;
import com.telratra.entity.Partner;
import com.telratra.entity.Restaurant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Iterator;
import java.util.List;

public class TreatmentNearbyItemActivity extends BaseActivity implements View.OnClickListener,
        CloudSearchListener, OnLocationListener {

    /**
     * 就医入口子类型
     */
    public enum ServiceType {
        /**
         * Passed as the "title" extra and switched on in contentInit and onGetSearchResult;
         * HOSPITAL and DRAUGSTORE share one row layout and map-based rows, while RESTAURANT uses
         * its own adapter over Restaurant objects.
         */
        HOSPITAL, RESTAURANT, DRAUGSTORE;
    }

    /**
     * Created lazily by nearBySearch with the Partner chosen in contentInit, and released in
     * onDestroy.
     */
    private CloudSearchManager cloudSearchManager;
    private Partner mPartner;

    AbPullToRefreshListView mPullToRefreshListView;
    private TreatmentRestaurantAdapter mRestaurantAdapter;
    private ImageView mRestaurant_iv;
    private TextView mTitle_tv;

    boolean flag = false;
    /**
     * Index of the next page to request. nearBySearch sends the current value and then increments
     * it, so after the first request of a round it is 1, which is how onGetSearchResult recognises
     * a first page.
     */
    int mCurrentPage = 0;

    private SimpleAdapter mDefaultAdapter = null;
    /**
     * Holds Restaurant objects for the restaurant adapter, while mDefaultData holds one row map
     * per hospital or pharmacy; only the list matching mServiceType is bound to the view.
     */
    private List mRestaurantData;
    ArrayList<Map<String, Object>> mDefaultData = new ArrayList();
    String mTag;
    ServiceType mServiceType;
    private Handler handler = new Handler();
    /**
     * Set in onStop and cleared in onResume; search results that arrive while it is true are not
     * shown.
     */
    private boolean isClosed = false;

    /**
     * Runs on every onResume, so the adapter and Partner are rebuilt each time; the adapters wrap
     * the long-lived data lists, so rows already loaded survive. The SimpleAdapter binds each row
     * map's "title" and "distance" keys to the name and distance views.
     */
    private void contentInit() {
        switch (mServiceType) {
            case HOSPITAL:
                mTitle_tv.setText(getString(R.string.title_hospital_tv));
                mTag = getString(R.string.cloudsearch_tag_hospital);
                mDefaultAdapter = new SimpleAdapter(this, mDefaultData,
                        R.layout.item_hospital_layout, new String[] {
                                "title", "distance"
                        }, new int[] {
                                R.id.item_hospital_name, R.id.item_hospital_distance
                        });
                mPullToRefreshListView.setAdapter(mDefaultAdapter);
                mPartner = new Hospital();
                break;
            case RESTAURANT:
                mTitle_tv.setText(getString(R.string.title_restaurant_tv));
                mTag = getString(R.string.cloudsearch_tag_caterings);
                mRestaurant_iv.setVisibility(View.VISIBLE);
                mRestaurantAdapter = new TreatmentRestaurantAdapter(mRestaurantData,
                        R.layout.item_restaurant_layout, this);
                mPullToRefreshListView.setAdapter(mRestaurantAdapter);
                mPartner = new Restaurant();
                break;
            case DRAUGSTORE:
                mTitle_tv.setText(getString(R.string.title_pharmacies_tv));
                mTag = getString(R.string.cloudsearch_tag_pharmacies);
                mDefaultAdapter = new SimpleAdapter(this, mDefaultData,
                        R.layout.item_hospital_layout, new String[] {
                                "title", "distance"
                        }, new int[] {
                                R.id.item_hospital_name, R.id.item_hospital_distance
                        });
                mPullToRefreshListView.setAdapter(mDefaultAdapter);
                mPartner = new Drugstore();
                break;
            default:
                break;
        }
    }

    /**
     * Nulling the field after destroy means any later nearBySearch would build a fresh manager
     * instead of reusing a destroyed one.
     */
    private void destroyCloudSearchManager() {
        if (cloudSearchManager != null) {
            cloudSearchManager.destroy();
            cloudSearchManager = null;
        }
    }

    /**
     * Sends mCurrentPage and then increments it: the first call sends page 0 and leaves 1, the
     * next sends 1 and leaves 2. The manager is kept across calls, so every page reuses it.
     */
    final void nearBySearch(final double latitude, final double longitude, final String tag) {
        if (cloudSearchManager == null) {
            cloudSearchManager = new CloudSearchManager(this, mPartner);
        }
        cloudSearchManager.nearbySearch(latitude, longitude, tag, mCurrentPage++);
    }

    /**
     * Pulling down runs NearbyRefreshCallback and scrolling to the end runs
     * NearbyLoadMoreCallback; each callback receives this activity.
     */
    private void pushToRefreshInit() {
        mPullToRefreshListView.setOnItemClickListener(new NearbyItemClickListener(this));

        AbHttpItem upItem = new AbHttpItem();
        upItem.callback = new NearbyRefreshCallback(this);
        AbHttpItem downItem = new AbHttpItem();
        downItem.callback = new NearbyLoadMoreCallback(this);

        mPullToRefreshListView.setRefreshItem(upItem);
        mPullToRefreshListView.setScrollItem(downItem);
    }

    private void registerOnLocationListener() {
        ObserversManager.getInstance().registerOnLocationListener(this);
    }

    /**
     * Posting to the handler defers the work until the current callback, such as onCreate, has
     * returned.
     */
    final void requestData() {
        handler.post(new NearbyLocationRunnable(this));
    }

    final void requestLocation() {
        LocationManager.getInstance().requestLocation();
    }

    private void stopLocationSDK() {
        LocationManager.getInstance().stop();
    }

    private void unregisterOnLocationListener() {
        ObserversManager.getInstance().unRegisterOnLocationListener(this);
    }

    private void viewInit() {
        Button backBtn = (Button) findViewById(R.id.back_btn);
        Button mapBtn = (Button) findViewById(R.id.title_map_btn);

        Bundle b = getIntent().getExtras();
        // The launcher must put a ServiceType under "title"; contentInit and onGetSearchResult
        // both switch on this value.
        mServiceType = (ServiceType) b.get("title");

        mTitle_tv = (TextView) findViewById(R.id.title_tv);
        mRestaurant_iv = (ImageView) findViewById(R.id.restaurant_iv);
        mPullToRefreshListView = (AbPullToRefreshListView) findViewById(R.id.treatment_nearby_item_lv);
        mRestaurantData = new ArrayList();

        backBtn.setOnClickListener(this);
        mapBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.title_map_btn:
                // Ends any running refresh or load-more indicator before leaving for the map.
                mPullToRefreshListView.onScrollComplete(0);
                mPullToRefreshListView.onRefreshComplete();

                // The map opens in "isAll" mode, searching around its own location fix with this
                // list's tag rather than centring on one item.
                Intent intent = new Intent();
                intent.putExtra("type", mTag);
                intent.putExtra("isAll", true);
                intent.setClass(this, TreatmentNearbyMapActivity.class);
                intent.putExtra("filter", false);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treatment_nearby_item_layout);
        viewInit();

        registerOnLocationListener();
        // The loading dialog appears only when connected, but the request is made either way;
        // onGetSearchResult dismisses the dialog.
        if (NetworkManager.isConnnected(getApplicationContext())) {
            showLoadingDialog(this);
        }
        requestData();
    }

    @Override
    protected void onDestroy() {
        // Stops location callbacks and updates, releases the search manager and interrupts the
        // list's network thread before the base teardown.
        unregisterOnLocationListener();
        stopLocationSDK();
        destroyCloudSearchManager();
        mPullToRefreshListView.interrrputNetThread(true);
        super.onDestroy();
    }

    @Override
    public void onGetSearchResult(List list, int status) {
        // The dialog is dismissed and the flag cleared even when the result is then ignored
        // because the activity is stopped.
        dismissLoadingDialog();
        flag = false;
        if (!isClosed) {
            // onReceiveLocation resets the page to 0 before searching, so a value of 1 here marks
            // the first page of a round; that page replaces both lists, and later pages append.
            if (mCurrentPage == 1) {
                Log.d("========================>", "" + list);
                mPullToRefreshListView.onRefreshComplete();
                mDefaultData.clear();
                mRestaurantData.clear();
            } else {
                mPullToRefreshListView.onScrollComplete(0);
            }

            // Example: the request for page 2 leaves mCurrentPage at 3; an empty reply steps it
            // back to 2, so the next load-more asks for page 2 again.
            if (list == null || list.size() ==0) {
                Toast.makeText(this, "已经没有数据可加载", Toast.LENGTH_SHORT).show();
                --mCurrentPage;
                return;
            }

            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                Partner partner = (Partner) iterator.next();

                // Hospital and pharmacy rows become maps with the distance suffixed by "m" and the
                // coordinates under "latitude" and "longtitude"; restaurant items are cast, so for
                // that type every result must be a Restaurant.
                switch (mServiceType) {
                    case HOSPITAL:
                    case DRAUGSTORE:
                        HashMap itemMap = new HashMap();
                        itemMap.put("title", partner.TITLE);
                        itemMap.put("distance", partner.DISTANCE + "m");
                        itemMap.put("latitude", partner.LATITUDE);
                        itemMap.put("longtitude", partner.LONGTITUDE);

                        mDefaultData.add(itemMap);
                        break;
                    case RESTAURANT:
                        Restaurant restaurant = (Restaurant) partner;
                        mRestaurantData.add(restaurant);
                        break;
                }

                // Only the adapter built for this activity's type is non-null, so only the visible
                // list is refreshed.
                if (mDefaultAdapter != null) {
                    mDefaultAdapter.notifyDataSetChanged();
                }
                if (mRestaurantAdapter != null) {
                    mRestaurantAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // The dropped result gives its page back, so the next search asks for it again.
            --mCurrentPage;
        }
    }

    /**
     * Every location fix restarts paging at page 0, so each fix acts as a full refresh.
     */
    @Override
    public void onReceiveLocation() {
        Location location = Location.getInstance();
        mCurrentPage = 0;
        nearBySearch(location.latitude, location.longitude, mTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        contentInit();
        pushToRefreshInit();
        // Cleared after the list is rebuilt, so results arriving from now on are shown again.
        isClosed = false;
    }

    @Override
    protected void onStop() {
        // Ends any pending refresh or load-more animation; once isClosed is set, late results are
        // not shown.
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onScrollComplete(0);
            mPullToRefreshListView.onRefreshComplete();
        }
        super.onStop();
        isClosed = true;
    }
}
