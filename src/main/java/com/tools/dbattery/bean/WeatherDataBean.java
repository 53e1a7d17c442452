package com.tools.dbattery.bean;

import java.util.List;

/**
 * Forecast answer (Gson), stored verbatim in the "news_details" pref and parsed by WeatherActivity.
 * Only the fields the app shows are read; the rest of the answer is ignored.
 */
public class WeatherDataBean {

    private String city;
    private CurrentlyBean currently;
    private HourlyBean hourly;
    private DailyBean daily;

    public String getCity() {
        return city;
    }

    public CurrentlyBean getCurrently() {
        return currently;
    }

    public HourlyBean getHourly() {
        return hourly;
    }

    public DailyBean getDaily() {
        return daily;
    }

    /**
     * Now: temperatures in °C, humidity as a fraction, pressure in kPa, wind in m/s, visibility in km.
     */
    public static class CurrentlyBean {

        private String summary;
        private String icon;
        private double temperature;
        private double apparentTemperature;
        private double humidity;
        private double pressure;
        private double windSpeed;
        private double visibility;

        public String getSummary() {
            return summary;
        }

        public String getIcon() {
            return icon;
        }

        public double getTemperature() {
            return temperature;
        }

        public double getApparentTemperature() {
            return apparentTemperature;
        }

        public double getHumidity() {
            return humidity;
        }

        public double getPressure() {
            return pressure;
        }

        public double getWindSpeed() {
            return windSpeed;
        }

        public double getVisibility() {
            return visibility;
        }
    }

    /**
     * 24 entries from the current hour; times in epoch seconds.
     */
    public static class HourlyBean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private long time;
            private double temperature;

            public long getTime() {
                return time;
            }

            public double getTemperature() {
                return temperature;
            }
        }
    }

    /**
     * One entry per day from today; time is local midnight, sunrise and sunset in epoch seconds.
     */
    public static class DailyBean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private long time;
            private long sunriseTime;
            private long sunsetTime;
            private double temperatureMin;
            private double temperatureMax;

            public long getTime() {
                return time;
            }

            public long getSunriseTime() {
                return sunriseTime;
            }

            public long getSunsetTime() {
                return sunsetTime;
            }

            public double getTemperatureMin() {
                return temperatureMin;
            }

            public double getTemperatureMax() {
                return temperatureMax;
            }
        }
    }
}
