/*
 * Callbacks from a list: clicks on a person, history entry, view or item, and data changes.
 */
package com.torlevex.vaccination.inf;

import android.view.View;

import com.torlevex.vaccination.vo.PersonInfo;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;

public interface IListChangeListener {

    void onClick(PersonInfo info);

    void onClick(VaccineHistoryInfo info);

    void onClick(View view);

    void onClickItem(PersonInfo info);

    void onChanged();

}
