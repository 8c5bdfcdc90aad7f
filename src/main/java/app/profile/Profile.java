package app.profile;

/**
 * One exercise profile: a built-in one (ExerciseProfile, default flag set) or one of the user's.
 * The goal is the test result that ends the plan.
 */
public class Profile {

    private final int id;
    private String name;
    private int goal;
    private final String key;
    private final boolean isDefault;

    public Profile(int id, String name, int goal, String key, boolean isDefault) {
        this.id = id;
        this.name = name;
        this.goal = goal;
        this.key = key;
        this.isDefault = isDefault;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
