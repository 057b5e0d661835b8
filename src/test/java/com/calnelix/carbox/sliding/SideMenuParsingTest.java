package com.calnelix.carbox.sliding;

import static com.calnelix.carbox.UserDriver.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calnelix.carbox.MyViewActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.UserDriver;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.EventListener;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import standin.StandInServer;

/** The reply rules of the device-info rows, the personal-data key lists, the binding and the find-car phone that the job tests don't reach. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuParsingTest {

	private static MyViewActivity host;

	private static Object screen(String item) throws Exception {
		StandInServer.start();
		AppPreferences.getInstance().setPinCode("");
		host = open(MyViewActivity.class, new Intent().putExtra("item", item));
		// The chosen item's view is the content's first child, and the tests cast it to the view
		// class they expect.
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
		// The last row, "状态", has no colon, so nothing of the reply is shown and the device number
		// stays empty.
		view.showDeviceInfo(reply("设备号:CB1|当前软件版本:V1|最新软件版本:V2|状态", ""));
		assertEquals("", text(R.id.device_num));
		view.showDeviceInfo(reply("设\u3000备\u3000号 :\u3000CB1 |当前软件版本:V1|最新软件版本:V2|设备最后命令:a:b", ""));
		assertEquals("CB1", text(R.id.device_num));
		assertEquals("a:b", text(R.id.device_online_common));
		// A reply with fewer rows still fills the rows it has, here a status of 离线.
		view.showDeviceInfo(reply("设备号:CB2|状态:离线", ""));
		assertEquals("离线", text(R.id.device_status));
	}

	/** Hands the view a reply of that type (or none, as when the server is not reached), as the request does. */
	private static void answer(EventListener view, ResultCode code, RequestType type, ResponseData data) {
		DataRequest request = new DataRequest(new HashMap<String, String>());
		request.setRequestType(type);
		request.setResponse(data);
		// This result message is what a view should show when the request fails.
		request.setResult("网络连接失败");
		view.onEvent(code, request);
		UserDriver.idle();
	}

	@Test
	public void bindingAndFindCarPhoneRepliesWithoutTheirSecondPartFillWhatThereIs() throws Exception {
		// A binding reply with only a device number fills the device field and leaves the VIN
		// empty.
		answer((EventListener) screen("bind_view"), ResultCode.REQ_DATA_SUCCESS, RequestType.REQ_GET_BINDING_DATA, reply("CB20149999", ""));
		assertEquals("CB20149999", text(R.id.edit_device));
		assertEquals("", text(R.id.edit_vin_code));
		PhoneBindView phone = (PhoneBindView) screen("search_setting");
		// Neither an empty reply nor one with an empty message for the query value "phone" stores
		// a number for finding the car.
		answer(phone, ResultCode.REQ_DATA_SUCCESS, RequestType.REQ_SEARCH_PHONE_DATA, reply("", ""));
		answer(phone, ResultCode.REQ_DATA_SUCCESS, RequestType.REQ_SEARCH_PHONE_DATA, reply("", "phone"));
		assertEquals("", AppPreferences.getInstance().getPrefixedString("search_car_by_phone"));
	}

	@Test
	public void aRequestThatGotNoReplyShowsItsOwnMessage() throws Exception {
		for (String item : new String[] {"bind_view", "search_setting", "account_info", "person_data"}) {
			ShadowToast.reset();
			EventListener view = (EventListener) screen(item);
			// first the stand-in's own answers (one request, two for the personal data)
			UserDriver.until(() -> ShadowToast.shownToastCount() >= (item.equals("person_data") ? 2 : 1));
			// All four views are given the same failed user-info request, and each must toast the
			// request's own message.
			answer(view, ResultCode.REQ_DATA_FAIL, RequestType.REQ_GETUSERINFO_DATA, null);
			assertEquals(item, "网络连接失败", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void personKeyListsKeepOnlyPairsAndShowTheInsuranceEndAfterTheSlash() throws Exception {
		PersonDataView view = (PersonDataView) screen("person_data");
		RadioGroup sex = (RadioGroup) host.findViewById(R.id.radiogroup_sex);
		// Female is checked first, so the later check proves that sex:0 selects rbtn_mail.
		sex.check(R.id.rbtn_femail);
		// Only entries that split into exactly a key and a value are used. "lxdz:上海:浦东" has three
		// parts and "qq" has one, so the address stays empty.
		view.fillPersonData(reply("", "customname:张三|sex:0|lxdz:上海:浦东|qq"));
		assertEquals("张三", text(R.id.edit_username));
		assertEquals("", text(R.id.edit_address));
		assertEquals(R.id.rbtn_mail, sex.getCheckedRadioButtonId());
		// The insurance end date is taken from after a slash. "2015-06-30" has none, so that field
		// stays empty.
		view.fillInsuranceInfo(reply("vin:LSV1|picc:平安|piccdate:2015-06-30", ""));
		assertEquals("平安", text(R.id.edit_insurance));
		assertEquals("", text(R.id.edit_insurance_to));
	}
}
