package com.aldavio.library.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Calls a servlet with a Java object: the object goes as the serialized body of an HTTP POST, and
 * the servlet's answer is read back as a serialized object.
 */
public class ServletUtil {

    private static final String CONTENT_TYPE = "application/x-java-serialized-object";

    private ServletUtil() {
    }

    /**
     * POSTs the serialized object to the URL and returns the object the answer holds. An HTTP
     * error status throws an IOException.
     */
    public static Object postAndRetrieveObjects(String url, Serializable object) throws IOException, ClassNotFoundException {
        URLConnection connection = new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", CONTENT_TYPE);
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).setRequestMethod("POST");
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(connection.getOutputStream()));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
            InputStream answer = connection.getInputStream();
            ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(answer));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }
}
