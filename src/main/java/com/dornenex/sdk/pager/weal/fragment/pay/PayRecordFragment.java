/*
 * Shows a paged list of payment orders in a ListView. The fragment reads a Nav from its arguments,
 * attaches an adapter and a load-more footer, and requests page 1 once its view is created. The
 * page field is raised by a footer tap and lowered again if that request fails. Each reply
 * replaces the adapter's orders when it is page 1 and extends them otherwise, and the footer stays
 * visible only while pages remain. Each row shows an order's icon, payment method, amount, time
 * and status, and the close button pops the back stack or finishes the activity, as the Nav says.
 */
package com.dornenex.sdk.pager.weal.fragment.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.beans.PayRecordBean;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.PayRecordRequest;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.ImageUtils;
import com.dornenex.sdk.utils.ToastUtils;
import com.dornenex.sdk.utils.ViewUtils;
import com.dornenex.sdk.weight.TitleView;

import java.util.ArrayList;

public class PayRecordFragment extends BaseFragment {
    public ListView listView;
    public PayRecordAdapter adapter;
    /**
     * Number of the page last requested. It starts at 1, goes up on a footer tap and comes back
     * down when that request fails.
     */
    public int page = 1;
    /**
     * Footer row used as the load-more button; its visibility follows whether the current page is
     * below the last.
     */
    public View loadMoreView;
    /**
     * The ListView shows this in place of the rows while the adapter's count is zero.
     */
    public LinearLayout emptyView;

    /**
     * note: 用于创建碎片实例对象
     */
    public static PayRecordFragment newInstance(Nav nav) {
        // Stores the Nav under "nav", the key onViewCreated reads, so it must be Serializable.
        Bundle b = new Bundle();
        b.putSerializable("nav",nav);
        PayRecordFragment payRecordFragment = new PayRecordFragment();
        payRecordFragment.setArguments(b);
        return payRecordFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_payrecord"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Requires the bundle from newInstance; the Nav is final so the close listener below can
        // use it.
        final Nav nav = (Nav) getArguments().getSerializable("nav");
        TitleView titleView = view.findViewById(CPResourceUtil.getId("titleView"));
        emptyView = view.findViewById(CPResourceUtil.getId("empty"));
        this.listView = view.findViewById(CPResourceUtil.getId("listView"));
        titleView.setTitle("充值记录", CPResourceUtil.getColorId( "kyzh_font_33"),true,false);
        // Created before setupListView and loadData, which both use it. getContext() here is the
        // host activity, which getView later casts to Activity for image loading.
        adapter = new PayRecordAdapter(this.getContext());
        setupListView();
        loadData();
        titleView.getClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true back flag pops the fragment back stack; otherwise the whole host activity
                // is finished.
                if (nav.getBack()) {
                    PayRecordFragment.this.getActivity().getFragmentManager().popBackStack();
                } else {
                    PayRecordFragment.this.getActivity().finish();
                }
            }
        });
    }

    public void setupListView(){
        // Inflated without a parent; the ListView gives it footer layout parameters when it is
        // added.
        loadMoreView = LayoutInflater.from(this.getContext()).inflate(CPResourceUtil.getLayoutId("kyzh_loadmore"), null, false);
        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The increment happens before the request and error() undoes it, so a failed
                // page is asked for again the next time the footer is tapped. Until page 1 has
                // arrived, the footer asks for page 1 again.
                if (adapter.orders != null) {
                    page++;
                }
                PayRecordFragment.this.loadData();
            }
        });
        // Added before setAdapter, as older Android versions require for ListView footers.
        this.listView.addFooterView(loadMoreView);
        this.listView.setAdapter(adapter);
        // Only the adapter's own count decides emptiness, so the footer does not hide this view.
        this.listView.setEmptyView(this.emptyView);
    }
    public final void loadData(){
        PayRecordRequest.getPayRecords(page, new RequestListener<PayRecordBean>() {
            @Override
            public void onSuccess(PayRecordBean data) {
                // For example, with max_p 1 the footer is hidden right after page 1; with max_p 4
                // it stays until page 4 arrives.
                ViewUtils.setVisibility(page < data.getMax_p(), loadMoreView);
                // Replacing on page 1 keeps a repeated first page from duplicating rows; every
                // later page is appended.
                if (page == 1) {
                    adapter.setData(data.getData());
                } else {
                    adapter.appendData(data.getData());
                }
            }

            @Override
            public void error(String msg) {
                // Undoes the footer's increment so the same page is asked for again next time;
                // page 1 is left as is.
                if (page > 1) {
                    page--;
                }
                ToastUtils.showL(PayRecordFragment.this.getContext(), msg);
            }
        });
    }
    /**
     * Backs the list with the order rows. orders stays null until the first successful page, and
     * appended pages grow that list.
     */
    public class PayRecordAdapter extends BaseAdapter{

        /**
         * Kept for image loading, which casts it to Activity, so the adapter must be built with an
         * Activity context.
         */
        public Context context;
        public LayoutInflater inflater;
        public ArrayList<PayRecordBean.Order> orders;

        public PayRecordAdapter(Context context) {
            this.context=context;
            this.inflater=LayoutInflater.from(context);
        }


        /**
         * Assumes setData ran first; the footer raises page only once orders is non-null, so
         * appends follow a page-1 reply.
         */
        public void appendData(ArrayList<PayRecordBean.Order> data){
            this.orders.addAll(data);
            this.notifyDataSetChanged();
        }

        /**
         * Takes the server's list itself rather than a copy, so later appends grow it.
         */
        public void setData(ArrayList<PayRecordBean.Order> orders) {
            this.orders = orders;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list before the first reply counts as zero rows, which lets the empty view
            // show.
            if(this.orders==null){
                return 0;
            }
            return this.orders.size();
        }

        @Override
        public Object getItem(int position) {
            return this.orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position stands in as the id, since orders carry no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PayRecordItemHolder holder;
            // View-holder pattern: a new row is inflated and its five views are looked up once and
            // kept in the tag; recycled rows only rebind data.
            if (convertView==null){
                convertView=inflater.inflate(CPResourceUtil.getLayoutId("kyzh_item_payhistory"),null,false);
                holder=new PayRecordItemHolder();
                // The generic ids map in order to the icon, payment method, amount, order time and
                // status.
                holder.icon= convertView.findViewById(CPResourceUtil.getId("iv1"));
                holder.payment= convertView.findViewById(CPResourceUtil.getId("tv1"));
                holder.money= convertView.findViewById(CPResourceUtil.getId("tv2"));
                holder.orderTime= convertView.findViewById(CPResourceUtil.getId("tv3"));
                holder.status= convertView.findViewById(CPResourceUtil.getId("tv4"));
                convertView.setTag(holder);
            }else{
                holder= (PayRecordItemHolder) convertView.getTag();
            }
            PayRecordBean.Order order= orders.get(position);
            // The cast fails unless this adapter's context is an Activity.
            ImageUtils.loadImage((Activity) this.context,order.getIcon(),holder.icon);
            holder.payment.setText(order.getPayment());
            holder.money.setText(order.getMoney());
            holder.orderTime.setText(order.getOrder_time());
            holder.status.setText(order.getStatus());
            return convertView;
        }

        public class PayRecordItemHolder{
            public ImageView icon;
            public TextView payment;
            public TextView money;
            public TextView orderTime;
            public TextView status;
        }
    }
}
