package api;

/**
 * Where the app's server API is.
 */
public final class ApiConfig {

    public enum Endpoints {
        INSTANCE;

        /**
         * The API's base URL, ending in "/": the setting "api.base.url" (a system property),
         * this machine's port 8080 when unset.
         */
        public String baseUrl() {
            return System.getProperty("api.base.url", "http://127.0.0.1:8080/");
        }
    }
}
