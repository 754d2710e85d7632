package com.facebook.referrals;

import android.app.Activity;
import android.content.Intent;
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
    public a_2 a;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a = new a_2(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        a_2 client = a;
        boolean challengeValid = true;
        // Request code 1 is the referral custom tab started in onResume
        if (requestCode == 1) {
            if (data != null) {
                String url = data.getStringExtra(CustomTabMainActivity.EXTRA_URL);
                if (url != null && url.startsWith(CustomTabUtils.getValidRedirectURI(
                        "fb" + FacebookSdk.getApplicationId() + "://authorize"))) {
                    Bundle values = Utility.parseUrlQueryString(Uri.parse(url).getQuery());
                    if (client.c != null) {
                        String state = values.getString("state");
                        challengeValid = client.c.equals(state);
                        client.c = null;
                    }
                    if (challengeValid) {
                        data.putExtras(values);
                    } else {
                        resultCode = 0;
                        data.putExtra("error_message", "The referral response was missing a valid challenge string.");
                    }
                }
            }
            if (client.a.isAdded()) {
                Activity activity = client.a.getActivity();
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
        a_2 client = a;
        FragmentActivity activity = client.a.getActivity();
        boolean started = true;
        if (activity != null && client.a.getActivity().checkCallingOrSelfPermission("android.permission.INTERNET") == 0) {
            if (client.b == null) {
                client.b = CustomTabUtils.getChromePackage();
            }
            if (client.b != null) {
                Bundle params = new Bundle();
                client.c = Utility.generateRandomString(20);
                params.putString("redirect_uri",
                        CustomTabUtils.getValidRedirectURI("fb" + FacebookSdk.getApplicationId() + "://authorize"));
                params.putString("app_id", FacebookSdk.getApplicationId());
                params.putString("state", client.c);
                if (FacebookSdk.hasCustomTabsPrefetching) {
                    CustomTabPrefetchHelper.mayLaunchUrl(CustomTab.getURIForAction("share_referral", params));
                }
                Intent intent = new Intent(client.a.getActivity(), CustomTabMainActivity.class);
                intent.putExtra(CustomTabMainActivity.EXTRA_ACTION, "share_referral");
                intent.putExtra(CustomTabMainActivity.EXTRA_PARAMS, params);
                if (client.b == null) {
                    client.b = CustomTabUtils.getChromePackage();
                }
                intent.putExtra(CustomTabMainActivity.EXTRA_CHROME_PACKAGE, client.b);
                client.a.startActivityForResult(intent, 1);
            } else {
                started = false;
            }
        } else {
            started = false;
        }
        if (!started) {
            Intent intent = new Intent();
            intent.putExtra("error_message",
                    "Failed to open Referral dialog: Chrome custom tab could not be started. Please make sure internet permission is granted and Chrome is installed");
            if (client.a.isAdded()) {
                Activity hostActivity = client.a.getActivity();
                if (hostActivity != null) {
                    hostActivity.setResult(0, intent);
                    hostActivity.finish();
                }
            }
        }
    }
}
