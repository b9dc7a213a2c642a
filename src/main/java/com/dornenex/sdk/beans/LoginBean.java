/*
 * Login answer data from LoginApi's user calls. BaseFragment.afterLogin stores sdk_token and
 * branches on idcard_verify: 1 goes to NavUtils.smallList, any other value to NavUtils.verify.
 */
package com.dornenex.sdk.beans;

public class LoginBean {

    public static class Data {
        private String sdk_token;
        private int idcard_verify;
        private String user_name;
        private String password;

        public String getSdk_token() {
            return sdk_token;
        }

        public int getIdcard_verify() {
            return idcard_verify;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getPassword() {
            return password;
        }
    }
}
