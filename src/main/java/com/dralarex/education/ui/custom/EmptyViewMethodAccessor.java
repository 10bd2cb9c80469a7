package com.dralarex.education.ui.custom;

import android.view.View;

/**
 * For views that show a separate view while their adapter has no items. Both methods take that
 * view.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Sets the view to show if the adapter is empty
     */
    public void setEmptyView(View emptyView);

    /**
     * When the current adapter is empty, the AdapterView can display a special view
     * call the empty view. The empty view is used to provide feedback to the user
     * that no data is available in this AdapterView.
     *
     * @param emptyView The view to show if the adapter is empty.
     */
    public void setEmptyViewInternal(View emptyView);
}
