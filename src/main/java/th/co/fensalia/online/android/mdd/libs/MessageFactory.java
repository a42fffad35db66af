package th.co.fensalia.online.android.mdd.libs;

class MessageFactory {

    /**
     * Plain messages are not logged.
     */
    protected static MDDMessage createMessage(int code, String message) {
        MDDMessage _message = new MDDMessage();
        _message.setCodeAndMessage(code, message);
        return _message;
    }

    protected static MDDMessage createErrorMessage(String message){
        MDDMessage _message = new MDDMessage();
        // Error messages always use code -100 and are also logged.
        _message.setCodeAndMessage(-100, message);
        logMessage(message);
        return _message;
    }

    private static void logMessage(String message){
        Logger.logInfo(message);
    }
}
