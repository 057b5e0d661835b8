/*
 * Shows the districts of one city, read synchronously from DataAccess using the "city" extra
 * supplied by CityItemClickListener. Tapping a row is handled by DistrictItemClickListener, which
 * ends this screen with the choice; the left button ends it without one.
 */
package com.calnelix.carbox.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.db.DataAccess;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.ResultCode;

import java.util.ArrayList;

/**
 * 市级城区列表
 */
public class DistrictListActivity extends BaseActivity {

    private DistrictAdapter adapter;
    private ListView listView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    /**
     * No request is started here, so this screen has no events to handle.
     */
    @Override
    public final void onEvent(final ResultCode result, final BaseRequest request) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citylist);
        adapter = new DistrictAdapter(this);

        setTitleText(getString(R.string.city_list));
        listView = (ListView) findViewById(R.id.city_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DistrictItemClickListener(this));

        // If the extra is missing, the city passed to DataAccess is null; the adapter treats a
        // null list as empty.
        Intent intent = getIntent();
        String city = intent.getStringExtra("city");
        ArrayList<DistrictInfo> districts = DataAccess.getCityInfos(city);
        adapter.setDistricts(districts);
    }
}
