/*
 * Map screen with three actions: centre on the phone's own position, show the car's current
 * position, or draw the car's track for a chosen day. onCreate starts a LocationClient that asks
 * for a fix every 1000 ms and reports to BaiduLocationListener. It also creates a GeoCoder whose
 * reverse results come back to onGetReverseGeoCodeResult. Server replies reach onEvent and are
 * posted to LocationResultHandler. handleLocationData reverse-geocodes the car's position, and
 * handleTrackData parses a day's records for drawRoute, which draws the line, the end flag and the
 * duration window and may start LocationAnimationTask. isCarLocating, set by the button last
 * pressed, decides whether a reverse-geocode result clears the map and which icon marks the point.
 */
package com.calnelix.carbox.carmanager;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.log.CarboxLogger;
import com.calnelix.carbox.model.ResponseData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LocationServiceActivity extends BaseActivity implements OnGetGeoCoderResultListener{
	
	/**
	 * Started in onCreate and stopped in onDestroy.
	 */
	LocationClient locationClient;	
	public BaiduLocationListener locationListener = new BaiduLocationListener(this);
	MapView mapView;
	BaiduMap baiduMap;	
	 
	//default 定位模式
	private MyLocationConfiguration.LocationMode locationMode;
	//location icon, left unset so the map's default is used
	BitmapDescriptor bitmapIcon;
	
	Marker carMarker;
	
	boolean firstFix = true;
	
	/**
	 * Kept so that onDestroy can dismiss a picker that is still open.
	 */
	DatePickerDialog datePicker;
	
	//true while the car icon moves along the route
	boolean animating = false;
	
	/**
	 * Set true by the car-location button and false by the history button.
	 * onGetReverseGeoCodeResult reads it to choose between clearing the map and keeping the drawn
	 * route.
	 */
	private boolean isCarLocating = false;

	/**
	 * time between two yyMMddHHmmss timestamps as hours, minutes and seconds
	 */
	private static String calcDuration(String fromTime, String toTime) {
		
		String duration = "";
		
		// Two-digit year with the default locale and time zone; both timestamps are parsed the
		// same way, so the difference is consistent.
		SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss");

		Date fromDate = null;
		Date toDate = null;
		try {
			// from place's time, the earlier timestamp
			fromDate = formatter.parse(fromTime);
			// to place's time, the latter timestamp
			toDate = formatter.parse(toTime);

			long from = fromDate.getTime();
			long to = toDate.getTime();

			// Hours are not wrapped at 24, and an earlier toTime gives negative parts. 3725 seconds
			// gives 1小时2分5秒.
			long diffInSeconds = (to - from) / (1000);
			long hours = diffInSeconds / 3600;
			long minutes = (diffInSeconds % 3600) / 60;
			long seconds = (diffInSeconds % 3600)% 60;
			

			duration = new StringBuilder()
					.append(hours).append("小时")
					.append(minutes).append("分")
					.append(seconds).append("秒")
				.toString();	
					
		} catch (ParseException e) {
			// If either timestamp fails to parse, duration stays "" and an empty string is
			// returned.
			e.printStackTrace();
		}
		
		// Logged at error level whether or not parsing succeeded.
		CarboxLogger.error(duration);
		
		return duration;
	}
	
	/** 
	 * reverseGeocodeLocation
	 * @param latitude
	 * @param longitude
	 */
	private void reverseGeocodeLocation(double latitude, double longitude){		
        LatLng point = new LatLng(latitude, longitude);		
		// Asynchronous. The result arrives in onGetReverseGeoCodeResult, which places the marker,
		// centres the map and toasts the address.
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
        .location(point));		
	}

	/**
	 * requests the car's track for the whole given day
	 */
	static void requestHistory(LocationServiceActivity activity, String date) {
		String deviceCode = AppPreferences.getInstance().getDeviceCode();
		// Covers the whole day; times use ';' because fields are ':'-separated. The trailing
		// "1200:0:0" is sent unchanged. For a date D the value is "<device>:D 00;00;00:D
		// 23;59;59:1200:0:0". String.valueOf turns a null device code into "null".
		String value = new StringBuilder(String.valueOf(deviceCode)).append(":").append(date).append(" 00;00;00:")
				.append(date).append(" 23;59;59:1200:0:0").toString();
		activity.requestMethodWithValue("getposhistory", RequestType.REQ_GET_POSHISTORY, value);
	}
	
	/**
	 * Overlays from the previous drawRoute call. If any is set, the map is cleared before
	 * redrawing, which also removes the car marker and any other overlay.
	 */
	private OverlayOptions routeOptions;
	private Polyline routeLine;
	private Marker flagMarker;
	
	/**
	 * draws the recorded route on the map
	 * @param recordList
	 */
	private void drawRoute(List<LocationRecord> recordList){
		// An empty or null list draws nothing and shows no message.
		if (recordList == null || recordList.size() == 0){
			return;
		}
		
		// The first record is reverse-geocoded before any drawing. Its marker (home_icon_from_here
		// while isCarLocating is false) is added later, when the result arrives. A non-numeric
		// coordinate throws NumberFormatException.
		List<LatLng> points = new ArrayList<LatLng>();
		
		//first point
		reverseGeocodeLocation(Double.parseDouble(recordList.get(0).latitude), Double.parseDouble(recordList.get(0).longitude));
		
		// Zoom level 16 is set before the overlays are added; the map is centred later by the
		// geocode result.
		MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(16.0f);
		baiduMap.setMapStatus(zoom);
		
		// Records are used in list order, which is the order the server sent them.
		for (LocationRecord record : recordList) {
			LatLng point = new LatLng(Double.parseDouble(record.latitude), Double.parseDouble(record.longitude));
			points.add(point);
		}
		
		// Clearing before adding keeps only the newest route, flag and info window.
		if (routeOptions != null || routeLine != null || flagMarker != null){
			mapView.getMap().clear();
		}
		
		routeOptions = new PolylineOptions().width(12).color(0xAAFF0000).points(points);
		routeLine = (Polyline) baiduMap.addOverlay(routeOptions);
		
		// The flag marker is placed on the last point; points cannot be empty here because of the
		// early return.
		BitmapDescriptor flagIcon = BitmapDescriptorFactory
			    .fromResource(R.drawable.home_icon_to_there);
		// The flag marker goes on the last point.
		OverlayOptions flagOptions = new MarkerOptions().position(points.get(points.size() - 1)).icon(flagIcon);
		flagMarker = (Marker) baiduMap.addOverlay(flagOptions);
	
        TextView durationView = new TextView(getApplicationContext());       
        durationView.setBackgroundResource(R.drawable.text_pop_bg);  
        durationView.setPadding(30, 20, 30, 100);
        durationView.setTextColor(Color.BLACK);           
        
        // Start and end are the first and last records, so the duration assumes the server sent
        // them in time order.
        LocationRecord start = recordList.get(0);
        LocationRecord end = recordList.get(recordList.size() - 1);
        // Duration runs from the first record's timestamp to the last record's, in yyMMddHHmmss.
        String duration = calcDuration(start.timestamp, end.timestamp);     
        durationView.setText(duration);
        
        LatLng endPoint = new LatLng(Double.parseDouble(end.latitude), Double.parseDouble(end.longitude));
        
        // The duration window hangs over the last point with no click listener.
        InfoWindow infoWindow = new InfoWindow(durationView, endPoint, null);
        baiduMap.showInfoWindow(infoWindow);
		        
        // A task is built on every call, but it runs only while animating is false, so a second
        // route does not start a second animation.
        LocationAnimationTask animationTask = new LocationAnimationTask(this, points);  
		// The animation task is built every time but only executed when animating is false.
		if(!animating)
			animationTask.execute();
	}
	
	static void clearCarMarker(LocationServiceActivity activity) {
		// Only drops the reference; the overlay stays on the map, so the next showCarMarker will
		// not call remove on it.
		activity.carMarker = null;
	}
	
	/* 
	 * replaces the car marker with one at the given location
     */
	public final void showCarMarker(LatLng location){
		// A NullPointerException here, for example from a null baiduMap, is only logged. If it
		// happens after the old marker was removed, no car marker is left on the map.
		try {
		  if (carMarker != null){
			  carMarker.remove();
			  carMarker = null;
		  }
			
		  BitmapDescriptor carIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_car_business);
		     
		  // zIndex 16 draws the car above overlays with lower indexes, and it cannot be dragged.
		  OverlayOptions carOptions = new MarkerOptions()
		    .position(location)
		    .icon(carIcon)
		     .zIndex(16) 
		     .draggable(false);
		     
		  carMarker = (Marker) baiduMap.addOverlay(carOptions);		  		   
		    
		} catch (NullPointerException e) {
			CarboxLogger.error(e.getMessage());
		}		
	}
	
	/**
	 *  parses the track records (';'-separated, six '|'-separated fields each)
	 *  and draws them as a route
	 * @param data 
	 */
	protected final void handleTrackData(ResponseData data){
		if(data == null || TextUtils.isEmpty(data.resultMessage)){
			showToast(getString(R.string.data_err));
			return;
		}
			
		final String segmentDelimiter = ";";
		final String positionDelimiter = "\\|";

		// A reply looks like "t|lng|lat|msg|loc|status;t|lng|lat|..."; longitude comes before
		// latitude.
		String[] records = data.resultMessage.split(segmentDelimiter);

		List<LocationRecord> recordList = new ArrayList<LocationRecord>();
		for (String oneRecord : records) {
			String[] fields = oneRecord.split(positionDelimiter);
			// Records without exactly six fields are skipped. String.split drops trailing empty
			// fields, so a record whose status is empty has five fields and is skipped too.
			if (fields.length == 6) {
				LocationRecord record = new LocationRecord(this);
				record.timestamp = fields[0];
				record.longitude = fields[1];
				record.latitude = fields[2];
				record.message = fields[3];
				record.location = fields[4];
				record.status = fields[5];			
				recordList.add(record);
			}
		}
		
		// If no record was valid, drawRoute returns and nothing is drawn.
		drawRoute(recordList);	
	}
	
	@Override
	public final void onEvent(ResultCode resultCode, BaseRequest request) {
		// Result handling is posted to handler as a LocationResultHandler, not done in this call.
		handler.post(new LocationResultHandler(this, resultCode, request));
	}
	
	/**
	 *  shows the car's current position, given as '|'-separated fields
	 *  with longitude second and latitude third
	 */
	protected final void handleLocationData(ResponseData data) {
		if(data == null)
			return;
		
		String message = data.resultMessage;
		
		if(TextUtils.isEmpty(message))
			return;
		
		// Escaped because split takes a regular expression.
		String[] fields = message.split("\\|");
		// A reply with fewer than three fields (an error text, say) shows nothing.
		if(fields.length >= 3){
			// "x|116.4|39.9" gives latitude 39.9 and longitude 116.4. The marker comes from the
			// reverse-geocode result, not from showCarMarker.
			double latitude = Double.parseDouble(fields[2]);
			double longitude = Double.parseDouble(fields[1]);
			
			reverseGeocodeLocation(latitude, longitude);
		}
					
	}
	
	@Override
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.my_location:
			// Nothing happens before onCreate has built the client.
			if(locationClient == null)
				return;
			
			// Only while the client runs: clears overlays, turns the my-location layer back on and
			// asks for a fresh fix.
			if(locationClient.isStarted()){
				
			  baiduMap.clear();
			  baiduMap.setMyLocationEnabled(true);
			  locationClient.requestLocation();				
				
			  // A saved "lat:lng" value recentres the map at once on the last stored position, for
			  // example "39.9:116.4". The fresh fix is reported separately to the listener.
			  String savedLatLng = AppPreferences.getInstance().getLatLong();
			  if(!TextUtils.isEmpty(savedLatLng) && savedLatLng.contains(":")){
				  String[] latLng = savedLatLng.split(":");
				  if(latLng.length == 2){
					  MapStatusUpdate centre = MapStatusUpdateFactory
								.newLatLng( new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])));
					  baiduMap.animateMapStatus(centre);
				  }				 		  
			  }				
			}
			break;
		case R.id.car_location:
			  // Set before the request so that the later reverse-geocode result clears the map and
			  // uses icon_geo.
			  isCarLocating = true;
			  baiduMap.clear();
			  showToast(getString(R.string.request_location_now));
			  // The value is the device code followed by ":1".
			  requestMethodWithValue("getpos", RequestType.REQ_GETPOS_DATA,
						AppPreferences.getInstance().getDeviceCode() + ":1");
			break;
		case R.id.car_history:
			isCarLocating = false;
			if(baiduMap != null)
				baiduMap.clear();
			// The picked date is handled by LocationDateListener, which is given this activity.
			LocationDateListener dateSetListener = new LocationDateListener(this);
			
			Calendar now = Calendar.getInstance();
			// 当前日期
			int year = now.get(Calendar.YEAR);
			int month = now.get(Calendar.MONTH);
			int day = now.get(Calendar.DAY_OF_MONTH);
						
			datePicker = new DatePickerDialog(this, dateSetListener, year, month, day);
			datePicker.show();
			
			// The phone's own position is hidden while a track is being chosen and drawn.
			baiduMap.setMyLocationEnabled(false);
			
			showToast(getString(R.string.request_location_now));
			break;
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		
		setTitleText(getString(R.string.location_service));
		
		findViewById(R.id.my_location).setOnClickListener(this);
		findViewById(R.id.car_location).setOnClickListener(this);
		findViewById(R.id.car_history).setOnClickListener(this);
		
		//mapview		
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();	
		// The my-location layer is on from the start; the my-location button turns it on again
		// after the history action turns it off.
		baiduMap.setMyLocationEnabled(true);
		
		locationMode = MyLocationConfiguration.LocationMode.NORMAL;
		
		// The second argument turns on the direction display; bitmapIcon is still null here, as
		// its field comment says.
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                locationMode, true, bitmapIcon));
		
		// 定位初始化
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll gives coordinates in the same system the Baidu map draws in.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 1000 ms while the client runs.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
		
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		
		// Created last; reverse geocoding needs it, and that only happens in response to clicks
		// after onCreate.
		geoCoder = GeoCoder.newInstance();  
	    geoCoder.setOnGetGeoCodeResultListener(this);         		
	}
	
	private GeoCoder geoCoder;
	
	 //获取地址信息监听器
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // nothing to do
    }

    //获取详细地址信息
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
       // A null or failed result only shows a toast; the map is left unchanged.
       if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
           Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
       } else {
    	   // For the car's position the map is cleared so that only the latest point shows. For a
    	   // track's start point nothing is cleared, so the route stays.
    	   if(isCarLocating)
    		   baiduMap.clear();
    	   	    	    
           baiduMap.addOverlay(new MarkerOptions()
               .position(result.getLocation())
               .icon(BitmapDescriptorFactory.fromResource(isCarLocating ? 
            		   R.drawable.icon_geo : R.drawable.home_icon_from_here)));           
           // Centres on the result without animation.
           baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));          
           Toast.makeText(this, result.getAddress(), 
        		   Toast.LENGTH_LONG).show();                
       }
    }

	
	
	@Override
	protected void onDestroy() {
		// Dismissing an open picker keeps its window from outliving the activity.
		if(datePicker != null)
			datePicker.dismiss();
		if(locationClient != null){
			locationClient.stop();
		}
		// Location is stopped first, then the map layer is switched off. The MapView is destroyed
		// and dropped, the GeoCoder is destroyed, and super runs last.
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		geoCoder.destroy();
		super.onDestroy();
	}	
	
	@Override
	protected void onPause() {
		// MapView needs its own pause and resume calls to follow the activity's lifecycle.
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	
}
