/*
 * Holds one weather reply as plain strings read from a JSON object, and being Serializable lets it
 * travel as an Intent extra.
 */
package com.ralvotor.whitelabel.weather.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One city's weather as the API sends it ("data" of the weather reply).
 */
public class WeatherData implements Serializable {
    public String city;
    public String temp;
    public String description;
    public String humidity;
    public String wind;
    public String icon;

    public WeatherData(JSONObject json) {
        // optString gives an empty string for a missing key, so no field is null after
        // construction.
        city = json.optString("city");
        temp = json.optString("temp");
        description = json.optString("description");
        humidity = json.optString("humidity");
        wind = json.optString("wind");
        icon = json.optString("icon");
    }

    public String getTemperature() {
        // A temp of 31 gives 31°C, and a missing temp gives just °C.
        return temp + "°C";
    }

    public String getDetails() {
        return description;
    }
}
