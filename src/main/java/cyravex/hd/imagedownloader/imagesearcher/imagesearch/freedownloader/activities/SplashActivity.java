/*
 * Runs the splash screen: it checks connectivity, posts the package name to a remote endpoint, and
 * stores the '%'-separated reply in the app_version_code preferences as ad and feature flags, ad
 * unit strings and counts. After a successful parse it loads the app-open ad (only once POLICY is
 * true) and the interstitial, then posts navigateTask four seconds later. navigateTask and
 * onWindowFocusChanged share the isReady and hasWindowFocus flags. The first task leaves only if
 * the window has focus, and once it has run, a later focus gain posts a three-second replacement.
 * Both tasks open Policy_Clarification until POLICY is true and Start_activity after it, and when
 * offline they stay with a toast. A failed request, a failed parse or no network each show a
 * MessageDialog offering Exit, Retry or Support.
 */
package cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.StringBuilders;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import app.imagesearch.MessageDialog;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.fragment.Policy_Clarification;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.manager.ad_class.AppOpenManager;

import app.ads.AdPreferences;
import app.ads.AppOpenHolder;
import app.ads.InterstitialAdManager;

public class SplashActivity extends AppCompatActivity {

    /**
     * The navigation step posted to handler. onCreate builds the first version and
     * onWindowFocusChanged swaps in a replacement, and each version carries its own network and
     * POLICY checks.
     */
    public Runnable navigateTask;
    /**
     * Runs navigateTask after a delay. onWindowFocusChanged replaces it with a new Handler, so
     * scheduleNavigation posts to whichever instance is current at the time.
     */
    public Handler handler;
    public InterstitialAdManager interstitialHelper;
    /**
     * Holds the app-open ad. It is loaded and shown only when the POLICY preference is true.
     */
    public AppOpenHolder appOpenHolder;
    public AdPreferences adManager;
    /**
     * isReady turns true when the first navigateTask has finished running, whether or not it
     * navigated. hasWindowFocus mirrors the latest onWindowFocusChanged value and gates the first
     * task.
     */
    public boolean isReady = false, hasWindowFocus = false;
    /**
     * Stages every remote config value. Nothing reaches the file until apply and commit run at the
     * end of the success parse.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Opened in onCreate from the app_version_code file. POLICY is read from it here but never
     * written in this class.
     */
    public SharedPreferences prefs;
    /**
     * Created once in onCreate and reused by the offline branch and by the parse-failure branch.
     * onFailure builds its own dialog instead.
     */
    public MessageDialog errorDialog;
    @SuppressLint("MissingPermission")
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting());

    }
    /**
     * Called from onCreate and from each Retry button, and every call builds a fresh
     * AsyncHttpClient. With no network it sends no request and shows the offline dialog instead.
     */
    public final void fetchRemoteConfig() {
        if (isNetworkAvailable()) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The PName parameter carries this app's package name, taken from getPackageName().
            params.put("PName", StringBuilders.startingWith("").append(getPackageName()).toString());
            client.post(androidx.appcompat.view.Strings.concat("https://", getResources().getString(R.string.app_main_frame)+"/Alex/RobinPC/Searcher.php"), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Any exception thrown in this block, from parsing, preference writes or the
                    // ad calls, lands in the catch and shows the error dialog instead of
                    // scheduling navigation.
                    try {
                        // Entries are separated by '%'; each value follows the first ':' of its entry
                        String[] appinfo = new String(responseBody).split("%");
                        // The reply needs at least 42 entries, indexes 0 to 41. String.split drops
                        // trailing empty entries, so a reply ending in empty fields also comes up
                        // short and throws an index exception. Example: the entry "NO_ADS: TRUE"
                        // has its ':' at index 6, which leaves " TRUE", trimmed to "TRUE", and
                        // parseBoolean ignores case, so it stores true. With no ':', indexOf gives
                        // -1 and +1 makes 0, so the whole entry is parsed. Any text other than
                        // true stores false, and an empty entry stores false.
                        if (appinfo[0].length() > 0)
                            prefsEditor.putBoolean("NO_ADS", Boolean.parseBoolean(appinfo[0].substring(appinfo[0].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("NO_ADS", false);
                        if (appinfo[1].length() > 0)
                            prefsEditor.putBoolean("IS_ADX", Boolean.parseBoolean(appinfo[1].substring(appinfo[1].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_ADX", false);
                        if (appinfo[2].length() > 0)
                            prefsEditor.putBoolean("IS_SPLASH", Boolean.parseBoolean(appinfo[2].substring(appinfo[2].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_SPLASH", false);
                        if (appinfo[3].length() > 0)
                            prefsEditor.putBoolean("IS_ADX_SPLASH", Boolean.parseBoolean(appinfo[3].substring(appinfo[3].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_ADX_SPLASH", false);
                        if (appinfo[4].length() > 0)
                            prefsEditor.putBoolean("IS_POLICY_NATIVE", Boolean.parseBoolean(appinfo[4].substring(appinfo[4].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_POLICY_NATIVE", false);
                        if (appinfo[5].length() > 0)
                            prefsEditor.putBoolean("IS_POLICY_NATIVE_ADX", Boolean.parseBoolean(appinfo[5].substring(appinfo[5].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_POLICY_NATIVE_ADX", false);
                        if (appinfo[6].length() > 0)
                            prefsEditor.putBoolean("IS_NOTICE_NATIVE", Boolean.parseBoolean(appinfo[6].substring(appinfo[6].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_NOTICE_NATIVE", false);
                        if (appinfo[7].length() > 0)
                            prefsEditor.putBoolean("IS_NOTICE_NATIVE_ADX", Boolean.parseBoolean(appinfo[7].substring(appinfo[7].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_NOTICE_NATIVE_ADX", false);
                        if (appinfo[8].length() > 0)
                            prefsEditor.putBoolean("IS_MAIN_SCREEN", Boolean.parseBoolean(appinfo[8].substring(appinfo[8].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_MAIN_SCREEN", false);
                        if (appinfo[9].length() > 0)
                            prefsEditor.putBoolean("IS_MAIN_SCREEN_ADX", Boolean.parseBoolean(appinfo[9].substring(appinfo[9].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_MAIN_SCREEN_ADX", false);
                        if (appinfo[10].length() > 0)
                            prefsEditor.putBoolean("IS_MAIN_SCREEN_NATIVE", Boolean.parseBoolean(appinfo[10].substring(appinfo[10].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_MAIN_SCREEN_NATIVE", false);
                        if (appinfo[11].length() > 0)
                            prefsEditor.putBoolean("IS_MAIN_SCREEN_NATIVE_ADX", Boolean.parseBoolean(appinfo[11].substring(appinfo[11].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_MAIN_SCREEN_NATIVE_ADX", false);
                        if (appinfo[12].length() > 0)
                            prefsEditor.putBoolean("IS_MAIN_ACTIVITY", Boolean.parseBoolean(appinfo[12].substring(appinfo[12].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_MAIN_ACTIVITY", false);
                        if (appinfo[13].length() > 0)
                            prefsEditor.putBoolean("IS_MAIN_ACTIVITY_ADX", Boolean.parseBoolean(appinfo[13].substring(appinfo[13].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_MAIN_ACTIVITY_ADX", false);
                        if (appinfo[14].length() > 0)
                            prefsEditor.putBoolean("IS_MAIN_ACTIVITY_BANNER", Boolean.parseBoolean(appinfo[14].substring(appinfo[14].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_MAIN_ACTIVITY_BANNER", false);
                        if (appinfo[15].length() > 0)
                            prefsEditor.putBoolean("IS_MAIN_ACTIVITY_BANNER_ADX", Boolean.parseBoolean(appinfo[15].substring(appinfo[15].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_MAIN_ACTIVITY_BANNER_ADX", false);
                        if (appinfo[16].length() > 0)
                            prefsEditor.putBoolean("IS_IMG_SAVE", Boolean.parseBoolean(appinfo[16].substring(appinfo[16].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_IMG_SAVE", false);
                        if (appinfo[17].length() > 0)
                            prefsEditor.putBoolean("IS_IMG_SAVE_ADX", Boolean.parseBoolean(appinfo[17].substring(appinfo[17].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_IMG_SAVE_ADX", false);
                        if (appinfo[18].length() > 0)
                            prefsEditor.putBoolean("IS_SETTING_NATIVE", Boolean.parseBoolean(appinfo[18].substring(appinfo[18].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_SETTING_NATIVE", false);
                        if (appinfo[19].length() > 0)
                            prefsEditor.putBoolean("IS_SETTING_NATIVE_ADX", Boolean.parseBoolean(appinfo[19].substring(appinfo[19].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_SETTING_NATIVE_ADX", false);
                        if (appinfo[20].length() > 0)
                            prefsEditor.putBoolean("IS_HISTORY_BANNER", Boolean.parseBoolean(appinfo[20].substring(appinfo[20].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_HISTORY_BANNER", false);
                        if (appinfo[21].length() > 0)
                            prefsEditor.putBoolean("IS_HISTORY_BANNER_ADX", Boolean.parseBoolean(appinfo[21].substring(appinfo[21].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_HISTORY_BANNER_ADX", false);
                        if (appinfo[22].length() > 0)
                            prefsEditor.putBoolean("IS_DOWNLOAD_IMAGE_BANNER", Boolean.parseBoolean(appinfo[22].substring(appinfo[22].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_DOWNLOAD_IMAGE_BANNER", false);
                        if (appinfo[23].length() > 0)
                            prefsEditor.putBoolean("IS_DOWNLOAD_IMAGE_BANNER_ADX", Boolean.parseBoolean(appinfo[23].substring(appinfo[23].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_DOWNLOAD_IMAGE_BANNER_ADX", false);
                        if (appinfo[24].length() > 0)
                            prefsEditor.putBoolean("IS_GIF_ACTIVITY", Boolean.parseBoolean(appinfo[24].substring(appinfo[24].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_GIF_ACTIVITY", false);
                        if (appinfo[25].length() > 0)
                            prefsEditor.putBoolean("IS_GIF_ACTIVITY_ADX", Boolean.parseBoolean(appinfo[25].substring(appinfo[25].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_GIF_ACTIVITY_ADX", false);
                        if (appinfo[26].length() > 0)
                            prefsEditor.putBoolean("IS_GIF_CLICK_ACTIVITY", Boolean.parseBoolean(appinfo[26].substring(appinfo[26].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_GIF_CLICK_ACTIVITY", false);
                        if (appinfo[27].length() > 0)
                            prefsEditor.putBoolean("IS_GIF_CLICK_ACTIVITY_ADX", Boolean.parseBoolean(appinfo[27].substring(appinfo[27].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_GIF_CLICK_ACTIVITY_ADX", false);
                        if (appinfo[28].length() > 0)
                            prefsEditor.putBoolean("IS_GIF_CLICK_ACTIVITY_BANNER", Boolean.parseBoolean(appinfo[28].substring(appinfo[28].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_GIF_CLICK_ACTIVITY_BANNER", false);
                        if (appinfo[29].length() > 0)
                            prefsEditor.putBoolean("IS_GIF_CLICK_ACTIVITY_BANNER_ADX", Boolean.parseBoolean(appinfo[29].substring(appinfo[29].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_GIF_CLICK_ACTIVITY_BANNER_ADX", false);
                        if (appinfo[30].length() > 0)
                            prefsEditor.putBoolean("IS_GIF_DOWNLOAD_ACTIVITY", Boolean.parseBoolean(appinfo[30].substring(appinfo[30].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_GIF_DOWNLOAD_ACTIVITY", false);
                        if (appinfo[31].length() > 0)
                            prefsEditor.putBoolean("IS_GIF_DOWNLOAD_ACTIVITY_ADX", Boolean.parseBoolean(appinfo[31].substring(appinfo[31].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_GIF_DOWNLOAD_ACTIVITY_ADX", false);
                        if (appinfo[32].length() > 0)
                            prefsEditor.putBoolean("IS_GIF_DOWNLOAD_ACTIVITY_NATIVE", Boolean.parseBoolean(appinfo[32].substring(appinfo[32].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_GIF_DOWNLOAD_ACTIVITY_NATIVE", false);
                        if (appinfo[33].length() > 0)
                            prefsEditor.putBoolean("IS_GIF_DOWNLOAD_ACTIVITY_NATIVE_ADX", Boolean.parseBoolean(appinfo[33].substring(appinfo[33].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_GIF_DOWNLOAD_ACTIVITY_NATIVE_ADX", false);
                        // The string entries are not trimmed, so a space after the ':' stays in
                        // the stored value. An empty entry falls back to the string resource of
                        // the same name.
                        if (appinfo[34].length() > 0)
                            prefsEditor.putString("ADX_BANNER", appinfo[34].substring(appinfo[34].indexOf(':') + 1));
                        else prefsEditor.putString("ADX_BANNER", getResources().getString(R.string.ADX_BANNER));
                        if (appinfo[35].length() > 0)
                            prefsEditor.putString("ADX_INTERSTITIAL", appinfo[35].substring(appinfo[35].indexOf(':') + 1));
                        else prefsEditor.putString("ADX_INTERSTITIAL", getResources().getString(R.string.ADX_INTERSTITIAL));
                        if (appinfo[36].length() > 0)
                            prefsEditor.putString("ADX_NATIVE", appinfo[36].substring(appinfo[36].indexOf(':') + 1));
                        else prefsEditor.putString("ADX_NATIVE", getResources().getString(R.string.ADX_NATIVE));
                        // USER_ACTION is parsed like the boolean flags above: false for an empty
                        // entry or for any text other than true.
                        if (appinfo[37].length() > 0)
                            prefsEditor.putBoolean("USER_ACTION", Boolean.parseBoolean(appinfo[37].substring(appinfo[37].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("USER_ACTION", false);
                        // Any non-numeric value lands in the catch below instead of storing a
                        // default.
                        if (appinfo[38].length() > 0)
                            prefsEditor.putInt("USER_ACTION_COUNT", Integer.parseInt(appinfo[38].substring(appinfo[38].indexOf(':') + 1).trim()));
                        else prefsEditor.putInt("USER_ACTION_COUNT", 2);
                        // Entry 38 feeds both USER_ACTION_COUNT and SUB_COUNT, so they always get
                        // the same number. For example, "COUNT: 5" stores 5 in each, and an empty
                        // entry stores 2 in each. The remaining entries follow from index 39.
                        if (appinfo[38].length() > 0)
                            prefsEditor.putInt("SUB_COUNT", Integer.parseInt(appinfo[38].substring(appinfo[38].indexOf(':') + 1).trim()));
                        else prefsEditor.putInt("SUB_COUNT", 2);
                        if (appinfo[39].length() > 0)
                            prefsEditor.putBoolean("IS_APP_OPEN", Boolean.parseBoolean(appinfo[39].substring(appinfo[39].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("IS_APP_OPEN", false);
                        if (appinfo[40].length() > 0)
                            prefsEditor.putBoolean("APP_OPEN_ADX", Boolean.parseBoolean(appinfo[40].substring(appinfo[40].indexOf(':') + 1).trim()));
                        else prefsEditor.putBoolean("APP_OPEN_ADX", false);
                        // Untrimmed like the other ad strings, with R.string.APP_OPEN_ID as the
                        // fallback.
                        if (appinfo[41].length() > 0)
                            prefsEditor.putString("APP_OPEN_ID", appinfo[41].substring(appinfo[41].indexOf(':') + 1));
                        else prefsEditor.putString("APP_OPEN_ID", getResources().getString(R.string.APP_OPEN_ID));
                        // apply updates the in-memory values and queues a disk write. commit then
                        // writes synchronously on this thread, and its boolean result is not
                        // checked.
                        prefsEditor.apply();
                        prefsEditor.commit();

                        // The app-open ad is only prepared after the policy has been accepted.
                        // refreshAdId runs before getAdId is compared, and loading is skipped when
                        // the id equals the literal "ABC".
                        if (prefs.getBoolean("POLICY", false)) {
                            appOpenHolder.refreshAdId();
                            if (!appOpenHolder.getAdId().equals("ABC")) {
                                appOpenHolder.loadAd(SplashActivity.this, getApplicationContext());
                            }
                        }
                        // onCreate already called updateInterstitialId once before the request. It
                        // runs again here after the preferences have been written, before the
                        // interstitial load starts with the application context.
                        interstitialHelper.updateInterstitialId();
                        interstitialHelper.loadInterstitial(getApplicationContext());
                        // Only this success path schedules the first navigation. A failed request
                        // or a failed parse leaves the splash showing until the user picks a
                        // dialog action.
                        scheduleNavigation();
                    } catch (Exception ex) {
                        // The dialog is filled through its setters here, while the offline branch
                        // writes its views directly.
                        errorDialog.setTitle("Sorry!! Something Went Wrong");
                        errorDialog.setMessage("Image Search Application Fail to Load/Crash. Please Restart or Reinstall App and try Again or You may contact Developer for further Help By Email, Subject Error Code: ID:SP-HTTP-DATA-501");
                        errorDialog.setConfirmText("Exit");
                        errorDialog.setCancelText("Support");
                        errorDialog.setListener(new MessageDialog.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                errorDialog.dismiss();
                                // finishAffinity closes this activity together with the activities
                                // below it in the task that share its affinity.
                                SplashActivity.this.finishAffinity();
                            }

                            @Override
                            public void onCancel() {
                                try {
                                    // Support opens the store listing for this package. If the
                                    // first VIEW intent finds no handler, a second VIEW intent for
                                    // the same URI is tried. If that one throws as well, the outer
                                    // catch closes the dialog and finishes the task's activities.
                                    Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    try {
                                        startActivity(goToMarket);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                    }
                                } catch (Exception e) {
                                    errorDialog.dismiss();
                                    SplashActivity.this.finishAffinity();
                                }
                            }
                        });
                        errorDialog.show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Any exception while building or showing this dialog is ignored.
                    try {
                        // A new dialog is built on every failed request, separate from
                        // errorDialog, so each failure shows its own instance.
                        MessageDialog dialog = new MessageDialog(SplashActivity.this);
                        dialog.titleView.setText("Sorry!! Something Went Wrong");
                        dialog.messageView.setText("The Application Image Search Require Active Internet connection(Cellular Data/Wi-Fi) to Provide Service, Please make sure your device connected to internet and restart App");
                        dialog.cancelView.setText("Retry");
                        dialog.cancelView.setVisibility(View.VISIBLE);
                        dialog.listener = new MessageDialog.DialogCallback() {
                            @Override
                            public void onConfirm() {}
                            // The confirm callback does nothing. Only the cancel button dismisses
                            // the dialog, and it fetches the config again.
                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                                // Retry reruns the whole fetch immediately, with no delay and no
                                // attempt limit. If the device is now offline, fetchRemoteConfig
                                // shows the offline dialog instead of sending a request.
                                fetchRemoteConfig();
                            }};
                        dialog.show();
                    } catch (Exception ignore) {

                    }
                }
            });
        } else {
            // Reuses errorDialog and replaces its text and listener, so anything set by an earlier
            // use of the dialog is overwritten here.
            errorDialog.titleView.setText("Attention! No Active Internet Connection");
            errorDialog.messageView.setText("The Application Image Search Require Active Internet connection(Cellular Data/Wi-Fi) to Provide Service, Please make sure your device connected to internet than Retry");
            errorDialog.confirmView.setText("Exit");
            errorDialog.confirmView.setVisibility(View.VISIBLE);
            errorDialog.cancelView.setText("Retry");
            errorDialog.cancelView.setVisibility(View.VISIBLE);
            errorDialog.listener = new MessageDialog.DialogCallback() {
                @Override
                public void onConfirm() {
                    // Exit closes the dialog and the task's activities, so no navigation happens.
                    errorDialog.dismiss();
                    SplashActivity.this.finishAffinity();
                }
                @Override
                public void onCancel() {
                    // While the device is still offline, Retry does nothing and the dialog stays
                    // open. Once the check passes, the dialog closes and the fetch starts again.
                    if (isNetworkAvailable()) {
                        errorDialog.dismiss();
                        fetchRemoteConfig();
                    }
                }
            };
            errorDialog.show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Resets the shared static AppOpenManager.isShowingAd each time this screen is created.
        AppOpenManager.isShowingAd = false;
        // prefs and prefsEditor must exist before fetchRemoteConfig runs, because both the success
        // callback and the POLICY checks use them.
        prefs = getSharedPreferences("app_version_code", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        isReady = false;
        hasWindowFocus = false;
        handler = new Handler();
        adManager = new AdPreferences();
        // The ad helpers and errorDialog are all created before fetchRemoteConfig at the end of
        // onCreate, because the success callback and the offline branch call into them.
        appOpenHolder = new AppOpenHolder(getApplicationContext(), this);
        interstitialHelper = new InterstitialAdManager(getApplicationContext());
        // The context and the AdPreferences config are assigned directly to the helper's fields
        // after construction. The id is then updated once before any remote values arrive.
        interstitialHelper.context = getApplicationContext();
        interstitialHelper.config = adManager;
        interstitialHelper.updateInterstitialId();
        errorDialog = new MessageDialog(this);
        navigateTask = new Runnable() {
            @Override
            public void run() {

                // Navigation only happens if the window has focus when the task runs. Without
                // focus the task does nothing, but isReady is still set, so the next focus gain
                // schedules the replacement.
                if (hasWindowFocus) {
                    if (isNetworkAvailable()) {

                        // With POLICY false, the task opens Policy_Clarification and shows no ad.
                        // With POLICY true, it shows the app-open ad, ignoring any exception from
                        // it, and then opens Start_activity. setFlags replaces any other flags
                        // with FLAG_ACTIVITY_CLEAR_TOP.
                        if (prefs.getBoolean("POLICY", false)) {
                            try {
                                appOpenHolder.showAd(getApplicationContext());
                            } catch (Exception ignore) {
                            }
                            startActivity(new Intent(SplashActivity.this, Start_activity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }else {
                            startActivity(new Intent(SplashActivity.this, Policy_Clarification.class));
                        }
                        // Runs after either branch, so the splash is not left behind once the next
                        // screen starts.
                        finish();
                    } else {
                        // Offline: the task only shows a toast and stays on the splash. The only
                        // later route out is a focus gain after isReady.
                        Toast.makeText(SplashActivity.this, "No Internet Connectivity", Toast.LENGTH_SHORT).show();
                    }
                }
                // Set on every run, including after navigation, so onWindowFocusChanged can tell
                // that the first task has already fired.
                isReady = true;
            }
        };
        fetchRemoteConfig();
    }

    public void scheduleNavigation() {
        // Waits 4000 ms on the current handler, which gives the interstitial and app-open loads
        // started just before it time to run.
        handler.postDelayed(navigateTask, 4000);
    }

    @Override
    public void onDestroy() {
        // The keep-screen-on flag is cleared in both onStop and onDestroy, so it is gone once the
        // splash is no longer visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is recorded before the isReady check, so a first task still waiting to run sees
        // the latest focus state.
        hasWindowFocus = hasFocus;
        // Gaining focus after the first task has run schedules a replacement task. That task makes
        // the first one's network and POLICY checks, then opens Policy_Clarification or
        // Start_activity.
        if (isReady && hasFocus) {
            // Each focus gain after isReady builds a new Handler and task and points the fields at
            // them. scheduleNavigation would post to this newest handler from then on.
            handler = new Handler();
            navigateTask = new Runnable() {
                @Override
                public void run() {
                    // Unlike the first task, this one has no focus check and never touches
                    // isReady. When offline it shows a toast and returns without finishing.
                    if (!isNetworkAvailable()) {
                        Toast.makeText(SplashActivity.this, "No Internet Connectivity", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The policy screen opens without showing the app-open ad.
                    if (!prefs.getBoolean("POLICY", false)) {
                        startActivity(new Intent(SplashActivity.this, Policy_Clarification.class));
                        finish();
                        return;
                    }
                    try {
                        // The ad is shown only after POLICY has been checked, and any exception
                        // from it is ignored so that Start_activity still opens.
                        appOpenHolder.showAd(getApplicationContext());
                    } catch (Exception ignore) {

                    }
                    startActivity(new Intent(SplashActivity.this, Start_activity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            };
            // Uses a 3000 ms delay, shorter than the 4000 ms used for the first task in
            // scheduleNavigation.
            handler.postDelayed(navigateTask, 3000);
        }
    }
}
