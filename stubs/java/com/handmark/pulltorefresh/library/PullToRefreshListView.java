// Stand-in for Android-PullToRefresh's PullToRefreshListView: a ListView whose first row is the
// refresh header (so list rows start at position 1), with an empty view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase {
    private final ListView listView;
    private final TextView lastUpdatedLabel;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        lastUpdatedLabel = new TextView(context);
        FrameLayout header = new FrameLayout(context);
        header.addView(lastUpdatedLabel);
        listView.addHeaderView(header, null, false);
        addView(listView);
    }

    /** The header shows the label only while pulling is allowed. */
    @Override
    public void setMode(Mode mode) {
        super.setMode(mode);
        lastUpdatedLabel.setVisibility(mode == Mode.DISABLED ? View.GONE : View.VISIBLE);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel.setText(label);
    }

    /** Shown in place of the list while its adapter has no rows. */
    public void setEmptyView(View emptyView) {
        if (emptyView.getParent() != null) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        addView(emptyView);
        listView.setEmptyView(emptyView);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /** Positions count the header row, so the first list row is 1. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
