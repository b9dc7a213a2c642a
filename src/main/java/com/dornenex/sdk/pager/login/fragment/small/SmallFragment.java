/*
 * Shows the signed-in user's name, avatar and small accounts, and sends the user on from there.
 * onViewCreated binds the views, creates the list adapter and sets the click handlers. onResume
 * then calls loadData, which syncs the SDK token with storage and fetches the list into both
 * smallList and the adapter. Every click posts a Nav as JSON on the event bus, where a subscriber
 * such as the login activity's onMessage performs the jump. Choosing a row first stores that small
 * account in SdkGlobals.selectedSmall.
 */
package com.dornenex.sdk.pager.login.fragment.small;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.SdkGlobals;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.beans.SmallBean;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.ImageUtils;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.SPUtils;
import com.dornenex.sdk.utils.StyleUtil;
import com.dornenex.sdk.utils.ToastUtils;
import com.dornenex.sdk.utils.eventbus.EventBus;

import java.util.ArrayList;

public class SmallFragment extends BaseFragment {
    
    public TextView addButton;
    public ListView listView;
    public TextView nameView;
    public ImageView headView;
    public TextView switchView;
    public SmallListAdapter adapter;
    /**
     * The adapter is given this same list object, so a row's position indexes the matching entry
     * here when it is clicked.
     */
    public ArrayList<SmallBean.Data.Small_list> smallList = new ArrayList<>();
    
    public static SmallFragment newInstance() {
        Bundle args = new Bundle();
        SmallFragment fragment = new SmallFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_small"), container, false);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again each time the fragment resumes, not once per creation.
        loadData();
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addButton = view.findViewById(CPResourceUtil.getId("tvAdd"));
        listView = view.findViewById(CPResourceUtil.getId("listSmall"));
        headView = view.findViewById(CPResourceUtil.getId("head"));
        nameView = view.findViewById(CPResourceUtil.getId("tvName"));
        switchView = view.findViewById(CPResourceUtil.getId("tvSwitch"));
        // initViews has to run before the first onResume, because loadData's callback hands data
        // to the adapter it creates.
        initViews();
        bindListeners();
    }
    
    /**
     * If the global token is empty it is restored from storage, and if it is set it is written to
     * storage. For example, a fresh process with a saved token "abc" starts using "abc", while a
     * token set by a new login overwrites the saved one.
     */
    public final void loadData() {
        if (TextUtils.isEmpty(SdkGlobals.sdkToken)) {
            SdkGlobals.sdkToken = SPUtils.getSPAccountToken();
        } else {
            SPUtils.setSPAccountToken(SdkGlobals.sdkToken);
        }
        
        LoginApi.getSmallList(new RequestListener<SmallBean.Data>() {
            @Override
            public void onSuccess(SmallBean.Data result) {
                nameView.setText(result.getPet_name());
                SdkGlobals.userFace = result.getFace();
                SdkGlobals.userPetName = result.getPet_name();
                ImageUtils.loadImage(getActivity(), result.getFace(), headView);
                // The fetched list replaces the field before it reaches the adapter, so clicks and
                // rows read the same entries.
                smallList = result.getSmall_list();
                adapter.setData(smallList);
            }
            
            @Override
            public void error(String error) {
                ToastUtils.showL(getActivity(), error);
            }
        });
    }
    
    public final void initViews() {
        adapter = new SmallListAdapter(getActivity());
        listView.setAdapter(adapter);
        StyleUtil.setTextStyle(addButton);
        // The add button appears only when the init config's small-user setting is true.
        addButton.setVisibility(SdkGlobals.initConfig.getSmalluser() ? View.VISIBLE : View.GONE);
    }
    
    public final void bindListeners() {
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared login data is cleared before the first-login page is requested, so the
                // next account starts from nothing stored.
                LFLib.cleanData();
                EventBus.getInstance().post(new Gson().toJson(new Nav.NavBuilder("\u9996\u9009\u767b\u5f55", NavUtils.firstLogin).setBack(false).build()));
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike switching accounts or the login pages, the add-account page is built with
                // back set to true.
                EventBus.getInstance().post(new Gson().toJson(new Nav.NavBuilder("\u6dfb\u52a0\u5c0f\u53f7", NavUtils.addNumLogin).setBack(true).build()));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen entry is put in SdkGlobals before the login-result page is requested.
                SdkGlobals.selectedSmall = smallList.get(position);
                EventBus.getInstance().post(new Gson().toJson(new Nav.NavBuilder("\u767b\u5f55\u7ed3\u679c", NavUtils.loginResult).setBack(true).build()));
            }
        });
    }
    
    /**
     * Renders smallList rows, reusing row views through a holder kept in each view's tag.
     */
    public class SmallListAdapter extends BaseAdapter {
        public ArrayList<SmallBean.Data.Small_list> data;
        public LayoutInflater inflater;
        
        public SmallListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }
        
        public void setData(ArrayList<SmallBean.Data.Small_list> data) {
            this.data = data;
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            // Before the first setData the list is null, so the adapter shows no rows.
            return data == null ? 0 : data.size();
        }
        
        @Override
        public Object getItem(int position) {
            return data.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // A new row is inflated and its three views looked up only when no recycled view is
            // offered, and reused rows take the cached holder.
            if (convertView == null) {
                convertView = inflater.inflate(CPResourceUtil.getLayoutId("kyzh_item_smalllist"), null, false);
                holder = new ItemViewHolder();
                holder.numberView = convertView.findViewById(CPResourceUtil.getId("tvNum"));
                holder.nameView = convertView.findViewById(CPResourceUtil.getId("tvName"));
                holder.tagView = convertView.findViewById(CPResourceUtil.getId("tvTag"));
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            
            SmallBean.Data.Small_list small = data.get(position);
            // Numbers start at one, so position 0 shows "1".
            holder.numberView.setText(String.valueOf(position + 1));
            
            // The number and tag backgrounds must be GradientDrawables, and each gets a stroke one
            // pixel wide in the button color from StyleUtil.
            GradientDrawable tvNumDrawable = (GradientDrawable) holder.numberView.getBackground();
            tvNumDrawable.setStroke(1, StyleUtil.getBtnBgColor());
            GradientDrawable tvTagDrawable = (GradientDrawable) holder.tagView.getBackground();
            tvTagDrawable.setStroke(1, StyleUtil.getBtnBgColor());
            
            holder.numberView.setBackground(tvNumDrawable);
            holder.tagView.setBackground(tvTagDrawable);
            holder.nameView.setText(small.getUser_name());
            
            // The tag shows only for entries whose is_login is 1.
            holder.tagView.setVisibility(small.getIs_login() == 1 ? View.VISIBLE : View.GONE);
            
            return convertView;
        }
        
        /**
         * Caches a row's number, name and tag views so that getView does not search for them
         * again.
         */
        public class ItemViewHolder {
            public TextView numberView;
            public TextView nameView;
            public TextView tagView;
        }
    }
}
