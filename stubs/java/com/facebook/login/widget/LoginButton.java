// Stand-in for the Facebook SDK's login.widget.LoginButton (not usable here: a real login needs
// Facebook's servers). A Button (usable in layout XML, no custom attributes) that, when clicked
// (performClick), starts the login for result from its activity: request code
// CallbackManager.LOGIN_REQUEST_CODE, Intent action CallbackManager.ACTION_LOGIN with the read
// permissions in CallbackManager.EXTRA_PERMISSIONS. The activity's onActivityResult hands the result to
// the CallbackManager given to registerCallback, which tells the callback (CallbackManager's header
// lists the result extras). If no activity can take the request the callback gets onError.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    private final ArrayList<String> readPermissions = new ArrayList<>();
    private CallbackManager callbackManager;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (TextUtils.isEmpty(getText())) {
            setText("Continue with Facebook");
        }
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions.clear();
        if (permissions != null) {
            readPermissions.addAll(permissions);
        }
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerLoginCallback(callback);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        startLogin();
        return true;
    }

    private void startLogin() {
        Activity activity = findActivity(getContext());
        Intent intent = new Intent(CallbackManager.ACTION_LOGIN)
                .setPackage(getContext().getPackageName())
                .putStringArrayListExtra(CallbackManager.EXTRA_PERMISSIONS, new ArrayList<>(readPermissions));
        if (activity == null) {
            fail("the LoginButton is not in an activity");
            return;
        }
        try {
            activity.startActivityForResult(intent, CallbackManager.LOGIN_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            fail("no Facebook login is available here");
        }
    }

    private void fail(String message) {
        if (callbackManager != null) {
            callbackManager.deliverLoginError(new FacebookException(message));
        }
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
