package model;

import app.profile.ExerciseProfile;
import app.profile.Profile;
import app.training.TrainingSet;

import com.belritor.dips.application.PowerApp;
import com.belritor.dips.application.PrefsStore;

import java.util.ArrayList;

/**
 * The exercises an app of this family trains. This app is DIPS (PowerApp.selectedEntry); JUMPS and
 * RUN belong to other apps and are never selected here.
 */
public enum AppEntry {
    DIPS(1, false),
    JUMPS(2, false),
    RUN(3, true);

    private final int id;
    private final boolean timed;

    AppEntry(int id, boolean timed) {
        this.id = id;
        this.timed = timed;
    }

    public int getId() {
        return id;
    }

    public boolean isTimed() {
        return timed;
    }

    /** The three days of the plan that a test result gives, at the profile's difficulty. */
    public ArrayList<TrainingSet> createSets(Profile profile, int result) {
        int difficulty = PrefsStore.getDifficulty(PowerApp.instance, profile.getId());
        return ExerciseProfile.buildPlan(profile.getId(), result, difficulty);
    }
}
