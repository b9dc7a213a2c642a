/*
 * Shows the user's sub-accounts in a list and lets one become the active account, either through a
 * selection flag plus the switch button or by tapping a row and confirming in a dialog. The Nav
 * given to newInstance travels in the fragment arguments and supplies the title and whether
 * closing pops the back stack or finishes the activity. loadSmallList fills smallList from the
 * server and hands that same list to SmallListAdapter, so row positions index smallList directly.
 * Choosing an account stores it in SdkGlobals.currentSmall, reports its token and uid to
 * LFLib.switchSmallListener and finishes the activity.
 */
package com.dornenex.sdk.pager.weal.fragment.small;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.beans.SmallBean;
import com.dornenex.sdk.SdkGlobals;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.StyleUtil;
import com.dornenex.sdk.utils.ToastUtils;
import com.dornenex.sdk.utils.dialog.QuickDialog;
import com.dornenex.sdk.utils.eventbus.EventBus;
import com.dornenex.sdk.weight.TitleView;

import java.util.ArrayList;

/**
 * 切换小号
 */


public class ChangeNumFragment extends BaseFragment {
    public TitleView titleView;
    public ListView listView;
    public TextView switchButton;
    public SmallListAdapter adapter;
    /**
     * Starts empty so the switch button sees no entries before the first load; loadSmallList
     * replaces the reference rather than filling this list.
     */
    public ArrayList<SmallBean.Data.Small_list> smallList = new ArrayList<>();

    /**
     * The Nav is stored under "nav", the key onViewCreated reads back without checks, so the
     * fragment must be created through this factory.
     */
    public static ChangeNumFragment newInstance(Nav nav){
        Bundle bundle = new Bundle();
        bundle.putSerializable("nav", nav);
        ChangeNumFragment changeNumFragment = new ChangeNumFragment();
        changeNumFragment.setArguments(bundle);
        return changeNumFragment;
    }
    public Nav nav;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_changenum"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nav = (Nav) getArguments().getSerializable("nav");

        titleView = view.findViewById(CPResourceUtil.getId("title"));
        listView = view.findViewById(CPResourceUtil.getId("grid"));
        switchButton = view.findViewById(CPResourceUtil.getId("tvSwitch"));
        //加载监听
        bindListeners();
        //设置标题栏
        titleView.setTitle(nav.getName(), CPResourceUtil.getColorId("kyzh_font_33"),
                true,true);
        titleView.setRightButton("添加小号", "kyzh_ic_addsmall");

        titleView.getClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches NavUtils.switchFragment: when getBack is true the fragment was added to
                // the back stack, so popping returns to the previous screen; otherwise the whole
                // activity closes.
                if (nav.getBack()){
                    getActivity().getFragmentManager().popBackStack();
                }else {
                    getActivity().finish();
                }
            }
        });
        // The adapter has no data and reports zero rows until the loadSmallList callback calls
        // setData.
        adapter = new SmallListAdapter(getContext());
        listView.setAdapter(adapter);
        loadSmallList();
    }

    public final void bindListeners() {
        //切换按钮
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice comes from selection flags on the loaded entries; nothing in this
                // class sets those flags.
                SmallBean.Data.Small_list selected = new SmallBean.Data.Small_list();
                // The loop does not break, so when several entries are selected the last one wins.
                // When none is selected, the freshly built placeholder stays.
                for (SmallBean.Data.Small_list small : smallList) {
                    if (small.getSelect()){
                        selected = small;
                    }
                }
                // An entry with an empty token is rejected with the prompt to pick an account, and
                // the screen stays open.
                if (selected == null || selected.getToken().isEmpty()){
                    ToastUtils.showL(getContext(),"请选择要切换的小号");
                    return;
                }
                //小号回调
                SdkGlobals.currentSmall = selected;
                // The listener receives only the token and uid, while SdkGlobals.currentSmall
                // keeps the whole entry.
                if (getActivity() != null){
                    LFLib.switchSmallListener.success(SdkGlobals.currentSmall.getToken(),SdkGlobals.currentSmall.getUid());
                }else {
                    LFLib.switchSmallListener.error("登录失败");
                }
                getActivity().finish();
            }
        });

        //添加小号
        titleView.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Instead of navigating directly, a Nav of type NavUtils.addNum with back set to
                // true is serialised with Gson and posted as a string; NavUtils.jumpTo maps that
                // type to AddSmallFragment and, because back is true, adds it to the back stack.
                EventBus.getInstance().post(new Gson().toJson(new Nav.NavBuilder("添加小号", NavUtils.addNum).setBack(true).build()));
            }
        });

        //items 点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes smallList because the adapter was handed this same list.
                SmallBean.Data.Small_list item = smallList.get(position);
                // Confirm performs the same switch as the switch button, but for the tapped row
                // and without the token check; cancel only dismisses, leaving the current account
                // unchanged.
                new QuickDialog.Builder().setSureListener(new QuickDialog.buttonClick() {
                    @Override
                    public void click(AlertDialog dialog) {
                        //小号回调
                        SdkGlobals.currentSmall = item;
                        LFLib.switchSmallListener.success(SdkGlobals.currentSmall.getToken(),SdkGlobals.currentSmall.getUid());
                        dialog.dismiss();
                        getActivity().finish();
                    }
                }).setCancleListener(new QuickDialog.buttonClick() {
                    @Override
                    public void click(AlertDialog dialog) {
                        dialog.dismiss();
                    }
                }).setTitle("温馨提示")
                        .setContent("是否选择此小号："+item.getUser_name())
                        .build(getContext()).show();
            }
        });
    }

    public final void loadSmallList() {
        LoginApi.getSmallList(new RequestListener<SmallBean.Data>() {
            @Override
            public void onSuccess(SmallBean.Data response) {
                // The same reference goes to the adapter, keeping rows and click positions in
                // step; on error the old list stays and the message is shown as a toast.
                smallList = response.getSmall_list();
                adapter.setData(smallList);
            }

            @Override
            public void error(String msg) {
                ToastUtils.showL(getActivity(),msg);
            }
        });
    }

    public class SmallListAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public ArrayList<SmallBean.Data.Small_list> data;


        public SmallListAdapter(Context context) {
            inflater = LayoutInflater.from(context);

        }

        /**
         * Keeps the caller's list rather than a copy, and notifyDataSetChanged makes the ListView
         * re-query counts and views.
         */
        public void setData( ArrayList<SmallBean.Data.Small_list> data){
            this.data = data;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // Null data before the first load counts as zero rows, so getItem and getView are not
            // called then.
            return data==null ? 0 : data.size();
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
            SmallItemHolder holder;
            // Each row view is inflated once and recycled; its holder, kept in the view's tag,
            // saves repeated findViewById calls.
            if (convertView == null){
                convertView = inflater.inflate(CPResourceUtil.getLayoutId("kyzh_item_smalllist"),null,false);
                holder = new SmallItemHolder();
                holder.num = convertView.findViewById(CPResourceUtil.getId("tvNum"));
                holder.name = convertView.findViewById(CPResourceUtil.getId("tvName"));
                holder.tag = convertView.findViewById(CPResourceUtil.getId("tvTag"));
                convertView.setTag(holder);
            }else {
                holder = (SmallItemHolder) convertView.getTag();
            }
            SmallBean.Data.Small_list small = data.get(position);
            // Numbering is 1-based: position 0 shows "1".
            holder.num.setText(String.valueOf(position+1));
            // The casts require the tvNum and tvTag backgrounds in the row layout to be
            // GradientDrawable shapes; each bind sets a 1-pixel stroke in the current button
            // colour from StyleUtil.
            GradientDrawable numDrawable= (GradientDrawable) holder.num.getBackground();
            numDrawable.setStroke(1, StyleUtil.getBtnBgColor());
            GradientDrawable tagDrawable= (GradientDrawable) holder.tag.getBackground();
            tagDrawable.setStroke(1, StyleUtil.getBtnBgColor());
            holder.num.setBackground(numDrawable);
            holder.tag.setBackground(tagDrawable);
            holder.name.setText(small.getUser_name());
            // The tag shows only when getIs_login() is 1; any other value hides it and frees its
            // space.
            holder.tag.setVisibility(small.getIs_login() == 1 ? View.VISIBLE : View.GONE);
            return convertView;
        }
        public class SmallItemHolder{
            public TextView num;
            public TextView name;
            public TextView tag;
        }
    }
}
