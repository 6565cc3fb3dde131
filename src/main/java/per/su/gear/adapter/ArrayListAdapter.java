/*
 * A base adapter that keeps its items in one ArrayList. setList replaces the list and keeps the
 * passed ArrayList itself rather than a copy; addList appends to it; both notify observers.
 * getCount treats the never-filled state as empty, and item ids are the positions.
 */
package per.su.gear.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter over an ArrayList; subclasses supply getView.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
	protected Context mContext;
	// null until the first setList or addList: callers test getList() == null for "never filled".
	private ArrayList<T> mList;

	public ArrayListAdapter(Context context) {
		this.mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public ArrayList<T> getList() {
		return mList;
	}

	// A null list empties the adapter.
	public void setList(ArrayList<T> list) {
		mList = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	public void setList(T[] array) {
		ArrayList<T> list = new ArrayList<T>();
		if (array != null) {
			java.util.Collections.addAll(list, array);
		}
		setList(list);
	}

	public void addList(ArrayList<T> list) {
		if (list != null) {
			if (mList == null) mList = new ArrayList<T>();
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		// Throws if no list was ever set, since only getCount guards against null.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findViewById(View convertView, int id) {
		return (V) convertView.findViewById(id);
	}
}
