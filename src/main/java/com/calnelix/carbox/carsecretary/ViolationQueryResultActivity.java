/*
 * Shows the violations for one plate from the JSON string passed in the "result" extra. onCreate
 * reads the "result" object, uses its "hphm" value as the title, and converts "lists" into
 * ViolationRecord items for ViolationResultAdapter. It shows the empty view instead when no
 * records are found. Task events are ignored, and the left button closes the page.
 */
package com.calnelix.carbox.carsecretary;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 违章查询结果页
 */
public class ViolationQueryResultActivity extends BaseActivity {

	private TextView emptyView;
	private ListView resultListView;
	private ViolationResultAdapter resultAdapter;

	@Override
	public final void onEvent(final ResultCode resultCode,
			final BaseRequest request) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left: {
			finish();
			break;
		}
		}
	}
	
	/**
	 * 将服务器返回的违章信息解析为ViolationRecord对象
	 */
	private static ViolationRecord parseViolation(JSONObject jobj) {
		// Each key that is missing or JSON null becomes an empty string, so a record with only
		// "date" still gets "" for the other fields. The record is returned even if a read throws
		// partway.
		ViolationRecord vr = null;
		try {
			vr = new ViolationRecord();
			vr.setDate(jobj.isNull("date") ? ""
					: jobj.getString("date"));
			vr.setPlace(jobj.isNull("area") ? "" : jobj
					.getString("area"));
			vr.setInfo(jobj.isNull("act") ? "" : jobj
					.getString("act"));
			vr.setCode(jobj.isNull("code") ? "" : jobj
					.getString("code"));
			vr.setPoints(jobj.isNull("fen") ? "" : jobj
					.getString("fen"));
			vr.setFine(jobj.isNull("money") ? "" : jobj
					.getString("money"));
			vr.setHandled(jobj.isNull("handled") ? "" : jobj
					.getString("handled"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return vr;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_query_result);

		resultAdapter = new ViolationResultAdapter(this);
		resultListView = (ListView) findViewById(R.id.violation_query_result_list);
		resultListView.setAdapter(resultAdapter);
		emptyView = (TextView) findViewById(R.id.empty);

		String json = getIntent().getStringExtra("result");
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jobj = new JSONObject(json);
				// A missing "result" object throws here. Control jumps to the catch, leaving the
				// list empty and emptyView hidden.
				JSONObject result = jobj.getJSONObject("result");
				setTitleText(result.isNull("hphm") ? "" : result
						.getString("hphm"));
				int len = 0;
				List<ViolationRecord> vlist = new ArrayList<>();
				// "lists" may be an array of records or a single record object. The array form is
				// tried first.
				if (result.optJSONArray("lists") != null) {
					JSONArray vrecords = result.getJSONArray("lists");
					len = vrecords.length();
					for (int i = 0; i < len; i++) {
						JSONObject jsonObject = vrecords.getJSONObject(i);
						ViolationRecord vr = parseViolation(jsonObject);
						vlist.add(vr);
					}
				} else if (result.optJSONObject("lists") != null) {
					JSONObject violation = result.getJSONObject("lists");
					ViolationRecord vr = parseViolation(violation);
					vlist.add(vr);
				}
				int size = vlist.size();
				// Both views are toggled only on this path. When "lists" is absent or of another
				// type, vlist is empty and the empty view is shown.
				if (size == 0) {
					resultListView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					resultAdapter.setItems(vlist);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
