package com.aldavio.clientstartup;

import java.io.Serializable;

/**
 * A file the client downloads at login: where to fetch it, where to put it under the client root,
 * its size and time stamp (to tell whether the local copy is current) and, for an archive of
 * native libraries, the directory to extract it into (null for none).
 */
public class ResourceDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String url;
    private final String path;
    private final long length;
    private final long lastModified;
    private final String extractDir;

    public ResourceDescriptor(String url, String path, long length, long lastModified) {
        this(url, path, length, lastModified, null);
    }

    public ResourceDescriptor(String url, String path, long length, long lastModified, String extractDir) {
        this.url = url;
        this.path = path;
        this.length = length;
        this.lastModified = lastModified;
        this.extractDir = extractDir;
    }
}
