/*
 * Drives the two social sign-in flows under Robolectric: Google from the login activity and
 * Facebook from the main activity's login page. Each helper builds the activity, clicks the card,
 * captures the intent started for a result, drains the matching application-level start, and feeds
 * a result back through the shadow. The assertions then compare the next started activity and the
 * stored preferences against the stub server's state, or read the resulting dialog or toast.
 * Server state and preferences come from AppTestBase and persist through a test, so later steps
 * see earlier changes.
 */
package zaltevo.bible.ChristianCommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

import stubserver.State;
import testsupport.AppTestBase;
import zaltevo.bible.ChristianCommunity.mainactivities.MainActivity;
import zaltevo.bible.ChristianCommunity.mainactivities.NewLoginSignUpStatusData;

/** Sign in with Google (login screen), sign in with Facebook (main screen's login page). */
public class SignInJobsTest extends AppTestBase {

    /**
     * Wraps a GoogleSignInAccount under the extra "googleSignInAccount" with an empty scope set.
     * The name given here is what the sign-up dialog pre-fills for an unknown e-mail, as the Nina
     * test shows.
     */
    private static Intent googleAccount(String email, String name) {
        return new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.zaa("g1", null, email, name, null, null, null, 0L, "g1", new HashSet<>()));
    }

    /** Taps the Google card on the login screen and hands in the sign-in result. */
    private void signInWithGoogle(int resultCode, Intent result) {
        // Forgets earlier dialogs so that getLatestDialog only sees dialogs from this sign-in,
        // which matters when one test signs in twice.
        ShadowDialog.reset();
        Activity login = Robolectric.buildActivity(NewLoginSignUpStatusData.class).setup().get();
        waitUntil(() -> login.findViewById(R.id.cardGoogle) != null);
        login.findViewById(R.id.cardGoogle).performClick();
        // The card click starts the sign-in for a result, and keeping that exact intent lets
        // receiveResult route the answer back to this activity's onActivityResult.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // The same start is also queued at application level, and draining it stops
        // assertMainOpenedFor from taking the sign-in screen for the next opened screen.
        app().getNextStartedActivity(); // the sign-in itself
        shadowOf(login).receiveResult(signIn, resultCode, result);
    }

    /** Taps the Facebook card on the main screen's login page and hands in the Facebook result. */
    private void signInWithFacebook(int resultCode, Intent result) {
        ShadowDialog.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.findViewById(R.id.cardFB) != null);
        main.findViewById(R.id.cardFB).performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        app().getNextStartedActivity(); // the login itself
        shadowOf(main).receiveResult(login, resultCode, result);
    }

    /** The main screen opened for the account with that e-mail, whose id and a valid token are stored. */
    private State.User assertMainOpenedFor(String email) {
        // Passes only if the next started activity is MainActivity marked as coming from "login",
        // and the stored user id and access token belong to the server's record for that e-mail.
        // The stored token must be one of the tokens the server issued to that user, not just any
        // token.
        waitUntil(() -> app().peekNextStartedActivity() != null);
        Intent main = app().getNextStartedActivity();
        String userId = server.state().userByEmailOrMobile(email).id;
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("login", main.getStringExtra("_from"));
        assertEquals(userId, prefs().getString("extra_user_id", ""));
        assertTrue(server.state().users.get(userId).tokens.contains(prefs().getString("extra_access_token", "")));
        return server.state().users.get(userId);
    }

    private String alertMessage() {
        // Waits for a dialog that has the platform message view, so that sign-up dialogs without
        // one are not read by mistake.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    // ------------------------------------------------------------------ Google

    @Test
    public void googleKnownUserSignsIn() {
        // Alice is already on the server, so the stored full name "Alice Walker" comes from the
        // server record and not from the Google display name "Alice".
        signInWithGoogle(Activity.RESULT_OK, googleAccount("alice@example.com", "Alice"));
        assertMainOpenedFor("alice@example.com");
        assertEquals("alice@example.com", prefs().getString("extra_user_email", ""));
        assertEquals("Alice Walker", prefs().getString("extra_full_name", ""));
    }

    @Test
    public void googleNewUserSignsUpAfterNameAndTerms() {
        // An unknown e-mail opens the sign-up dialog instead of the main screen. The checks run in
        // order: the unticked terms box is reported before the name is looked at.
        signInWithGoogle(Activity.RESULT_OK, googleAccount("nina@example.com", "Nina"));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtSignUp) != null);
        Dialog signUp = ShadowDialog.getLatestDialog();
        EditText name = signUp.findViewById(R.id.edtReferCode);
        assertEquals("Nina", name.getText().toString());
        signUp.findViewById(R.id.txtSignUp).performClick();
        assertEquals("please approve term and condition !", ShadowToast.getTextOfLatestToast());
        signUp.findViewById(R.id.checkBoxAgreeTermCindition).performClick();
        // A name that is only a space counts as empty once the terms are accepted.
        name.setText(" ");
        signUp.findViewById(R.id.txtSignUp).performClick();
        assertEquals("please enter your name !", ShadowToast.getTextOfLatestToast());

        // With the box ticked and a real name, sign-up creates the server user under that typed
        // name, and the same name is stored locally.
        name.setText("Nina King");
        signUp.findViewById(R.id.txtSignUp).performClick();
        State.User nina = assertMainOpenedFor("nina@example.com");
        assertEquals("Nina King", nina.name);
        assertEquals("Nina King", prefs().getString("extra_full_name", ""));
    }

    @Test
    public void googleFailureNoEmailOrRefusedAccountEndInMessages() {
        // A cancelled Google result ends in an alert that points to Facebook instead.
        signInWithGoogle(Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", Status.RESULT_CANCELED));
        assertEquals("Something went wrong ! Please try with Facebook Login ", alertMessage());

        server.state().users.get("u1").status = "deleted"; // login answers msgcode 0
        // The known account now has status "deleted", so sign-in ends in a toast and no user id is
        // ever stored.
        signInWithGoogle(Activity.RESULT_OK, googleAccount("alice@example.com", "Alice"));
        waitUntil(() -> "This account was deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().contains("extra_user_id"));
    }

    // ------------------------------------------------------------------ Facebook

    @Test
    public void facebookKnownUserSignsIn() {
        signInWithFacebook(Activity.RESULT_OK, new Intent().putExtra("fb_account_id", "1002")
                .putExtra("fb_account_name", "Bob").putExtra("fb_account_email", "bob@example.com"));
        assertEquals("u2", assertMainOpenedFor("bob@example.com").id);
    }

    @Test
    public void facebookWithoutEmailOrCancelledEndsInMessages() {
        // A Facebook result without an e-mail gets an alert pointing to Google. A cancelled result
        // with no data gets only a toast.
        signInWithFacebook(Activity.RESULT_OK, new Intent().putExtra("fb_account_id", "1003").putExtra("fb_account_name", "Dan"));
        assertEquals("Your email is not Authorised with Facebook.\nPlease go through Google Login Process !", alertMessage());
        signInWithFacebook(Activity.RESULT_CANCELED, null);
        assertEquals("Login has been cancelled..!!", ShadowToast.getTextOfLatestToast());
    }
}
