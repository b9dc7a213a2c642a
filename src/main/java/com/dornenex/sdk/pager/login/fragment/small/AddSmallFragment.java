/*
 * Form for adding a sub-account by name. A non-blank name is sent to LoginApi.addSmall. On success
 * the top entry of the activity's fragment back stack is popped, which returns to the previous
 * page. On failure the server's message is shown and the user stays on the form.
 */
package com.dornenex.sdk.pager.login.fragment.small;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.ToastUtils;

/**
 * 添加小号，成功后回到上一页
 */
public class AddSmallFragment extends BaseFragment {

    public static AddSmallFragment newInstance() {
        return new AddSmallFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_addsmall"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final TextView etName = view.findViewById(CPResourceUtil.getId("etName"));
        view.findViewById(CPResourceUtil.getId("btnAdd")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                // The name is trimmed first, so input made only of spaces is rejected here with a
                // toast and no request.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showL(getActivity(), "请输入小号名称");
                    return;
                }
                LoginApi.addSmall(name, new RequestListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Uses the activity's framework FragmentManager, so this works only when
                        // this page was added to that manager's back stack.
                        getActivity().getFragmentManager().popBackStack();
                    }

                    @Override
                    public void error(String message) {
                        // The error text comes from the request, so the user sees the server's
                        // reason.
                        ToastUtils.showL(getActivity(), message);
                    }
                });
            }
        });
    }
}
