package custominterfaces;

/**
 * Called when the user taps "Retry" on a Snackbar shown by Utils. action is the int the caller
 * gave when it showed the Snackbar, so one listener can tell its Snackbars apart.
 */
public interface SnakeBarActionListnerTaf {

    void SnakeBarClickAction(int action);
}
