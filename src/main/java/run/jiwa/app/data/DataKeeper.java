/*
 * One process-wide map guarded by synchronized methods. put writes Serializable values through to
 * a file named after the key in the files directory. get reads that file back only when the key is
 * not yet in the map.
 */
package run.jiwa.app.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import run.jiwa.app.BaseApplication;

/**
 * Values shared between screens. Serializable values are also written to a file, so they are
 * still there after the process was restarted.
 */
public class DataKeeper {

    private static final DataKeeper INSTANCE = new DataKeeper();

    private final Map<String, Object> values = new HashMap<>();

    private DataKeeper() {
    }

    public static DataKeeper getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
        if (value instanceof Serializable) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
                out.writeObject(value);
            } catch (Exception e) {
                // A failed write removes the file, so no partial object is read later.
                file(key).delete();
            }
        }
    }

    /** The value put under key, or null. */
    public synchronized Object get(String key) {
        // A null value put earlier counts as present in the map, so the file is not consulted for
        // it.
        if (!values.containsKey(key) && file(key).exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key)))) {
                values.put(key, in.readObject());
            } catch (Exception e) {
                // A file that cannot be read gives null and is not cached, so the next get tries
                // again.
                return null;
            }
        }
        return values.get(key);
    }

    private File file(String key) {
        return new File(BaseApplication.getInstance().getFilesDir(), "datakeeper_" + key);
    }
}
