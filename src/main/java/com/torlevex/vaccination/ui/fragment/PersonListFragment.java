/*
 * Shows the list of registered people, switching between an empty-state layout and the list, and
 * opens the registration screen to add or edit a person. Both add buttons disable themselves and
 * post a message to MessageHandler, which starts RegisterInfoActivity for a result.
 * onActivityResult re-enables them and either appends the returned PersonInfo to the adapter or
 * rebuilds the adapter. Adapter callbacks open the edit screen, switch MainActivity to a
 * VaccineListFragment for one person, or refresh the layout when the data changes. Header and
 * footer links open the all-data list, the share screen and a web page, each logging an analytics
 * event first.
 */
package com.torlevex.vaccination.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevex.lib_modules.ui.activity.WebBrowserActivity;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.adapter.PersonListAdapter;
import com.torlevex.vaccination.conf.Conf;
import com.torlevex.vaccination.db.VaccineDBManager;
import com.torlevex.vaccination.db.VaccineTable;
import com.torlevex.vaccination.inf.IListChangeListener;
import com.torlevex.vaccination.ui.activity.MainActivity;
import com.torlevex.vaccination.ui.activity.RegisterInfoActivity;
import com.torlevex.vaccination.ui.activity.ShareAllActivity;
import com.torlevex.vaccination.ui.widget.FloatingActionButton;
import com.torlevex.vaccination.util.AnalyticsUtil;
import com.torlevex.vaccination.vo.PersonInfo;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;

public class PersonListFragment extends Fragment {

    /**
     * Created in onCreateView and used by both add buttons; it ignores the message content and
     * always opens registration.
     */
    public MessageHandler mMessageHandler = null;
    private View rootView; // 최상위 레이아웃
    private Context mContext;
    private PersonListAdapter adapter;
    private Button btn_add_info;
    private FloatingActionButton btn_add_info_floating;

    private ListView list_person;

    private LinearLayout layout_vaccination_show;
    private LinearLayout layout_vaccination_link;
    private TextView tv_vaccination_home;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 레이아웃 불러오기
        rootView = inflater.inflate(R.layout.fragment_person_list, container, false);
        // The application context, used for the intents and the database manager below.
        mContext = getActivity().getApplicationContext();

        // handler
        mMessageHandler = new MessageHandler();

        // 각종 버튼 이벤트 및 초기화 설정
        uiInit();

        VaccineDBManager dbManager = new VaccineDBManager(mContext);
        dbManager.selectQuery(VaccineTable.query_selectAll());
        dbManager.close();

        // Logs the person-list screen under MainActivity's name each time this view is created.
        AnalyticsUtil.sendEventTracker(getActivity(),
                MainActivity.class.getSimpleName(),
                Conf.TRACKER_VACCINATION_PERSON);

        return rootView;
    }

    /**
     * 초기화
     */
    private void uiInit() {

        btn_add_info = (Button) rootView.findViewById(R.id.btn_add_info);
        btn_add_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until onActivityResult, so repeated taps can't start several
                // registration screens.
                btn_add_info.setEnabled(false);
                // 사람 추가
                mMessageHandler.sendEmptyMessage(0);
            }
        });
        btn_add_info_floating = (FloatingActionButton) rootView.findViewById(R.id.btn_add_info_floating);
        btn_add_info_floating.setShadow(false);
        btn_add_info_floating.setImageResource(R.drawable.btn_add_info);
        btn_add_info_floating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_add_info_floating.setEnabled(false);
                // 사람 추가
                mMessageHandler.sendEmptyMessage(0);
            }
        });

        // 사람 리스트 계정 관련
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.list_person_header, null, false);

        View footerView = getActivity().getLayoutInflater().inflate(R.layout.list_person_footer, null, false);

        list_person = (ListView) rootView.findViewById(R.id.list_person);
        // Header and footer are added before initListView sets the adapter, so the ListView wraps
        // the adapter in a HeaderViewListAdapter. onActivityResult and changeLayout both rely on
        // that wrapping.
        list_person.addHeaderView(headerView);
        list_person.addFooterView(footerView);


        layout_vaccination_show = (LinearLayout) rootView.findViewById(R.id.layout_vaccination_show);
        layout_vaccination_show.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsUtil.sendEventTracker(getActivity(), MainActivity.class.getSimpleName(), Conf.TRACKER_VACCINATION_ONE_VIEW);
                Intent intent = new Intent(mContext, ShareAllActivity.class);
                startActivity(intent);
            }
        });

        layout_vaccination_link = (LinearLayout)rootView.findViewById(R.id.layout_link);
        layout_vaccination_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.sendEventTracker(getActivity(), MainActivity.class.getSimpleName(), Conf.TRACKER_VACCINATION_WEB_LINK);

                // Opens WebBrowserActivity with a fixed url and a title string read from
                // resources.
                Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
                intent.putExtra("url", "http://app.example/go/vc_attention.html");
                intent.putExtra("title", getResources().getString(R.string.VACCINATION_LINK));
                startActivity(intent);
            }
        });

        // This link lives in the header view, not in rootView, so it is looked up there.
        tv_vaccination_home = (TextView) headerView.findViewById(R.id.btn_vaccination_home);
        tv_vaccination_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.sendEventTracker(getActivity(), MainActivity.class.getSimpleName(), Conf.TRACKER_VACCINATION_ALL_DATA);
                ((MainActivity) getActivity()).changeFragment(new VaccineListFragment());
            }
        });

        initListView();
    }

    /**
     * 리스트
     */
    private void initListView() {
        // 리스트 어답터 생성
        adapter = new PersonListAdapter(getActivity(), new IListChangeListener() {

            @Override
            public void onClick(View view) {
            }

            @Override
            public void onChanged() {
                // Called by the adapter when its data changes, so the empty/list switch follows
                // the new count.
                changeLayout();
            }

            @Override
            public void onClick(PersonInfo personInfo) {
                // 개인정보 수정하기
                Intent intent = new Intent(mContext, RegisterInfoActivity.class);
                intent.putExtra("PersonInfo", personInfo);
                // Uses the same request code as adding; the result code tells a save from a
                // modify.
                startActivityForResult(intent, Conf.ACTIVITY_REQUEST);
            }

            @Override
            public void onClickItem(PersonInfo personInfo) {
                // VaccineListFragment 로 화면 전환
                ((MainActivity)getActivity()).changeFragment(
                        new VaccineListFragment(personInfo));
            }

            @Override
            public void onClick(VaccineHistoryInfo vaccineHistoryInfo) {
            }
        });
        // Setting a new adapter replaces the previous one. initListView is called again after an
        // edit to reload the list this way.
        list_person.setAdapter(adapter);

        changeLayout();
    }

    /**
     * 아이 데이터가 있을 경우 없을경우 화면 변경
     */
    private void changeLayout() {

        // The count includes the header and footer, so 2 means no people. One person gives 3,
        // which shows the list, the bottom bar and the floating add button. A count of 2 shows
        // only the empty layout and hides the floating button.
        LinearLayout layout_empty = (LinearLayout) rootView.findViewById(R.id.layout_empty);
        FrameLayout layout_list = (FrameLayout) rootView.findViewById(R.id.layout_list);
        LinearLayout layout_controller = (LinearLayout) rootView.findViewById(R.id.layout_bottom);

        // 헤더와 푸터만 있으면 비어 있는 상태
        if (list_person.getAdapter().getCount() == 2) {
            // empty
            layout_empty.setVisibility(View.VISIBLE);
            layout_list.setVisibility(View.GONE);
            layout_controller.setVisibility(View.GONE);
            btn_add_info_floating.setVisibility(View.GONE);
        } else {
            // 아이 추가 후 리스트 표시
            layout_empty.setVisibility(View.GONE);
            layout_list.setVisibility(View.VISIBLE);
            layout_controller.setVisibility(View.VISIBLE);
            btn_add_info_floating.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 팝업을 이용해 아이 정보 등록하게 하기
     */
    private void showRegisterPopup() {
        Intent intent = new Intent(mContext, RegisterInfoActivity.class);
        startActivityForResult(intent, Conf.ACTIVITY_REQUEST);
    }

    /**
     * db 값 다시 불러오기
     */
    public void reload() {
        // clearReloadDbData runs before changeLayout, so the empty check sees the new item count.
        adapter.clearReloadDbData();
        changeLayout();
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both add buttons are re-enabled for any result, cancel included, since either one may
        // have been disabled.
        btn_add_info.setEnabled(true);
        btn_add_info_floating.setEnabled(true);

        switch (resultCode) {
            case Conf.ACTIVITY_RESULT_SAVE: // 생성
                // The new person is appended to the existing adapter, reached by unwrapping the
                // HeaderViewListAdapter, instead of reloading the whole list.
                PersonInfo pi = data.getParcelableExtra("PersonInfo");
                HeaderViewListAdapter hadapter = (HeaderViewListAdapter) list_person.getAdapter();
                PersonListAdapter wadapter = (PersonListAdapter) hadapter.getWrappedAdapter();
                wadapter.add(pi);
                changeLayout();

                break;
            case Conf.ACTIVITY_RESULT_MODIFY: // 수정
                // After an edit the adapter is rebuilt, which reloads the list and rechecks the
                // layout.
                initListView();
                break;
            default:
                break;
        }
    }

    /**
     * 등록 화면 표시를 위한 Handler
     */
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, whatever its what value, opens RegisterInfoActivity with no
            // PersonInfo extra, which is the add path; an edit passes the person instead.
            showRegisterPopup();
        }
    }
}
