/*
 * One page of notices from notice/list, with max_p and the entries in data. A single Data also
 * comes alone from notice/newest and notice/detail, and its title is what the example game prints.
 */
package com.dornenex.sdk.beans;

import java.util.ArrayList;

public class NoticeBean {
    private int max_p;
    private ArrayList<Data> data;

    public int getMax_p() {
        return max_p;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String title;
        private String time;
        private String content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }
}
