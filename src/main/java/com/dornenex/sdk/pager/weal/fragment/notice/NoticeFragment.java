/*
 * Shows a paged list of notices in a ListView. The fragment reads a Nav from its arguments, builds
 * the list with a footer that loads the next page, and requests page 1 as soon as its view exists.
 * The page field ties the steps together: a footer tap raises it, and a failed request lowers it
 * again. Each reply replaces the adapter's list when it is page 1 and extends it otherwise, and
 * the footer stays visible only while more pages remain. Tapping a row opens the notice detail
 * screen for that notice's id.
 */
package com.dornenex.sdk.pager.weal.fragment.notice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.beans.NoticeBean;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.NoticeRequest;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.ToastUtils;
import com.dornenex.sdk.utils.ViewUtils;
import com.dornenex.sdk.weight.TitleView;

import java.util.ArrayList;

public class NoticeFragment extends BaseFragment{

    public ListView listView;
    public NoticeAdapter adapter;
    /**
     * Number of the page last requested. It starts at 1, is raised by a footer tap and is lowered
     * after a failure, but a failure never takes it below 1.
     */
    public int page=1;
    /**
     * Footer row that also works as the load-more button; loadData shows it only while later pages
     * exist.
     */
    public View loadMoreView;
    /**
     * The ListView shows this in place of the rows while the adapter reports zero items, including
     * the time before the first reply.
     */
    public LinearLayout emptyView;
    /**
     * note: 用于创建碎片实例对象
     */
    public static NoticeFragment newInstance(Nav nav) {
        // The Nav travels in the arguments bundle under "nav", the same key onViewCreated reads
        // back, so Nav must be Serializable.
        Bundle b = new Bundle();
        b.putSerializable("nav",nav);
        NoticeFragment noticeFragment = new NoticeFragment();
        noticeFragment.setArguments(b);
        return noticeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(CPResourceUtil.getLayoutId("kyzh_fragment_notice"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Requires the arguments set by newInstance; the Nav is final so the close listener can
        // capture it.
        final Nav nav = (Nav) getArguments().getSerializable("nav");
        TitleView titleView = view.findViewById(CPResourceUtil.getId( "titleView"));
        emptyView = view.findViewById(CPResourceUtil.getId("empty"));
        this.listView = view.findViewById(CPResourceUtil.getId("listView"));
        titleView.getClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the Nav asks to go back, closing pops the fragment back stack; otherwise it
                // finishes the host activity.
                if (nav.getBack()) {
                    NoticeFragment.this.getActivity().getFragmentManager().popBackStack();
                } else {
                    NoticeFragment.this.getActivity().finish();
                }
            }
        });
        titleView.setTitle("资讯公告", CPResourceUtil.getColorId( "kyzh_font_33"),true,false);
        // The adapter must exist before setupListView attaches it and before loadData, whose
        // callback writes into it.
        adapter = new NoticeAdapter(this.getContext());
        setupListView();
        this.loadData();
        bindItemClick();
    }

    public void setupListView(){
        loadMoreView = LayoutInflater.from(this.getContext()).inflate(CPResourceUtil.getLayoutId("kyzh_loadmore"), null, false);
        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page number is raised before the request; error() lowers it again, so a
                // failed page is asked for once more on the next tap. Until page 1 has arrived,
                // the footer asks for page 1 again.
                if (adapter.data != null) {
                    page++;
                }
                NoticeFragment.this.loadData();
            }
        });
        // The footer is added before setAdapter, which older Android versions require for ListView
        // footers.
        this.listView.addFooterView(loadMoreView);
        this.listView.setAdapter(adapter);
        // Emptiness is judged on the adapter's count alone, not on the footer, so this view shows
        // while the data is still null.
        this.listView.setEmptyView(this.emptyView);
    }
    public final void bindItemClick(){
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes adapter.data directly, which works because the list has no
                // header rows. The detail Nav has back set, so its close button pops back to this
                // list.
                NavUtils.jumpTo(NoticeFragment.this.getActivity(),new Nav.NavBuilder("公告详情", NavUtils.noticeDetail)
                        .setId(NoticeFragment.this.adapter.data.get(position).getId())
                        .setBack(true).build());
            }
        });
    }
    public final void loadData(){
        NoticeRequest.getNoticeList(page, new RequestListener<NoticeBean>() {
            @Override
            public void onSuccess(NoticeBean data) {
                // For example, on page 2 with max_p 3 the footer stays visible; on page 3 it is
                // hidden, so no page past the last is offered.
                ViewUtils.setVisibility(page < data.getMax_p(), loadMoreView);
                // Page 1 replaces the list, so asking for page 1 again does not duplicate rows;
                // later pages extend the list.
                if (page == 1) {
                    adapter.setData(data.getData());
                } else {
                    adapter.appendData(data.getData());
                }
            }
            @Override
            public void error(String msg) {
                // This pairs with the increment in the footer listener; a failed page 1 leaves
                // page at 1.
                if (page > 1) {
                    page--;
                }
                ToastUtils.showL(NoticeFragment.this.getContext(), msg);
            }
        });
    }
    /**
     * Holds the notice rows. data stays null until the first successful page, and later pages are
     * appended to that same list.
     */
    public class NoticeAdapter extends BaseAdapter{

        public LayoutInflater inflater;
        public ArrayList<NoticeBean.Data> data;

        public NoticeAdapter(Context context) {
            this.inflater=LayoutInflater.from(context);
        }

        /**
         * Expects setData to have supplied the list first, which holds because the footer raises
         * page only once data is set.
         */
        public void appendData(ArrayList<NoticeBean.Data> data){
            this.data.addAll(data);
            this.notifyDataSetChanged();
        }

        public void setData(ArrayList<NoticeBean.Data> data) {
            // Keeps the given list itself, not a copy, so appendData later grows this same list.
            this.data = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if(this.data==null){
                return 0;
            }
            return this.data.size();
        }

        @Override
        public Object getItem(int position) {
            return this.data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id; the click handler identifies a notice by its
            // getId() instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NoticeItemHolder holder;
            // View-holder pattern: a new row is inflated and its views are looked up once, then
            // stored in the tag. Recycled rows reuse that holder and only get new text.
            if (convertView==null){
                convertView=inflater.inflate(CPResourceUtil.getLayoutId("kyzh_item_news"),null,false);
                holder=new NoticeItemHolder();
                holder.title= convertView.findViewById(CPResourceUtil.getId("tvTitle"));
                holder.time= convertView.findViewById(CPResourceUtil.getId("tvTime"));
                convertView.setTag(holder);
            }else{
                holder= (NoticeItemHolder) convertView.getTag();
            }
            NoticeBean.Data notice = this.data.get(position);
            holder.title.setText(notice.getTitle());
            holder.time.setText(notice.getTime());
            return convertView;
        }

        public class NoticeItemHolder{
            public TextView title;
            public TextView time;
        }
    }
}
