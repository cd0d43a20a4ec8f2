/*
 * Exercises the profile edit screen with user u1 signed in and its details placed in preferences
 * before each test. The tests cover a full edit with a picked birthdate and photo, a blank name,
 * an oversized compressed photo, and a refusal from the server. Each test opens a fresh screen
 * with open(). pickImage grants permissions, taps the camera icon and feeds the picker's request a
 * PNG file URI. Outcomes are read from the server's users map, its requestLog, toasts and
 * preferences.
 */
package zaltevo.bible.ChristianCommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import galneno.pojolocals.DataLocalForImageShare;
import stubserver.State;
import testsupport.AppTestBase;
import zaltevo.bible.ChristianCommunity.extraactivities.ActivityImgViewer;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityAddEditUserProfilesdDFfER;

/** Edit profile, then its refusals: empty name, the 5 MB cap, the server's no. */
public class ProfileEditJobTest extends AppTestBase {

    /**
     * The request path prefix for profile edits, matched against server.requestLog to prove
     * nothing was sent.
     */
    private static final String EDIT = "profile/addeditprofile";

    /** u1 as the login screen stores it. */
    @Before
    public void signInAlice() {
        // The fields set here are what the screen reads to fill its form.
        signIn("u1", "tok1");
        prefs().edit().putString("extra_full_name", "Alice Walker").putString("extra_user_name", "alice")
                .putString("extra_user_email", "alice@example.com").putString("extra_user_phone", "5550101")
                .putString("extra_user_image", "http://localhost:18080/media/user_alice.png")
                .putString("extra_user_birth", "12/04/1990").putString("extra_user_short_info", "Singing")
                .putString("extra_user_location", "Nashville").apply();
    }

    /** Fields from prefs, birthdate picked, photo picked and compressed, submit -> server and prefs. */
    @Test
    public void editProfileWithBirthdateAndPhoto() {
        ActivityAddEditUserProfilesdDFfER screen = open();
        EditText name = screen.findViewById(R.id.edtUserFullName);
        assertEquals("Alice Walker", name.getText().toString());
        assertEquals("Nashville", ((EditText) screen.findViewById(R.id.edtLocation)).getText().toString());

        // Tapping the photo opens the image viewer for a result, titled with the stored full name.
        screen.findViewById(R.id.imgUser).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ActivityImgViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals("Alice Walker", ((DataLocalForImageShare) viewer.getSerializableExtra("model")).getTitle());

        screen.findViewById(R.id.edtBirthdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (1991, 2, 5) is 5 March 1991. The field shows it
        // day-first with two-digit parts as "05-03-1991".
        picker.updateDate(1991, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date field is checked only after the dialog has closed.
        waitUntil(() -> !picker.isShowing());
        assertEquals("05-03-1991", ((EditText) screen.findViewById(R.id.edtBirthdate)).getText().toString());

        pickImage(screen);
        // Leading and trailing spaces are trimmed by the time the name reaches the server, as the
        // check below shows.
        name.setText("  Alice W. Walker ");
        screen.findViewById(R.id.txtSubmit).performClick();
        waitUntil(screen::isFinishing);

        State.User alice = server.state().users.get("u1");
        assertEquals("Alice W. Walker", alice.name);
        assertEquals("05-03-1991", alice.birthdate);
        // The server stores the uploaded photo under its own name, starting with "up" and ending
        // in ".jpg".
        assertTrue(alice.image.startsWith("up") && alice.image.endsWith(".jpg"));
        assertEquals("Alice W. Walker", prefs().getString("extra_full_name", ""));
        assertEquals("05-03-1991", prefs().getString("extra_user_birth", ""));
        // The stored image preference is the media base URL followed by the file name the server
        // returned.
        assertEquals("http://localhost:18080/media/" + alice.image, prefs().getString("extra_user_image", ""));
        // The access token must survive the update of the other preferences.
        assertEquals("tok1", prefs().getString("extra_access_token", ""));
    }

    /** An empty (blank) name is refused on the screen: nothing is sent. */
    @Test
    public void emptyNameRefused() {
        ActivityAddEditUserProfilesdDFfER screen = open();
        ((EditText) screen.findViewById(R.id.edtUserFullName)).setText("   ");
        screen.findViewById(R.id.txtSubmit).performClick();
        assertEquals("enter name", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // No request path begins with the edit prefix, so the refusal happened before any request.
        assertTrue(server.requestLog.stream().noneMatch(l -> l.startsWith(EDIT)));
    }

    /** A compressed photo of 6 MB or more is refused and not sent; the rest of the profile is. */
    @Test
    @Config(shadows = SixMegabyteJpeg.class)
    public void imageOverFiveMegabytesRefused() {
        ActivityAddEditUserProfilesdDFfER screen = open();
        pickImage(screen);
        // The size refusal comes as soon as the photo is picked, before any submit.
        assertEquals("Selected Image is too large !", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.txtSubmit).performClick();
        // Submit still goes through with the other fields, but the server keeps the image the user
        // already had.
        waitUntil(screen::isFinishing);
        assertEquals("user_alice.png", server.state().users.get("u1").image);
    }

    /** The server's refusal (a taken user name) is shown and the screen stays open. */
    @Test
    public void serverRefusalShownScreenStays() {
        // "bob" is a user name the server already holds for another user, so it refuses the edit.
        prefs().edit().putString("extra_user_name", "bob").apply();
        ActivityAddEditUserProfilesdDFfER screen = open();
        screen.findViewById(R.id.txtSubmit).performClick();
        waitUntil(() -> "This user name is taken".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // After a refusal, the stored preferences are left as they were.
        assertEquals("Alice Walker", prefs().getString("extra_full_name", ""));
    }

    // ================================================================ helpers

    /** Compression writes 6 MB, as a photo too big for the cap would. */
    @Implements(Bitmap.class)
    public static class SixMegabyteJpeg extends ShadowLegacyBitmap {
        /**
         * Ignores the format and quality and writes 6 << 20 = 6,291,456 zero bytes, which is 6 MiB
         * and above the 5 MB cap. It returns false only if the stream write throws.
         */
        @Implementation
        @Override
        protected boolean compress(Bitmap.CompressFormat format, int quality, OutputStream stream) {
            try {
                stream.write(new byte[6 << 20]);
            } catch (IOException e) {
                return false;
            }
            return true;
        }
    }

    /**
     * Builds and sets up a new edit screen; no intent is passed, so the screen reads everything
     * from preferences.
     */
    private ActivityAddEditUserProfilesdDFfER open() {
        return Robolectric.buildActivity(ActivityAddEditUserProfilesdDFfER.class).setup().get();
    }

    /** Grants the permissions, taps the camera icon and hands the picker a PNG. */
    private void pickImage(Activity screen) {
        // Permissions are granted on the application shadow before the tap, and the wait below
        // expects the picker launch itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.imgChangeImage).performClick();
        // The picker is started after the tap has been handled, so the test polls for it.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A relative path, resolved against the test's working directory.
        File png = new File("stubs/server/media/user_carol.png");
        // Answers the picker request with RESULT_OK and the PNG's file URI as data.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }
}
