/*
 * Lists the cities of one province, fetched from DataAccess by the "province" extra of the
 * starting intent, and leaves taps to CityItemClickListener. When a screen it started returns
 * RESULT_OK, it sets RESULT_OK itself and finishes, so the result moves on up to its own caller.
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

/**
 * 省内城市列表
 */
public class CityListActivity extends BaseActivity {

    /**
     * Opened by ProvinceItemClickListener for one province. A tap opens the district list, whose
     * RESULT_OK is passed up so the whole chain closes back to WeatherActivity.
     */
    private CityAdapter adapter;
    private ListView listView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves this list open for another choice.
        if (resultCode == BaseActivity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the left title button is handled, and it finishes without setting a result, so the
        // caller receives RESULT_CANCELED.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    public final void onEvent(final ResultCode result, final BaseRequest request) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citylist);
        // The adapter is created before setAdapter; its cities are filled in last, once the list
        // is wired.
        adapter = new CityAdapter(this);

        setTitleText(getString(R.string.city_list));
        listView = (ListView) findViewById(R.id.city_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CityItemClickListener(this));

        // getStringExtra returns null when the extra is absent, and that null is passed straight
        // to getCityNames.
        String province = getIntent().getStringExtra("province");
        adapter.setCities(DataAccess.getCityNames(province));
    }
}
