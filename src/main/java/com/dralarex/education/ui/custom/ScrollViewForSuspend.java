/*
 * A ScrollView that reports its vertical offset to an OnScrollListener both while touched and
 * during the fling after the finger lifts. ACTION_UP starts Handler polling, which reposts every 5
 * ms while getScrollY keeps changing and stops once two readings match. Touch events and polling
 * share lastScrollY.
 */
package com.dralarex.education.ui.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 滚动监听的View。
 */
public class ScrollViewForSuspend extends ScrollView {
    private int lastScrollY;
    private OnScrollListener onScrollListener;
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // Every message reports the offset, including the last one where polling stops, so the
            // listener also sees the settled position.
            int scrollY = getScrollY();

            // 此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }

        };
    };

    public ScrollViewForSuspend(Context context) {
        super(context, null);
    }

    public ScrollViewForSuspend(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewForSuspend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置滚动接口
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 用于用户手指离开ScrollView的时候获取ScrollView滚动的Y距离，然后回调给onScroll方法中
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 滚动时的Y距离
        if (onScrollListener != null) {
            // Only with a listener set, each touch event refreshes lastScrollY, so the poll begun
            // at ACTION_UP compares against the latest offset.
            lastScrollY = this.getScrollY();

            onScrollListener.onScroll(lastScrollY);

        }
        switch (ev.getAction()) {
            // 当用户手指离开ScrollView
            case MotionEvent.ACTION_UP:
                // 给Handler发送消息，继续跟踪惯性滚动
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                break;
            default:
                break;

        }
        return super.onTouchEvent(ev);
    }

    /**
     * 自定义的监听接口，回调滚动的Y距离
     */
    public interface OnScrollListener {
        public void onScroll(int scrollY);
    }
}
