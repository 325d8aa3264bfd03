/*
 * Writes HTML fragments straight to a servlet's PrintWriter, mostly one println per line, and
 * keeps no state of its own. The helpers are meant to nest: openHTML, openForm, openTable, then
 * field, error and combo-box rows, then the matching close calls in reverse order. Each row helper
 * emits a two-cell <TR>, so rows belong inside a table. The overloads that take an error message
 * write the error row, if there is one, directly above the field row. All text, names and URLs go
 * into the markup as given.
 */
package com.brirador.web.servlet;

import java.io.PrintWriter;

/**
 * Contains common functions for generating HTML, generally of the "form" variety
 * but also generally useful to any and all Servlets
 *
 *
 */
public final class HTMLUtil {

    /**
     * Only static helpers are offered; no instances are made.
     */
    private HTMLUtil(){
    }

    public static void hr(PrintWriter out){
        out.println("<HR>");
    }

    public static void openHTML(PrintWriter out){
        out.println("<HTML><BODY>");
    }

    public static void openTable(PrintWriter out){
        out.println("<TABLE>");
    }

    public static void closeTable(PrintWriter out){
        out.println("</TABLE>");
    }

    public static void closeHTML(PrintWriter out){
        out.println("</BODY></HTML>");
    }

    public static void openForm(String method, String action,
                                PrintWriter out){
        out.println("<form method=\"" + method + "\" action=\"" + action +
            "\" style=\"margin:0px;\">");
    }

    /**
     * Same as openForm plus the multipart encoding, which a browser needs before it will upload
     * the contents of inputs made by createFileField.
     */
    public static void openMultipartForm(String method, String action,
                                PrintWriter out){
        out.println("<form method=\"" + method + "\" action=\"" + action +
            "\" style=\"margin:0px;\" enctype=\"multipart/form-data\">");
    }    
    
    public static void createSubmit(String text, String id, PrintWriter out){
        out.println("<input type=\"SUBMIT\" name=\"" + id + "\" value=\"" +
            text + "\">");
    }

    public static void closeForm(PrintWriter out){
        out.println("</form>");
    }

    public static void createFileField(String errorMessage, String displayName,
                                   String id, String defaultValue,
                                   PrintWriter out){
        // The error row is written first so that it appears above its field in the table.
        createError(errorMessage, out);
        createFileField(displayName, id, defaultValue, out);
    }    
    
    public static void createTextField(String errorMessage, String displayName,
                                   String id, String defaultValue,
                                   PrintWriter out){
        createError(errorMessage, out);
        createTextField(displayName, id, defaultValue, out);
    }

    public static void createPasswordField(String errorMessage,
                                   String displayName, String id,
                                   String defaultValue, PrintWriter out){
        createError(errorMessage, out);
        createPasswordField(displayName, id, defaultValue, out);
    }

    public static void createFileField(String displayName, String id, String defaultValue,
                                   PrintWriter out){
        createField("FILE", displayName, id, defaultValue, out);
    }        
    
    public static void createTextField(String displayName, String id, String defaultValue,
                                   PrintWriter out){
        createField("TEXT", displayName, id, defaultValue, out);
    }

    public static void createCheckboxField(String displayName, String id, String value,
                                           boolean isChecked, PrintWriter out){
        createField("CHECKBOX", displayName, id, value, isChecked, out);
    }

    public static void createPasswordField(String displayName, String id, String defaultValue,
                                   PrintWriter out){
        createField("PASSWORD", displayName, id, defaultValue, out);
    }

    public static void createHidden(String key, String value, PrintWriter out){
        out.println("<input type=\"HIDDEN\" name=\"" + key + "\" value=\"" +
            value + "\">");
    }

    /**
     * Null, empty or whitespace-only messages print nothing; otherwise the trimmed text appears in
     * bold red in one row spanning both columns.
     */
    public static void createError(String errorMessage, PrintWriter out){
        if (errorMessage == null) return;
        errorMessage = errorMessage.trim();
        if (errorMessage.length() == 0) return;
        out.println("<TR><td colspan=\"2\">");
        out.println("<FONT FACE=\"Arial, Helvetica, sans-serif\" SIZE=\"2\" COLOR=\"#FF0000\">");
        out.println("<STRONG>" + errorMessage + "</STRONG>");
        out.println("</FONT></td></TR>");
    }

    private static void createField(String type, String displayName, String id,
                                    String defaultValue, PrintWriter out){
         createField(type, displayName, id, defaultValue, false, out);
     }

    /**
     * Writes a label cell and then an input cell; every input is 50 characters wide with
     * autocomplete off.
     */
    private static void createField(String type, String displayName, String id,
                                    String defaultValue, boolean isChecked,
                                    PrintWriter out){
        // A null default becomes empty text.
        defaultValue = defaultValue == null ? "" : defaultValue;
        out.println("<TR>");
        out.println("<TD>");
        out.println("<FONT FACE=\"Verdana, Helvetica, sans-serif\" SIZE=\"2\" COLOR=\"#000000\">");
        out.println("<STRONG>" + displayName + "&nbsp;</STRONG>");
        out.println("</FONT></TD>");
        out.println("<TD>");
        // defaultValue is non-null at this point, so a value attribute is always written, as
        // value="" when no default was given. CHECKED is added only for a checked checkbox.
        out.println("<input name=\"" + id + "\" type=\"" + type + "\" size=\"50\" " +
            "autocomplete=\"OFF\" " +
            (defaultValue == null ? "" : "value=\"" + defaultValue + "\" ") +
             (isChecked ? "CHECKED" : "") + ">");
        out.println("</TD></TR>");
     }

    /**
     * Skips null and blank messages the same way createError does; when underlined is true, the
     * trimmed text is wrapped in <U>.
     */
    public static void createMessage(String message, boolean underlined,
                                     PrintWriter out){
        if (message == null) return;
        message = message.trim();
        if (message.length() == 0) return;
        out.println("<FONT FACE=\"Arial, Helvetica, sans-serif\" SIZE=\"2\" COLOR=\"#000000\">");
        out.println("<STRONG>");
        if (underlined) out.println("<U>");
        out.println(message);
        if (underlined) out.println("</U>");
        out.println("</STRONG>");
        out.println("</FONT>");
    }

    public static void createMessage(String message, PrintWriter out){
        createMessage(message, false, out);
    }

    /**
     * Writes a message with the given font size.
     *
     * @param message
     * @param size
     * @param out
     */
    public static void createMessage(String message, int size, PrintWriter out){
        if (message == null) return;
        message = message.trim();
        if (message.length() == 0) return;
        // size goes into the FONT SIZE attribute as a plain number, so 4 gives SIZE="4".
        out.println("<FONT FACE=\"Arial, Helvetica, sans-serif\" SIZE=\"" + size + "\" COLOR=\"#000000\">");
        out.println("<STRONG>" + message + "</STRONG>");
        out.println("</FONT>");
    }

    public static void createBreak(PrintWriter out){
        out.println("<BR>");
    }

    /**
     * Prints the full stack trace, causes included, as red preformatted text; a null throwable
     * writes nothing.
     */
    public static void createException(Throwable t, PrintWriter out){
        if (t == null) return;
        out.println("<FONT FACE=\"Arial, Helvetica, sans-serif\" SIZE=\"3\" COLOR=\"#FF0000\">");
        out.println("<PRE>");
        t.printStackTrace(out);
        out.println("</PRE>");
        out.println("</FONT>");
    }

    public static void openUnorderedList(PrintWriter out){
        out.println("<UL>");
    }

    public static void closeUnorderedList(PrintWriter out){
        out.println("</UL>");
    }

    public static void addListItem(String item, PrintWriter out){
        out.println("<LI>" + item + "</LI>");
    }

    /**
     * displayItems and itemIDs are parallel arrays, and both are read up to the length of itemIDs.
     */
    public static void createComboBox(String[] displayItems, String[] itemIDs,
                                      String displayName, String id,
                                      String selectedItemID, PrintWriter out){
        // A null selection becomes empty text, so no option is marked SELECTED unless one ID is
        // itself empty.
        selectedItemID = selectedItemID == null ? "" : selectedItemID;
        out.println("<TR>");
        out.println("<TD>");
        out.println("<FONT FACE=\"Verdana, Helvetica, sans-serif\" SIZE=\"2\" COLOR=\"#000000\">");
        out.println("<STRONG>" + displayName + "&nbsp;</STRONG>");
        out.println("</FONT></TD>");
        out.println("<TD>");
        out.println("<SELECT name=\"" + id + "\">");
        // The options are written with print, so they all share one output line before </SELECT>.
        for (int i=0; i<itemIDs.length; i++) {
            out.print("<OPTION ");
            if (selectedItemID.equals(itemIDs[i])) out.print("SELECTED ");
            out.print("VALUE=\"" + itemIDs[i] + "\">" + displayItems[i] +
                "</OPTION>");
        }
        out.println("</SELECT>");
        out.println("</TD></TR>");
    }

    public static void createLink(String display, String url, PrintWriter out){
        out.println("<A HREF=\"" + url + "\">" + display + "</A>");
    }

    /**
     * rows and cols are written as plain numbers, so 5 and 40 give rows=5 cols=40; contents go
     * between the tags as given.
     */
    public static void createTextArea(String name, int rows, int cols, String contents,
                                      PrintWriter out){
        out.print("<textarea name=");
            out.print(name);
            out.print(" rows=");
            out.print("" + rows);
            out.print(" cols=");
            out.print("" + cols);
            out.println(">" + contents + "</textarea>");
    }

}
