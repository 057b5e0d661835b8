package com.calnelix.carbox.weather;

/**
 * 天气预报信息
 */
public final class WeatherInfo {

    /**
     * Plain holder. Nothing in this class reads back weatherId, wind or date; they only have
     * setters.
     */
    private String temperature; // 温度
    private String weatherId; // 天气代码
    private String weather; // 天气
    private String wind;  // 风向
    private String week; // 周几
    private String date; // 日期

    public final String getTemperature() {
        return temperature;
    }

    public final void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public final String getWeather() {
        return weather;
    }

    public final void setWeather(String weather) {
        this.weather = weather;
    }

    public final void setWeatherId(String weatherId) {
        this.weatherId = weatherId;
    }

    public final void setWind(String wind) {
        this.wind = wind;
    }

    public final String getWeek() {
        return week;
    }

    public final void setWeek(String week) {
        this.week = week;
    }

    public final void setDate(String date) {
        this.date = date;
    }
}
