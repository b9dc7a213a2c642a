package com.dornenex.sdk.pager.weal.fragment.changepwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.ToastUtils;
import com.dornenex.sdk.weight.TitleView;

/**
 * 修改密码
 */
public class ChangePswFragment extends BaseFragment {

    public static ChangePswFragment newInstance(Nav nav) {
        Bundle b = new Bundle();
        b.putSerializable("nav", nav);
        ChangePswFragment fragment = new ChangePswFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_changepsw"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final Nav nav = (Nav) getArguments().getSerializable("nav");
        TitleView titleView = view.findViewById(CPResourceUtil.getId("titleView"));
        titleView.setTitle(nav.getName(), CPResourceUtil.getColorId("kyzh_font_33"), true, false);
        titleView.getClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(nav);
            }
        });
        final TextView etOld = view.findViewById(CPResourceUtil.getId("etOld"));
        final TextView etNew = view.findViewById(CPResourceUtil.getId("etNew"));
        view.findViewById(CPResourceUtil.getId("btnSubmit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = etOld.getText().toString();
                String newPassword = etNew.getText().toString();
                if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
                    ToastUtils.showL(getActivity(), "请输入原密码和新密码");
                    return;
                }
                LoginApi.changePassword(oldPassword, newPassword, new RequestListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showL(getActivity(), "密码已修改");
                        close(nav);
                    }

                    @Override
                    public void error(String message) {
                        ToastUtils.showL(getActivity(), message);
                    }
                });
            }
        });
    }
}
