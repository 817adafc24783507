/*
 * Reads a skin APK's resources through an AssetManager built by reflection. A process-wide cache
 * maps "type/name" keys to found ids. Each constructor call clears that cache and starts from the
 * application's own resources, so ids cached for an earlier skin are never reused. resolvePackage
 * reads the skin's package name once and falls back to the app's own name. getIdentifierFallback
 * looks names up in the app itself. The static instance is a volatile holder for whichever object
 * callers install.
 */
package app.skin2;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

/**
 * The resources of one skin package (an APK holding only resources), looked up by name.
 */
public final class SkinResources {

    public static volatile SkinResources instance;
    /**
     * One map is shared by all instances and guarded by its own monitor. The key joins type and
     * name, so "color/x" and "drawable/x" stay separate.
     */
    private static final Map<String, CachedResource> cache = new HashMap<>();

    public final Application application;
    public final String skinPath;
    /**
     * This field starts as the application's resources; loadResources returns a new object and
     * does not assign it here.
     */
    public Resources resources;
    private String skinPackage;

    public SkinResources(Application application, String skinPath) {
        this.application = application;
        this.skinPath = skinPath;
        this.resources = application.getResources();
        synchronized (cache) {
            cache.clear();
        }
    }

    public static CachedResource getCached(String name, String type) {
        synchronized (cache) {
            return cache.get(type + "/" + name);
        }
    }

    public static void putCached(String name, String type, CachedResource resource) {
        synchronized (cache) {
            cache.put(type + "/" + name, resource);
        }
    }

    public static void throwNotFound(String type) {
        throw new Resources.NotFoundException("skin " + type + " not found");
    }

    // The package name of the skin APK, read once from the archive.
    public String resolvePackage(String path) {
        // The result is cached after the first call, so a later call with a different path still
        // returns the first package name.
        if (skinPackage == null) {
            PackageInfo info = application.getPackageManager().getPackageArchiveInfo(path, 0);
            // A null from getPackageArchiveInfo, meaning the archive could not be parsed, falls
            // back to the application's package name.
            skinPackage = info == null ? application.getPackageName() : info.packageName;
        }
        return skinPackage;
    }

    // A name the skin package lacks is looked up in the application itself.
    public int getIdentifierFallback(String name, String type) {
        return application.getResources().getIdentifier(name, type, application.getPackageName());
    }

    public Resources loadResources(String path) {
        try {
            AssetManager assets = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, path);
            Resources host = application.getResources();
            // Taking the host's display metrics and configuration makes density and locale
            // qualifiers resolve the same way as in the app.
            return new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("skin package " + path + " cannot be read", e);
        }
    }
}
