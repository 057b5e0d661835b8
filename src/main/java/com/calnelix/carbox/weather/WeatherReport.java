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
  List forecasts;
  
  /**
   * Returns null only when "today" is missing; any later failure still returns the report.
   */
  public static WeatherReport fromJson(JSONObject json) {
    WeatherReport report = null;
    try {
      JSONObject today = json.getJSONObject("today");
      WeatherReport weatherReport = new WeatherReport();
      // A partly filled report is still returned if parsing fails later on
      report = weatherReport;
      // isNull covers both absent keys and JSON null, so such fields become empty strings instead
      // of throwing.
      weatherReport.city = (today.isNull("city") ? "" : 
        today.getString("city"));
      weatherReport.temperature = (today.isNull("temperature") ? "" : 
        today.getString("temperature"));
      weatherReport.weather = (today.isNull("weather") ? "" : 
        today.getString("weather"));
      weatherReport.weatherId = (today.isNull("weather_id") ? "" : 
        today.getString("weather_id"));
      weatherReport.wind = (today.isNull("wind") ? "" : 
        today.getString("wind"));
      weatherReport.week = (today.isNull("week") ? "" : 
        today.getString("week"));
      weatherReport.date = (today.isNull("date_y") ? "" : 
        today.getString("date_y"));
      JSONObject futureDays;
      int i;
      Date now;
      String dayKey;
      JSONObject day;
      WeatherInfo forecast;
      
      List list = new ArrayList();
      // getJSONObject throws when "future" is missing, which leaves forecasts null.
      JSONObject future = json.getJSONObject("future");
      if (future != null) {
          futureDays = json.getJSONObject("future");
        // Forecast entries are keyed by "day_" plus the date, starting today
        for (i = 0; i < 6; i++) {
          // Keys follow the device clock and default time zone.
          now = new Date();
          Calendar calendar = Calendar.getInstance();
          calendar.setTime(now);
          // Field 5 is the day of month; a lenient Calendar rolls past the month end, so the 30th
          // plus 3 in a 31-day month gives the 2nd.
          calendar.set(5, calendar.get(5) + i);
          dayKey = new SimpleDateFormat("yyyyMMdd")
            .format(calendar.getTime());
          day = futureDays.getJSONObject("day_" + dayKey);
          forecast = new WeatherInfo();
          // Values go into differently named setters and must stay in step with WeatherAdapter.
          forecast.setDate(day.isNull("temperature") ? "" : 
              day.getString("temperature"));
          forecast.setWeather(day.isNull("weather") ? "" : 
              day.getString("weather"));
          forecast.setTemperature(day.isNull("weather_id") ? 
              "" : day.getString("weather_id"));
          forecast.setWeek(day.isNull("wind") ? "" : 
              day.getString("wind"));
          forecast.setDressing(day.isNull("week") ? "" : 
              day.getString("week"));
          forecast.setCity(day.isNull("date") ? "" : 
              day.getString("date"));
          list.add(forecast);
        }
      }
      // Reached only when all six days parse.
      weatherReport.forecasts = list;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return report;
  }
}
