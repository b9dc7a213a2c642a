/*
 * Shows one notice. The page takes its Nav through withNav and sets its title with bindTitle. As
 * soon as the view exists, it asks LoginApi.noticeDetail for the notice with the Nav's id. On
 * success the title, time and content fields are filled in; on failure only a toast is shown.
 */
package com.dornenex.sdk.pager.weal.fragment.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.beans.NoticeBean;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.ToastUtils;

/**
 * 按 nav 的 id 显示一条公告
 */
public class NoticeDetailFragment extends BaseFragment {

    public static NoticeDetailFragment newInstance(Nav nav) {
        return withNav(new NoticeDetailFragment(), nav);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_noticedetail"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindTitle returns the Nav, whose id selects the notice below.
        final Nav nav = bindTitle(view);
        final TextView tvTitle = view.findViewById(CPResourceUtil.getId("tvTitle"));
        final TextView tvTime = view.findViewById(CPResourceUtil.getId("tvTime"));
        final TextView tvContent = view.findViewById(CPResourceUtil.getId("tvContent"));
        // The request starts when the view is created, so the text fields stay empty until the
        // response arrives.
        LoginApi.noticeDetail(nav.getId(), new RequestListener<NoticeBean.Data>() {
            @Override
            public void onSuccess(NoticeBean.Data data) {
                tvTitle.setText(data.getTitle());
                tvTime.setText(data.getTime());
                tvContent.setText(data.getContent());
            }

            @Override
            public void error(String message) {
                // On failure the fields are left blank and the page stays open.
                ToastUtils.showL(getActivity(), message);
            }
        });
    }
}
