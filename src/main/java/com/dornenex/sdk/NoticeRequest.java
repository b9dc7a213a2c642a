/*
 * Fetches one numbered page of notices from notice/list, signed with the login key, as a whole
 * NoticeBean.
 */
package com.dornenex.sdk;

import com.dornenex.sdk.beans.NoticeBean;
import com.dornenex.sdk.listener.RequestListener;

public class NoticeRequest {

    public static void getNoticeList(int page, RequestListener<NoticeBean> listener) {
        LoginApi.post("notice/list", false, NoticeBean.class, listener, "page", String.valueOf(page));
    }
}
