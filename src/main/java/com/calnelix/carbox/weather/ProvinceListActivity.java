/*
 * Top screen of the city picker. It lists provinces from the local database and, when none are
 * stored yet, runs CityListRequest in the background to fill the table while a progress bar shows.
 * Request results arrive through onEvent and are posted to the handler as a
 * ProvinceResultRunnable; a successful load re-reads the provinces. A RESULT_OK from the deeper
 * screens is passed straight up, so the whole picker closes at once.
 */
package com.calnelix.carbox.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.db.DataAccess;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.request.TaskExecutor;

import java.util.ArrayList;

public class ProvinceListActivity extends BaseActivity {

    private ProvinceAdapter adapter;
    private ListView listView;
    /**
     * Package-visible so ProvinceResultRunnable can show it again after a failed load.
     */
    ImageView refreshButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == BaseActivity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;

            case R.id.refresh:
                loadProvinces();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citylist);
        adapter = new ProvinceAdapter(this);

        setTitleText(getString(R.string.city_list));
        listView = (ListView) findViewById(R.id.city_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ProvinceItemClickListener(this));
        // Both views must be found before loadProvinces below, because its empty-table branch
        // changes their visibility.
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        refreshButton = (ImageView) findViewById(R.id.refresh);
        refreshButton.setOnClickListener(this);

        loadProvinces();
    }

    final void loadProvinces() {
        ArrayList<String> provinces = DataAccess.getProvinces();
        if (null != provinces && provinces.size() > 0) {
            adapter.setProvinces(provinces);
        } else {
            // The request runs on TaskExecutor, so this returns before the table is filled; the
            // refresh button stays hidden until a failure brings it back.
            DataAccess.dispatch(this);
            CityListRequest cityListRequest = new CityListRequest(this);
            cityListRequest.setRequestType(RequestType.REQ_CITYLIST_DATA);
            TaskExecutor.getInstance().execute(cityListRequest);

            refreshButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onEvent(ResultCode resultCode, BaseRequest request) {
        handler.post(new ProvinceResultRunnable(this, resultCode));
    }

}
