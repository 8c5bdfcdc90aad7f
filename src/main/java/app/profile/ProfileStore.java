/*
 * Keeps the in-memory current profile and persists user-created profiles as one encoded string in
 * preferences under "user_profiles". Every write loads the whole list, changes it and rewrites it
 * through saveAll; getAllProfiles puts the built-in profiles, rebuilt on each call, ahead of the
 * stored ones.
 */
package app.profile;

import android.content.Context;
import android.net.Uri;

import com.belritor.dips.application.PrefsStore;

import java.util.ArrayList;

public class ProfileStore {

    /**
     * Held only in memory and null until setCurrentProfile is called; nothing here persists it.
     */
    private static Profile current;

    public static Profile getCurrentProfile() {
        return current;
    }

    public static ArrayList<Profile> getAllProfiles(Context context) {
        ArrayList<Profile> defaultProfiles = ExerciseProfile.createDefaults(context);
        ArrayList<Profile> userProfiles = loadUserProfiles(context);

        // Built-in profiles come first, then user profiles in stored order.
        ArrayList<Profile> all = new ArrayList<Profile>(defaultProfiles);
        all.addAll(userProfiles);
        return all;
    }

    public static void saveProfile(Context context, int id, String name, int goal) {
        Profile profile = new Profile(id, name, goal, null, false);
        ArrayList<Profile> userProfiles = loadUserProfiles(context);
        userProfiles.add(profile);
        saveAll(context, userProfiles);
    }

    public static void deleteProfile(Context context, Profile profile) {

        // list of stats to wipe
        PrefsStore.initDefaults(context, profile);

        ArrayList<Profile> profiles = loadUserProfiles(context);

        for (int i = 0; i < profiles.size(); i++) {
            Profile item = profiles.get(i);
            if (profile.getId() == item.getId()) {
                // Removes only the first entry with a matching id; the list is saved again even
                // when nothing matched.
                profiles.remove(i);
                break;
            }
        }

        saveAll(context, profiles);
    }

    public static void createProfile(Context context, String name, int goal) {

        // New ids start at 1000 and go one past the highest stored id: stored 1000 and 1004 give
        // 1005, and an empty list gives 1000.
        int newId = 1000;

        ArrayList<Profile> profiles = loadUserProfiles(context);

        for (Profile item : profiles) {
            if (item.getId() >= newId) {
                newId = item.getId() + 1;
            }
        }

        profiles.add(new Profile(newId, name, goal, null, false));
        saveAll(context, profiles);
    }

    /**
     * Overwrites all user profiles as id_name_goal; entries, such as "1000_Home_150;". The name is
     * URI-encoded, spaces kept, so a ';' in it stays in its entry; loadUserProfiles splits on ';'
     * and takes the name from between the first and last '_'. An empty list stores an empty string.
     */
    private static void saveAll(Context context, ArrayList<Profile> list) {
        String value = "";

        for (Profile profile : list) {
            value += profile.getId();
            value += "_";
            value += Uri.encode(profile.getName(), " ");
            value += "_";
            value += profile.getGoal();
            value += ";";
        }

        PrefsStore.putString(context, "user_profiles", value);
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    private static ArrayList<Profile> loadUserProfiles(Context context) {
        ArrayList<Profile> list = new ArrayList<Profile>();

        String listStr = PrefsStore.getString(context, "user_profiles", "");
        String[] profilesStr = listStr.split(";");

        for (int i = 0; i < profilesStr.length; i++) {
            String profileStr = profilesStr[i];

            // Skips empty pieces, including the single one an empty stored string splits into, and
            // pieces without '_'.
            if (!"".equals(profileStr) && profileStr.contains("_")) {
                String[] fields = profileStr.split("_");
                int id = Integer.parseInt(fields[0]);
                // The name runs from the first to the last '_', so "1000_My_Home_150" yields id
                // 1000, name "My_Home" and goal 150.
                String name = Uri.decode(profileStr.substring(profileStr.indexOf('_') + 1, profileStr.lastIndexOf('_')));
                int goal = Integer.parseInt(fields[fields.length - 1]);
                list.add(new Profile(id, name, goal, null, false));
            }
        }

        return list;
    }

    public static void updateProfile(Context context, Profile profile) {
        ArrayList<Profile> list = loadUserProfiles(context);

        for (Profile item : list) {
            // Only name and goal are copied; with no matching id the list is rewritten unchanged.
            if (item.getId() == profile.getId()) {
                item.setName(profile.getName());
                item.setGoal(profile.getGoal());
                break;
            }
        }

        saveAll(context, list);
    }
}
