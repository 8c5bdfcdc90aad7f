/*
 * Defines the fixed set of built-in exercise profiles and turns a test result into a three-set
 * training plan for one of them. Each constant supplies its own id, storage key, localized label
 * and a load offset in percentage points, and the offset is the only per-constant value the plan
 * arithmetic reads. buildPlan resolves a profile id to a constant, asks computeTarget for eight
 * targets at 40 to 75 percent of the test result, and groups them into three TrainingSet objects
 * with growing rest times. createDefaults turns every constant, in declaration order, into a
 * Profile that ProfileStore lists ahead of user profiles.
 */
package app.profile;

import android.content.Context;

import com.belritor.dips.R;

import app.training.TrainingSet;

import java.util.ArrayList;

public enum ExerciseProfile {

    /**
     * Id 1 with offset 0, so its targets are the plain percentages of the test result; buildPlan
     * uses it when no id matches.
     */
    MAIN_PROFILE {
        @Override
        public int getId() {
            return 1;
        }

        @Override
        public String getKey() {
            return "DIPS";
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.def_profile_1);
        }

        @Override
        protected float getLoadOffset() {
            return 0;
        }
    },

    KNEE_DIPS {
        @Override
        public int getId() {
            return 302;
        }

        @Override
        public String getKey() {
            return "DIPS_2";
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.def_profile_2);
        }

        @Override
        protected float getLoadOffset() {
            return 5;
        }
    },

    WALKING_DIPS {
        @Override
        public int getId() {
            return 303;
        }

        @Override
        public String getKey() {
            return "DIPS_3";
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.def_profile_3);
        }

        @Override
        protected float getLoadOffset() {
            return 5;
        }
    },

    /**
     * An offset of 10 lowers every percentage by ten points: the 75 percent step becomes 65, so a
     * test result of 150 at difficulty 10 gives 97 instead of 112.
     */
    ONE_ARM_DIPS {
        @Override
        public int getId() {
            return 304;
        }

        @Override
        public String getKey() {
            return "DIPS_4";
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.def_profile_4);
        }

        @Override
        protected float getLoadOffset() {
            return 10;
        }
    },

    RUSSIAN_DIPS {
        @Override
        public int getId() {
            return 305;
        }

        @Override
        public String getKey() {
            return "DIPS_5";
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.def_profile_5);
        }

        @Override
        protected float getLoadOffset() {
            return 10;
        }
    },

    REVERSE_DIPS {
        @Override
        public int getId() {
            return 306;
        }

        @Override
        public String getKey() {
            return "DIPS_6";
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.def_profile_6);
        }

        @Override
        protected float getLoadOffset() {
            return 10;
        }
    },

    SIDE_TO_SIDE {
        @Override
        public int getId() {
            return 307;
        }

        @Override
        public String getKey() {
            return "DIPS_7";
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.def_profile_7);
        }

        @Override
        protected float getLoadOffset() {
            return 5;
        }
    },

    /**
     * A negative offset raises every percentage: with -10 the 40 percent step becomes 50 percent,
     * so a test result of 150 at difficulty 10 gives 75 instead of 60.
     */
    SUPPORT_DIPS {
        @Override
        public int getId() {
            return 308;
        }

        @Override
        public String getKey() {
            return "DIPS_8";
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.def_profile_8);
        }

        @Override
        protected float getLoadOffset() {
            return -10;
        }
    },

    STATIC_DIPS {
        @Override
        public int getId() {
            return 309;
        }

        @Override
        public String getKey() {
            return "DIPS_9";
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.def_profile_9);
        }

        @Override
        protected float getLoadOffset() {
            return 5;
        }
    },

    HORIZONTAL_DIPS {
        @Override
        public int getId() {
            return 310;
        }

        @Override
        public String getKey() {
            return "DIPS_10";
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.def_profile_10);
        }

        @Override
        protected float getLoadOffset() {
            return 10;
        }
    },

    SLOWMO_DIPS {
        @Override
        public int getId() {
            return 311;
        }

        @Override
        public String getKey() {
            return "DIPS_11";
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.def_profile_11);
        }

        @Override
        protected float getLoadOffset() {
            return 5;
        }
    },

    FAST_DIPS {
        @Override
        public int getId() {
            return 312;
        }

        @Override
        public String getKey() {
            return "DIPS_12";
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.def_profile_12);
        }

        @Override
        protected float getLoadOffset() {
            return -5;
        }
    },

    PUMP_DIPS {
        @Override
        public int getId() {
            return 313;
        }

        @Override
        public String getKey() {
            return "DIPS_13";
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.def_profile_13);
        }

        @Override
        protected float getLoadOffset() {
            return -5;
        }
    },

    JUMPING_DIPS {
        @Override
        public int getId() {
            return 314;
        }

        @Override
        public String getKey() {
            return "DIPS_14";
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.def_profile_14);
        }

        @Override
        protected float getLoadOffset() {
            return 10;
        }
    },

    BENCH_DIPS {
        @Override
        public int getId() {
            return 315;
        }

        @Override
        public String getKey() {
            return "DIPS_15";
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.def_profile_15);
        }

        @Override
        protected float getLoadOffset() {
            return -10;
        }
    },

    KNEE_BENCH_DIPS {
        @Override
        public int getId() {
            return 316;
        }

        @Override
        public String getKey() {
            return "DIPS_16";
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.def_profile_16);
        }

        @Override
        protected float getLoadOffset() {
            return -5;
        }
    },

    SINGLE_LEG_BENCH_DIPS {
        @Override
        public int getId() {
            return 317;
        }

        @Override
        public String getKey() {
            return "DIPS_17";
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.def_profile_17);
        }

        @Override
        protected float getLoadOffset() {
            return -5;
        }
    },

    SIDE_TO_SIDE_BENCH {
        @Override
        public int getId() {
            return 318;
        }

        @Override
        public String getKey() {
            return "DIPS_18";
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.def_profile_18);
        }

        @Override
        protected float getLoadOffset() {
            return -5;
        }
    };

    /**
     * Each constant returns a distinct id; the built-in ids are 1 and 302 to 318, below the 1000
     * from which ProfileStore.createProfile numbers user profiles. fromId and buildPlan both
     * compare against this value.
     */
    public abstract int getId();

    /**
     * Stored as the key of the Profile built in createDefaults; every constant returns a different
     * key.
     */
    public abstract String getKey();

    /**
     * Resolved through the given context's string resources on each call, so the text follows that
     * context's resources rather than being cached.
     */
    public abstract String getLabel(Context context);

    /**
     * Percentage points subtracted from each load percentage in computeTarget; the constants use
     * -10, -5, 0, 5 or 10, so a positive offset lowers targets and a negative one raises them.
     */
    protected abstract float getLoadOffset();

    /**
     * Linear search over values(); returns null when no constant has the id, unlike buildPlan
     * which falls back to MAIN_PROFILE, so callers must handle null.
     */
    public static ExerciseProfile fromId(int id) {
        for (ExerciseProfile type : values()) {
            if (type.getId() == id) {
                return type;
            }
        }
        return null;
    }

    /**
     * Builds three sets of five targets each from a test result. An unmatched profile id falls
     * back to MAIN_PROFILE instead of null. Within a set, targets step down in percent, and each
     * later set starts 5 points higher. With test result 150, difficulty 10 and MAIN_PROFILE,
     * load40 is 60 and load50 is 75.
     */
    public static ArrayList<TrainingSet> buildPlan(int profileId, int testResult, int difficulty) {

        ExerciseProfile type = MAIN_PROFILE;

        // Ids are unique, so the break keeps the only match; apart from the fallback this is the
        // same search as fromId.
        for (ExerciseProfile profileType : values()) {
            if (profileId == profileType.getId()) {
                type = profileType;
                break;
            }
        }

        ArrayList<TrainingSet> sets = new ArrayList<TrainingSet>();

        // The eight targets are computed once and reused: the percentages from 45 to 65 each
        // appear in two or three of the sets below.
        int load40 = computeTarget(testResult, 40, type.getLoadOffset(), difficulty);
        int load45 = computeTarget(testResult, 45, type.getLoadOffset(), difficulty);
        int load50 = computeTarget(testResult, 50, type.getLoadOffset(), difficulty);
        int load55 = computeTarget(testResult, 55, type.getLoadOffset(), difficulty);
        int load60 = computeTarget(testResult, 60, type.getLoadOffset(), difficulty);
        int load65 = computeTarget(testResult, 65, type.getLoadOffset(), difficulty);
        int load70 = computeTarget(testResult, 70, type.getLoadOffset(), difficulty);
        int load75 = computeTarget(testResult, 75, type.getLoadOffset(), difficulty);

        // Integer division, so the rest grows in steps of 30 per full 15 of the test result. A
        // result of 150 gives 60 + 10 * 30 = 360, and 40 gives 60 + 2 * 30 = 120.
        int perSetRestDuration = 60 + ((testResult / 15) * 30);

        // First set runs 65, 55, 50, 45, 40 percent; with test result 150, difficulty 10 and
        // MAIN_PROFILE that is 97, 82, 75, 67, 60 with 360 rest.
        sets.add(
                new TrainingSet(new int[]{load65, load55, load50, load45, load40}, perSetRestDuration)
        );

        // Second set shifts every percentage up by 5, from 70 down to 45, and adds 30 to the rest,
        // giving 390 in the example above.
        sets.add(
                new TrainingSet(new int[]{load70, load60, load55, load50, load45}, perSetRestDuration + 30)
        );

        // Third set runs 75 down to 50 percent with 60 added to the rest; the example gives 112 as
        // its first target and 420 rest.
        sets.add(
                new TrainingSet(new int[]{load75, load65, load60, load55, load50}, perSetRestDuration + 60)
        );

        return sets;
    }

    /**
     * Scales the test result by (load - offset) percent, truncates toward zero, then shifts by
     * difficulty - 10. A difficulty of 10 adds nothing, 7 subtracts 3 from every target. Example:
     * result 150, load 40, offset 10 gives (int)(150 * 0.30) + 0 = 45.
     */
    private static int computeTarget(int testResult, int load, float offsetPercent, int difficulty) {
        // The cast applies to the scaled product only, so its fraction is dropped before the
        // difficulty shift is added; the product is computed in float because offsetPercent is a
        // float.
        int target = (int) (testResult * ((load - offsetPercent) / 100.0f)) + (difficulty - 10);
        // at least one repetition
        if (target < 1) {
            // Example: result 10, load 40, offset 10 and difficulty 1 give 3 + (1 - 10) = -6,
            // which is raised to 1.
            target = 1;
        }
        return target;
    }

    /**
     * Builds a fresh list on each call, one Profile per constant in declaration order, each with
     * goal 150 and its label resolved through the given context; it is package-private and read by
     * ProfileStore.getAllProfiles.
     */
    static ArrayList<Profile> createDefaults(Context context) {
        ArrayList<Profile> profiles = new ArrayList<>();

        for (ExerciseProfile profileType : values()) {

            int id = profileType.getId();
            String name = profileType.getLabel(context);
            int goal = 150;
            String key = profileType.getKey();
            profiles.add(new Profile(id, name, goal, key, true));
        }
        return profiles;
    }
}
