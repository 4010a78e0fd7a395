/*
 * Lists the simple names of a package's top-level classes. getClassesOfPackage first reads the
 * entries of the app's code file as a dex file. Only when that yields nothing does it walk the
 * class loader's resources for the package path. Both routes pass each entry through add, which
 * strips a prefix and a suffix and keeps plain names not already seen.
 */
package com.fenmetix.libsupersdk.util;

import android.app.Application;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;

import dalvik.system.DexFile;

public class ClassUtil {
    /**
     * Simple names of the top-level classes of a package (not its sub-packages), from the app's
     * dex file or, where classes are loaded from class folders or jars, from those.
     */
    public static String[] getClassesOfPackage(Application application, String pkg) {
        List<String> names = new ArrayList<>();
        try {
            // Dex entries are full class names with dots, so the prefix is the package plus a dot
            // and there is no suffix.
            Enumeration<String> entries = new DexFile(application.getPackageCodePath()).entries();
            while (entries.hasMoreElements()) {
                add(names, entries.nextElement(), pkg + ".", "");
            }
        } catch (Throwable e) {
            LogUtil.d("ClassUtil: no dex file, scanning the class path");
        }
        // This branch is also reached when the dex was read but held no class in the package.
        if (names.isEmpty()) {
            String path = pkg.replace('.', '/');
            try {
                Enumeration<URL> urls = application.getClassLoader().getResources(path);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    if ("file".equals(url.getProtocol())) {
                        String[] files = new File(url.toURI()).list();
                        for (String file : files == null ? new String[0] : files) {
                            add(names, file, "", ".class");
                        }
                    } else if ("jar".equals(url.getProtocol())) {
                        Enumeration<JarEntry> jarEntries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                        while (jarEntries.hasMoreElements()) {
                            // Jar entries carry the whole slash path, so the package path plus a
                            // slash is stripped.
                            add(names, jarEntries.nextElement().getName(), path + "/", ".class");
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e("ClassUtil: scan of " + pkg + " failed", e);
            }
        }
        return names.toArray(new String[0]);
    }

    private static void add(List<String> names, String entry, String prefix, String suffix) {
        if (!entry.startsWith(prefix) || !entry.endsWith(suffix)) {
            return;
        }
        String name = entry.substring(prefix.length(), entry.length() - suffix.length());
        // For package com.x, "com.x.sub.A" leaves "sub.A" and is dropped, "com.x.A$1" is dropped
        // for its $, and "com.x.A" gives "A". A slash marks a sub-package entry from a jar.
        if (!name.isEmpty() && !name.contains(".") && !name.contains("/") && !name.contains("$") && !names.contains(name)) {
            names.add(name);
        }
    }
}
