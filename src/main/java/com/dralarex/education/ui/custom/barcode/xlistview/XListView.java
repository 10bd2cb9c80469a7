/*
 * Keeps its state in a few flags: mPullRefreshing and mPullLoading hold a request open until the
 * caller stops it, and the enable flags gate both gestures. The header's pulled height is the
 * TextView's layout height, which onTouchEvent changes during a move and reads back on release.
 * The footer is added once, with the first adapter.
 */
package com.dralarex.education.ui.custom.barcode.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header and a load-more footer. The header is always the
 * first item, so item positions count it. Pulling the header down past its full height calls
 * onRefresh; a tap on the footer, or a scroll that stops on it, calls onLoadMore. Each works only
 * while enabled, and only once until stopRefresh or stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Damping of the finger's movement while the header is pulled. */
    private static final float OFFSET_RADIO = 1.8f;

    private TextView mHeaderView;
    private TextView mFooterView;
    private IXListViewListener mListViewListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    private boolean mFooterAdded;
    /**
     * 60 dp in pixels; it is the header's resting height while refreshing and the threshold a pull
     * must pass to start a refresh.
     */
    private int mHeaderHeight;
    /**
     * -1 marks no gesture; it is reset on every event other than down and move.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        // A list measures a header of height 0 as if it had no height, so the text sits in a
        // holder that takes the pulled height from it.
        FrameLayout holder = new FrameLayout(context);
        holder.addView(mHeaderView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so the header row takes no item clicks but still counts as position 0.
        addHeaderView(holder, null, false);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, mHeaderHeight / 4, 0, mHeaderHeight / 4);
        mFooterView.setText("查看更多");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Added only once however often setAdapter is called, and before super.setAdapter, which
        // addFooterView requires on older platforms.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses any pulled header so nothing stays shown once refresh is off.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // GONE hides the footer, and the flag stops both the tap and the scroll from calling
        // onLoadMore.
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        // Does nothing when no load is running, so callers may call it after every reply.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setText("查看更多");
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = Math.max(height, 0);
        mHeaderView.setLayoutParams(lp);
        mHeaderView.setText(lp.height > mHeaderHeight ? "松开刷新" : "下拉刷新");
    }

    private void startLoadMore() {
        // Blocks a second onLoadMore while one is open, and does nothing without a listener, which
        // leaves mPullLoading false.
        if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
            mPullLoading = true;
            mFooterView.setText("正在加载...");
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            int pulled = mHeaderView.getLayoutParams().height;
            // Pulls only at the top of the list, and only on a downward move or with the header
            // already pulled, so an upward drag shrinks the header before the list scrolls.
            if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                    && (pulled > 0 || deltaY > 0)) {
                // For example, a 90 px finger move grows the header by 50 px (90 / 1.8).
                setHeaderHeight(pulled + (int) (deltaY / OFFSET_RADIO));
                // Consuming the move keeps the list itself from scrolling while the header is
                // pulled.
                return true;
            }
            break;
        // Up, cancel and every other action end the gesture. Past the threshold, the header
        // settles at its full height and onRefresh runs; otherwise it collapses, unless a refresh
        // is already open.
        default:
            mLastY = -1;
            if (mEnablePullRefresh && !mPullRefreshing
                    && mHeaderView.getLayoutParams().height > mHeaderHeight) {
                mPullRefreshing = true;
                setHeaderHeight(mHeaderHeight);
                mHeaderView.setText("正在刷新...");
                if (mListViewListener != null) {
                    mListViewListener.onRefresh();
                }
            } else if (!mPullRefreshing) {
                setHeaderHeight(0);
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll that stops with the last position (the footer) visible starts a load; the count
        // check skips a list that holds only the header and the footer.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    /** Receives the refresh and load-more requests of the list. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
