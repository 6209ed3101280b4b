/*
 * Flattens sections into list positions: each section takes one header position followed by its
 * rows. locate converts a position to {section, row} by walking the sections from the start, and
 * getCount, getItem, getItemId, isEnabled, getItemViewType and getView all go through it.
 * Subclasses provide only per-section counts, items and views. Headers count as disabled,
 * non-clickable rows with a null item.
 */
package com.torlevex.vaccination.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 섹션 리스트 adapter. 섹션마다 헤더 한 줄 + 그 섹션의 줄들을 차례로 리스트 위치에 펼친다.
 * 헤더 줄은 누를 수 없고 getItem 은 null 이다.
 */
public abstract class VaccineSectionAdapter extends BaseAdapter {

	private static final int VIEW_TYPE_HEADER = 0;
	private static final int VIEW_TYPE_ITEM = 1;

	public abstract Object getItem(int section, int row);

	public abstract long getItemId(int section, int row);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int row, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	/**
	 * 리스트 위치 => {섹션, 줄}. 줄이 -1 이면 섹션 헤더
	 */
	private int[] locate(int position) {
		// Example with section sizes [2,3]: position 0 gives {0,-1} (header), 2 gives {0,1}, 3
		// gives 3 minus 3 = 0 in section 1, so {1,-1}, and 4 gives {1,0}.
		for (int section = 0; section < getSectionCount(); section++) {
			int size = getCountForSection(section) + 1;
			if (position < size) {
				return new int[]{section, position - 1};
			}
			position -= size;
		}
		// Reached only for a position at or past getCount().
		throw new IndexOutOfBoundsException("position " + position);
	}

	@Override
	public int getCount() {
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			// The +1 counts the section's header position.
			count += getCountForSection(section) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] p = locate(position);
		return p[1] < 0 ? null : getItem(p[0], p[1]);
	}

	@Override
	public long getItemId(int position) {
		int[] p = locate(position);
		return p[1] < 0 ? 0 : getItemId(p[0], p[1]);
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep ListView from handing a header view to getItemView or an item view
		// to getSectionHeaderView.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return locate(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return locate(position)[1] >= 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] p = locate(position);
		if (p[1] < 0) {
			return getSectionHeaderView(p[0], convertView, parent);
		}
		return getItemView(p[0], p[1], convertView, parent);
	}
}
