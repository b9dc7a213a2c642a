/*
 * Payment confirmation screen. The static start method puts the order id, server, money, extra
 * info and character id into the intent. onCreate shows the money and order id, and tapping the
 * pay button sends all five values to LoginApi.pay. Both outcomes are reported to
 * LFLib.getPayListener() and then close the activity, so the game learns the result only through
 * that listener.
 */
package com.dornenex.sdk.pager.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.base.LFBaseActivity;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.CPResourceUtil;

/**
 * 显示订单，支付结果交给 LFLib.getPayListener()
 */
public class LFPayActivity extends LFBaseActivity {

    /**
     * All order fields travel as String extras; onCreate and the pay click read them back under
     * the same five keys.
     */
    public static void start(Activity activity, String orderid, String server, String money, String extinfo, String charid) {
        activity.startActivity(new Intent(activity, LFPayActivity.class).putExtra("orderid", orderid).putExtra("server", server)
                .putExtra("money", money).putExtra("extinfo", extinfo).putExtra("charid", charid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_pay"));
        // Kept final so the click listener can read the order extras at tap time.
        final Intent order = getIntent();
        ((TextView) findViewById(CPResourceUtil.getId("tvMoney"))).setText("￥" + order.getStringExtra("money"));
        ((TextView) findViewById(CPResourceUtil.getId("tvOrder"))).setText("订单号：" + order.getStringExtra("orderid"));
        findViewById(CPResourceUtil.getId("btnPay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read from the intent again on each tap, not cached, so a repeated
                // tap sends the same order again.
                LoginApi.pay(order.getStringExtra("orderid"), order.getStringExtra("server"), order.getStringExtra("money"),
                        order.getStringExtra("extinfo"), order.getStringExtra("charid"), new RequestListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // Success is reported before finish, so the listener is called
                                // while this activity still exists.
                                LFLib.getPayListener().success();
                                finish();
                            }

                            @Override
                            public void error(String message) {
                                // The error message from the request is passed through to the
                                // game's pay listener unchanged.
                                LFLib.getPayListener().error(message);
                                finish();
                            }
                        });
            }
        });
    }
}
