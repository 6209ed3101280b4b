/*
 * Drives the app through Robolectric and prints the visible texts without asserting anything.
 * start builds each activity from the intent its predecessor recorded, hands the register form's
 * result back to MainActivity by hand, and prints after each stage. print idles the main looper
 * and lays the window out at a fixed size before printTexts walks the view tree.
 */
package com.torlevex.vaccination;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torlevex.vaccination.ui.activity.IntroActivity;
import com.torlevex.vaccination.ui.activity.RegisterInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as Android would: the application, then the launcher IntroActivity, followed to
 * the MainActivity it starts; prints what the main screen shows. With -Dname and -Dbirth
 * (yyyy-MM-dd) it then registers that baby through the add button and prints the screen again.
 * Run by the README's start command, not by `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		Intent next = shadowOf(intro).getNextStartedActivity();
		System.out.println("IntroActivity started " + next.getComponent().getShortClassName());
		// The class comes from the recorded intent, so whichever activity intro started is the one
		// built.
		Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
		print(main);

		String name = System.getProperty("name");
		// Without -Dname, the run stops after the first screen has been printed.
		if (name == null) {
			return;
		}
		main.findViewById(R.id.btn_add_info).performClick();
		// Runs the click handling posted to the main looper before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric records startActivityForResult. The recorded intent is used to build the
		// form and, later, to route its result back.
		ShadowActivity.IntentForResult register = shadowOf(main).getNextStartedActivityForResult();
		RegisterInfoActivity form = Robolectric.buildActivity(RegisterInfoActivity.class, register.intent).setup().get();
		((EditText) form.findViewById(R.id.ev_name)).setText(name);
		((TextView) form.findViewById(R.id.tv_birth)).setText(System.getProperty("birth", "2026-06-01"));
		form.findViewById(R.id.btn_save).performClick();
		ShadowActivity registered = shadowOf(form);
		// Delivers the form's result code and intent to MainActivity as if the form had just
		// returned.
		shadowOf(main).receiveResult(register.intent, registered.getResultCode(), registered.getResultIntent());
		print(main);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// The cast is unchecked. A class name that cannot be loaded becomes an
			// IllegalStateException.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// Measures and lays out the window at exactly 1080 × 1920 before the texts are printed.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
		printTexts(root);
	}

	private static void printTexts(View view) {
		// An invisible or gone view skips its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews, so their texts print too. A TextView with empty
		// text prints nothing, because it is not a ViewGroup either.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
