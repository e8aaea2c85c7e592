/*
 * Singleton that opens one ObjectBox store per account under files/objectbox/<account> and hands
 * out boxes from it. init must run before boxFor or getBoxStore gives anything useful.
 */
package core.toolkit.common.db;

import android.content.Context;

import java.io.File;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;

/**
 * Holds the ObjectBox store of the logged-in account, one store per account.
 */
public final class DatabaseManager {
    private static final DatabaseManager instance = new DatabaseManager();
    private static BoxStore boxStore;

    public static DatabaseManager getInstance() {
        return instance;
    }

    /** Runs again at every login, so a store already open is closed first. */
    public void init(Context context, String account, BoxStoreBuilder builder) {
        // Closing first releases the previous account's store, so switching accounts leaves only
        // one store open.
        if (boxStore != null) {
            boxStore.close();
        }
        boxStore = builder.directory(new File(context.getFilesDir(), "objectbox/" + account)).build();
    }

    public static BoxStore getBoxStore() {
        return boxStore;
    }

    public <T> Box<T> boxFor(Class<T> entityClass) {
        // Before the first init the store is null, so this throws a NullPointerException.
        return boxStore.boxFor(entityClass);
    }
}
