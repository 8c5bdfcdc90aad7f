package services;

/**
 * Stand-in for the app store's purchase state: nothing can be bought here, so the app is unpaid.
 * Only a test's own call may set it.
 */
public class Purchases {

    private static boolean paid;

    public static boolean isPaid() {
        return paid;
    }

    public static void setPaidForTest(boolean value) {
        paid = value;
    }
}
