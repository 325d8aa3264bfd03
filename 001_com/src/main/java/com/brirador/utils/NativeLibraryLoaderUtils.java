package com.brirador.utils;

import com.aldavio.clientstartup.webstartup.NativeLibraryUtils;

/**
 * Native lib loading utilities for aldavio-java
 */
public class NativeLibraryLoaderUtils {

    /**
     * Determines the absolute path of a given native library and loads it via
     * {@link System#load(String)}. The path is determined via a call to
     * {@link NativeLibraryUtils#getLibraryPath(String)}. If the path cannot be
     * determined, then the load call is attempted on the library name using
     * {@link System#loadLibrary(String)}, using the current java library path.
     */
    public static void loadLibrary( String libName ) {

        // indicates if the absolute path loading of native libs failed
        boolean needToTryOldLoading = false ;
        String libraryAbsolutePath = NativeLibraryUtils.getLibraryPath( libName ) ;
        // A null, empty or whitespace-only path counts as not found and goes straight to the
        // fallback.
        if ( libraryAbsolutePath != null && !libraryAbsolutePath.trim().isEmpty() ) {
            try {
                Log.notice(NativeLibraryLoaderUtils.class.getName(), "loadLibrary", "Loading " + libName + "=" + libraryAbsolutePath);
                System.load( libraryAbsolutePath ) ;
            } catch ( Throwable t ) {
                Log.error( NativeLibraryLoaderUtils.class.getName(), "loadLibrary", "Error loading library at " + libraryAbsolutePath + " for library name " + libName, t );
                needToTryOldLoading = true ;
            }
        } else {
            needToTryOldLoading = true ;
            Log.warning(NativeLibraryLoaderUtils.class.getName(), "loadLibrary", "Absolute path to library not found for " + libName);
        }
        // The fallback is not guarded: if loadLibrary also fails, its UnsatisfiedLinkError reaches
        // the caller. It takes the bare name and searches java.library.path.
        if ( needToTryOldLoading ) {
            Log.notice(NativeLibraryLoaderUtils.class.getName(), "loadLibrary", "Loading via java.library.path for " + libName);
            /*
             * We will make one final attempt at loading. Do the old fashioned
             * way
             */
            System.loadLibrary( libName );
        }
    }



}
