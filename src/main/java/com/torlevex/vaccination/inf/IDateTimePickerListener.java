/*
 * Callback for a picker that returns a date, a date with a time, or a cancel.
 */
package com.torlevex.vaccination.inf;

public interface IDateTimePickerListener {

    void onSave(String date);

    void onSave(String date, String time);

    void onCancel();

}
