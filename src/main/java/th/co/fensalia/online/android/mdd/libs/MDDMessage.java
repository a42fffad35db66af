package th.co.fensalia.online.android.mdd.libs;

/**
 * An object represent dtac mDD FreeSpeech Android SDK message.
 * <p>
 * MDDMessage can set a message directly
 * <p>
 * MDDMessage can set a message-code directly
 * <p>
 * MDDMessage can set data from mDD status object ({@link StatusInfo}) directly.
 * <p>
 * If condition not match these above, MDD will generate generic error message.
 */
public class MDDMessage {

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/** Case of request mobile ads process successfully */
	public static final int MDD_REQUEST_SUCCESS = 0;

	/** Case of client (device) connect to non-dtac network */
	public static final int MDD_ERROR_NON_DTAC = -200;

	/** Case of error, no data available from server */
	public static final int MDD_ERROR_NO_DATA = -201;

	/** Case of ad is limited by cancel user rules */
	public static final int MDD_ERROR_AD_LIMIT_REACHED = -202;

	/** Case of error, generic error message */
	public static final int MDD_ERROR_OCCUR = -100;

	/** Event case on ad is closed */
	public static final int MDD_EVENT_AD_CLOSED = -600;

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private int messageId;
	private String message;

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Constructor of MDDMessage. Default constructor set the error code as MDD_ERROR_OCCUR.
	 */
	public MDDMessage() {
		this.messageId = MDD_ERROR_OCCUR;
		this.message = "Error Occur";
	}

	/**
	 * Code and text are taken as given, with no status mapping.
	 */
	public MDDMessage(int messageId, String message) {
		setCodeAndMessage(messageId, message);
	}

	/**
	 * A null JSON status gives the same result as the default constructor: MDD_ERROR_OCCUR with
	 * "Error Occur".
	 */
	public MDDMessage(JsonStatusObj jsonObj) {
		if (jsonObj == null) {
			applyStatus(null);
		} else {
			StatusInfo status;
			status = new StatusInfo(jsonObj.getResCode(), jsonObj.getResType(), jsonObj.getResDesc());

			applyStatus(status);
		}
	}

	public MDDMessage(StatusInfo status) {
		applyStatus(status);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private boolean isBlankDescription(StatusInfo status) {
		String desc = status.getDescription();
		// A description of only whitespace counts as blank.
		return desc == null || "".equals(desc.trim());
	}

	private String describeStatus(StatusInfo status) {
		return status.getDescription() + " (" + status.getCode() + ")";
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	protected void setCodeAndMessage(int messageId, String message) {
		this.messageId = messageId;
		this.message = message;
	}

	/**
	 * Codes are compared as exact, case-sensitive strings. A non-blank description replaces the
	 * default text with "description (code)", e.g. "Done (0)".
	 */
	protected void applyStatus(StatusInfo status) {
		/* Message body */
		String msg;

		if (status == null) {
			/* mDD status object is null */
			this.messageId = MDD_ERROR_OCCUR;
			msg = "Error Occur";
		} else if ("0".equals(status.getCode())) {
			/*
			 * If mDD status code is success (0), we need to check if there is
			 * description.
			 */
			this.messageId = MDD_REQUEST_SUCCESS;

			if (isBlankDescription(status)) {
				msg = "Load ad success.";
			} else {
				msg = describeStatus(status);
			}
		} else if ("B000000".equals(status.getCode())) {
			/* Server reports that there is no data. */
			this.messageId = MDD_ERROR_NO_DATA;

			if (isBlankDescription(status)) {
				msg = "No data.";
			} else {
				msg = describeStatus(status);
			}
		} else if ("T999901".equals(status.getCode())) {
			/*
			 * If code is non-dtac code, we will set as non-dtac
			 * case.
			 */
			this.messageId = MDD_ERROR_NON_DTAC;

			if (isBlankDescription(status)) {
				msg = "Network is not dtac.";
			} else {
				msg = describeStatus(status);
			}
		} else {
			/* Any other code is treated as an error. */
			this.messageId = MDD_ERROR_OCCUR;

			if (isBlankDescription(status)) {
				// Without a description the code is shown in parentheses.
				msg = "Error Occur" + " (" + status.getCode() + ")";
			} else {
				msg = describeStatus(status);
			}
		}

		this.message = msg;
	}

	public String getMessage() {
		return message;
	}

	public int getMessageId() {
		return messageId;
	}
}
