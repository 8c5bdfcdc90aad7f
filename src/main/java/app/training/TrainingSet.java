package app.training;

import java.util.ArrayList;

/**
 * One day of the plan: the targets of its sets, in order, and the rest between them in seconds.
 */
public class TrainingSet {

    private final int[] targets;
    private final int restSeconds;

    public TrainingSet(int[] targets, int restSeconds) {
        this.targets = targets;
        this.restSeconds = restSeconds;
    }

    public ArrayList<Integer> getReps() {
        ArrayList<Integer> reps = new ArrayList<>();
        for (int target : targets) reps.add(target);
        return reps;
    }

    /** The rest between sets, in seconds. */
    public int getValue() {
        return restSeconds;
    }
}
