// Stand-in for the Facebook SDK's Profile (com.facebook, not usable here): the signed-in account's
// public profile, set by a successful login (see CallbackManager). getProfilePictureUri gives the
// picture the login result named ("fb_account_picture"), else the Graph picture address of the id
// with the asked size.
package com.facebook;

import android.net.Uri;

public final class Profile {

    private static volatile Profile currentProfile;

    private final String id;
    private final String name;
    private final Uri pictureUri;

    public Profile(String id, String name, Uri pictureUri) {
        this.id = id;
        this.name = name;
        this.pictureUri = pictureUri;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri(int width, int height) {
        if (pictureUri != null) {
            return pictureUri;
        }
        return Uri.parse("https://graph.facebook.com/" + Uri.encode(id) + "/picture")
                .buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }
}
