/*
 * RequestListener fixed to NoticeBean.Data, so LoginApi.requestNotice hands it straight to post.
 */
package com.dornenex.sdk.listener;

import com.dornenex.sdk.beans.NoticeBean;

public interface NoticeListener extends RequestListener<NoticeBean.Data> {
}
