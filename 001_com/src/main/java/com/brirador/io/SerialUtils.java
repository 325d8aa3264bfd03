/*
 * Converts Serializable objects to and from Java serialization byte streams, and copies an
 * arbitrary stream into a byte array. The stream methods pass exceptions to the caller, while the
 * byte-array wrappers log any failure and return null instead.
 */
package com.brirador.io;

import com.brirador.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

import org.jfree.io.IOUtils;

public class SerialUtils {

    private SerialUtils() {
    }

    /**
     * Reads one object from the caller's stream, which is left open; ObjectInputStream reads the
     * serialization header first, so the stream must start with data written by an
     * ObjectOutputStream such as the one in writeObject.
     */
    public static Serializable readObject(InputStream inputStream) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(inputStream);
        Object object = ois.readObject();
        return (Serializable) object;
    }

    public static void writeObject(Serializable object, OutputStream outputStream) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(outputStream);
        oos.writeObject(object);
        // Flushing pushes the buffered serialization data into the caller's stream, which is not
        // closed here.
        oos.flush();
    }

    /**
     * Converts a byte array back into a Java object.
     */
    public static Serializable toObject(byte[] bytes) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            return readObject(bais);
        } catch (Exception e) {
            Log.logException(Log.ERROR, e);
            return null;
        }
    }

    /**
     * Writes a Java object to a byte array.
     */
    public static byte[] toByteArray(Serializable object) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            writeObject(object, baos);
            return baos.toByteArray();
        } catch (Exception e) {
            Log.logException(Log.ERROR, e);
            return null;
        }
    }


    public static byte[] toByteArray(InputStream inputStream) {
        // Reads the whole input into memory; any read error is logged and yields null.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            IOUtils ioUtils = IOUtils.getInstance();
            ioUtils.copyStreams(inputStream, baos);
            return baos.toByteArray();
        } catch (Exception e) {
            Log.logException(Log.ERROR, e);
            return null;
        }
    }
}
