/*
 * Shows a message passed in the launching Intent in a title-less window 90% of the screen wide,
 * and lets the user close it or share it as plain text. Sharing wraps the message between a title
 * string and a URL block, then picks the share subject by looking for known marker strings in that
 * text. The result goes out through the system chooser as an ACTION_SEND intent.
 */
package com.torlevex.vaccination.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torlevex.lib_modules.ui.activity.CActivity;
import com.torlevex.vaccination.R;

public class ShareActivity extends CActivity {
    private Context mContext;
    private String mShareMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);

        // Tapping outside the window does not close it, so only the close button or back ends the
        // activity.
        ShareActivity.this.setFinishOnTouchOutside(false);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); // 기기의 해상도 알아내기
        double screenWidth = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Window width is 90% of the display width in pixels, truncated; for example, 1080 gives
        // 972.
        params.width = (int) (screenWidth * 0.90);

        Intent intent = getIntent();
        // Holds null if the caller sent no "msg" extra; the share handler turns null into an empty
        // string.
        mShareMsg = intent.getStringExtra("msg");
        uiInit();
        super.onCreate(savedInstanceState);
    }

    private void uiInit() {
        // 전송 내용
        TextView tv_share_content = (TextView) findViewById(R.id.tv_share_content);
        tv_share_content.setText(mShareMsg);
        // Lets long messages scroll inside the TextView itself.
        tv_share_content.setMovementMethod(new ScrollingMovementMethod());

        // 취소
        Button btn_close = (Button) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
            finish();
        }
        });

        // 공유
        Button btn_share = (Button) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {

            // The shared text is a leading newline, the title, the message, the URL prompt and the
            // URL, separated by blank lines.
            StringBuffer sb = new StringBuffer();
            sb.append("\n");
            sb.append(getResources().getString(R.string.VACCINE_SHARE_TITLE)); // 제목
            sb.append("\n\n");
            sb.append(mShareMsg == null ? "" : mShareMsg);
            sb.append("\n\n");
            sb.append(getResources().getString(R.string.VACCINE_SHARE_URL_MSG));
            sb.append("\n");
            sb.append(getResources().getString(R.string.VACCINE_SHARE_URL));

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addCategory( Intent.CATEGORY_DEFAULT );
            String msg = sb.toString();
            // Markers are tested in this order and the first match sets the subject, so text
            // holding both the ALL and BABY schedule markers gets the ALL title. Both INFO markers
            // map to their MOM or BABY title, and text with no marker falls back to the ALL title.
            if(msg.contains(getResources().getString(R.string.VACCINE_SHARE_SCHEDULE_ALL)) ) {
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.VACCINE_SHARE_MSG_TITLE_ALL));
            }else if(msg.contains(getResources().getString(R.string.VACCINE_SHARE_SCHEDULE_BABY)) ) {
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.VACCINE_SHARE_MSG_TITLE_BABY));
            }else if(msg.contains(getResources().getString(R.string.VACCINE_SHARE_SCHEDULE_MOM)) ) {
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.VACCINE_SHARE_MSG_TITLE_MOM));
            }else if(msg.contains(getResources().getString(R.string.VACCINE_SHARE_INFO_MOM)) ) {
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.VACCINE_SHARE_MSG_TITLE_MOM));
            }else if(msg.contains(getResources().getString(R.string.VACCINE_SHARE_INFO_BABY)) ) {
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.VACCINE_SHARE_MSG_TITLE_BABY));
            }else{
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.VACCINE_SHARE_MSG_TITLE_ALL));
            }
            intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
            intent.putExtra(Intent.EXTRA_TITLE, "공유");

            // The chooser lets the user pick the receiving app instead of using a default.
            ShareActivity.this.startActivity(Intent.createChooser(intent, "공유"));
        }
        });
    }

}
