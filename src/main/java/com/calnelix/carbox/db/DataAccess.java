/*
 * Reads and writes two SQLite tables, city/district records and violation-query city rules,
 * through one DatabaseHelper. init must run before any other call, because it creates the helper
 * and the EventNotifier that the saves report to. Each save inserts a whole list in one
 * transaction and, on success, tells registered listeners through dispatchResult. Each read opens
 * the database, collects rows into a list or entity, and closes it again. Saves and reads all hold
 * the class lock, so only one call at a time uses the shared connection.
 */
package com.calnelix.carbox.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calnelix.carbox.carsecretary.CityInfo;
import com.calnelix.carbox.carsecretary.ProvinceInfo;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.EventListener;
import com.calnelix.carbox.request.EventNotifier;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.log.CarboxLogger;
import com.calnelix.carbox.weather.DistrictInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据访问类
 * 
 * @className DataAccess
 */
public final class DataAccess {
    /**
     * Serialises the saves and the reads: each closes the helper's one shared database when done,
     * so none may run while another has it open. It is the class itself, so the synchronized
     * static reads take it too.
     */
    private static Object lock = DataAccess.class;
    /**
     * Set by init and null until then, so any save or read before init fails with a
     * NullPointerException.
     */
    private static DatabaseHelper helper;
    private static DataAccess instance;
    /**
     * Also created by init; listeners added through dispatch are kept here and told about each
     * successful save.
     */
    private static EventNotifier dispatcher;

    private DataAccess() {
    }

    /**
     * 保存城市名和省名
     * 
     * @param cityinfos
     *            城市记录实体
     * @return 成功或失败的值
     */
    public static int saveCities(List<DistrictInfo> cityinfos) {
        synchronized (lock) {
            // Null or empty input touches no table, fires no event and still reports 1 (success).
            if (cityinfos != null && cityinfos.size() > 0) {
                SQLiteDatabase db = helper.getWritableDatabase();
                // 开启事务
                db.beginTransaction();
                // A failing insert skips setTransactionSuccessful, so endTransaction rolls back
                // every row of this call and 0 is returned.
                try {
                    // 存储
                    for (DistrictInfo cityinfo : cityinfos) {
                        // Values go in column order: id, province, city, district; the table has
                        // no key, so saving the same list twice stores every row twice.
                        db.execSQL("insert into table_citylist values(?, ?, ?, ?)", new Object[]{
                                cityinfo.getId(),
                                cityinfo.getProvince(),
                                cityinfo.getCity(),
                                cityinfo.getDistrict()
                        });
                    }
                    // Listeners are told before the commit, which happens in finally after
                    // dispatch returns.
                    db.setTransactionSuccessful();
                    // 派发同步结果
                    dispatchResult(ResultCode.REQ_DATA_SUCCESS, null);
                } catch (Exception e) {
                    CarboxLogger.error(e.getMessage() + "  >>> ");
                    return 0;
                } finally {
                    db.endTransaction();
                    // Closing here means the next call reopens the database through the helper.
                    db.close();
                }
            }
            return 1;
        }
    }

    /**
     * 保存违章查询省市缩写和省市名和code
     * 
     * @param provinceinfos
     *            省份记录实体
     * @return 成功或失败的值
     */
    public static int saveViolations(List<ProvinceInfo> provinceinfos, BaseRequest request) {
        synchronized (lock) {
            // Null or empty input likewise returns 1 with no insert or event.
            if (provinceinfos != null && provinceinfos.size() > 0) {
                SQLiteDatabase db = helper.getWritableDatabase();
                // 开启事务
                db.beginTransaction();
                try {
                    // 存储
                    for (ProvinceInfo provinceInfo : provinceinfos) {
                        // Flattens each province into one row per city, repeating the province
                        // name and code on every row; a province with 3 cities writes 3 rows.
                        for (CityInfo cityInfo : provinceInfo.getCities()) {
                            // The twelve values follow the table's column order, so a change to
                            // either must change both.
                            db.execSQL("insert into table_violation_query values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                                    new Object[]{
                                            provinceInfo.getProvince(),
                                            provinceInfo.getProvinceCode(),
                                            cityInfo.getCityName(),
                                            cityInfo.getCityCode(),
                                            cityInfo.getAbbr(),
                                            cityInfo.getEngine(),
                                            cityInfo.getEngineNo(),
                                            cityInfo.getClassCode(),
                                            cityInfo.getClassA(),
                                            cityInfo.getClassNo(),
                                            cityInfo.getRegist(),
                                            cityInfo.getRegistNo()
                                    });
                        }
                    }
                    // Unlike saveCities, the caller's request travels with the success event.
                    db.setTransactionSuccessful();
                    // 派发同步结果
                    dispatchResult(ResultCode.REQ_DATA_SUCCESS, request);
                } catch (Exception e) {
                    CarboxLogger.error(e.getMessage() + "  >>> ");
                    return 0;
                } finally {
                    db.endTransaction();
                    db.close();
                }
            }
            return 1;
        }
    }

    /**
     * Not synchronized; the returned object carries no state of its own, since every member is
     * static.
     */
    public static DataAccess getInstance() {
        if (instance == null) {
            instance = new DataAccess();
        }
        return instance;
    }

    /**
     * 获取城市名
     * 
     * @param province
     *            省份名
     * @return 城市名集合
     */
    public static synchronized ArrayList<String> getCityNames(String province) {
        // String.valueOf turns a null argument into the text "null", which is then
        // matched literally.
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<String> cityNamesList = new ArrayList<String>();
        Cursor cur = db.rawQuery("select * from table_citylist where city_province = ?",
                new String[]{String.valueOf(province)});
        while (cur.moveToNext()) {
            String cityName = cur.getString(cur.getColumnIndex("city_name"));
            // Names keep first-seen order and each appears once, even though the table may hold
            // one row per district.
            if (!cityNamesList.contains(cityName))
                cityNamesList.add(cityName);
        }
        cur.close();
        db.close();
        return cityNamesList;
    }

    /**
     * Called from AppContext.init; calling it again replaces the helper and drops every listener
     * added so far.
     */
    public static void init(Context context) {
        helper = new DatabaseHelper(context);
        dispatcher = new EventNotifier();
    }

    /**
     * 派发事件
     */
    private static void dispatchResult(ResultCode resultcode, BaseRequest request) {
        // Runs on the saving thread while the lock is still held.
        dispatcher.dispatchEvent(resultcode, request);
    }

    /**
     * 添加监听通知
     */
    public static void dispatch(EventListener eventlistener) {
        // Registers the listener for later save events; nothing is sent now. Needs init to have
        // run first.
        dispatcher.addListener(eventlistener);
    }

    /**
     * 获取省份
     * 
     * @return 省份集合
     */
    public static ArrayList<String> getProvinces() {
        synchronized (lock) {
            Cursor cur = null;
            SQLiteDatabase db = helper.getReadableDatabase();
            ArrayList<String> list = new ArrayList<String>();
            // Unlike the other reads, a query failure here is printed, and the list gathered so
            // far is returned.
            try {
                cur = db.rawQuery("select city_province from table_citylist", null);
                while (cur.moveToNext()) {
                    String province = cur.getString(cur.getColumnIndex("city_province"));
                    // Each province appears once, in the order of its first row.
                    if (!list.contains(province))
                        list.add(province);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor stays null when the query itself failed.
                if (cur != null) {
                    cur.close();
                }
                db.close();
            }
            return list;
        }
    }

    /**
     * 获取城市信息
     * 
     * @param cityName
     *            城市名
     * @return 城市信息集合
     */
    public static synchronized ArrayList<DistrictInfo> getCityInfos(String cityName) {
        // Same query shape as getCityNames, but every column of each row is kept.
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<DistrictInfo> cityInfosList = new ArrayList<DistrictInfo>();
        // Returns one DistrictInfo per matching row, so a city with several districts gives
        // several entries; an unknown name gives an empty list.
        Cursor cur = db.rawQuery("select * from table_citylist where city_name = ?",
                new String[]{String.valueOf(cityName)});
        while (cur.moveToNext()) {
            DistrictInfo districtInfo = new DistrictInfo();
            districtInfo.setId(cur.getString(cur.getColumnIndex("city_id")));
            districtInfo.setProvince(cur.getString(cur.getColumnIndex("city_province")));
            districtInfo.setCity(cur.getString(cur.getColumnIndex("city_name")));
            districtInfo.setDistrict(cur.getString(cur.getColumnIndex("city_district")));
            cityInfosList.add(districtInfo);
        }
        cur.close();
        db.close();
        return cityInfosList;
    }

    /**
     * 获取违章查询根据省
     * 
     * @param provinceName
     *            省份名
     * @return 省份信息实体
     */
    public static synchronized ProvinceInfo getViolationByProvince(String provinceName) {
        SQLiteDatabase db = helper.getReadableDatabase();
        ProvinceInfo provinceinfo = new ProvinceInfo();
        Cursor cur = db.rawQuery("select * from table_violation_query where violation_query_province = ?",
                new String[]{String.valueOf(provinceName)});
        ArrayList<CityInfo> citylist = new ArrayList<CityInfo>();
        // Province and code are overwritten on every row with the same matched values. With no
        // rows they stay unset and the city list is empty, but a ProvinceInfo is still returned.
        while (cur.moveToNext()) {
            provinceinfo.setProvince(cur.getString(cur.getColumnIndex("violation_query_province")));
            provinceinfo.setProvinceCode(cur.getString(cur.getColumnIndex("violation_query_province_code")));
            CityInfo cityinfo = new CityInfo();
            cityinfo.setCityName(cur.getString(cur.getColumnIndex("violation_query_city_name")));
            cityinfo.setCityCode(cur.getString(cur.getColumnIndex("violation_query_city_code")));
            cityinfo.setAbbr(cur.getString(cur.getColumnIndex("violation_query_abbr")));
            cityinfo.setEngine(cur.getString(cur.getColumnIndex("violation_query_engine")));
            cityinfo.setEngineNo(cur.getString(cur.getColumnIndex("violation_query_engineno")));
            cityinfo.setClassCode(cur.getString(cur.getColumnIndex("violation_query_class")));
            cityinfo.setClassA(cur.getString(cur.getColumnIndex("violation_query_classa")));
            cityinfo.setClassNo(cur.getString(cur.getColumnIndex("violation_query_classno")));
            cityinfo.setRegist(cur.getString(cur.getColumnIndex("violation_query_regist")));
            cityinfo.setRegistNo(cur.getString(cur.getColumnIndex("violation_query_registno")));
            citylist.add(cityinfo);
        }
        provinceinfo.setCities(citylist);
        cur.close();
        db.close();
        return provinceinfo;
    }

    /**
     * 获取违章查询省
     * 
     * @return 省份信息集合
     */
    public static List<String> getViolationProvinces() {
        synchronized (lock) {
            SQLiteDatabase db = helper.getReadableDatabase();
            ArrayList<String> provinces = new ArrayList<String>();
            Cursor cur = db.rawQuery("select violation_query_province from table_violation_query", null);
            while (cur.moveToNext()) {
                String province = cur.getString(cur.getColumnIndex("violation_query_province"));
                // Distinct provinces in first-seen order, each listed once even though the table
                // stores it once per city.
                if (!provinces.contains(province))
                    provinces.add(province);
            }
            cur.close();
            db.close();
            return provinces;
        }
    }

    /**
     * 获取违章查询根据市
     * 
     * @param cityName
     *            市名
     * @return 市信息实体
     */
    public static synchronized CityInfo getViolationByCity(String cityName) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Stays null when no row matches.
        CityInfo cityinfo = null;
        Cursor cur = db.rawQuery("select * from table_violation_query where violation_query_city_name = ?",
                new String[]{String.valueOf(cityName)});
        // Each match replaces the previous one, so when a city has several rows the last row read
        // is returned.
        while (cur.moveToNext()) {
            cityinfo = new CityInfo();
            cityinfo.setCityName(cur.getString(cur.getColumnIndex("violation_query_city_name")));
            cityinfo.setCityCode(cur.getString(cur.getColumnIndex("violation_query_city_code")));
            cityinfo.setAbbr(cur.getString(cur.getColumnIndex("violation_query_abbr")));
            cityinfo.setEngine(cur.getString(cur.getColumnIndex("violation_query_engine")));
            cityinfo.setEngineNo(cur.getString(cur.getColumnIndex("violation_query_engineno")));
            cityinfo.setClassCode(cur.getString(cur.getColumnIndex("violation_query_class")));
            cityinfo.setClassA(cur.getString(cur.getColumnIndex("violation_query_classa")));
            cityinfo.setClassNo(cur.getString(cur.getColumnIndex("violation_query_classno")));
            cityinfo.setRegist(cur.getString(cur.getColumnIndex("violation_query_regist")));
            cityinfo.setRegistNo(cur.getString(cur.getColumnIndex("violation_query_registno")));
        }
        cur.close();
        db.close();
        return cityinfo;
    }
}
