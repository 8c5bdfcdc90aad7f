package model;

import android.content.Context;

import app.profile.Profile;
import app.profile.ProfileStore;

public class ProfileFactory {

    /** The built-in or user profile with this id, or null when there is none. */
    public static Profile findById(Context context, AppEntry entry, int id) {
        for (Profile profile : ProfileStore.getAllProfiles(context)) {
            if (profile.getId() == id) return profile;
        }
        return null;
    }
}
