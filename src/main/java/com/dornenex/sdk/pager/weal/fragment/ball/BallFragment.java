/*
 * Home page of the account center. newInstance stores the UserBallBean in the fragment arguments,
 * and onViewCreated reads it back to fill the title, nickname, avatar and menu. The menu list
 * shows each Nav's name, and a tap passes the matching Nav to NavUtils. The close button finishes
 * the host activity, and the switch link logs out through LFLib before closing it.
 */
package com.dornenex.sdk.pager.weal.fragment.ball;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.beans.UserBallBean;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.ImageUtils;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.weight.TitleView;

import java.util.ArrayList;

/**
 * 账号中心首页：昵称、头像和菜单
 */
public class BallFragment extends BaseFragment {

    /**
     * The bean goes into the arguments as Serializable, so it is still available if the system
     * recreates the fragment from its arguments.
     */
    public static BallFragment newInstance(UserBallBean bean) {
        Bundle b = new Bundle();
        b.putSerializable("ball", bean);
        BallFragment fragment = new BallFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_ball"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reads back the bean stored by newInstance; a fragment not created through newInstance
        // would have no "ball" argument.
        UserBallBean bean = (UserBallBean) getArguments().getSerializable("ball");
        TitleView titleView = view.findViewById(CPResourceUtil.getId("titleView"));
        titleView.setTitle("账号中心", CPResourceUtil.getColorId("kyzh_font_33"), true, false);
        titleView.getClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ((TextView) view.findViewById(CPResourceUtil.getId("tvName"))).setText(bean.getPet_name());
        ImageUtils.loadImage(getActivity(), bean.getFace(), view.findViewById(CPResourceUtil.getId("head")));
        // Kept final so the item click handler can look up the tapped Nav.
        final ArrayList<Nav> menu = bean.getList();
        ArrayList<String> names = new ArrayList<>();
        // names is built in the same order as menu, so a list position maps to the same index in
        // both. For example, a tap at position 2 shows the third name and opens menu.get(2).
        for (Nav nav : menu) {
            names.add(nav.getName());
        }
        ListView listMenu = view.findViewById(CPResourceUtil.getId("listMenu"));
        // A plain one-line text row per menu entry, using the platform's built-in layout.
        listMenu.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                NavUtils.jumpTo(getActivity(), menu.get(position));
            }
        });
        view.findViewById(CPResourceUtil.getId("tvSwitch")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out before finishing, so the account is cleared when the center closes.
                LFLib.Kyzhlogout();
                getActivity().finish();
            }
        });
    }
}
