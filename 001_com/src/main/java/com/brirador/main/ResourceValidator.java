/*
 * Bean recording the software version and the jar and zip files in the install's lib/external
 * folder, so two installations can be checked against each other. acquireData fills it from the
 * running install, toXML turns it into XML with XMLEncoder, createResourceValidator rebuilds one
 * from such XML, and compare lists differences as messages. Only the version takes part in
 * compare; the jar list appears in toString.
 */
package com.brirador.main;

import com.brirador.utils.Log;
import com.brirador.utils.properties.ConfigUtil;
import com.brirador.utils.properties.PropertyFile;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public final class ResourceValidator implements Serializable
{

    private final static long serialVersionUID = 0;

    /**
     * Platform line separator placed between the two lines of toString.
     */
    private final static String EOL = System.getProperty("line.separator");

    private String version = "";
    /**
     * Starts empty rather than null, so toString can read its length on a fresh object.
     */
    private String[] externalJars = new String[0];

    public ResourceValidator()
    {
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getVersion()
    {
        return this.version;
    }

    public void setExternalJars(String[] externalJars)
    {
        this.externalJars = externalJars;
    }

    public String[] getExternalJars()
    {
        return this.externalJars;
    }

    private String[] splitJarString(String jars)
    {
        // Splits on runs of whitespace, semicolons and colons: 'a.jar; b.zip:c.jar' gives a.jar,
        // b.zip and c.jar, while a leading separator yields an empty first entry.
        return jars.split("[\\s;:]+");
    }

    public void setExternalJars(String jars)
    {
        this.externalJars = splitJarString(jars);
    }

    private String[] scanForFiles(File dir, FilenameFilter fileNameFilter)
    {
        if (dir == null)
        {
            return(new String[0]);
        }

        // A file path stands for its folder, so the folder that contains it is scanned.
        if (dir.isFile())
        {
            dir = dir.getParentFile();
        }

        if (!dir.exists())
        {
            return(new String[0]);
        }

        // File.list gives bare names, not full paths, and returns null when the path is not a
        // readable directory.
        return(dir.list(fileNameFilter));
    }

    public void acquireData()
    {
        // The version comes from the compiled Version constant, not from the property file.
        this.version = Version.VERSION;

        String ROOT = PropertyFile.getInstance().getRootDir();
        String LIB_DIR = ROOT + File.separator + "lib";
        String EXTERNAL_DIR = LIB_DIR + File.separator + "external";

        FilenameFilter FILE_NAME_FILTER = new FilenameFilter()
        {
            public boolean accept(File dir, String name)
            {
                if (name == null)
                {
                    return(false);
                }

                // Names are trimmed before the check, and the match is case-sensitive, so
                // 'LIB.JAR' is skipped.
                name = name.trim();

                return(name.endsWith(".jar") || name.endsWith(".zip"));
            }
        };

        this.externalJars = scanForFiles(new File(EXTERNAL_DIR), FILE_NAME_FILTER);
    }

    public String[] compare(ResourceValidator resourceValidator)
    {
        List mismatches = new LinkedList();

        // An empty result means the versions agree; the argument must not be null.
        if (!this.version.equals(resourceValidator.version))
        {
            Log.info(getClass().getName(), "compare", "Version number mismatch -- '" + this.version + "' vs. '" + resourceValidator.version + "'.");
            mismatches.add("Version number mismatch -- '" + this.version + "' vs. '" + resourceValidator.version + "'.");
        }

        return((String[]) mismatches.toArray(new String[mismatches.size()]));
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("Version: ");

        // Both null and blank versions print as '(unknown)'.
        if ((this.version == null) || (this.version.trim().length() == 0))
        {
            sb.append("(unknown)");
        }
        else
        {
            sb.append(this.version);
        }

        sb.append(EOL);

        sb.append("External Jars: ");

        if (this.externalJars.length == 0)
        {
            sb.append("(none)");
        }
        else
        {
            // Names are joined with ';', for example 'a.jar;b.zip'.
            for (int i = 0; i < this.externalJars.length; ++i)
            {
                if (i > 0)
                {
                    sb.append(";");
                }

                sb.append(this.externalJars[i]);
            }
        }

        return(sb.toString());
    }

    public String toXML()
    {
        try
        {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            XMLEncoder e = new XMLEncoder(byteArrayOutputStream);
            // XMLEncoder writes this bean through its public getters and setters; closing it
            // before reading the buffer makes sure all output has been written.
            e.writeObject(this);
            e.close();
            byteArrayOutputStream.flush();
            // The bytes are read back as UTF-8, the encoding XMLEncoder writes by default.
            return(byteArrayOutputStream.toString("UTF-8"));
        }
        catch (Throwable t)
        {
            Log.error("ResourceValidator", "toXML", t);
            return(null);
        }
    }

    public static ResourceValidator createResourceValidator(String xmlEncodedResourceValidator)
    {
        XMLDecoder d = null;

        try
        {
            // The text is turned into UTF-8 bytes, matching what toXML produces.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xmlEncodedResourceValidator.getBytes("UTF-8"));
            // XMLDecoder makes any class and calls any method that a document names, and the document
            // comes from the other side: it is taken only as toXML writes it
            d = new XMLDecoder(ConfigUtil.checkedExport(byteArrayInputStream, ResourceValidator.class));
            return((ResourceValidator)d.readObject());
        }
        catch (Throwable t)
        {
            // Any failure, including malformed XML or a decoded object of another type, is logged
            // and gives null.
            Log.error("ResourceValidator", "createResourceValidator", t);
            return(null);
        }
        finally
        {
            // The decoder is closed whether decoding worked or not.
            if (d != null)
            {
                d.close();
            }
        }
    }
}
