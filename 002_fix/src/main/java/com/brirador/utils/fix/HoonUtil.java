package com.brirador.utils.fix;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

public class HoonUtil
{
    private HoonUtil()
    {
    }

    /**
     * Prints the message prefixed with the simple class name of the caller,
     * taken from the current stack trace.
     *
     * @param msg String
     */
    public static void println(String msg )
    {
        StringWriter sw = new StringWriter();
        new Exception().printStackTrace(new PrintWriter(sw));
        String stacktrace = sw.toString();
        StringTokenizer st = new StringTokenizer(stacktrace, "\n");
        // Skips the "java.lang.Exception" line and this method's own frame, so the third line is
        // the caller's frame.
        st.nextToken();
        st.nextToken();
        String className = st.nextToken();

        // Example: "at com.x.Foo.bar(Foo.java:10)" becomes "com.x.Foo.bar", then "com.x.Foo", then
        // "Foo". A nested class stays in the form "Outer$Inner".
        className = className.substring(className.indexOf("at ") + 3, className.lastIndexOf("("));
        className = className.substring(0, className.lastIndexOf("."));
        int lastIndex = className.lastIndexOf(".");
        String subClassName = className.substring(lastIndex + 1);

        System.out.println(subClassName + ": " + msg);
    }

    /**
     * Prints the message prefixed with the simple class name of the given object.
     *
     * @param o Object
     * @param msg String
     */
    public static void println(Object o, String msg)
    {
        String className = o.getClass().getName();
        // If the class has no package, lastIndexOf returns -1 and the whole name is kept.
        int lastIndex = className.lastIndexOf(".");
        String subClassName = className.substring(lastIndex + 1);

        System.out.println(subClassName + ": " + msg);
    }
}
