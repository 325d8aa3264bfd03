/*
 * Lists the files in a fixed set of directories, reads one named entry out of each as a jar, and
 * prints the stored row for every file name given in a list file. main calls createJarSet for each
 * directory, passes the files to creatFileList, and merges the rows into one table keyed by file
 * name. createList then supplies the names to look up, and trace prints each matching row.
 */
package com.brirador.utils.file;

import com.brirador.utils.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class HotFixScan {

    static final SimpleDateFormat gmtFormatter = new SimpleDateFormat("yyyyMMdd_HH:mm:ss");
    static FileWriter logger = null;
    /**
     * Entry names that can be read out of a jar; main passes only the first one to creatFileList.
     */
    static String[] memberSpc = {"META-INF/hotfix-manifest.xml", "META-INF/ACMETRADE.SF", "META-INF/MANIFEST.MF", "META-INF/INDEX.LIST"};
    /**
     * Scanned in array order, so when two directories hold a file of the same name, the later
     * directory's row replaces the earlier one in main's table.
     */
    static String[] dirs = {"/HOTFIXES/PTS4.0.1/internal", "/HOTFIXES/PTS4.0.2/internal", "/HOTFIXES/PTS4.0.3/internal","/HOTFIXES/PTS4.0.4/internal"};

    /**
     * Collects the files found directly in the given hotfix directory.
     */
    public Vector createJarSet(String hotFixDir) {
        Vector jarSet = new Vector();
        File ff = null;
        String name = null;
        String str = null;
        File file = new File(hotFixDir);
        // A missing path, or one that is not a directory, yields an empty Vector rather than null.
        if (!file.exists() || file.listFiles() == null) {
            return jarSet;
        } else {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                try {
                    ff = fileList[i];
                    name = ff.getName();
                    str = ff.getAbsolutePath();
                    // Every entry is added, subdirectories included; nothing below the first level
                    // is visited.
                    jarSet.add(ff);
                } catch (Exception ex) {
                    trace("Error=" + ex.getMessage());
                }
            }

        }
        return jarSet;
    }

    public Hashtable creatFileList(String member, Vector vec) {

        File ff = null;
        String name = null;
        String ck = null;
        String mem = null;
        Hashtable rows = new Hashtable();
        Vector files = new Vector();
        JarInfo jinfo = null;
        for (int loop = 0; loop < vec.size(); loop++) {
            ff = (File) vec.elementAt(loop);
            name = ff.getName();
            // Backslashes become forward slashes so paths in the rows use one separator.
            mem = ff.getAbsolutePath().replace('\\', '/');
            jinfo = new JarInfo(mem, member);
            // Passing null keeps the entry name given to the constructor.
            jinfo.readEntry(null);
            // A 1234-byte file at C:\hf\a.jar gives "C:/hf/a.jar;1234;\n" followed by the entry
            // text. The text is "." when the entry is absent or a directory, and "?" when the file
            // cannot be read as a jar.
            rows.put(name, mem + ";" + String.valueOf(ff.length()) + ";\n" + jinfo.info);
        }
        return rows;
    }

    static class JarInfo {

        JarEntry je = null;
        JarFile file = null;
        String fileName = null;
        String entry = "META-INF/MANIFEST.MF";
        String info = ".";
        int loop = 0;

        public JarInfo(String f, String entry) {
            fileName = f;
            if (entry != null) this.entry = entry;
        }

        /**
         * Returns this with info filled in, or null when the jar has no such entry or it is a
         * directory. A non-null argument replaces the entry name first.
         */
        public JarInfo readEntry(String entry) {
            ByteArrayOutputStream jarOut = null;
            BufferedInputStream bis = null;
            JarInfo jinfo = this;
            JarEntry je = null;
            byte[] buff = null;
            int len = 0;
            if (entry != null) {
                jinfo.entry = entry;
            }

            try {
                jinfo.file = new JarFile(new File(jinfo.fileName));
                jinfo.file.entries();

                jinfo.je = jinfo.file.getJarEntry(jinfo.entry);
                if (jinfo.je == null) {
                    return null;
                }
                if (jinfo.je.isDirectory()) {
                    return null;
                }
                InputStream is = jinfo.file.getInputStream(jinfo.je);
                bis = new BufferedInputStream(is);
                jarOut = new ByteArrayOutputStream();
                // Copies the entry in chunks of up to 8000 bytes until read returns -1, so entries
                // of any size are read whole.
                buff = new byte[8000];
                while ((len = bis.read(buff, 0, buff.length)) != -1) {
                    jarOut.write(buff, 0, len);
                }
                len = jarOut.size();
                // The bytes are decoded with the platform default charset.
                jinfo.info = new String(jarOut.toByteArray());
                jinfo.file.close();
            } catch (Exception ex) {
                // Any failure, such as a file that is not a zip archive, marks the row with "?"
                // instead of stopping the scan.
                jinfo.info = "?";
            } finally {
                // The finally block closes the streams and the jar on every path, including the
                // early null returns.
                if (jarOut != null) {
                    try {
                        jarOut.close();
                    } catch (Exception e) {
                        Log.error(this.getClass().getName(), "readEntry", e);
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (Exception e) {
                        Log.error(this.getClass().getName(), "readEntry", e);
                    }
                }
                if (jinfo.file != null) {
                    try {
                        jinfo.file.close();
                    } catch (Exception e) {
                        Log.error(this.getClass().getName(), "readEntry", e);
                    }
                }
            }

            return jinfo;
        }

    }

    public static SimpleDateFormat filestamp = new SimpleDateFormat("yyyyMMdd_HHmmss");

    static SimpleDateFormat  stamp = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.S");

    public static  void trace(String msg) {
        // Index 1 of a fresh stack trace is the frame that called trace.
        StackTraceElement stack = (new Throwable()).getStackTrace()[1];
        Date dt = new Date();
        String str = stamp.format(dt) + "::" + stack.getClassName() + ":" + stack.getMethodName() + "<" + stack.getLineNumber() + ">" + msg;
        str = msg;
        // Writes and flushes to logger when one has been set; otherwise prints to standard output.
        if (logger != null) {
            try {
                logger.write(str + "\n");
                logger.flush();
            } catch (Exception ex) {
                ex.getMessage();
            }
        } else {
            System.out.println(str);
        }
    }

    /**
     * Scans the hotfix directories and prints the manifest details of every jar named in the list file.
     *
     * @param args the list file with one jar name per line
     */
    public static void main(String[] args) {
        HotFixScan jScan = new HotFixScan();
        String cmd = null;
        int off = 0;
        String str = null;
        Vector vec = null;
        Hashtable files = new Hashtable();
        String fileStr = null;
        Date dt = new Date();
        fileStr = "/Acmetrade/data/logs/client/";

        fileStr += "Scan_" + filestamp.format(dt) + ".log";
        System.out.println("Logging to=" + fileStr);

        // loop over the dirs array
        for (int dr = 0; dr < dirs.length; dr++) {
            vec = jScan.createJarSet(dirs[dr]);
            files.putAll(jScan.creatFileList(memberSpc[0], vec));
        }

        // args[0] names the list file and must be present; output follows the order of its lines.
        vec = jScan.createList(args[0]);
        for (int loop = 0; loop < vec.size(); loop++) {
            str = (String) vec.elementAt(loop);
            str = (String) files.get(str);
            // Names with no matching file in any scanned directory are skipped without output.
            if (str != null) {
                trace(str);
            }
        }
    }

    public Vector createList(String filename) {
        String ln = null;
        Vector names = new Vector();
        try {
            try (BufferedReader rd = new BufferedReader(new FileReader(filename))) {
                while (true) {
                    ln = rd.readLine();
                    if (ln == null) break;
                    // Lines are trimmed so stray spaces do not defeat the exact key lookup in
                    // main.
                    names.add(ln.trim());
                }
            }
        } catch (Exception ex) {
            // On a read failure, the names read so far are still returned.
            ex.printStackTrace();
        }
        return names;
    }
}
