/*
 * Serializable holder for a parsed ad code with three string fields: code, rtime and extra. Only
 * code and rtime have getters, and buildBaseParams sends both of them.
 */
package th.co.fensalia.online.android.mdd.libs;

import java.io.Serializable;

class CodeInfo implements Serializable {
    private String rtime;
    private String extra;
    private String code;

    public String getRtime() {
        return rtime;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
