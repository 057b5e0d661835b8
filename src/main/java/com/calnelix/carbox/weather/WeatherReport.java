/*
 * Builds a weather report from JSON holding a "today" object and a "future" object of daily
 * entries. Today's fields are copied into the report, and six forecast days, counted from the
 * device's current date, become WeatherInfo items in date order. Any JSONException is printed and
 * stops the parse at that point. A missing "today" gives null.
 */
package com.calnelix.carbox.weather;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherReport
{
  private String city;
  private String temperature;
  private String weather;
  private String weatherId;
  private String wind;
  private String week;
  private String date;
  /**
   * Stays null unless every forecast day parses, because it is assigned only after the loop ends.
   */
  List<WeatherInfo> forecasts;
  
  public static WeatherReport fromJson(JSONObject json) {
    WeatherReport report = null;
    try {
      JSONObject today = json.getJSONObject("today");
      // A partly filled report is still returned if parsing fails later on
      report = new WeatherReport();
      // isNull is true for both a missing key and a JSON null, so either case stores an empty
      // string.
      report.city = (today.isNull("city") ? "" : 
        today.getString("city"));
      report.temperature = (today.isNull("temperature") ? "" : 
        today.getString("temperature"));
      report.weather = (today.isNull("weather") ? "" : 
        today.getString("weather"));
      report.weatherId = (today.isNull("weather_id") ? "" : 
        today.getString("weather_id"));
      report.wind = (today.isNull("wind") ? "" : 
        today.getString("wind"));
      report.week = (today.isNull("week") ? "" : 
        today.getString("week"));
      report.date = (today.isNull("date_y") ? "" : 
        today.getString("date_y"));
      // Scratch variables reused on every pass of the forecast loop.
      int i;
      Date now;
      String dayKey;
      JSONObject day;
      WeatherInfo forecast;
      
      List<WeatherInfo> list = new ArrayList<>();
      JSONObject future = json.getJSONObject("future");
      if (future != null) {
        // Forecast entries are keyed by "day_" plus the date, starting today
        for (i = 0; i < 6; i++) {
          // The date is read again on each pass and offset by the loop index, so index 0 is today.
          now = new Date();
          Calendar calendar = Calendar.getInstance();
          calendar.setTime(now);
          // A lenient Calendar rolls past the month end, so the 30th plus 3 in a 31-day month
          // gives the 2nd.
          calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + i);
          // If today is the 5th and i is 2, the key is day_ followed by the 7th of this month as
          // yyyyMMdd.
          dayKey = new SimpleDateFormat("yyyyMMdd")
            .format(calendar.getTime());
          // getJSONObject throws when a day is absent, so one missing day leaves the report with
          // no forecasts at all.
          day = future.getJSONObject("day_" + dayKey);
          forecast = new WeatherInfo();
          forecast.setTemperature(day.isNull("temperature") ? "" : 
              day.getString("temperature"));
          forecast.setWeather(day.isNull("weather") ? "" : 
              day.getString("weather"));
          forecast.setWeatherId(day.isNull("weather_id") ? 
              "" : day.getString("weather_id"));
          forecast.setWind(day.isNull("wind") ? "" : 
              day.getString("wind"));
          forecast.setWeek(day.isNull("week") ? "" : 
              day.getString("week"));
          forecast.setDate(day.isNull("date") ? "" : 
              day.getString("date"));
          list.add(forecast);
        }
      }
      report.forecasts = list;
    } catch (JSONException e) {
      // The exception is only printed; callers learn of the failure only from missing fields or a
      // null result.
      e.printStackTrace();
    }
    return report;
  }
}
