package api;

/**
 * The answer to an ApiClient call, on the main thread.
 */
public abstract class ApiCallback {

    /**
     * @param results the JSON answer read into the class that the call named
     */
    public abstract void onSuccess(Object results);

    /**
     * @param code the HTTP status, or -1 when no answer came
     */
    public abstract void onFailure(int code, String reason);
}
