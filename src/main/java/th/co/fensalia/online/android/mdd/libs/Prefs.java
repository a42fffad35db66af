/*
 * Wraps one private SharedPreferences file holding the library's saved state, with typed get and
 * put helpers. putObject serializes a Serializable with Java object streams and stores it as
 * NO_WRAP Base64 text under a string key, and getObject reverses both steps, so the two must keep
 * using the same Base64 flag.
 */
package th.co.fensalia.online.android.mdd.libs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The library's saved state. Objects are stored serialized, as Base64 text.
 */
class Prefs {
    static final String NAME = "mdd_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    static void putInt(Context context, String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // next get already sees the value.
        prefs(context).edit().putInt(key, value).apply();
    }

    static int getInt(Context context, String key) {
        // Gives 0 when the key is absent, so an unset count and a stored zero read the same.
        return prefs(context).getInt(key, 0);
    }

    static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Null when nothing is stored under the key. */
    static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    static void putObject(Context context, String key, Serializable value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        // Closing flushes the object stream's buffered bytes into the array before toByteArray
        // reads it.
        out.close();
        putString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
    }

    /** Null when nothing is stored under the key. */
    static Object getObject(Context context, String key) throws IOException, ClassNotFoundException {
        String stored = getString(context, key);
        if (stored == null) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
        try {
            // The finally block closes the stream even when readObject throws, for example
            // ClassNotFoundException when the stored class cannot be found.
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
