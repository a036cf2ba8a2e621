package com.belvara.xoom;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Map;

/**
 * The host's part of a framework test: the framework's static state as a fresh
 * process has it, and one database folder, so that the copy DBHelper writes under
 * /data/data/&lt;package&gt;/databases is the file SQLiteOpenHelper opens.
 */
public final class XoomHost
{
    private XoomHost() { }

    private static Map<Field, Object> config;

    /** Keeps XConfig's values as a fresh process has them, before an Application sets them. */
    static void keepFreshConfig() throws Exception
    {
        if (config != null)
            return;
        config = new java.util.HashMap<>();
        for (Field f : XConfig.class.getFields())
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.lang.reflect.Modifier.isFinal(f.getModifiers()))
                config.put(f, f.get(null));
    }

    /**
     * Sets the framework's static state back to a fresh process.
     */
    public static void resetStatics() throws Exception
    {
        set("com.belvara.xoom.api.XInitialize", "isXoomInitialize", false);
        set("com.belvara.xoom.api.XInitialize", "xKey", null);
        set("com.belvara.xoom.api.XDB", "IsUpdated", false);
        set("com.belvara.xoom.api.XDB", "IsOnProgress", false);
        set("com.belvara.xoom.api.CoreAPI", "xoomLog", null);
        set("com.belvara.medcare.codes.AuthenticationHeader", "INSTANCE", null);
        set("com.belvara.xoom.core.DBHelper", "isCheckAll", false);
        clear("com.belvara.xoom.core.DBHelper", "dbConnectionExist");
        clear("com.belvara.xoom.core.XCore$TypefaceSpan", "cache");
        set("com.belvara.xoom.helpers.DatabaseUpgrader$XLog", "isUpgraded", false);
        set("com.belvara.xoom.helpers.DatabaseUpgrader$XOOM", "isUpgraded", false);
        clear("com.belvara.xoom.dexter.XDexter$RequestPermission", "rpAllowed");
        clear("com.belvara.xoom.dexter.XDexter$RequestPermission", "pending");
        clear("com.google.android.gms.fitness.LocalRecordingClient", "RECORDED");
        if (config != null)
            for (Map.Entry<Field, Object> e : config.entrySet())
                e.getKey().set(null, e.getValue());
        if (com.facebook.FacebookSdk.isInitialized()) com.facebook.login.LoginManager.getInstance().logOut();   // Facebook's session (HostFacebook)
        XStore.ActivityActive = 0;
        XStore.AlwaysOnServices.clear();
        XStore.AlwaysOnServiceStatus.clear();
        // FileProvider keeps the roots it read (the last test's folders) in a static cache.
        clear("androidx.core.content.FileProvider", "sCache");
    }

    /**
     * Makes /data/data/&lt;package&gt;/databases a link to the folder where this test's
     * SQLiteOpenHelper opens its files; false when the host does not let the link be made.
     */
    public static boolean linkDatabaseFolder(Context context)
    {
        try
        {
            File dbDir = context.getDatabasePath("x").getParentFile();
            dbDir.mkdirs();
            Path link = databaseLink(context);
            Files.createDirectories(link.getParent());
            if (Files.isDirectory(link, java.nio.file.LinkOption.NOFOLLOW_LINKS)) {
                // A real folder: copies written before the link was made (an Application created before the test's
                // set-up opens its databases), while SQLiteOpenHelper made empty files of the same names in dbDir.
                // Both go; DBHelper copies the assets again into the linked folder.
                File[] copies = link.toFile().listFiles();
                if (copies != null)
                    for (File copy : copies)
                        for (String suffix : new String[]{"", "-journal", "-wal", "-shm"})
                            new File(dbDir, copy.getName() + suffix).delete();
                try (java.util.stream.Stream<Path> files = Files.walk(link)) {
                    files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
                }
            }
            Files.deleteIfExists(link);
            Files.createSymbolicLink(link, dbDir.toPath());
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    public static void unlinkDatabaseFolder(Context context)
    {
        try
        {
            Files.deleteIfExists(databaseLink(context));
        }
        catch (Exception ignored) { }
    }

    private static Path databaseLink(Context context)
    {
        return Paths.get("/data/data", context.getPackageName(), "databases");
    }

    private static Field field(String type, String name) throws Exception
    {
        Field f = Class.forName(type).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void set(String type, String name, Object value) throws Exception
    {
        field(type, name).set(null, value);
    }

    private static void clear(String type, String name) throws Exception
    {
        Object v = field(type, name).get(null);
        if (v instanceof Collection) ((Collection<?>) v).clear();
        else if (v instanceof Map) ((Map<?, ?>) v).clear();
    }
}
