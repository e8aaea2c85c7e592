/*
 * Eagerly created singleton with one public, mutable name field, which stays null until something
 * assigns it.
 */
package core.toolkit.common.util;

/**
 * The app's name, set by BaseApplication.onCreate.
 */
public final class AppInfo {
    private static final AppInfo instance = new AppInfo();

    public String name;

    public static AppInfo getInstance() {
        return instance;
    }
}
