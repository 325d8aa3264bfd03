package com.aldavio.clientstartup.webstartup;

import com.brirador.utils.properties.PropertyFile;

import java.io.File;

/**
 * Finds the native libraries a client start extracted from its downloaded archives. Those go into
 * directories under &lt;Root&gt;/bin (see ResourceDescriptor's extract directory).
 */
public final class NativeLibraryUtils {

    private NativeLibraryUtils() {
    }

    /**
     * The absolute path of the platform file of the library (e.g. "libname.so" for "name") found in
     * &lt;Root&gt;/bin or one of its subdirectories, or null if there is none or no Root is set.
     */
    public static String getLibraryPath(String libName) {
        PropertyFile propertyFile = PropertyFile.getInstance();
        String root = propertyFile.isInitialized() ? propertyFile.getRootDir(null) : null;
        if (root == null) {
            return null;
        }
        String fileName = System.mapLibraryName(libName);
        File binDir = new File(root, "bin");
        File library = new File(binDir, fileName);
        if (library.isFile()) {
            return library.getAbsolutePath();
        }
        File[] extractDirs = binDir.listFiles();
        if (extractDirs != null) {
            for (File extractDir : extractDirs) {
                library = new File(extractDir, fileName);
                if (extractDir.isDirectory() && library.isFile()) {
                    return library.getAbsolutePath();
                }
            }
        }
        return null;
    }
}
