package model;

import app.profile.Profile;

/**
 * Twenty levels spread evenly from 0 to the profile's goal: a result r is on level r * 20 / goal + 1,
 * and the goal itself and above are LEVEL20.
 */
public enum Level {
    LEVEL1, LEVEL2, LEVEL3, LEVEL4, LEVEL5, LEVEL6, LEVEL7, LEVEL8, LEVEL9, LEVEL10,
    LEVEL11, LEVEL12, LEVEL13, LEVEL14, LEVEL15, LEVEL16, LEVEL17, LEVEL18, LEVEL19, LEVEL20;

    public int getNumber() {
        return ordinal() + 1;
    }

    public static Level fromNumber(int number) {
        return values()[Math.max(1, Math.min(20, number)) - 1];
    }

    public static Level fromResult(Profile profile, int result) {
        return fromNumber(result * 20 / profile.getGoal() + 1);
    }

    /** The lowest result that reaches this level. */
    public static int targetFor(Level level, Profile profile) {
        return ((level.getNumber() - 1) * profile.getGoal() + 19) / 20;
    }
}
