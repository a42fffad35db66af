/*
 * Serializable per-ad counter stored in Prefs under KEY_TOGGLE_COUNT. Its keys join the ad id and
 * stamp with "-,-", the separator that buildToggleParams splits on.
 */
package th.co.fensalia.online.android.mdd.libs;

import java.io.Serializable;
import java.util.HashMap;

class ToggleCounter implements Serializable {
    private HashMap<String, Integer> counts = new HashMap<>();

    protected ToggleCounter() {
    }

    protected HashMap<String, Integer> getCounts() {
        return counts;
    }

    /**
     * The first call for a key stores 1, and later calls add one. Example: increment("A","S")
     * twice leaves {"A-,-S": 2}.
     */
    protected void increment(String adId, String stamp) {
        String key = adId + "-,-" + stamp;
        if (counts.containsKey(key)) {
            int num = counts.get(key);
            num++;
            counts.put(key, num);
        } else {
            counts.put(key, 1);
        }
    }

}
