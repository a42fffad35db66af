/*
 * Builds the request parameters for the banner and stat endpoints and sends them through
 * NetworkChecker. It also keeps per-stamp state in Prefs: toggle counts per ad, the last stamp
 * stats were sent for, and a "stamp:count" close counter. Toggle counts are added with
 * saveToggleCount and sent by requestSendState only when isBannerStateStale sees a new stamp.
 * Close counts are increased by addCountCloseAd and checked against the saved maximum by
 * canShowCloseAd.
 */
package th.co.fensalia.online.android.mdd.libs;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

class RequestHelper {

    /**
     * Without a view size, viewsize is sent as "-1".
     */
    static RequestParamsLoopjCustom buildRequestParams(Context context, String code, String lang) {
        return buildBaseParams(context, code, lang, -1);
    }
    static RequestParamsLoopjCustom buildRequestParams(Context context, String code, String lang, int viewSize) {
        return buildBaseParams(context, code, lang, viewSize);
    }

    static void saveMaxCountCloseAd(Context context, int maxCount) {
        Prefs.putInt(context, IntentKey.KEY_MAX_COUNT_CLOSE_AD.getValue(), maxCount);
    }

    static int getMaxCountCloseAd(Context context) {
        return Prefs.getInt(context, IntentKey.KEY_MAX_COUNT_CLOSE_AD.getValue());
    }

    /**
     * Reads the stored counter, adds one for this ad and stamp, and writes it back. If the read or
     * write fails, the error is logged and the count is lost.
     */
    static void saveToggleCount(Context context, String contentId, String stamp) {

        try {
            ToggleCounter tc = (ToggleCounter) Prefs.getObject(context, IntentKey.KEY_TOGGLE_COUNT.getValue());

            if (tc==null) tc = new ToggleCounter();
            tc.increment(contentId, stamp);
            Prefs.putObject(context, IntentKey.KEY_TOGGLE_COUNT.getValue(), tc);

        } catch (Exception e){
            Logger.logInfo(RequestHelper.class, "saveToggleCount", e);
        }
    }

    /**
     * Returns true only when a stamp is stored and it differs from AdConfig's current stamp; in
     * that case nothing is written. Example: with no stored stamp, it stores the current one and
     * returns false. With the stored stamp equal to the current one, it returns false.
     * AdConfig.getStamp must not return null, since equals is called on it.
     */
    static boolean isBannerStateStale(Context context) {
        String nextStamp = AdConfig.getStamp();
        String currentStamp = Prefs.getString(context, IntentKey.KEY_TIME_BANNER_STATE_STAMP.getValue());

        if (!nextStamp.equals(currentStamp) && currentStamp!=null) {
            return true;
        } else {
            Prefs.putString(context, IntentKey.KEY_TIME_BANNER_STATE_STAMP.getValue(), nextStamp);
            return false ;
        }
    }

    public static void requestBannerAd(Context context, String code, String lang, int viewSize, HashMap<Object, Object> params, AdRequest adRequest) {

        RequestParamsLoopjCustom requestParamsLoopjCustom = buildRequestParams(context, code, lang, viewSize);

        // The keys "ztestmode" and "zlogger" set DebugFlags and are removed so they are not sent.
        // Their values must be Booleans; a bad cast is logged, and the key then stays in the map.
        if (params != null) {
            try {
                if (params.get("ztestmode") != null) {
                    DebugFlags.testMode = (Boolean) params.get("ztestmode");
                    params.remove("ztestmode");
                }
                if (params.get("zlogger") != null) {
                    DebugFlags.loggerEnabled = (Boolean) params.get("zlogger");
                    params.remove("zlogger");
                }
            }
            catch(Exception e) {
                Logger.logInfo(RequestHelper.class, "requestBannerAd", e);
            }

            for (Map.Entry<Object, Object> entry : params.entrySet()) {
                // A value under a String key must itself be a String: this cast is outside the
                // try, so any other type throws out of the method.
                if(entry.getKey() instanceof String){ // only entries with string keys are sent
                    requestParamsLoopjCustom.put((String)entry.getKey(), (String)entry.getValue());
                }

            }
        }
        // The URL is built after the flags are applied, so a ztestmode in this same call already
        // decides which endpoint is used.
        String url = Endpoint.GET_BANNER.buildUrl(DebugFlags.testMode);

        NetworkChecker.getInstance().send(url, requestParamsLoopjCustom, adRequest);
    }


    /**
     * Sends the stored toggle counts once per stamp change. On success the counts are cleared and
     * the current stamp is stored. On failure only the stamp is stored, so the counts stay and are
     * sent after the next stamp change.
     */
    static void requestSendState(final Context con, String adCodeInfo, String lang, String stamp) {

        if(!isBannerStateStale(con))
            return;
        try {
            RequestParamsLoopjCustom requestParamsLoopjCustom = buildToggleParams(con, adCodeInfo, lang, stamp);

            // Null means no counts are stored or the params could not be built, so nothing is
            // sent.
            if (requestParamsLoopjCustom==null) return;

            StateResponseHandler stateResponseHandler = new StateResponseHandler(new IResponseHelper.ResponseListener<JsonSaveState>() {
                @Override
                public void onStart() {
                    Logger.logInfo(this.getClass(), "[MDD] start send stat");
                }

                @Override
                public void onSuccess(int statusCode, JsonSaveState message) {
                    try {
                        Logger.logInfo(this.getClass(), "[MDD] success send stat");
                        Prefs.remove(con, IntentKey.KEY_TOGGLE_COUNT.getValue());
                        Prefs.putString(con, IntentKey.KEY_TIME_BANNER_STATE_STAMP.getValue(), AdConfig.getStamp());
                    } catch (Exception e) {
                        Logger.logInfo(this.getClass(), "success", e);
                    }
                }


                @Override
                public void onFinish() {
                    Logger.logInfo(this.getClass(), "[MDD] finish send stat");
                }

                @Override
                public void onFailure(int statusCode, JsonSaveState message) {
                    Logger.logInfo(this.getClass(), "[MDD] fail send stat");
                    Prefs.putString(con, IntentKey.KEY_TIME_BANNER_STATE_STAMP.getValue(), AdConfig.getStamp());
                }
            });

            NetworkChecker.getInstance().send(Endpoint.SAVE_STATE.buildUrl(DebugFlags.testMode), requestParamsLoopjCustom, stateResponseHandler);
        }
        catch(Exception e) {
            Logger.logInfo(RequestHelper.class, "requestSendState", e);
        }
    }

    /**
     * The stored value has the form "stamp:count". Example: with "S:3", a current stamp of S and a
     * saved maximum of 3, this returns false. A maximum of 0 means no limit. A different stamp, a
     * missing value or a value that cannot be parsed all return true.
     */
    static boolean canShowCloseAd(final Context context){

       String closeAd = Prefs.getString(context, IntentKey.KEY_COUNT_CLOSE_AD.getValue());

       if (closeAd == null) return true;

       try {
           String stamp = closeAd.split(":")[0];
           int count = Integer.parseInt(closeAd.split(":")[1]);

           if (AdConfig.getStamp().equals(stamp)){

               int maxCountCloseAd = RequestHelper.getMaxCountCloseAd(context);

               if (maxCountCloseAd==0)
                   return true;
               if (count >= maxCountCloseAd)
                   return false;
           } else
               return true;
       } catch (Exception e){
           Logger.logInfo(RequestHelper.class, "checkCanShowAd", e);
       }

       return true;
    }

    /**
     * Returns the new count for the current stamp. Example: "S:2" becomes "S:3" when the current
     * stamp is S, and the method returns 3. An entry with an older stamp restarts at 1. If the
     * stored value cannot be parsed, it stays unchanged and the method returns -1.
     */
    static int addCountCloseAd(final Context context){

        String closeAd = Prefs.getString(context, IntentKey.KEY_COUNT_CLOSE_AD.getValue());

        if (closeAd == null) {
            Prefs.putString(context, IntentKey.KEY_COUNT_CLOSE_AD.getValue(), AdConfig.getStamp()+":"+1);
            return 1;
        }

        try {
            String stamp = closeAd.split(":")[0];
            int count = Integer.parseInt(closeAd.split(":")[1]);
            // A count kept under an earlier stamp starts again under the current one.
            if (!AdConfig.getStamp().equals(stamp)) count = 0;
            count++;
            Prefs.putString(context, IntentKey.KEY_COUNT_CLOSE_AD.getValue(), AdConfig.getStamp()+":"+count);
            return count;
        } catch (Exception e){
            Logger.logInfo(RequestHelper.class, "addCountCloseAd", e);
        }
        return -1;
    }

    /**
     * Returns null when no counter is stored or reading it throws; those exceptions are not
     * logged.
     */
    static RequestParamsLoopjCustom buildToggleParams(Context context, String adCodeInfo, String lang, String stamp) {

        try {
            ToggleCounter tc = (ToggleCounter) Prefs.getObject(context, IntentKey.KEY_TOGGLE_COUNT.getValue());

            if (tc !=null  && tc.getCounts() != null) {

                RequestParamsLoopjCustom requestParamsLoopjCustom = buildRequestParams(context, adCodeInfo, lang);

                requestParamsLoopjCustom.put("stamp", stamp);
                requestParamsLoopjCustom.put("action", "togglebn");
                // Each key has the form "adId-,-stamp" and is split back apart here. Every entry
                // puts content, stamps and amount under the same three names.
                String[] bnids = tc.getCounts().keySet().toArray(new String[0]);

                for (int i = 0; i < bnids.length; i++) {
                    try {
                        // A key without the separator throws after content is already put. The
                        // error is logged and the loop goes on to the next key.
                        String[] temp = bnids[i].split("-,-");
                        requestParamsLoopjCustom.put("content", temp[0]);
                        requestParamsLoopjCustom.put("stamps", temp[1]);
                        requestParamsLoopjCustom.put("amount", tc.getCounts().get(bnids[i]) + "");
                    } catch (Exception e) {
                        Logger.logError(RequestHelper.class, "createRequestStaticParams : " + e.getMessage());
                    }
                }

                return requestParamsLoopjCustom;
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Fixed fields describe the client and device. The code and rtime come from the code string as
     * parsed by AdConfig.parseCodeInfo.
     */
    static RequestParamsLoopjCustom buildBaseParams(Context context, String adCodeInfo, String lang, int viewSize) {
        RequestParamsLoopjCustom requestParamsLoopjCustom = new RequestParamsLoopjCustom();

        requestParamsLoopjCustom.put("channel", "Android");
        requestParamsLoopjCustom.put("device", AdConfig.getDevice());
        requestParamsLoopjCustom.put("oversion", Build.VERSION.SDK_INT + "");
        requestParamsLoopjCustom.put("resolution", AdConfig.getResolution(context));
        requestParamsLoopjCustom.put("sversion", "2.0");
        requestParamsLoopjCustom.put("lang", lang);
        requestParamsLoopjCustom.put("viewsize", viewSize + "");
        requestParamsLoopjCustom.put("sdk", "t");

        CodeInfo codeInfo = AdConfig.parseCodeInfo(adCodeInfo);
        requestParamsLoopjCustom.put("code", codeInfo.getCode());
        requestParamsLoopjCustom.put("rtime", codeInfo.getRtime());

        return requestParamsLoopjCustom;
    }

}
