// Stand-in for the one-key login vendor SDK "GY" (com.g.gysdk.cta.AuthPageListener), which no registry
// serves: the callbacks of the SDK's own login page.
package com.g.gysdk.cta;

import android.app.Activity;

public interface AuthPageListener {
    void onAuthActivityCreate(Activity activity);

    void onAuthWebActivityCreate(Activity activity);

    void onLoginButtonClick();

    void onPrivacyCheckBoxClick(boolean checked);

    void onPrivacyClick(String name, String url);
}
