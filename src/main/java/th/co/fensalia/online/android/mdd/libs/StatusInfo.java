package th.co.fensalia.online.android.mdd.libs;

/**
 * The ad server's status of one answer: its code, type and description.
 */
public class StatusInfo {
    private final String code;
    private final String type;
    private final String description;

    public StatusInfo(String code, String type, String description) {
        this.code = code;
        this.type = type;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
