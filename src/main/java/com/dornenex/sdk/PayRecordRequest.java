/*
 * Fetches one numbered page of order records from order/records, signed with the login key, as a
 * PayRecordBean.
 */
package com.dornenex.sdk;

import com.dornenex.sdk.beans.PayRecordBean;
import com.dornenex.sdk.listener.RequestListener;

public class PayRecordRequest {

    public static void getPayRecords(int page, RequestListener<PayRecordBean> listener) {
        LoginApi.post("order/records", false, PayRecordBean.class, listener, "page", String.valueOf(page));
    }
}
