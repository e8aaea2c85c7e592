/*
 * Adapter base that inflates one layout for every row into a BaseViewHolder and lets subclasses
 * fill it through convertItem with the item at that position.
 */
package com.quavivex.app.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base adapter that binds a list of items to views inflated from a single layout.
 *
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

	protected final Context context;

	/**
	 * The list is held by reference. A null list reports zero items, so onBindViewHolder is never
	 * asked for a position in it.
	 */
	protected final List<T> items;

	protected final int layoutRes;

	public BaseRecyclerAdapter(Context context, List<T> items, int layout) {
		this.items = items;
		this.context = context;
		this.layoutRes = layout;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		this.convertItem(holder, this.items.get(position), position);
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is ignored, so every row uses layoutRes.
		return new BaseViewHolder(this.context,
				LayoutInflater.from(this.context).inflate(this.layoutRes, parent, false));
	}

	@Override
	public int getItemCount() {
		return this.items == null ? 0 : this.items.size();
	}

	protected abstract void convertItem(BaseViewHolder holder, T item, int position);
}
