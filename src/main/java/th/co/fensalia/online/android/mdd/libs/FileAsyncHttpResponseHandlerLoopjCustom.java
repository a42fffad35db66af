package th.co.fensalia.online.android.mdd.libs;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;

/**
 * Response handler that works with a temporary file in the application's
 * cache directory.
 */
abstract class FileAsyncHttpResponseHandlerLoopjCustom extends AsyncHttpResponseHandler {
	protected final File tempFile;
	protected final boolean append;

	/**
	 * Obtains new FileAsyncHttpResponseHandler that stores the response in a
	 * temporary cache file
	 * 
	 * @param c
	 *            This application's {@link Context}.
	 */
	public FileAsyncHttpResponseHandlerLoopjCustom(Context c) {
		// createCacheFile is overridable and runs during construction, so an override sees
		// subclass fields before they are set. It may return null.
		this.tempFile = createCacheFile(c);
		this.append = false;
	}

	/**
	 * Helper method to create temporary cache files.
	 * 
	 * @param context
	 *            This application's {@link Context}.
	 * 
	 * @return the created file, or null.
	 */
	protected File createCacheFile(Context context) {
		Preconditions.checkArgument(context != null,
				"Tried creating temporary file without having Context");
		File file = null;

		try {
			assert (context != null);
			// The file name is the prefix, a random part, then the suffix, e.g.
			// "temp_12345_handled", inside the cache directory.
			file = File.createTempFile("temp_", "_handled",
					context.getCacheDir());
		} catch (IOException e) {
			// On failure this logs and returns null, so tempFile must be null-checked.
			Log.e("FileAsyncHttpResponseHandlerLoopjCustom",
					"Cannot create temporary file", e);
		}

		return file;
	}

}
