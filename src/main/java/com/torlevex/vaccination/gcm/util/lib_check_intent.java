/*
 * Routes an incoming launch Intent by its "act" string extra: one value opens WebBrowserActivity
 * for a result, another turns push extras into a URL and a target screen. The constructor stores
 * the Activity and Intent and then runs the whole routing chain at once, so both fields are set
 * before any branch reads them. Any exception or error thrown along the way is printed and
 * swallowed by the constructor. isAppAlive chooses between IntroActivity and WebBrowserActivity by
 * checking whether a task rooted at MainActivity exists.
 */
package com.torlevex.vaccination.gcm.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.torlevex.lib_modules.ui.activity.WebBrowserActivity;
import com.torlevex.vaccination.ui.activity.IntroActivity;

import java.util.List;

public class lib_check_intent {


    private Activity activity = null;
    private Intent intent= null;


    public lib_check_intent(Activity activity,Intent intent) {

        try{

            this.activity = activity;
            this.intent = intent;

            init();

        }catch (Exception e) {

            e.printStackTrace();

        }catch(Throwable e){

            e.printStackTrace();

        }

    }

    private void init() throws Exception, Throwable {

        f_check_act();

    }


    private void f_check_act() throws Exception, Throwable {

        // A missing "act" extra, or any value other than the three tested, launches nothing.
        String act = intent.getStringExtra("act");

        if(act != null && act.equals("suyou")) {

            // This local Intent shadows the received-intent field, and f_check_push repeats the
            // pattern, so inside these blocks "intent" means the new one.
            Intent intent = new Intent(activity, WebBrowserActivity.class);
            // Request code 100 is the code that comes back in the Activity's onActivityResult for
            // this browser screen.
            activity.startActivityForResult(intent,100);


        }else if(act != null && act.equals("push")) {

            f_check_push();

        }else if(act != null && act.equals("url")) {


        }
    }

    private void f_check_push() throws Exception, Throwable {

        String noti_title = intent.getStringExtra("noti_title");
        String k = intent.getStringExtra("k");
        String s =  intent.getStringExtra("s");
        String t =  intent.getStringExtra("t");

        Log.e("gun","K : "+k);
        Log.e("gun","S : "+s);
        Log.e("gun","T : "+t);

        // k: 분류, s: 분류별 키, t: 알림 종류
        String url = "";
        // A missing "k" or "t" extra makes equals throw a NullPointerException here or below; the
        // constructor's catch prints it, so no screen opens.
        if(k.equals("1")) {

            url = "http://mapp.vendor.example/w/customer/fri_list.moms?mode=accept";

        }else if(k.equals("2")) {

            // The value of s is appended unchanged as the no query parameter.
            url = "http://mapp.vendor.example/w/customer/post.moms?mode=rview&no="+s;

        }else if(k.equals("3")) {

            url = "http://mapp.vendor.example/w/customer/noti.moms";

        }else if(k.equals("4")) {

            // A k of "4" stops here, before t is examined, so nothing is launched.
            return;

        }else if(k.equals("5")) {

            if(s.startsWith("http://") || s.startsWith("https://")){

                url = s;

            }else{

                // Relative paths get exactly one leading slash: s = "w/a" and s = "/w/a" both
                // become the host followed by "/w/a".
                url = "http://m.vendor.example" + (s.startsWith("/") ? s : "/" + s);


            }

        }else{

            url = "";

        }


        // For these t values url and noti_title are not passed on; IntroActivity is started only
        // when no MainActivity task exists.
        if(t.equals("1") || t.equals("4") || t.equals("5") || t.equals("6") || t.equals("7")) {

            if(!isAppAlive()) {

                Intent intent = new Intent(activity, IntroActivity.class);
                activity.startActivity(intent);

            }

        }
        else if(t.equals("2")) {

            if(isAppAlive()) {

                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", noti_title);
                activity.startActivity(intent);

            }else{

                Intent intent = new Intent(activity, IntroActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", noti_title);
                activity.startActivity(intent);

            }

        }else if(t.equals("3")){

            // The URL goes to whichever installed app handles ACTION_VIEW; any t not tested above
            // launches nothing.
            Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
            activity.startActivity(i);

        }

    }


    public boolean isAppAlive() {

        ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for every task the platform will report; newer Android versions
        // return only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);

        boolean mainActivityRunning = false;
        for(int i = 0;i < tasks.size(); i++) {

            // The class name is compared as a literal string, so moving or renaming MainActivity
            // requires updating it here.
            if (tasks.get(i).baseActivity.getClassName().equals("com.torlevex.vaccination.ui.activity.MainActivity")) {
                mainActivityRunning = true;
                break;
            }
        }
        return mainActivityRunning;
    }



}
