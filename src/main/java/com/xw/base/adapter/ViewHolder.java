/*
 * Holds one list row: its inflated root view, the position it currently shows, and a per-id cache
 * of child views so most lookups skip findViewById. The holder stores itself as the root's tag,
 * and that tag is how get recognises a recycled view and reuses its holder instead of inflating
 * again. The setters find their child through getView and return the holder so calls can be
 * chained.
 */
package com.xw.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项视图的持有者：项的根视图、所在位置，以及按 id 缓存的子视图。根视图的 tag 指向它。
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private int mPosition;

    public ViewHolder(View convertView) {
        mConvertView = convertView;
        // Tagging the root view is what lets get find this holder when the list hands the view
        // back for reuse.
        mConvertView.setTag(this);
    }

    /** 用 layoutId 新建项的根视图 */
    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        // Inflating with attachToRoot false applies the parent's layout params without adding the
        // view to it; the list adds the row itself.
        this(LayoutInflater.from(context).inflate(layoutId, parent, false));
        mPosition = position;
    }

    /** 复用 convertView 的持有者（没有时新建），位置改为 position */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A view whose tag is not a ViewHolder, for example one inflated elsewhere, is not reused,
        // and a fresh row is inflated.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }
        return new ViewHolder(context, parent, layoutId, position);
    }

    /** 根视图中 id 为 viewId 的子视图（没有为null） */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // The first lookup of an id searches the row's view tree; later lookups of a found view
        // come from mViews.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /** 项的根视图 */
    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        // The result is cast to TextView at this assignment, so an id naming a view of another
        // type throws ClassCastException here.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextRes(int viewId, int textRes) {
        TextView view = getView(viewId);
        view.setText(textRes);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int imageRes) {
        ImageView view = getView(viewId);
        view.setImageResource(imageRes);
        return this;
    }
}
