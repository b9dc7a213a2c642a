/*
 * Answer of small/list: pet_name, face and the Small_list entries. A single Small_list is also
 * what small/login returns, and SdkGlobals keeps three of them.
 */
package com.dornenex.sdk.beans;

import java.util.ArrayList;

public class SmallBean {

    public static class Data {
        private String pet_name;
        private String face;
        private ArrayList<Small_list> small_list;

        public String getPet_name() {
            return pet_name;
        }

        public String getFace() {
            return face;
        }

        public ArrayList<Small_list> getSmall_list() {
            return small_list;
        }

        public static class Small_list {
            private String user_name;
            /**
             * Gson builds Small_list through its no-argument constructor, so this initial ""
             * survives when the answer has no token key.
             */
            private String token = "";
            private String uid;
            private int is_login;
            private boolean select;

            public String getUser_name() {
                return user_name;
            }

            public String getToken() {
                return token;
            }

            public String getUid() {
                return uid;
            }

            public int getIs_login() {
                return is_login;
            }

            public boolean getSelect() {
                return select;
            }
        }
    }
}
