/*
 * Collects fully qualified class names under the given packages into one ordered set, then loads
 * each name without initializing it and keeps the classes that carry any of the annotation types.
 * Names come from class-path directories and jars first; only when that finds nothing for every
 * package together is each apk of the app read through DexFile, matched by package prefix. The
 * single instance keeps the application context and the loader of this class, used both to find
 * resources and to load names.
 */
package com.pelroria.utillibrary.util.java;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.pelroria.utillibrary.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

/**
 * 扫描应用的类: 找出指定包(含子包)下带有指定注解的类.
 * 先按类路径找(ClassLoader.getResources 得到的目录和 jar, JVM 上运行时, 如 Robolectric),
 * 类路径里找不到这些包时读应用 apk 的 dex(设备上).
 */
public class JAVAUtil {
    private static final String TAG = "JAVAUtil";
    /**
     * Created on the first getInstance call and kept for the process; the context passed to later
     * calls is ignored.
     */
    private static JAVAUtil sInstance;

    private final Context mContext;
    private final ClassLoader mClassLoader;

    private JAVAUtil(Context context) {
        // The application context is kept where there is one, rather than an Activity; when
        // getApplicationContext is null, the context is stored as given.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Classes are both located and loaded through this loader, so only classes it can see are
        // found.
        this.mClassLoader = JAVAUtil.class.getClassLoader();
    }

    public static synchronized JAVAUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new JAVAUtil(context);
        }
        return sInstance;
    }

    /**
     * @param annotationTypes 注解类型, 带有其中任一个的类入选
     * @param packages        包名(含子包)
     * @return 入选的类, 没有时为空集合
     */
    public List<Class> getClazzByPackage(List<Class> annotationTypes, String[] packages) {
        List<Class> result = new ArrayList<>();
        // A null or empty annotation list or null packages return an empty list at once; an empty
        // packages array also ends empty through the loops.
        if (annotationTypes == null || annotationTypes.isEmpty() || packages == null) {
            return result;
        }
        // LinkedHashSet drops a name found twice, as with overlapping packages a.b and a.b.c, and
        // keeps discovery order, which becomes the order of the result.
        Set<String> names = new LinkedHashSet<>();
        List<String> prefixes = new ArrayList<>();
        for (String pack : packages) {
            if (pack != null && pack.trim().length() > 0) {
                // The trailing dot keeps prefix a.b from matching a.bc in the dex scan; null or
                // blank entries are skipped.
                prefixes.add(pack.trim() + ".");
                scanClassPath(pack.trim(), names);
            }
        }
        // Dex is read only when the class-path scan found no name for any package, and then for
        // all prefixes at once.
        if (names.isEmpty() && !prefixes.isEmpty()) {
            scanDex(prefixes, names);
        }
        for (String name : names) {
            try {
                // initialize false loads the class without running its static initializers, so the
                // annotation check triggers no class setup.
                Class<?> cls = Class.forName(name, false, mClassLoader);
                for (Class annotationType : annotationTypes) {
                    // Only annotations with runtime retention are visible here; break keeps a
                    // class from being added once per matching annotation.
                    if (cls.isAnnotationPresent((Class<? extends Annotation>) annotationType)) {
                        result.add(cls);
                        break;
                    }
                }
            } catch (Throwable e) {
                // 依赖缺失等无法加载的类跳过
                LogUtils.d(TAG, "跳过" + name + ":" + e);
            }
        }
        return result;
    }

    /**
     * Looks up the package as a slash path, a.b becoming a/b, and scans each directory or jar URL
     * the loader returns for it.
     */
    private void scanClassPath(String pack, Set<String> names) {
        String path = pack.replace('.', '/');
        try {
            Enumeration<URL> urls = mClassLoader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                // Only file and jar URLs are read; any other protocol is skipped.
                if ("file".equals(url.getProtocol())) {
                    scanDirectory(new File(url.toURI()), pack, names);
                } else if ("jar".equals(url.getProtocol())) {
                    scanJar(url, path + "/", names);
                }
            }
        } catch (Exception e) {
            // One failure, such as a bad URI, ends this package's scan but keeps names already
            // collected.
            LogUtils.e(TAG, "扫描类路径失败:" + e.getMessage());
        }
    }

    /**
     * Recurses depth-first, extending the package name per subdirectory, so Foo.class in folder x
     * under a.b yields a.b.x.Foo; nested classes like Outer$Inner.class are collected too.
     */
    private void scanDirectory(File dir, String pack, Set<String> names) {
        // listFiles is null for an unreadable path or a non-directory, ending that branch.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String fileName = file.getName();
            if (file.isDirectory()) {
                scanDirectory(file, pack + "." + fileName, names);
            } else if (fileName.endsWith(".class")) {
                names.add(pack + "." + fileName.substring(0, fileName.length() - ".class".length()));
            }
        }
    }

    /**
     * Walks every entry of the jar and keeps .class entries under the path prefix, subpackages
     * included: entry a/b/C.class becomes a.b.C.
     */
    private void scanJar(URL url, String pathPrefix, Set<String> names) throws IOException {
        JarURLConnection connection = (JarURLConnection) url.openConnection();
        // Without caching the connection yields its own JarFile, so closing it below does not
        // close one shared through the URL cache.
        connection.setUseCaches(false);
        try (JarFile jarFile = connection.getJarFile()) {
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                String entryName = entries.nextElement().getName();
                // The prefix ends with a slash, so a/bc/X.class does not match package a.b.
                if (entryName.startsWith(pathPrefix) && entryName.endsWith(".class")) {
                    names.add(entryName.substring(0, entryName.length() - ".class".length()).replace('/', '.'));
                }
            }
        }
    }

    /**
     * Reads the base apk and any split apks; each DexFile is opened and closed per apk, and a
     * failure on one is logged while the rest are still read.
     */
    private void scanDex(List<String> prefixes, Set<String> names) {
        ApplicationInfo info = mContext.getApplicationInfo();
        List<String> apks = new ArrayList<>();
        apks.add(info.sourceDir);
        if (info.splitSourceDirs != null) {
            for (String split : info.splitSourceDirs) {
                apks.add(split);
            }
        }
        for (String apk : apks) {
            DexFile dexFile = null;
            try {
                dexFile = new DexFile(apk);
                Enumeration<String> entries = dexFile.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement();
                    for (String prefix : prefixes) {
                        if (name.startsWith(prefix)) {
                            names.add(name);
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                LogUtils.e(TAG, "读取dex失败:" + e.getMessage());
            } finally {
                if (dexFile != null) {
                    try {
                        dexFile.close();
                    } catch (IOException ignored) {
                        // 关闭失败不影响结果
                    }
                }
            }
        }
    }
}
