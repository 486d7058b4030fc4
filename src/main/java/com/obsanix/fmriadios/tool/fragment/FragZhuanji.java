/*
 * Fetches the full category list with CommonRequest.getCategories and splits it into two views:
 * four fixed top sections, whose header and sub-item grids come from hardcoded title arrays, and a
 * grid of the remaining categories. initData starts the request and fills both views in its
 * callback. initListener and onClick only read toplists, so taps that arrive before a successful
 * callback find nothing and show a toast. Every tap goes through the one shared intent to
 * ZjRadioAct, overwriting the categoryid, categoryname and itamname extras each time.
 * getCategroyByName turns a top title into its Category by substring match.
 */
package com.obsanix.fmriadios.tool.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obsanix.fmriadios.tool.R;
import com.obsanix.fmriadios.tool.base.BaseFragment;
import com.obsanix.fmriadios.tool.ui.ZjRadioAct;
import com.obsanix.fmriadios.tool.view.GridViewForScrollView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class FragZhuanji extends BaseFragment {


    /**
     * Grid for the categories left after the top ones and the name filters are taken out; the four
     * numbered groups below make up the top sections, each with a header row, icon, title and
     * sub-item grid.
     */
    @BindView(R.id.zjGridview)
    GridViewForScrollView zjGridview;
    @BindView(R.id.gank_load_failed_tv)
    TextView mTvLoadFailed;
    @BindView(R.id.gank_loading)
    ProgressBar gank_loading;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ll_1)
    LinearLayout ll_1;
    @BindView(R.id.iv_icon1)
    ImageView iv_icon1;
    @BindView(R.id.tv_title1)
    TextView tv_title1;
    @BindView(R.id.gridview1)
    GridViewForScrollView gridview1;

    @BindView(R.id.ll_2)
    LinearLayout ll_2;
    @BindView(R.id.iv_icon2)
    ImageView iv_icon2;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    @BindView(R.id.gridview2)
    GridViewForScrollView gridview2;

    @BindView(R.id.ll_3)
    LinearLayout ll_3;
    @BindView(R.id.iv_icon3)
    ImageView iv_icon3;
    @BindView(R.id.tv_title3)
    TextView tv_title3;
    @BindView(R.id.gridview3)
    GridViewForScrollView gridview3;
    @BindView(R.id.ll_4)
    LinearLayout ll_4;
    @BindView(R.id.iv_icon4)
    ImageView iv_icon4;
    @BindView(R.id.tv_title4)
    TextView tv_title4;
    @BindView(R.id.gridview4)
    GridViewForScrollView gridview4;

    /**
     * Raw list from the callback. It is pruned in place, so after onSuccess it holds only the
     * categories that are neither "其他" nor top.
     */
    List<Category> lists;
    List<Category> toplists;
    /**
     * Subset of lists shown in zjGridview, with names containing "书", "人文" or "戏曲" dropped.
     */
    List<Category> morelists;
    List<Integer> removeIndex;
    MyZjAdapter myZjAdapter;
    MyZjTopAdapter myZjTopAdapter1;
    MyZjTopAdapter myZjTopAdapter2;
    MyZjTopAdapter myZjTopAdapter3;
    MyZjTopAdapter myZjTopAdapter4;
    /**
     * A single Intent is reused for every launch. Each path overwrites all three extras before
     * startActivity, and whole-category taps set itamname to "", so a sub-item name from an
     * earlier tap never carries over.
     */
    Intent intent;
    Category category;
    Category catImg;
    /**
     * Substrings matched with contains against category names. Both the split in onSuccess and
     * getCategroyByName use the same test, so a title that matches several categories resolves to
     * the first one in toplists.
     */
    private final static String TOP_ONE = "头条";
    private final static String TOP_TWO = "有声书";
    private final static String TOP_THREE = "音乐";
    private final static String TOP_FOUR = "娱乐";
    /**
     * Sub-item labels for each top section, indexed by grid position. The tapped label is sent as
     * itamname.
     */
    private final String[] top1 = {"国际", "环球", "热点关注", "财经", "生活", "科技", "懒人新闻"};
    private final String[] top2 = {"悬疑", "言情", "幻想", "武侠", "都市", "文学", "爽文"};
    private final String[] top3 = {"精品", "电台", "催眠", "老歌", "新歌", "歌单", "翻唱"};
    private final String[] top4 = {"搞笑段子", "综艺", "脱口秀", "段子"};

    @Override
    protected int getLayoutRes() {
        return R.layout.frag_zhuanji;
    }

    @Override
    protected void initData(View view) {
        intent = new Intent(getActivity(), ZjRadioAct.class);

        // Only the spinner shows until the request returns. The scroll view stays hidden so its
        // empty grids are not seen.
        gank_loading.setVisibility(View.VISIBLE);
        mTvLoadFailed.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        Map<String, String> maps = new HashMap<String, String>();
        // Requests with an empty parameter map. Both callbacks touch the bound views, so they
        // assume the views are still bound when the request completes.
        CommonRequest.getCategories(maps, new IDataCallBack<CategoryList>() {
            @Override
            public void onSuccess(CategoryList object) {
                lists = object.getCategories();
                toplists = new ArrayList<Category>();
                removeIndex = new ArrayList<Integer>();
                // Walks backwards so that lists.remove(i) shifts only indices already visited. For
                // example, with five items and a "其他" match at index 3, removing it moves the item
                // at 4 down to 3, but the loop reads index 2 next.
                for (int i = lists.size() - 1; i >= 0; i--) {
                    Log.i("radio", "******" + lists.get(i).getCategoryName() + "******");
                    if (lists.get(i).getCategoryName().contains("其他")) {
                        removeIndex.add(i);
                        lists.remove(i);
                    } else if (lists.get(i).getCategoryName().contains(TOP_ONE) || lists.get(i).getCategoryName().contains(TOP_TWO)
                            || lists.get(i).getCategoryName().contains(TOP_THREE) || lists.get(i).getCategoryName().contains(TOP_FOUR)) {
                        // Top matches stay in lists for now and are removed in one removeAll after
                        // the loop. Because the walk is backward, toplists ends up in reverse
                        // server order.
                        toplists.add(lists.get(i));
                        removeIndex.add(i);
                    }
                }

                if (lists != null && toplists != null) {
                    lists.removeAll(toplists);
                    morelists = new ArrayList<Category>();
                    for (int k = 0; k < lists.size(); k++) {
                        if (!lists.get(k).getCategoryName().contains("书")
                                && !lists.get(k).getCategoryName().contains("人文")
                                && !lists.get(k).getCategoryName().contains("戏曲")
                                ) {
                            morelists.add(lists.get(k));
                        }
                    }
                }
                // This tests lists, not morelists, so the scroll view is shown even if filtering
                // left morelists empty. If lists is empty, the scroll view stays hidden.
                if (lists != null && lists.size() > 0) {
                    gank_loading.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    myZjAdapter = new MyZjAdapter(getActivity(), morelists);
                    zjGridview.setAdapter(myZjAdapter);
                } else {
                    gank_loading.setVisibility(View.GONE);
                    zjGridview.setVisibility(View.GONE);
                }


                // Top sections are filled only when exactly four categories matched. Any other
                // count hides all four sections, for example five matches because two names both
                // contain "音乐".
                if (toplists != null && toplists.size() == 4) {
                    ll_1.setVisibility(View.VISIBLE);
                    ll_3.setVisibility(View.VISIBLE);
                    ll_4.setVisibility(View.VISIBLE);

                    // Each top grid shows its fixed label array, not data from the server; only
                    // the header icons below come from the matched categories.
                    myZjTopAdapter1 = new MyZjTopAdapter(getActivity(), top1);
                    myZjTopAdapter2 = new MyZjTopAdapter(getActivity(), top2);
                    myZjTopAdapter3 = new MyZjTopAdapter(getActivity(), top3);
                    myZjTopAdapter4 = new MyZjTopAdapter(getActivity(), top4);

                    gridview1.setAdapter(myZjTopAdapter1);
                    gridview2.setAdapter(myZjTopAdapter2);
                    gridview3.setAdapter(myZjTopAdapter3);
                    gridview4.setAdapter(myZjTopAdapter4);

                    tv_title1.setText(TOP_ONE);
                    tv_title2.setText(TOP_TWO);
                    tv_title3.setText(TOP_THREE);
                    tv_title4.setText(TOP_FOUR);
                    // Each icon loads through the xUtils image loader from the matched category's
                    // small cover URL. A null lookup leaves that icon unset.
                    catImg = getCategroyByName(toplists, TOP_ONE);
                    if (catImg != null) {
                        x.image().bind(iv_icon1, catImg.getCoverUrlSmall());
                    }
                    catImg = getCategroyByName(toplists, TOP_TWO);
                    if (catImg != null) {
                        x.image().bind(iv_icon2, catImg.getCoverUrlSmall());
                    }
                    catImg = getCategroyByName(toplists, TOP_THREE);
                    if (catImg != null) {
                        x.image().bind(iv_icon3, catImg.getCoverUrlSmall());
                    }
                    catImg = getCategroyByName(toplists, TOP_FOUR);
                    if (catImg != null) {
                        x.image().bind(iv_icon4, catImg.getCoverUrlSmall());
                    }

                } else {
                    ll_1.setVisibility(View.GONE);
                    ll_2.setVisibility(View.GONE);
                    ll_3.setVisibility(View.GONE);
                    ll_4.setVisibility(View.GONE);
                }


            }

            @Override
            public void onError(int code, String message) {
                // Shows the SDK's message in place of the content. The scroll view was hidden at
                // the start and stays hidden here.
                gank_loading.setVisibility(View.GONE);
                mTvLoadFailed.setText(message);
                mTvLoadFailed.setVisibility(View.VISIBLE);
                zjGridview.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void initListener() {

        // These grids get adapters only in the four-category branch, so they have no items to tap
        // before toplists is filled. Four matches may still leave a title unmatched; its grid
        // then toasts like the headers do.
        gridview1.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            category = getCategroyByName(toplists, TOP_ONE);
            if (category == null) {
                Toast.makeText(getActivity(), "未获取到数据，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("categoryid", category.getId());
            intent.putExtra("categoryname", category.getCategoryName());
            // position indexes top1 directly, which lines up because myZjTopAdapter1 draws exactly
            // the top1 array in order.
            intent.putExtra("itamname", top1[position]);
            startActivity(intent);
        });
        gridview2.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            category = getCategroyByName(toplists, TOP_TWO);
            if (category == null) {
                Toast.makeText(getActivity(), "未获取到数据，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("categoryid", category.getId());
            intent.putExtra("categoryname", category.getCategoryName());
            intent.putExtra("itamname", top2[position]);
            startActivity(intent);
        });
        gridview3.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            category = getCategroyByName(toplists, TOP_THREE);
            if (category == null) {
                Toast.makeText(getActivity(), "未获取到数据，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("categoryid", category.getId());
            intent.putExtra("categoryname", category.getCategoryName());
            intent.putExtra("itamname", top3[position]);
            startActivity(intent);
        });
        gridview4.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            category = getCategroyByName(toplists, TOP_FOUR);
            if (category == null) {
                Toast.makeText(getActivity(), "未获取到数据，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("categoryid", category.getId());
            intent.putExtra("categoryname", category.getCategoryName());
            intent.putExtra("itamname", top4[position]);
            startActivity(intent);
        });

    }

    /**
     * Header taps open the whole category with an empty itamname. The lookup runs on every tap, so
     * a tap before onSuccess, or after a failed load, finds toplists null and shows the toast.
     */
    @OnClick({R.id.llN_1, R.id.llN_2, R.id.llN_3, R.id.llN_4})
    public void onClick(View view) {
        Category cat = null;
        switch (view.getId()) {
            case R.id.llN_1:
                cat = getCategroyByName(toplists, TOP_ONE);
                break;
            case R.id.llN_2:
                cat = getCategroyByName(toplists, TOP_TWO);
                break;
            case R.id.llN_3:
                cat = getCategroyByName(toplists, TOP_THREE);
                break;
            case R.id.llN_4:
                cat = getCategroyByName(toplists, TOP_FOUR);
                break;
        }


        if (cat == null) {
            Toast.makeText(getActivity(), "未获取到数据，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Same extras as the grid clicks, so ZjRadioAct reads one shape of intent from every entry
        // point.
        intent.putExtra("categoryid", cat.getId());
        intent.putExtra("categoryname", cat.getCategoryName());
        intent.putExtra("itamname", "");
        startActivity(intent);

    }


    /**
     * 根据类别名称获取Category实体类
     */
    private Category getCategroyByName(List<Category> categories, String catName) {
        if (categories == null || categories.size() == 0 || catName == null || catName.equals("")) {
            return null;
        }

        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCategoryName().contains(catName)) {
                return categories.get(i);
            }
        }

        return null;
    }

    /**
     * Grid adapter for the remaining categories. It holds the list it was given by reference, and
     * each cell launches ZjRadioAct for its own category without going through the grid's item
     * listener.
     */
    private class MyZjAdapter extends BaseAdapter {
        Context mCtx;
        List<Category> mLists;

        public MyZjAdapter(Context mCtx, List<Category> mLists) {
            this.mCtx = mCtx;
            this.mLists = mLists;
        }

        @Override
        public int getCount() {
            return mLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Cells are recycled through the ViewHolder tag, so findViewById runs only when a new
            // cell is inflated.
            if (convertView == null) {
                convertView = LinearLayout.inflate(getActivity(), R.layout.gridview_zj_item, null);
                holder = new ViewHolder();
                holder.tv_category = convertView.findViewById(R.id.tv_category);
                holder.iv_icon = convertView.findViewById(R.id.iv_icon);
                holder.ll_item = convertView.findViewById(R.id.ll_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Category category = mLists.get(position);
            holder.tv_category.setText(category.getCategoryName());
            // A new listener is set on every bind because a recycled cell may now show a different
            // category. The final local captures the category for this position.
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.putExtra("categoryid", category.getId());
                    intent.putExtra("categoryname", category.getCategoryName());
                    intent.putExtra("itamname", "");
                    startActivity(intent);
                }
            });
            // The image is bound on every call, so a recycled cell's icon is replaced with the
            // current category's cover.
            x.image().bind(holder.iv_icon, category.getCoverUrlSmall());
            return convertView;
        }

        public class ViewHolder {
            public TextView tv_category;
            public ImageView iv_icon;
            public LinearLayout ll_item;
        }

    }

    /**
     * Draws a fixed string array as text-only cells. Clicks are handled by each grid's item
     * listener in initListener, which maps the position back into the same array.
     */
    private class MyZjTopAdapter extends BaseAdapter {
        Context mCtx;
        String[] mStrings;

        public MyZjTopAdapter(Context mCtx, String[] mStrings) {
            this.mCtx = mCtx;
            this.mStrings = mStrings;
        }

        @Override
        public int getCount() {
            return mStrings.length;
        }

        @Override
        public Object getItem(int position) {
            return mStrings[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LinearLayout.inflate(getActivity(), R.layout.zj_topgridview_item, null);
                holder = new ViewHolder();
                holder.tv_category = convertView.findViewById(R.id.tv_category);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // No listener is set on the cell, so taps reach the GridView's OnItemClickListener.
            holder.tv_category.setText(mStrings[position]);
            return convertView;
        }

        public class ViewHolder {
            public TextView tv_category;
        }

    }

}
