/*
 * Builds two share texts, one for mom entries and one for baby entries, and shows one at a time
 * under two tab buttons in a title-less window 90% of the screen wide. onCreate fills both buffers
 * from the vaccine detail share list before uiInit runs, because uiInit shows the baby text
 * straight away. The tab buttons swap the displayed text, reset the scroll and set tabIndex. Share
 * sends whatever the TextView currently shows, wrapped in a title and URL, with a subject chosen
 * from tabIndex.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlevex.lib_modules.ui.activity.CActivity;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.vo.VaccineDetailInfo;

import java.util.List;

public class ShareAllActivity extends CActivity {
    private Context mContext;
    /**
     * Header, one block per entry whose jid matches, then a footer; built once in onCreate and
     * only read afterwards.
     */
    private StringBuffer babySb;
    private StringBuffer momSb;
    /**
     * 0 means the baby tab is shown and 1 means the mom tab; it starts at 0 to match the baby text
     * uiInit shows first.
     */
    private int tabIndex = 0;
    private TextView tv_share_content ;
    private Button btn_baby ;
    private Button btn_mom ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share_all);

        ShareAllActivity.this.setFinishOnTouchOutside(false);

        babySb = new StringBuffer();
        momSb = new StringBuffer();
        momSb.append(getResources().getString(R.string.VACCINE_SHARE_TITLE_MSG_MOM));
        momSb.append("\n\n");
        babySb.append(getResources().getString(R.string.VACCINE_SHARE_TITLE_MSG_BABY));
        babySb.append("\n\n");

        VaccineDetailInfo vdi = new VaccineDetailInfo();
        List<VaccineDetailInfo> vaccineDetailShareList = vdi.getVaccineDetailShareList(mContext);
        for( VaccineDetailInfo vi : vaccineDetailShareList ) {
            String jid = vi.getJid();

            // An id containing "M" always goes to mom, even if it also contains "B". Ids with
            // neither letter are left out of both texts.
            if( jid.contains("M") ) {
                momSb.append(vi.getInfo());
                momSb.append("\n\n");
            }else if( jid.contains("B") ) {
                babySb.append(vi.getInfo());
                babySb.append("\n\n");
            }
        }
        // Footers are added after the loop, so they always come last, even when the list is empty.
        momSb.append(getResources().getString(R.string.VACCINE_SHARE_INFO_MOM_BOTTOM));
        babySb.append(getResources().getString(R.string.VACCINE_SHARE_INFO_BABY_BOTTOM));


        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); // 기기의 해상도 알아내기
        double screenWidth = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // For example, a 720-pixel display gives a 648-pixel window.
        params.width = (int) (screenWidth * 0.90);

        uiInit();
        super.onCreate(savedInstanceState);
    }

    private void uiInit() {
        // 전송 내용
        tv_share_content = (TextView) findViewById(R.id.tv_share_content);
        tv_share_content.setMovementMethod(new ScrollingMovementMethod());
        tv_share_content.setText(babySb.toString());

        // 취소
        Button btn_close = (Button) findViewById(R.id.btn_close);
        // Closing just finishes the activity; nothing is kept.
        btn_close.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
            finish();
        }
        });

        // 공유
        Button btn_share = (Button) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");

            intent.addCategory( Intent.CATEGORY_DEFAULT );
            // The subject comes from the selected tab, not from the text, so it stays in step with
            // what the tab buttons last showed.
            if(tabIndex == 0) {
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        mContext.getResources().getString(R.string.VACCINE_SHARE_MSG_TITLE_BABY));
            }else {
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        mContext.getResources().getString(R.string.VACCINE_SHARE_MSG_TITLE_MOM));
            }

            StringBuffer sb = new StringBuffer();
            sb.append("\n");
            sb.append(mContext.getResources().getString(R.string.VACCINE_SHARE_TITLE)); // 제목
            sb.append("\n\n");
            // Taking the text from the view shares exactly what is on screen: babySb or momSb,
            // depending on the last tab tapped.
            sb.append(tv_share_content.getText().toString());
            sb.append("\n\n");
            sb.append(getResources().getString(R.string.VACCINE_SHARE_URL_MSG));
            sb.append("\n");
            sb.append(getResources().getString(R.string.VACCINE_SHARE_URL));
            intent.putExtra(Intent.EXTRA_TEXT, sb.toString());

            ShareAllActivity.this.startActivity(
                    Intent.createChooser(intent, mContext.getResources().getString(R.string.SHARE)) );
        }
        });

        btn_baby = (Button) findViewById(R.id.btn_baby);
        // This listener uses btn_mom, which is assigned further down in uiInit; clicks only arrive
        // after uiInit returns, so the field is set by then.
        btn_baby.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
            tv_share_content.setText(babySb.toString());
            ScrollView sv = (ScrollView) findViewById(R.id.scroll_view);
            // Scrolls back to the top so the newly chosen text starts at its beginning.
            sv.setScrollY(0);
            // The "_on" drawable marks the selected tab and the other button gets its plain
            // drawable; the mom listener does the reverse.
            btn_baby.setBackground(getResources().getDrawable(R.drawable.list_menu1_on));
            btn_mom.setBackground(getResources().getDrawable(R.drawable.list_menu2));

            tabIndex = 0;
        }
        });

        btn_mom = (Button) findViewById(R.id.btn_mom);
        btn_mom.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
            tv_share_content.setText(momSb.toString());
            ScrollView sv = (ScrollView) findViewById(R.id.scroll_view);
            sv.setScrollY(0);
            btn_baby.setBackground(getResources().getDrawable(R.drawable.list_menu1));
            btn_mom.setBackground(getResources().getDrawable(R.drawable.list_menu2_on));
            tabIndex = 1;
        }
        });
    }

}
