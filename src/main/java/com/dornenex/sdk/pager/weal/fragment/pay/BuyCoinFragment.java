/*
 * Platform-currency top-up page. The page gets its Nav through withNav and its title through
 * bindTitle. The pay button checks that an amount was entered, sends it as a string to
 * LoginApi.buyCoin, and writes the returned order's payment, money and status into a result line.
 * Errors appear only as toasts, and the page stays open either way.
 */
package com.dornenex.sdk.pager.weal.fragment.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.beans.PayRecordBean;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.ToastUtils;

/**
 * 充值平台币：输入金额下单，显示服务器的回答
 */
public class BuyCoinFragment extends BaseFragment {

    public static BuyCoinFragment newInstance(Nav nav) {
        return withNav(new BuyCoinFragment(), nav);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_buycoin"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindTitle(view);
        final TextView etMoney = view.findViewById(CPResourceUtil.getId("etMoney"));
        final TextView tvResult = view.findViewById(CPResourceUtil.getId("tvResult"));
        view.findViewById(CPResourceUtil.getId("btnPay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is trimmed and then checked only for emptiness; no number check
                // happens here, so the text goes to buyCoin as typed.
                String money = etMoney.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.showL(getActivity(), "请输入充值金额");
                    return;
                }
                LoginApi.buyCoin(money, new RequestListener<PayRecordBean.Order>() {
                    @Override
                    public void onSuccess(PayRecordBean.Order order) {
                        // The three order fields are joined with spaces and the currency unit. For
                        // example, payment "A", money "10" and status "S" show as "A 10元 S".
                        tvResult.setText(order.getPayment() + " " + order.getMoney() + "元 " + order.getStatus());
                    }

                    @Override
                    public void error(String message) {
                        // On failure the previous result line is left unchanged and only the
                        // message is shown.
                        ToastUtils.showL(getActivity(), message);
                    }
                });
            }
        });
    }
}
