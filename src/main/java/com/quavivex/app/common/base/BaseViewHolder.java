/*
 * View holder that caches child views by id so that repeated lookups skip findViewById, and offers
 * chainable setters for click listeners and text.
 */
package com.quavivex.app.common.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views;

    public BaseViewHolder(Context context, View view) {
        super(view);
        this.views = new SparseArray<>();
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller's assignment. A missing id caches null, so the view is searched for again on the
     * next call.
     */
    public <T extends View> T getView(@IdRes int viewId) {
        View view = this.views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }

        return (T) view;
    }

    public BaseViewHolder setClickListener(int viewId, View.OnClickListener listener) {
        this.setViewClickListener(this.getView(viewId), listener);
        return this;
    }

    public BaseViewHolder setViewClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = this.getView(viewId);
        view.setText(text);
        return this;
    }

}
