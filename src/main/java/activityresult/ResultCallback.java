package activityresult;

/** Receives the parsed result of a launch. */
public interface ResultCallback {
    void onResult(Object result);
}
