package ads;

/**
 * Stand-in for the ad library's store of the measurement script (not served): it holds a script
 * only when one is set, and none is fetched here.
 */
public final class ScriptHolder {
    public static String script;

    public static String getScript() {
        return script;
    }
}
