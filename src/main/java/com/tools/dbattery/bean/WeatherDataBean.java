package com.tools.dbattery.bean;

import java.util.List;

/**
 * Forecast answer (Gson), stored verbatim in the "news_details" pref and parsed by WeatherActivity.
 */
public class WeatherDataBean {

    private double latitude;
    private double longitude;
    private String timezone;
    private String city;
    private CurrentlyBean currently;
    private HourlyBean hourly;
    private DailyBean daily;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTimezone() {
        return timezone;
    }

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
     * Now: temperatures in °C, humidity and probabilities as fractions, pressure in kPa, wind in m/s, visibility in km.
     */
    public static class CurrentlyBean {

        private long time;
        private String summary;
        private String icon;
        private double temperature;
        private double apparentTemperature;
        private double humidity;
        private double pressure;
        private double windSpeed;
        private double visibility;
        private double cloudCover;
        private double precipProbability;
        private double dewPoint;
        private int windBearing;

        public long getTime() {
            return time;
        }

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

        public double getCloudCover() {
            return cloudCover;
        }

        public double getPrecipProbability() {
            return precipProbability;
        }

        public double getDewPoint() {
            return dewPoint;
        }

        public int getWindBearing() {
            return windBearing;
        }
    }

    /**
     * 24 entries from the current hour; times in epoch seconds.
     */
    public static class HourlyBean {

        private String summary;
        private String icon;
        private List<DataBean> data;

        public String getSummary() {
            return summary;
        }

        public String getIcon() {
            return icon;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private long time;
            private String summary;
            private String icon;
            private double temperature;
            private double apparentTemperature;
            private double humidity;
            private double precipProbability;
            private double windSpeed;

            public long getTime() {
                return time;
            }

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

            public double getPrecipProbability() {
                return precipProbability;
            }

            public double getWindSpeed() {
                return windSpeed;
            }
        }
    }

    /**
     * One entry per day from today; time is local midnight, sunrise and sunset in epoch seconds.
     */
    public static class DailyBean {

        private String summary;
        private String icon;
        private List<DataBean> data;

        public String getSummary() {
            return summary;
        }

        public String getIcon() {
            return icon;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private long time;
            private long sunriseTime;
            private long sunsetTime;
            private String summary;
            private String icon;
            private double temperatureMin;
            private double temperatureMax;
            private double humidity;
            private double precipProbability;
            private double windSpeed;

            public long getTime() {
                return time;
            }

            public long getSunriseTime() {
                return sunriseTime;
            }

            public long getSunsetTime() {
                return sunsetTime;
            }

            public String getSummary() {
                return summary;
            }

            public String getIcon() {
                return icon;
            }

            public double getTemperatureMin() {
                return temperatureMin;
            }

            public double getTemperatureMax() {
                return temperatureMax;
            }

            public double getHumidity() {
                return humidity;
            }

            public double getPrecipProbability() {
                return precipProbability;
            }

            public double getWindSpeed() {
                return windSpeed;
            }
        }
    }
}
