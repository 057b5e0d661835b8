package com.calnelix.carbox.weather;

/**
 * 天气预报信息
 */
public final class WeatherInfo {

    /**
     * Plain holder. Nothing in this class reads back temperature, week or city; they only have
     * setters.
     */
    private String date; // 日期
    private String temperature; // 温度
    private String weather; // 天气
    private String week;  // 周几
    private String dressing; // 着衣建议
    private String city; // 城市

    public final String getDate() {
        return date;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final String getWeather() {
        return weather;
    }

    public final void setWeather(String weather) {
        this.weather = weather;
    }

    public final void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public final void setWeek(String week) {
        this.week = week;
    }

    public final String getDressing() {
        return dressing;
    }

    public final void setDressing(String dressing) {
        this.dressing = dressing;
    }

    public final void setCity(String city) {
        this.city = city;
    }
}
