/*
 * Combines a RecyclerView inside a SwipeRefreshLayout with a progress bar pinned to the bottom,
 * all built in code. The refresh gesture and reaching the last row become calls on one
 * xAdapterListener. mLoadingMore and the refresh state keep load-more from starting while either
 * is running. The owner ends each load with stopRefreshing or stopLoadingMore.
 */
package com.obsanix.fmriadios.tool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A RecyclerView under a pull-to-refresh. Pulling calls startRefresh; showing the last row calls
 * startLoadMore once, until stopLoadingMore (or stopRefreshing) ends it.
 */
public class XrecyclerView extends FrameLayout {

    /**
     * Implemented by the owner. Each call starts a load whose end must be reported through
     * stopRefreshing or stopLoadingMore; until then no further load-more starts.
     */
    public interface xAdapterListener {
        void startRefresh();

        void startLoadMore();
    }

    private final SwipeRefreshLayout mRefresh;
    private final RecyclerView mRecycler;
    private final ProgressBar mMoreBar;
    private RecyclerView.ItemDecoration mDecoration;
    private xAdapterListener mListener;
    /**
     * Set when a load-more starts and cleared only by stopLoadingMore, so one arrival at the end
     * of the list gives one startLoadMore call.
     */
    private boolean mLoadingMore;

    public XrecyclerView(Context context) {
        this(context, null);
    }

    public XrecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecycler = new RecyclerView(context);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRefresh = new SwipeRefreshLayout(context);
        mRefresh.addView(mRecycler, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMoreBar = new ProgressBar(context);
        mMoreBar.setVisibility(GONE);
        addView(mMoreBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        mRefresh.setOnRefreshListener(() -> {
            if (mListener != null) {
                mListener.startRefresh();
            } else {
                // With no listener nothing would end the refresh, so the spinner is stopped at
                // once.
                mRefresh.setRefreshing(false);
            }
        });
        // Also runs after a layout that changes the visible rows (dy 0), e.g. scrollToPosition.
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // The cast relies on the LinearLayoutManager set in the constructor.
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                int count = lm.getItemCount();
                // No load-more starts during a refresh or on an empty list. For example, with 20
                // rows it starts once row 19 is the last visible one.
                if (mListener != null && !mLoadingMore && !mRefresh.isRefreshing() && count > 0
                        && lm.findLastVisibleItemPosition() == count - 1) {
                    // The flag is raised before the listener is called, so a scroll event caused
                    // by that call cannot start a second load.
                    mLoadingMore = true;
                    mMoreBar.setVisibility(VISIBLE);
                    mListener.startLoadMore();
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
    }

    /** Draws the drawable between rows; a second call replaces the first. */
    public void setItemDecoration(int drawableRes) {
        // Removing the earlier divider first keeps two dividers from being drawn between rows.
        if (mDecoration != null) {
            mRecycler.removeItemDecoration(mDecoration);
        }
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
        mDecoration = divider;
        mRecycler.addItemDecoration(divider);
    }

    public void setListener(xAdapterListener listener) {
        mListener = listener;
    }

    /** Also ends a load-more, as callers stop a first-page load with this. */
    public void stopRefreshing() {
        mRefresh.setRefreshing(false);
        stopLoadingMore();
    }

    public void stopLoadingMore() {
        mLoadingMore = false;
        mMoreBar.setVisibility(GONE);
    }
}
