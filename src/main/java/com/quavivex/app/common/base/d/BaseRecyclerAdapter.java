/*
 * Generic RecyclerView adapter over a list of items that leaves the row layout and the binding to
 * subclasses. Each view type inflates getLayoutId() into a BaseViewHolder, and each bind passes
 * the item at its position to bindItem; remove, addFirst and setItems edit the list and notify the
 * view.
 */
package com.quavivex.app.common.base.d;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivex.app.common.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final Context context;
    /**
     * May be null: the count is then 0, and remove and addFirst create an empty ArrayList before
     * using it.
     */
    protected List<T> items;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder viewHolder, final int position) {
        bindItem(viewHolder, items.get(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        return new BaseViewHolder(context, view);
    }

    public void remove(final T item){
        if (item == null) return;
        if (items == null) items = new ArrayList<T>();
        // indexOf matches by equals, so only the first equal element is removed; -1 leaves the
        // list untouched.
        int index = items.indexOf(item);
        if (index != -1){
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void addFirst(T addItem) {
        if (items == null){
            items = new ArrayList<>();
        }
        items.add(0, addItem);
        notifyItemInserted(0);
    }

    protected abstract int getLayoutId();
    protected abstract void bindItem(final BaseViewHolder viewHolder, T item, int position);
}
