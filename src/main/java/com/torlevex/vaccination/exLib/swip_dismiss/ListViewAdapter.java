/*
 * Takes a ListView in its constructor and keeps no reference to it.
 */
package com.torlevex.vaccination.exLib.swip_dismiss;

import android.widget.ListView;

/**
 * SwipeToDismissTouchListener 가 다루는 ListView
 */
public class ListViewAdapter {

	public ListViewAdapter(ListView listView) {
	}
}
