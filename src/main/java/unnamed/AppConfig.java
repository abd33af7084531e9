/*
 * All fields are static except the domain, which lives on a lazily made singleton. The server
 * addresses and base URLs copy the server setting once, when the class loads. The folders are made
 * on disk at that same moment.
 */
package unnamed;

import android.app.Application;

import com.up360.parents.android.application.MyApplication;
import com.up360.parents.android.config.SystemConstants;

import java.io.File;

/**
 * The app's settings hub: the session's user and child, the server addresses (all the app's
 * server setting, SystemConstants.SERVER_ADDR, as it stands when this class loads; ApiRequest reads
 * the setting itself at send time) and the app's folders, under the app's files dir.
 */
public class AppConfig {
    /** The logged-in parent's user id; 0 when nobody is logged in. */
    public static long lastSyncTime = 0L;
    /** The user id of the child the home page shows. */
    public static long lastUpdateTime = 0L;

    /** The server addresses to try in turn, and the one in use. */
    public static String[] serverAddresses = {SystemConstants.SERVER_ADDR};
    public static int serverIndex = 0;
    /**
     * serverAddress is taken from serverIndex only here; changing serverIndex later does not
     * change it.
     */
    public static String serverAddress = serverAddresses[serverIndex];
    /** Base addresses of the app's requests, web pages, PC pages and uploaded data. */
    public static String mobileBaseUrl = SystemConstants.SERVER_ADDR;
    public static String h5BaseUrl = SystemConstants.SERVER_ADDR;
    public static String H5_BASE_URL = SystemConstants.SERVER_ADDR;
    public static String BASE_URL = SystemConstants.SERVER_ADDR;
    public static String pcBaseUrl = SystemConstants.SERVER_ADDR;
    public static String dataBaseUrl = SystemConstants.SERVER_ADDR;
    /** The data domain the base info names. */
    public static String dataDomain = "";
    /** Path of the last file handed to another app (the feedback photo). */
    public static String sharedText = "";

    /** The app's folders, each ending in "/". */
    public static final String rootDir = folder("");
    /**
     * rootPath, appStoragePath and schoolDir name the same folder as rootDir, and CACHE_DIR and
     * DUBBING_DIR repeat cacheDir and dubbingDir.
     */
    public static final String rootPath = rootDir;
    public static final String appStoragePath = rootDir;
    public static final String schoolDir = rootDir;
    public static final String cacheDir = folder("cache/");
    public static final String CACHE_DIR = cacheDir;
    public static final String dubbingDir = folder("dubbing/");
    public static final String DUBBING_DIR = dubbingDir;
    public static final File externalFilesDir = new File(rootDir);

    private static AppConfig instance;
    /** The domain the base info names; the host of the server setting until then. */
    private String domain = SystemConstants.SERVER_ADDR.replaceFirst("^https?://", "").replaceFirst("[:/].*$", "");

    /**
     * Synchronized so two threads cannot each make an instance.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /** A folder under the app's files dir, made if missing. */
    private static String folder(String name) {
        Application app = MyApplication.getInstance();
        // Before the application object exists, the folders fall under a folder in the system temp
        // dir.
        File base = app != null ? app.getFilesDir() : new File(System.getProperty("java.io.tmpdir"), "up360");
        File dir = new File(base, name);
        // The result of mkdirs is not checked; a folder that already exists is fine.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
