/*
 * Implements AuthPageListener with empty method bodies, so using it ignores all shown auth page,
 * login button and privacy events.
 */
package com.dradenix.mjgeyan

import android.app.Activity
import com.g.gysdk.cta.AuthPageListener

class EmptyAuthPageListener : AuthPageListener {
    override fun onAuthActivityCreate(activity: Activity?) {}
    override fun onAuthWebActivityCreate(activity: Activity?) {}
    override fun onLoginButtonClick() {}
    override fun onPrivacyCheckBoxClick(checked: Boolean) {}
    override fun onPrivacyClick(name: String?, url: String?) {}
}
