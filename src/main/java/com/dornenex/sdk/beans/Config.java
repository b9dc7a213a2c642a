/*
 * Gson target for the data field of app/config, returned by ConfigLoader.requestConfig; the
 * default Gson binds JSON keys to these field names exactly.
 */
package com.dornenex.sdk.beans;

public class Config {

    public static class Data {
        private String tiaoshi;
        private String android_build;
        private String tiao_time;
        private PactBean pactBean;
        private PactBean tishi;
        private PactBean zhiyin;

        /**
         * Parsed on every call: "1" gives 1, while a missing or non-numeric tiaoshi throws
         * NumberFormatException.
         */
        public int getTiaoshi() {
            return Integer.parseInt(tiaoshi);
        }

        public String getAndroid_build() {
            return android_build;
        }

        public String getTiao_time() {
            return tiao_time;
        }

        public PactBean getPactBean() {
            return pactBean;
        }

        public PactBean getTishi() {
            return tishi;
        }

        public PactBean getZhiyin() {
            return zhiyin;
        }
    }
}
