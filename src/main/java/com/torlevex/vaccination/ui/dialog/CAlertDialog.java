/*
 * Builds an alert dialog whose title row and message body come from custom layouts, so title,
 * message and icon are written straight into those inflated views instead of the builder's own
 * fields. The constructor inflates both views, installs them with setCustomTitle and setView, and
 * adds a negative button with no listener, so callers only fill in text and then create or show
 * the dialog.
 */
package com.torlevex.vaccination.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlevex.vaccination.R;

public class CAlertDialog extends AlertDialog.Builder {

	private final Context mContext;
	private TextView mTitle;
	private TextView mMessage;
	private ImageView mIcon;
	public CAlertDialog(Context context){
		super(context);
		mContext = context;
		
		// Inflated with a null parent; the builder attaches it once it is passed to
		// setCustomTitle.
		View titleView = View.inflate(mContext, R.layout.dialog_custom_alert_title, null);
		mTitle = (TextView)titleView.findViewById(R.id.alertTitle);
		mIcon = (ImageView)titleView.findViewById(R.id.icon);
		setCustomTitle(titleView);
		
		View messageView = View.inflate(mContext, R.layout.dialog_custom_alert_message, null);
		mMessage = (TextView)messageView.findViewById(R.id.message);
		
		setView(messageView);
		// A null listener means this button only dismisses the dialog.
		setNegativeButton("닫기", null);
	}
	
	/**
	 * Each setter returns this typed as CAlertDialog so calls can be chained, and writes to the
	 * custom views rather than to the builder's built-in title, message or icon.
	 */
	public CAlertDialog setTitle(int resid){
		mTitle.setText(resid);
		return this;
	}
	public CAlertDialog setTitle(CharSequence title){
		mTitle.setText(title);
		return this;
	}
	public CAlertDialog setMessage(int resid){
		mMessage.setText(resid);
		return this;
	}
	public CAlertDialog setMessage(CharSequence message){
		mMessage.setText(message);
		return this;
	}
	public CAlertDialog setIcon(int resid){
		mIcon.setImageResource(resid);
		return this;
	}
	public CAlertDialog setIcon(Drawable icon){
		mIcon.setImageDrawable(icon);
		return this;
	}
	@Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return super.setNegativeButton(text, listener);
    }
	@Override
	public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
	    return super.setPositiveButton(text, listener);
	}

}
