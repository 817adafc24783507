/*
 * Provides a single process-wide source of colors, drawables, fonts, dimensions and strings that
 * come either from a skin APK or from the host app. init must run before getInstance, and its
 * constructor also creates the SkinPreferences singleton and restores the saved skin state. Once
 * loadSkin has built a SkinResources for the APK and set skinState to 1, each typed getter looks
 * up the name in the skin package first. If the name is missing there, it falls back through
 * SkinResources and remembers the result in a name-and-type cache. loadSkin and restoreDefault
 * persist the state and path, then notify Observable observers so they can reapply resources.
 */
package app.skin2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.Observable;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.ui.AppHelpers;

/**
 * 对外提供的插件换肤核心类
 */
public final class SkinManager extends Observable {

    /**
     * Assigned by init; getInstance throws until then.
     */
    public static volatile SkinManager instance;
    /**
     * Host application, used for toasts, preferences, package lookups and every host-resource
     * lookup while no skin is applied.
     */
    public final Application application;

    // 皮肤资源，对应皮肤文件
    public SkinResources resources;
    // 换肤状态：1 已应用皮肤，2 使用原始资源
    public int skinState = 2;

    /**
     * @param application 插件换肤依赖上下文
     */
    public SkinManager(Application application) {
        this.application = application;
        // 初始化SP工具类
        if (SkinPreferences.instance == null) {
            // Double-checked locking under the class lock makes sure only one SkinPreferences is
            // created even if several managers race here; it must exist before the next statement,
            // because getInstance throws otherwise.
            synchronized (SkinPreferences.class) {
                if (SkinPreferences.instance == null) {
                    SkinPreferences.instance = new SkinPreferences(application);
                }
            }
        }
        // 从SP获取是否使用了换肤
        final String string = SkinPreferences.getInstance().preferences.getString("skin_state", "");
        // An empty stored value means nothing was ever saved, so the default of 2 (host resources)
        // stays; otherwise the saved name is mapped back through AppHelpers.skinStateFromName.
        if (!string.isEmpty()) {
            skinState = AppHelpers.skinStateFromName(string);
        }
    }

    /**
     * Must be called once, typically from Application startup, before any getInstance call; later
     * calls with another Application are ignored because the instance already exists.
     */
    public static void init(Application application) {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager(application);
                }
            }
        }
    }

    public static SkinManager getInstance() {
        // Fails fast with code 10001 instead of returning null, so callers that run before init
        // surface immediately.
        if (instance != null) return instance;
        else {
            throw new RuntimeException("SkinManager没有初始化;10001");
        }
    }

    /**
     * 获取资源ID：换肤时先在皮肤包中查找，找不到时回退查找
     *
     * @param resourceName 想要获取的皮肤包中资源名称
     * @param defType      获取什么类型的资源 ex：布局文件(R.layout.xxx)种类为layout
     * @return 返回对应的资源ID
     */
    public final int getResourceId(String resourceName, String defType) {
        // With a skin applied, the name is resolved in the skin package, whose package name
        // resolvePackage derives from skinPath; otherwise it is resolved in the host package.
        if (isSkinApplied()) {
            SkinResources skinResources = this.resources;
            int identifier = skinResources.resources.getIdentifier(
                    resourceName,
                    defType,
                    skinResources.resolvePackage(skinResources.skinPath));
            // getIdentifier returns 0 for an unknown name, which is what triggers the fallback
            // lookup; a non-zero id here belongs to the skin Resources, not the host's.
            return identifier == 0 ? skinResources.getIdentifierFallback(resourceName, defType) : identifier;
        } else
            return application.getResources().getIdentifier(resourceName, defType, application.getPackageName());
    }

    /**
     * 获取颜色
     *
     * @param resourceName 需要获取资源对应的名称
     * @return 返回颜色值
     */
    public final int getColor(String resourceName) {
        // Resolution order: cache, then skin package, then fallback by plain name, then fallback
        // with an android: prefix, else throwNotFound.
        if (isSkinApplied()) {
            SkinResources skinResources = this.resources;
            int color = -1;
            // The cache read is serialized on the shared SkinResources object; the uncached lookup
            // and the putCached calls below run outside this lock.
            synchronized (skinResources) {
                CachedResource cached = SkinResources.getCached(resourceName, "color");
                if (cached != null) {
                    // Source 2 marks an id found in the skin package, so it must be read through
                    // the skin Resources; source 1 marks a fallback id, which is read through the
                    // application.
                    if (cached.source == 2) {
                        color = ResourcesCompat.getColor(skinResources.resources, cached.id, null);
                    } else if (cached.source == 1) {
                        color = skinResources.application.getColor(cached.id);
                    }
                }
            }
            // -1 here means the cache held nothing for this name, so the full lookup runs.
            if (color == -1) {
                int identifier = skinResources.resources.getIdentifier(resourceName, "color", skinResources.resolvePackage(skinResources.skinPath));
                if (identifier == 0) {
                    // 皮肤包中没有找到时回退查找
                    int fallbackId = skinResources.getIdentifierFallback(resourceName, "color");
                    if (fallbackId == 0) {
                        // Second try prefixes android:, so a name such as colorAccent can also
                        // resolve against framework resources when neither the skin nor the plain
                        // fallback has it.
                        fallbackId = skinResources.getIdentifierFallback("android:" + resourceName, "color");
                    }
                    if (fallbackId == 0) {
                        SkinResources.throwNotFound("color");
                        throw null;
                    }
                    // The fallback id is cached with source 1, so the next call for the same name
                    // skips getIdentifier entirely and reads through the application.
                    SkinResources.putCached(resourceName, "color", new CachedResource(fallbackId, 1));
                    color = ContextCompat.getColor(skinResources.application, fallbackId);
                } else {
                    SkinResources.putCached(resourceName, "color", new CachedResource(identifier, 2));
                    color = ResourcesCompat.getColor(skinResources.resources, identifier, null);
                }
            }
            return color;
        } else {
            // Without a skin, a missing color name throws through getResourceIdOrThrow instead of
            // returning 0.
            return ContextCompat.getColor(application, getResourceIdOrThrow(resourceName, "color"));
        }
    }

    /**
     * 获取drawable图像
     *
     * @param resourceName 需要获取资源对应的名称
     * @return 返回资源对应的Drawable
     */
    public final Drawable getDrawable(String resourceName) {
        // Same cache, skin, fallback and android: prefix sequence as getColor, with null rather
        // than -1 meaning the cache had no entry.
        if (isSkinApplied()) {
            SkinResources skinResources = this.resources;
            Drawable drawable = null;
            synchronized (skinResources) {
                CachedResource cached = SkinResources.getCached(resourceName, "drawable");
                if (cached != null) {
                    if (cached.source == 2) {
                        drawable = skinResources.resources.getDrawable(cached.id, null);
                    } else if (cached.source == 1) {
                        drawable = ContextCompat.getDrawable(skinResources.application, cached.id);
                    }
                }
            }
            if (drawable == null) {
                int identifier = skinResources.resources.getIdentifier(resourceName, "drawable", skinResources.resolvePackage(skinResources.skinPath));
                if (identifier == 0) {
                    // 皮肤包中没有找到时回退查找
                    int fallbackId = skinResources.getIdentifierFallback(resourceName, "drawable");
                    if (fallbackId == 0) {
                        fallbackId = skinResources.getIdentifierFallback("android:" + resourceName, "drawable");
                    }
                    if (fallbackId == 0) {
                        SkinResources.throwNotFound("drawable");
                        throw null;
                    }
                    SkinResources.putCached(resourceName, "drawable", new CachedResource(fallbackId, 1));
                    drawable = ContextCompat.getDrawable(skinResources.application, fallbackId);
                } else {
                    SkinResources.putCached(resourceName, "drawable", new CachedResource(identifier, 2));
                    drawable = skinResources.resources.getDrawable(identifier, null);
                }
            }
            return drawable;
        } else {
            int resId = getResourceIdOrThrow(resourceName, "drawable");
            return ContextCompat.getDrawable(application, resId);
        }
    }

    /**
     * 获取字体（兼容版本）
     *
     * @param resourceName 需要获取资源对应的名称
     * @return 返回资源Typeface
     */
    public final Typeface getFont(String resourceName) {
        // The skin path is taken only on API 26 and above, where Resources.getFont exists; older
        // devices always load the host font even when a skin is applied.
        if (isSkinApplied() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SkinResources skinResources = this.resources;
            Typeface font = null;
            synchronized (skinResources) {
                CachedResource cached = SkinResources.getCached(resourceName, "font");
                if (cached != null) {
                    if (cached.source == 2) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            font = skinResources.resources.getFont(cached.id);
                        }
                    } else if (cached.source == 1) {
                        font = ResourcesCompat.getFont(skinResources.application.getApplicationContext(), cached.id);
                    }
                }
            }
            if (font == null) {
                int identifier = skinResources.resources.getIdentifier(resourceName, "font", skinResources.resolvePackage(skinResources.skinPath));
                if (identifier == 0) {
                    // 皮肤包中没有找到时回退查找
                    int fallbackId = skinResources.getIdentifierFallback(resourceName, "font");
                    if (fallbackId == 0) {
                        fallbackId = skinResources.getIdentifierFallback("android:" + resourceName, "font");
                    }
                    if (fallbackId == 0) {
                        SkinResources.throwNotFound("font");
                        throw null;
                    }
                    SkinResources.putCached(resourceName, "font", new CachedResource(fallbackId, 1));
                    font = ResourcesCompat.getFont(skinResources.application.getApplicationContext(), fallbackId);
                } else {
                    SkinResources.putCached(resourceName, "font", new CachedResource(identifier, 2));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        font = skinResources.resources.getFont(identifier);
                    } else {
                        font = ResourcesCompat.getFont(skinResources.application.getApplicationContext(), identifier);
                    }
                }
            }
            return font;
        } else {
            Context context = application.getApplicationContext();
            int resId = getResourceIdOrThrow(resourceName, "font");
            return ResourcesCompat.getFont(context, resId);
        }
    }

    /**
     * 获取像素（兼容版本）
     *
     * @param resourceName 需要获取资源对应的名称
     * @return 返回结果像素
     */
    public float getDimension(String resourceName) {
        if (isSkinApplied()) {
            SkinResources skinResources = this.resources;
            // -1.0F means no cached value; a cache hit replaces it with the real dimension in
            // pixels.
            float dimension = -1.0F;
            synchronized (skinResources) {
                CachedResource cached = SkinResources.getCached(resourceName, "dimen");
                if (cached != null) {
                    if (cached.source == 2) {
                        dimension = skinResources.resources.getDimension(cached.id);
                    } else if (cached.source == 1) {
                        dimension = skinResources.application.getResources().getDimension(cached.id);
                    }
                }
            }
            if (dimension == -1.0F) {
                int identifier = skinResources.resources.getIdentifier(resourceName, "dimen", skinResources.resolvePackage(skinResources.skinPath));
                Resources res;
                if (identifier == 0) {
                    // 皮肤包中没有找到时回退查找
                    identifier = skinResources.getIdentifierFallback(resourceName, "dimen");
                    if (identifier == 0) {
                        identifier = skinResources.getIdentifierFallback("android:" + resourceName, "dimen");
                    }
                    if (identifier == 0) {
                        SkinResources.throwNotFound("dimen");
                        throw null;
                    }
                    SkinResources.putCached(resourceName, "dimen", new CachedResource(identifier, 1));
                    res = skinResources.application.getResources();
                } else {
                    SkinResources.putCached(resourceName, "dimen", new CachedResource(identifier, 2));
                    res = skinResources.resources;
                }
                // A single Resources reference is picked by branch, so the dimension comes from
                // the skin Resources for source 2 and from the application Resources for source 1.
                dimension = res.getDimension(identifier);
            }
            return dimension;
        } else {
            return application.getResources().getDimension(getResourceIdOrThrow(resourceName, "dimen"));
        }
    }

    /**
     * 获取字符串
     *
     * @param resourceName 需要获取资源对应的名称
     * @return 返回资源对应的字符串
     */
    public final String getString(String resourceName) {
        // Follows the same lookup chain as the other getters; a null string after the locked block
        // means the cache had no entry.
        if (isSkinApplied()) {
            SkinResources skinResources = this.resources;
            String string = null;
            synchronized (skinResources) {
                CachedResource cached = SkinResources.getCached(resourceName, "string");
                if (cached != null) {
                    if (cached.source == 2) {
                        string = skinResources.resources.getString(cached.id);
                    } else if (cached.source == 1) {
                        string = skinResources.application.getString(cached.id);
                    }
                }
            }
            if (string == null) {
                int identifier = skinResources.resources.getIdentifier(resourceName, "string", skinResources.resolvePackage(skinResources.skinPath));
                if (identifier == 0) {
                    // 皮肤包中没有找到时回退查找
                    int fallbackId = skinResources.getIdentifierFallback(resourceName, "string");
                    if (fallbackId == 0) {
                        fallbackId = skinResources.getIdentifierFallback("android:" + resourceName, "string");
                    }
                    if (fallbackId == 0) {
                        SkinResources.throwNotFound("string");
                        throw null;
                    }
                    SkinResources.putCached(resourceName, "string", new CachedResource(fallbackId, 1));
                    string = skinResources.application.getString(fallbackId);
                } else {
                    SkinResources.putCached(resourceName, "string", new CachedResource(identifier, 2));
                    string = skinResources.resources.getString(identifier);
                }
            }
            return string;
        } else {
            return application.getResources().getString(getResourceIdOrThrow(resourceName, "string"));
        }
    }

    // 通过资源名称和类型获取宿主中的资源ID，不存在时抛出异常
    public final int getResourceIdOrThrow(String resourceName, String defType) {
        // Resolves only in the host package, ignoring any applied skin, so it is also used as the
        // no-skin path of every typed getter.
        int id = application.getResources().getIdentifier(resourceName, defType, application.getPackageName());
        if (id == 0) {
            // The message names the missing resource and carries code 10008, so the failing lookup
            // can be identified from the exception alone.
            throw new RuntimeException(AppHelpers.concat3("获取系统资源失败，请检查资源文件下是否存在:", resourceName, "(SkinManager);10008"));
        }
        return id;
    }

    // 加锁读取换肤状态
    public final boolean isSkinApplied() {
        // skinState is read under the instance lock, but the result also requires resources to be
        // non-null, so a saved state of 1 from preferences reports false until loadSkin has
        // assigned resources.
        int localSkinState = 0;
        synchronized (this) {
            localSkinState = skinState;
        }
        return localSkinState == 1 && resources != null;
    }

    /**
     * 外部调用加载导入的皮肤包传入皮肤包对应的APK文件路径
     *
     * @param skinName 皮肤包对应的APK路径，传入路径，方便其他地方需要记录路径的地方调用
     * @param force    是否强制换肤
     * @param activity 加载换肤进行的主页面（可以为空）
     */
    public final boolean loadSkin(String skinName, boolean force, Activity activity) {
        // 参数检查同时判断皮肤APK是否存在
        if (!TextUtils.isEmpty(skinName)) {
            // A non-empty path that does not point to an existing file shows a toast and returns
            // false without touching the current skin.
            final File skinFile = new File(skinName);
            if (!skinFile.exists()) {
                Toast.makeText(application, skinName + "不存在;(SkinCheckApk)", Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            Toast.makeText(application, "path不合格", Toast.LENGTH_LONG).show();
            return false;
        }
        // 通过PackageManager获取APK的包名进行校验
        String pkgName = null;
        if (!skinName.isEmpty()) {
            // getPackageArchiveInfo parses the APK at the path; a null result or an empty package
            // name means the file is not a usable APK, and loadSkin stops there.
            PackageInfo packageInfo = application.getPackageManager().getPackageArchiveInfo(skinName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                pkgName = packageInfo.applicationInfo.packageName;
            }
        }
        if (pkgName == null || pkgName.isEmpty()) {
            Toast.makeText(application, "无法获取到包名,path不合格,不是一个apk文件，无法获取资源", Toast.LENGTH_LONG).show();
            return false;
        }
        // 记录SP中皮肤路径是否发生变化
        final boolean canOverride = !SkinPreferences.getInstance().preferences.getString("skin_path", "").equals(skinName);
        // 创建SkinResource，对应皮肤包
        if (resources == null || canOverride) {
            // canOverride, computed just above, is true when the path differs from the saved
            // skin_path; a new path always rebuilds the shared SkinResources.instance, while the
            // same path reuses the existing one.
            if (SkinResources.instance == null || canOverride) {
                synchronized (SkinResources.class) {
                    if (SkinResources.instance == null || canOverride) {
                        SkinResources.instance = new SkinResources(application, skinName);
                    }
                }
            }
            // Guards the assignment below so resources can only be set to a constructed
            // SkinResources.
            if (SkinResources.instance == null) {
                throw new RuntimeException("SkinResource没有初始化;10005");
            }
            resources = SkinResources.instance;
        }
        // 当前仍使用宿主资源时，从皮肤包加载资源
        if (resources.resources == resources.application.getResources()) {
            // The identity check detects the state left by restoreDefault or by a fresh
            // SkinResources still pointing at host resources, and loads the APK resources from
            // skinPath only in that case.
            resources.resources = resources.loadResources(resources.skinPath);
        }
        // 当前没有皮肤、强制换肤或皮肤路径变化时应用皮肤
        if (skinState == 2 || force || canOverride) {
            // Reapplies when no skin was applied, when force is set, or when the path changed; for
            // example, loading the saved path again with force false while a skin is applied sends
            // no notification but still returns true.
            skinState = 1;
            // 标记该对象存在变化，通知所有的观察者
            setChanged();
            // setChanged is required first, because Observable.notifyObservers does nothing unless
            // the changed flag is set; the activity, possibly null, is passed as the argument.
            notifyObservers(activity);
            // 记录皮肤的状态
            SkinPreferences.getInstance().saveString("skin_state", "SKIN");
            // State and path are saved only after observers have been notified, and only on this
            // branch, so the skin_path comparison on the next call sees the last applied path.
            SkinPreferences.getInstance().saveString("skin_path", skinName);
        }
        return true;
    }

    /**
     * Non-forcing overload, so an already applied skin at the same path is not reapplied.
     */
    public final boolean loadSkin(String skinName, Activity activity) {
        return loadSkin(skinName, false, activity);
    }

    /**
     * Alias for restoreDefault.
     */
    public final void reset() {
        restoreDefault();
    }

    /**
     * Alias for getColor, with the same lookup order and exceptions.
     */
    public final int getSkinColor(String resourceName) {
        return getColor(resourceName);
    }

    /**
     * Alias for getDrawable, with the same lookup order and exceptions.
     */
    public final Drawable getSkinDrawable(String resourceName) {
        return getDrawable(resourceName);
    }

    /**
     * 复原换肤
     */
    public final void restoreDefault() {
        // 仅在已应用皮肤时复原
        if (skinState != 1) {
            // Returning early when no skin is applied avoids redundant observer notifications and
            // preference writes.
            return;
        }
        skinState = 2;
        if (resources != null) {
            // Pointing the skin Resources back at the host resources makes the identity check in
            // loadSkin reload the APK the next time a skin is loaded.
            resources.resources = resources.application.getResources();
        }
        setChanged();
        // Observers receive null as the argument, unlike loadSkin, which passes the activity.
        notifyObservers(null);
        SkinPreferences.getInstance().saveString("skin_state", "ORIGIN");
        // Clearing the path makes any later loadSkin see a changed path, so canOverride is true
        // and the skin is rebuilt and reapplied.
        SkinPreferences.getInstance().saveString("skin_path", "");
    }
}
