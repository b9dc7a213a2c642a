/*
 * Serializable page descriptor that SDK fragments carry in their arguments under "nav". It is
 * built in code with NavBuilder, or decoded by Gson as an entry of UserBallBean's list. back is a
 * Boolean object and stays null when no setter ran.
 */
package com.dornenex.sdk.beans;

import java.io.Serializable;

public class Nav implements Serializable {
    private String name;
    private String type;
    private String url;
    private String android_app;
    private String id;
    private Boolean back;
    /**
     * Has to be Serializable itself for the Nav to serialize; afterLogin puts the string "0" here.
     */
    private Object o;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getAndroid_app() {
        return android_app;
    }

    public String getId() {
        return id;
    }

    public Boolean getBack() {
        return back;
    }

    public Object getO() {
        return o;
    }

    /**
     * Each setter writes straight into one Nav and returns the builder. build hands out that same
     * instance, so a setter called after build still changes it.
     */
    public static class NavBuilder {
        private final Nav nav = new Nav();

        public NavBuilder(String name, String type) {
            nav.name = name;
            nav.type = type;
        }

        public NavBuilder setBack(Boolean back) {
            nav.back = back;
            return this;
        }

        public NavBuilder setO(Object o) {
            nav.o = o;
            return this;
        }

        public NavBuilder setId(String id) {
            nav.id = id;
            return this;
        }

        public NavBuilder setAndroid_app(String android_app) {
            nav.android_app = android_app;
            return this;
        }

        public Nav build() {
            return nav;
        }
    }
}
