package com.alnolia.ttkk.widget.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter that inflates the given row layout once per row and hands each row's holder and
 * item to convert. It shows the list it was last given, which may be null (no rows).
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private final LayoutInflater inflater;
    private final int layoutId;
    private List<T> data;

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.layoutId = layoutId;
    }

    public abstract void convert(ListViewHolder holder, T item);

    /**
     * Shows the given list, kept by reference (the caller may hand back the list it changed).
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder = convertView == null
                ? new ListViewHolder(inflater.inflate(layoutId, parent, false))
                : (ListViewHolder) convertView.getTag();
        holder.setPosition(position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
