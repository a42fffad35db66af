package th.co.fensalia.online.android.mdd.libs;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "status" node of an ad server answer; resCode "0" means success.
 */
public class JsonStatusObj {
    @JsonProperty("resCode")
    private String resCode;
    @JsonProperty("resType")
    private String resType;
    @JsonProperty("resDesc")
    private String resDesc;

    public String getResCode() {
        return resCode;
    }

    public String getResType() {
        return resType;
    }

    public String getResDesc() {
        return resDesc;
    }
}
