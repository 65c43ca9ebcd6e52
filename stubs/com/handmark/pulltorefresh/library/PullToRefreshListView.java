/*
 * Stand-in for the pull-to-refresh library's list: a ListView with a label above and below it.
 * Pulling down at the top of the list, or up at its end, past a threshold and letting go calls the
 * refresh listener; onRefreshComplete ends the refreshing state. Only the members the app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PullToRefreshListView extends LinearLayout {

    /**
     * In the library, OnRefreshListener has a single onRefresh and the two-ended callbacks sit in
     * OnRefreshListener2; this stub puts both ends in OnRefreshListener.
     */
    public interface OnRefreshListener {
        void onPullDownToRefresh(PullToRefreshListView view);

        void onPullUpToRefresh(PullToRefreshListView view);
    }

    /** The texts of the labels chosen by getLoadingLayoutProxy. */
    public static class LoadingLayoutProxy {
        private final List<Label> labels = new ArrayList<Label>();

        /** The last update text shown under the label. */
        public void setLastUpdatedLabel(CharSequence text) {
            for (Label label : labels) label.updated = text;
        }

        /** The text shown while pulling. */
        public void setPullLabel(CharSequence text) {
            for (Label label : labels) label.pull = text;
        }

        /** The text shown once letting go would refresh. */
        public void setReleaseLabel(CharSequence text) {
            for (Label label : labels) label.release = text;
        }
    }

    private static class Label {
        final TextView view;
        CharSequence pull;
        CharSequence release;
        CharSequence updated = "";

        Label(Context context, CharSequence pull, CharSequence release) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 16, 0, 16);
            view.setVisibility(View.GONE);
            this.pull = pull;
            this.release = release;
        }

        void show(CharSequence text) {
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
            if (text != null) view.setText(updated.length() == 0 ? text : text + "\n" + updated);
        }
    }

    private final ListView listView;
    private final Label header;
    private final Label footer;
    private final float pullDistance;
    private OnRefreshListener listener;
    private float downY;
    private boolean refreshing;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = 60 * getResources().getDisplayMetrics().density;
        header = new Label(context, "下拉可以刷新", "松开立即刷新");
        footer = new Label(context, "上拉可以加载", "松开立即加载");
        listView = new ListView(context);
        addView(header.view);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer.view);
    }

    public ListView getRefreshableView() {
        return listView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) proxy.labels.add(header);
        if (includeEnd) proxy.labels.add(footer);
        return proxy;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.show(null);
        footer.show(null);
    }

    private boolean atStart() {
        return listView.getChildCount() == 0
                || listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0;
    }

    private boolean atEnd() {
        int last = listView.getChildCount() - 1;
        return last >= 0 && listView.getLastVisiblePosition() == listView.getCount() - 1
                && listView.getChildAt(last).getBottom() <= listView.getHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (!refreshing && listener != null && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
            Label label = dy > 0 && atStart() ? header : dy < 0 && atEnd() ? footer : null;
            boolean past = Math.abs(dy) > pullDistance;
            if (action == MotionEvent.ACTION_MOVE) {
                if (label != null) label.show(past ? label.release : label.pull);
            } else if (label != null && past) {
                refreshing = true;
                label.show("正在加载...");
                if (label == header) listener.onPullDownToRefresh(this);
                else listener.onPullUpToRefresh(this);
            } else {
                onRefreshComplete();
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
