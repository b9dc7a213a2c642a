/*
 * Answer of user/ball: pet_name, face and list, a list of Nav entries for the account center. It
 * is Serializable, which works because Nav is too.
 */
package com.dornenex.sdk.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class UserBallBean implements Serializable {
    private String pet_name;
    private String face;
    /** 账号中心的菜单 */
    private ArrayList<Nav> list;

    public String getPet_name() {
        return pet_name;
    }

    public String getFace() {
        return face;
    }

    public ArrayList<Nav> getList() {
        return list;
    }
}
