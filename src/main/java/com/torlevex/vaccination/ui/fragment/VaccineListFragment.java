/*
 * Shows one person's or everyone's vaccine history in a pinned-header list, filtered by a person
 * spinner and a status spinner whose choices are saved in preferences and restored on the next
 * view creation. Each spinner change passes both selections to VaccineAdapter.changedSpinner,
 * whose callback stores the person kind in mKind, and mKind later shapes the share text. The share
 * button, an item's edit action and a history object passed to the constructor all post messages
 * to MessageHandler. The handler either builds a plain-text share intent or starts
 * VaccineInputActivity for a result, and a save result reloads the adapter. As a GoogleApiClient
 * callback target, the fragment exports the database on connect and starts any offered resolution
 * on failure.
 */
package com.torlevex.vaccination.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.adapter.VaccineAdapter;
import com.torlevex.vaccination.conf.Conf;
import com.torlevex.vaccination.db.DBUtils;
import com.torlevex.vaccination.exLib.swip_dismiss.ListViewAdapter;
import com.torlevex.vaccination.exLib.swip_dismiss.SwipeToDismissTouchListener;
import com.torlevex.vaccination.inf.IListChangeListener;
import com.torlevex.vaccination.inf.IPersonKindStatusListener;
import com.torlevex.vaccination.ui.activity.MainActivity;
import com.torlevex.vaccination.ui.activity.VaccineInputActivity;
import com.torlevex.vaccination.ui.widget.PinnedHeaderListView;
import com.torlevex.vaccination.util.AnalyticsUtil;
import com.torlevex.vaccination.vo.PersonInfo;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;

import java.util.ArrayList;

/**
 * Lint is suppressed because the fragment has argument constructors; when the system recreates it
 * through the no-argument constructor, mPersonInfo and mVaccineHistoryInfo both start null.
 */
@SuppressLint("ValidFragment")
public class VaccineListFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

  /**
   * Values of msg.what read by MessageHandler: 0x300 builds and sends the share text and 0x100
   * opens the input screen for the VaccineHistoryInfo in the "info" bundle entry.
   */
  public static final int MESSAGE_VACCINE_SHARE_ACTIVITY_START = 0x300;
  public static final int MESSAGE_VACCINE_INPUT_ACTIVITY_START = 0x100;
  public static final int MESSAGE_VACCINE_INPUT_ACTIVITY_START_BY_NOTI = 0x200;

  private static final int REQUEST_CODE_CAPTURE_IMAGE = 1;
  private static final int REQUEST_CODE_CREATOR = 2;
  public static final String EXISTING_FILE_ID = "YOUR_DRIVE_FILE_ID";
  private static final int REQUEST_CODE_RESOLUTION = 3;
  /**
   * Stays null until onCreateView creates it, so no message can be posted before the view exists.
   */
  public MessageHandler mMessageHandler = null;
  private View rootView;
  private PinnedHeaderListView listView;
  private VaccineAdapter sectionedAdapter;

  /**
   * Preselects this person's name in the person spinner and takes priority over the saved "name"
   * preference.
   */
  private PersonInfo mPersonInfo = null;
  /**
   * When set, onCreateView opens the input screen for this record once and then clears the field.
   */
  private VaccineHistoryInfo mVaccineHistoryInfo = null;

  private Context mContext;

  private Spinner spin_person;
  /**
   * Index 0 holds the "전체" entry, so the person at list index i sits at spinner position i + 1.
   */
  private ArrayList<String> spin_adapter_names;
  private Spinner spin_division;
  private ArrayList<String> spin_adapter_divisions;
  /**
   * Only "B" and "M" add kind-specific header and footer lines to the share text; the starting
   * value "A" or any other kind adds neither.
   */
  private String mKind = "A";

  private SwipeToDismissTouchListener<ListViewAdapter> touchListener;

  public VaccineListFragment() {
    mVaccineHistoryInfo = null;

  }

  public VaccineListFragment(PersonInfo personInfo) {
    mPersonInfo = personInfo;
  }

  public VaccineListFragment(VaccineHistoryInfo vaccineHistoryInfo) {
    mVaccineHistoryInfo = vaccineHistoryInfo;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_vaccine_list, container, false);

    // The application context is kept because it outlives the activity, and the spinner adapters,
    // preferences and share resources all use it.
    mContext = getActivity().getApplicationContext();
    mMessageHandler = new MessageHandler();

    // initListView must run before uiInit because both spinner listeners cast
    // listView.getAdapter() to VaccineAdapter.
    initListView();
    uiInit();

    if (mVaccineHistoryInfo != null) {
      Message message = new Message();
      Bundle bundle = new Bundle();
      bundle.putParcelable("info", mVaccineHistoryInfo);
      message.what = MESSAGE_VACCINE_INPUT_ACTIVITY_START;
      message.setData(bundle);
      // The field is cleared before the message is sent, so a later onCreateView on the same
      // instance does not reopen the input screen.
      mVaccineHistoryInfo = null;
      // The handler runs the message after onCreateView returns, so the input activity starts only
      // once the view is built.
      mMessageHandler.sendMessage(message);
    }

    AnalyticsUtil.sendEventTracker(getActivity(), MainActivity.class.getSimpleName(),
        Conf.TRACKER_VACCINATION_LIST);

    return rootView;
  }

  private void uiInit() {
    // The name listener reads spin_division, which is assigned only in setDivisionSpinner, so it
    // depends on selection callbacks arriving after both spinners are set up.
    setNameSpinner();
    setDivisionSpinner();
    LinearLayout layout_share = (LinearLayout) rootView.findViewById(R.id.layout_send);
    layout_share.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        AnalyticsUtil.sendEventTracker(getActivity(), MainActivity.class.getSimpleName(),
            Conf.TRACKER_VACCINATION_SHARE_LIST);
        Message message = new Message();
        message.what = MESSAGE_VACCINE_SHARE_ACTIVITY_START;
        mMessageHandler.sendMessage(message);
      }
    });

  }

  private void setNameSpinner() {

    spin_person = (Spinner) rootView.findViewById(R.id.spin_person);

    // Builds the person list with "전체" first, then one entry per stored person in the order
    // getPersonList returns them.
    ArrayList<PersonInfo> person = new PersonInfo().getPersonList(mContext);
    spin_adapter_names = new ArrayList<String>();
    spin_adapter_names.add("전체");
    for (PersonInfo info : person) {
      spin_adapter_names.add(info.getName());
    }

    // 만들어진 ArrayList를 Adapter에 설정
    ArrayAdapter<String> adapter =
        new ArrayAdapter<String>(mContext, R.layout.spinner_item_name, spin_adapter_names);

    spin_person.setAdapter(adapter);

    spin_person.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both selections are read as display text rather than positions, so changedSpinner
        // filters on the labels themselves.
        String name = spin_person.getSelectedItem().toString();
        String division = spin_division.getSelectedItem().toString();
        ((VaccineAdapter) (listView.getAdapter())).changedSpinner(name, division,
            new IPersonKindStatusListener() {

              @Override
              public void getKindStatus(String kind) {
                mKind = kind;
              }
            });

        // The name saved here is matched back by text in the restore loop below when the view is
        // next created.
        PreferenceWrapper.putString(mContext, "name", name);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {}
    });

    if (mPersonInfo != null) {
      // Example: with entries "전체", "Min", "min" and a person named "MIN", positions 1 and 2 both
      // match, and the selection ends at 2.
      for (int i = 0; i < spin_adapter_names.size(); i++) {
        if (mPersonInfo.getName().equalsIgnoreCase(spin_adapter_names.get(i))) {
          spin_person.setSelection(i);
        }
      }
    }

    // The saved name applies only when no person is passed to the constructor, so the person that
    // was tapped is the one shown. Both loops keep going after a match, so the last
    // case-insensitive match wins.
    String name = PreferenceWrapper.getString(mContext, "name", "");

    if (mPersonInfo == null && !"".equalsIgnoreCase(name)) {
      for (int i = 0; i < spin_adapter_names.size(); i++) {
        if (name.equalsIgnoreCase(spin_adapter_names.get(i))) {
          spin_person.setSelection(i);
        }
      }
    }
  }

  private void setDivisionSpinner() {
    spin_division = (Spinner) rootView.findViewById(R.id.spin_division);

    // The five status labels are fixed. A saved "status" value is matched by text, so renaming a
    // label leaves an older saved value unmatched and the spinner on its first entry.
    spin_adapter_divisions = new ArrayList<String>();
    spin_adapter_divisions.add("전체");
    spin_adapter_divisions.add("미완료");
    spin_adapter_divisions.add("예약");
    spin_adapter_divisions.add("완료");
    spin_adapter_divisions.add("안함");

    // 만들어진 ArrayList를 Adapter에 설정
    ArrayAdapter<String> adapter =
        new ArrayAdapter<String>(mContext, R.layout.spinner_item_name, spin_adapter_divisions);

    spin_division.setAdapter(adapter);

    spin_division.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        String name = spin_person.getSelectedItem().toString();
        String division = spin_division.getSelectedItem().toString();
        ((VaccineAdapter) (listView.getAdapter())).changedSpinner(name, division,
            new IPersonKindStatusListener() {

              @Override
              public void getKindStatus(String kind) {
                mKind = kind;
              }
            });

        // Only the status is saved here; the person name is saved by the other spinner's listener.
        PreferenceWrapper.putString(mContext, "status", division);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {}
    });

    String division = PreferenceWrapper.getString(mContext, "status", "");
    // An empty saved value means no status was ever chosen, so the spinner keeps its default first
    // entry.
    if (!"".equalsIgnoreCase(division)) {
      for (int i = 0; i < spin_adapter_divisions.size(); i++) {
        if (division.equalsIgnoreCase(spin_adapter_divisions.get(i))) {
          spin_division.setSelection(i);
        }
      }
    }
  }

  private void initListView() {
    listView = (PinnedHeaderListView) rootView.findViewById(R.id.pinnedListView);
    // Section headers scroll with the list instead of staying pinned at the top.
    listView.setPinHeaders(false);

    sectionedAdapter =
        new VaccineAdapter(mContext, listView, new IListChangeListener() {

          @Override
          public void onClick(VaccineHistoryInfo vaccine) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putParcelable("info", vaccine);
            message.what = MESSAGE_VACCINE_INPUT_ACTIVITY_START;
            message.setData(bundle);
            mMessageHandler.sendMessage(message);
          }

          @Override
          public void onClickItem(PersonInfo person) {}

          @Override
          public void onClick(PersonInfo person) {}

          @Override
          public void onClick(View v) {
            switch (v.getId()) {
              case R.id.iv_vaccine_icon:
                break;
              case R.id.txt_delete:
                // Tapping a row's delete text restores the row that is waiting for a swipe
                // dismiss.
                touchListener.undoPendingDismiss();
                break;
            }
          }

          @Override
          public void onChanged() {

          }
        });

    // The adapter receives the hosting activity before it is attached to the list.
    sectionedAdapter.mActivity = getActivity();
    listView.setAdapter(sectionedAdapter);

    // Every row may be swiped, and onDismiss does nothing, so dismissing a row changes neither the
    // adapter nor the database.
    touchListener =
        new SwipeToDismissTouchListener<ListViewAdapter>(new ListViewAdapter(listView),
            new SwipeToDismissTouchListener.DismissCallbacks<ListViewAdapter>() {
              @Override
              public boolean canDismiss(int position) {
                return true;
              }

              @Override
              public void onDismiss(ListViewAdapter view, int position) {
              }
            });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If a swiped row is still pending, a tap only restores it; a second tap opens the detail
        // screen.
        if (touchListener.existPendingDismisses()) {
          touchListener.undoPendingDismiss();
        } else {
          VaccineHistoryInfo vaccine =
              (VaccineHistoryInfo) sectionedAdapter.getItem(position);
          VaccineDetailFragment fragment = new VaccineDetailFragment();
          Bundle bundle = new Bundle();
          bundle.putParcelable("info", vaccine);
          fragment.setArguments(bundle);
          ((MainActivity) getActivity()).changeFragment(fragment);
        }
      }
    });

  }

  /**
   * Lets other classes ask the adapter to clear its data and load it again from the database.
   */
  public void reload() {
    sectionedAdapter.clearReloadDbData();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 16: the input screen saved changes
    if (resultCode == Conf.ACTIVITY_RESULT_SAVE) {
      // requestCode is not checked, so any activity result carrying the save code reloads the list
      // for the current spinner filters.
      sectionedAdapter.reloadSpinnerDbData();
    }
  }

  @Override
  public void onConnectionFailed(ConnectionResult result) {
    // Called whenever the API client fails to connect.
    if (!result.hasResolution()) {
      return;
    }
    // The failure has a resolution. Resolve it.
    // Called typically when the app is not yet authorized, and an authorization
    // dialog is displayed to the user.
    try {
      // The resolution starts from the hosting activity, so its result goes to the activity, not
      // this fragment. SendIntentException is ignored, which leaves the client unconnected without
      // any notice.
      result.startResolutionForResult(getActivity(), REQUEST_CODE_RESOLUTION);
    } catch (IntentSender.SendIntentException e) {}
  }


  @Override
  public void onConnected(Bundle connectionHint) {
    // Back up the database once the API client is connected.
    new DBUtils(mContext).exportDB();
  }

  @Override
  public void onConnectionSuspended(int cause) {

  }

  /**
   * The handler is created on the main thread in onCreateView, so it posts to the main looper and
   * can start activities and read views directly.
   */
  public class MessageHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MESSAGE_VACCINE_SHARE_ACTIVITY_START:
          StringBuffer sb = new StringBuffer();

          // An empty item list yields only the empty-message text, with no header, items or
          // footer.
          if (sectionedAdapter.getItems().size() == 0) {
            sb.append(mContext.getResources().getString(R.string.VACCINE_SHARE_MSG_EMPTY));
          } else {
            String name = spin_person.getSelectedItem().toString();
            // Example: with "전체" selected, the body is the all-schedule line, a newline, then a
            // newline before each item's share text, then a newline and the all-footer.
            if ("전체".equalsIgnoreCase(name)) {
              sb.append(mContext.getResources().getString(R.string.VACCINE_SHARE_SCHEDULE_ALL));
              sb.append("\n");
            } else {
              // For a single person the body starts with "[name] ", and only a kind of "B" or "M"
              // adds the schedule and title lines after it.
              sb.append("[");
              sb.append(name);
              sb.append("] ");
              if ("B".equalsIgnoreCase(mKind)) {
                sb.append(mContext.getResources().getString(R.string.VACCINE_SHARE_SCHEDULE_BABY));
                sb.append("\n");
                sb.append("\n");
                sb.append(mContext.getResources()
                    .getString(R.string.VACCINE_SHARE_TITLE_MSG_BABY));
                sb.append("\n");
              } else if ("M".equalsIgnoreCase(mKind)) {
                sb.append(mContext.getResources().getString(R.string.VACCINE_SHARE_SCHEDULE_MOM));
                sb.append("\n");
                sb.append("\n");
                sb.append(mContext.getResources().getString(R.string.VACCINE_SHARE_TITLE_MSG_MOM));
                sb.append("\n");
              }
            }

            for (VaccineHistoryInfo info : sectionedAdapter.getItems()) {
              sb.append("\n");
              if ("전체".equalsIgnoreCase(name)) {
                // The flag is true only in "전체" mode, where every item's share text comes from
                // getShareVaccineList called with true.
                sb.append(info.getShareVaccineList(mContext, true));
              } else {
                sb.append(info.getShareVaccineList(mContext, false));
              }
            }

            sb.append("\n");
            if ("전체".equalsIgnoreCase(name)) {
              sb.append(mContext.getResources().getString(R.string.VACCINE_SHARE_INFO_ALL_BOTTOM));
            } else {
              if ("B".equalsIgnoreCase(mKind)) {
                sb.append(mContext.getResources().getString(R.string.VACCINE_SHARE_INFO_BABY_BOTTOM));
              } else if ("M".equalsIgnoreCase(mKind)) {
                sb.append(mContext.getResources().getString(R.string.VACCINE_SHARE_INFO_MOM_BOTTOM));
              }
            }
          }

          // The final text is a newline, the share title, two newlines, the body, two newlines,
          // the URL message, a newline and the URL.
          StringBuffer sbTotal = new StringBuffer();
          sbTotal.append("\n");
          sbTotal.append(getResources().getString(R.string.VACCINE_SHARE_TITLE));
          sbTotal.append("\n");
          sbTotal.append("\n");
          sbTotal.append(sb.toString());
          sbTotal.append("\n");
          sbTotal.append("\n");
          sbTotal.append(getResources().getString(R.string.VACCINE_SHARE_URL_MSG));
          sbTotal.append("\n");
          sbTotal.append(getResources().getString(R.string.VACCINE_SHARE_URL));

          Intent intent = new Intent(Intent.ACTION_SEND);
          intent.setType("text/plain");
          intent.addCategory(Intent.CATEGORY_DEFAULT);
          String shareText = sbTotal.toString();

          // The subject is picked by searching the assembled text for marker strings in a fixed
          // order, and the first one found wins. If no marker is present, for example when only
          // the empty message was built, the all-schedule subject is used.
          if (shareText.contains(getResources().getString(R.string.VACCINE_SHARE_SCHEDULE_ALL))) {
            intent
                .putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
                    R.string.VACCINE_SHARE_MSG_TITLE_ALL));
          } else if (shareText.contains(getResources().getString(
              R.string.VACCINE_SHARE_SCHEDULE_BABY))) {
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources()
                .getString(R.string.VACCINE_SHARE_MSG_TITLE_BABY));
          } else if (shareText
              .contains(getResources().getString(R.string.VACCINE_SHARE_SCHEDULE_MOM))) {
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources()
                .getString(R.string.VACCINE_SHARE_MSG_TITLE_MOM));
          } else if (shareText.contains(getResources().getString(R.string.VACCINE_SHARE_INFO_MOM))) {
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources()
                .getString(R.string.VACCINE_SHARE_MSG_TITLE_MOM));
          } else if (shareText.contains(getResources().getString(R.string.VACCINE_SHARE_INFO_BABY))) {
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources()
                .getString(R.string.VACCINE_SHARE_MSG_TITLE_BABY));
          } else {
            intent
                .putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
                    R.string.VACCINE_SHARE_MSG_TITLE_ALL));
          }
          intent.putExtra(Intent.EXTRA_TEXT, shareText);
          // The same "공유" text is both the extra title and the chooser's heading.
          intent.putExtra(Intent.EXTRA_TITLE, "공유");
          startActivity(Intent.createChooser(intent, "공유"));
          break;
        case MESSAGE_VACCINE_INPUT_ACTIVITY_START:
          VaccineHistoryInfo vaccine =
              msg.getData().getParcelable("info");
          Intent vaccineInput = new Intent(getActivity(), VaccineInputActivity.class);
          vaccineInput.putExtra("info", vaccine);
          // The result still comes back to onActivityResult through Conf.ACTIVITY_REQUEST.
          vaccineInput.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          // The result is routed to this fragment's onActivityResult, where only the save result
          // code triggers a reload.
          startActivityForResult(vaccineInput, Conf.ACTIVITY_REQUEST);

          break;

      }
    }
  }
}
