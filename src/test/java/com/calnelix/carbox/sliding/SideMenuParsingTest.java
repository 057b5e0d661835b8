package com.calnelix.carbox.sliding;

import static com.calnelix.carbox.UserDriver.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calnelix.carbox.MyViewActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.model.ResponseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The reply rules of the device-info rows and the personal-data key lists that the job tests don't reach. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuParsingTest {

	private static MyViewActivity host;

	private static Object screen(String item) throws Exception {
		StandInServer.start();
		AppPreferences.getInstance().setPinCode("");
		host = open(MyViewActivity.class, new Intent().putExtra("item", item));
		return ((ViewGroup) host.findViewById(R.id.myview_content)).getChildAt(0);
	}

	private static ResponseData reply(String rmsg, String get) {
		ResponseData data = new ResponseData();
		data.resultMessage = rmsg;
		data.queryValue = get;
		return data;
	}

	private static String text(int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	@Test
	public void deviceRowsNeedAColonEachAndLoseFullWidthSpaces() throws Exception {
		DeviceInfoView view = (DeviceInfoView) screen("device_info");
		view.showDeviceInfo(reply("设备号:CB1|当前软件版本:V1|最新软件版本:V2|状态", ""));
		assertEquals("", text(R.id.device_num));
		view.showDeviceInfo(reply("设\u3000备\u3000号 :\u3000CB1 |当前软件版本:V1|最新软件版本:V2|设备最后命令:a:b", ""));
		assertEquals("CB1", text(R.id.device_num));
		assertEquals("a:b", text(R.id.device_online_common));
	}

	@Test
	public void personKeyListsKeepOnlyPairsAndShowTheInsuranceEndAfterTheSlash() throws Exception {
		PersonDataView view = (PersonDataView) screen("person_data");
		RadioGroup sex = (RadioGroup) host.findViewById(R.id.radiogroup_sex);
		sex.check(R.id.rbtn_femail);
		view.fillPersonData(reply("", "customname:张三|sex:0|lxdz:上海:浦东|qq"));
		assertEquals("张三", text(R.id.edit_username));
		assertEquals("", text(R.id.edit_address));
		assertEquals(R.id.rbtn_mail, sex.getCheckedRadioButtonId());
		view.fillInsuranceInfo(reply("vin:LSV1|picc:平安|piccdate:2015-06-30", ""));
		assertEquals("平安", text(R.id.edit_insurance));
		assertEquals("", text(R.id.edit_insurance_to));
	}
}
