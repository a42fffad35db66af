/*
 * Builds MDDMessage objects from a code and text. The error variant fixes the code to
 * MDD_ERROR_OCCUR and sends the text through Logger.
 */
package th.co.fensalia.online.android.mdd.libs;

class MessageFactory {

    /**
     * Accepts any code; the code is not checked against MDDMessage constants.
     */
    protected static MDDMessage createMessage(int code, String message) {
        MDDMessage mddMessage = new MDDMessage();
        mddMessage.setCodeAndMessage(code, message);
        return mddMessage;
    }

    protected static MDDMessage createErrorMessage(String message){
        MDDMessage mddMessage = new MDDMessage();
        // Error messages always use MDD_ERROR_OCCUR and are also logged.
        mddMessage.setCodeAndMessage(MDDMessage.MDD_ERROR_OCCUR, message);
        logMessage(message);
        return mddMessage;
    }

    private static void logMessage(String message){
        Logger.logInfo(message);
    }
}
