package th.co.fensalia.online.android.mdd.libs;

/**
 * The ad server's services. Test mode sends them to the server's test area.
 */
enum Endpoint {
    GET_BANNER("banner"),
    SAVE_STATE("state");

    private static final String SERVER = "https://mdd.example/freespeech/";
    private static final String TEST_SERVER = "https://mdd.example/freespeech-test/";

    private final String path;

    Endpoint(String path) {
        this.path = path;
    }

    String buildUrl(boolean testMode) {
        return (testMode ? TEST_SERVER : SERVER) + path;
    }
}
