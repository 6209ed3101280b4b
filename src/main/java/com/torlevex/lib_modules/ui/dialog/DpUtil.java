/*
 * Builds a two-button confirmation dialog on CAlertDialog, shows it, then colours its buttons and
 * returns the live dialog.
 */
package com.torlevex.lib_modules.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torlevex.vaccination.ui.dialog.CAlertDialog;

public class DpUtil {

	/**
	 * 확인/취소 대화상자를 띄운다.
	 * @param yesRes, noRes 버튼 글자 (string 리소스)
	 * @param posBg, negBg 버튼 배경 (drawable 리소스)
	 */
	public static AlertDialog alert(Context context, String title, String msg, boolean cancelable,
									int yesRes, int noRes, int posBg, int negBg,
									DialogInterface.OnClickListener onYes, DialogInterface.OnClickListener onNo) {
		CAlertDialog builder = new CAlertDialog(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(context.getString(yesRes), onYes);
		builder.setNegativeButton(context.getString(noRes), onNo);

		// The backgrounds are set only after show(), because AlertDialog.getButton returns null
		// until the dialog has been created.
		AlertDialog dialog = builder.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(posBg);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(negBg);
		return dialog;
	}
}
