/*
 * Opens a share-referral flow in a custom browser tab and passes its answer back to the activity
 * holding this fragment. onResume builds the redirect URI, the app id and a random 20-character
 * state, stores the state on the ReferralClient, and starts CustomTabMainActivity with request
 * code 1. onActivityResult checks the returned URL against that redirect URI and the state against
 * the stored challenge, copies the query values into the result intent, and finishes the host
 * activity. If no tab can be started, the host finishes at once with RESULT_CANCELED and an error
 * message.
 */
package com.facebook.referrals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.CustomTabMainActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.CustomTab;
import com.facebook.internal.CustomTabUtils;
import com.facebook.internal.Utility;
import com.facebook.login.CustomTabPrefetchHelper;

public class ReferralFragment extends Fragment {
    public static final String TAG = "ReferralFragment";
    public ReferralClient referralClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client carries the fragment, the expected state string and the browser package
        // between onResume and onActivityResult.
        referralClient = new ReferralClient(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ReferralClient client = referralClient;
        // Starts true so that a response is accepted when no challenge is pending.
        boolean challengeValid = true;
        // Request code 1 is the referral custom tab started in onResume
        if (requestCode == 1) {
            if (data != null) {
                String url = data.getStringExtra(CustomTabMainActivity.EXTRA_URL);
                // Parses only URLs under the app's own redirect scheme; a null extra or any other
                // URL leaves data unchanged, and it is passed back as is.
                if (url != null && url.startsWith(CustomTabUtils.getValidRedirectURI(
                        "fb" + FacebookSdk.getApplicationId() + "://authorize"))) {
                    Bundle values = Utility.parseUrlQueryString(Uri.parse(url).getQuery());
                    // Clears the challenge after one comparison, so each state string is checked
                    // only once.
                    if (client.expectedChallenge != null) {
                        String state = values.getString("state");
                        challengeValid = client.expectedChallenge.equals(state);
                        client.expectedChallenge = null;
                    }
                    if (challengeValid) {
                        data.putExtras(values);
                    } else {
                        // A state mismatch turns the result into a cancel with an error message,
                        // and the query values are not copied in.
                        resultCode = Activity.RESULT_CANCELED;
                        data.putExtra("error_message", "The referral response was missing a valid challenge string.");
                    }
                }
            }
            // Sets the result only while the fragment is attached and has an activity; finishing
            // the host ends the whole flow.
            if (client.fragment.isAdded()) {
                Activity activity = client.fragment.getActivity();
                if (activity != null) {
                    activity.setResult(resultCode, data);
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ReferralClient client = referralClient;
        FragmentActivity activity = client.fragment.getActivity();
        boolean started = true;
        // Opening the tab needs an attached activity with internet permission; otherwise started
        // becomes false and the failure path below runs.
        if (activity != null && client.fragment.getActivity().checkCallingOrSelfPermission("android.permission.INTERNET") == PackageManager.PERMISSION_GRANTED) {
            // Looks up the browser package once and keeps it on the client for later resumes.
            if (client.currentPackage == null) {
                client.currentPackage = CustomTabUtils.getChromePackage();
            }
            if (client.currentPackage != null) {
                Bundle params = new Bundle();
                // Makes a fresh state on each start, replacing any earlier one; onActivityResult
                // compares the returned state against it.
                client.expectedChallenge = Utility.generateRandomString(20);
                params.putString("redirect_uri",
                        CustomTabUtils.getValidRedirectURI("fb" + FacebookSdk.getApplicationId() + "://authorize"));
                params.putString("app_id", FacebookSdk.getApplicationId());
                params.putString("state", client.expectedChallenge);
                // Prefetching only hints the URL to the browser when the SDK flag allows it; the
                // launch below happens either way.
                if (FacebookSdk.hasCustomTabsPrefetching) {
                    CustomTabPrefetchHelper.mayLaunchUrl(CustomTab.getURIForAction("share_referral", params));
                }
                Intent intent = new Intent(client.fragment.getActivity(), CustomTabMainActivity.class);
                intent.putExtra(CustomTabMainActivity.EXTRA_ACTION, "share_referral");
                intent.putExtra(CustomTabMainActivity.EXTRA_PARAMS, params);
                if (client.currentPackage == null) {
                    client.currentPackage = CustomTabUtils.getChromePackage();
                }
                intent.putExtra(CustomTabMainActivity.EXTRA_CHROME_PACKAGE, client.currentPackage);
                // Request code 1 matches the check in onActivityResult.
                client.fragment.startActivityForResult(intent, 1);
            } else {
                started = false;
            }
        } else {
            started = false;
        }
        // Reached when there is no activity, no internet permission or no browser package; the
        // host then closes with a cancel and an explanatory message.
        if (!started) {
            Intent intent = new Intent();
            intent.putExtra("error_message",
                    "Failed to open Referral dialog: Chrome custom tab could not be started. Please make sure internet permission is granted and Chrome is installed");
            if (client.fragment.isAdded()) {
                Activity hostActivity = client.fragment.getActivity();
                if (hostActivity != null) {
                    hostActivity.setResult(Activity.RESULT_CANCELED, intent);
                    hostActivity.finish();
                }
            }
        }
    }
}
