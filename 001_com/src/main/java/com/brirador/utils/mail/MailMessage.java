/*
 * Collects a subsystem, a message type, optional text, exceptions and file attachments into one
 * email, then builds the body and hands everything to MailUtilities.sendEmail. The constructor is
 * package-private, so instances come from inside the package, such as MailUtilities.createMessage.
 * The creation time is captured once in the constructor, so the Date and Time lines show when the
 * message was built, not when it was sent. getBody rebuilds the text on every call and serves both
 * send and toString.
 */
package com.brirador.utils.mail;

import com.brirador.sahara.communicator.ZConnection;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MailMessage {

  /**
   * A fixed set of named constants: the private constructor means only the eight instances
   * declared here exist. Their name is used in the subject prefix and in the System line of the
   * body.
   */
  public static class SubSystem {
    private SubSystem(String s) {
      name = s;
    }

    public final String name;

    public static final SubSystem CLIENT           = new SubSystem("Aldavio Client");
    public static final SubSystem BASKET_SERVER    = new SubSystem("Basket Server");
    public static final SubSystem TRADE_MONITOR    = new SubSystem("Trade Monitor");
    public static final SubSystem FIX_ENGINE       = new SubSystem("Fix Engine");
    public static final SubSystem DATABASE         = new SubSystem("Database");
    public static final SubSystem DESTINATION      = new SubSystem("Destination");
    public static final SubSystem QUOTE_ENGINE     = new SubSystem("Quote Engine");
    public static final SubSystem SYSTEM_HEALTH    = new SubSystem("System Health");
}

  /**
   * A fixed set of constants like SubSystem. The description follows the subsystem name in the
   * subject, for example "Database: Error!".
   */
  public static class Type {
    private Type(String s) {
      description = s;
    }

    public final String description;

    public static final Type INFO     = new Type("Info");
    public static final Type WARNING  = new Type("Warning");
    public static final Type ERROR    = new Type("Error!");
    public static final Type CRITICAL = new Type("Critical!");
    public static final Type REPORT   = new Type("Report");
  }

  MailMessage(SubSystem system, Type type) {
    this.system = system;
    this.type   = type;
    creationDate = new Date();
  }

  public void addAttachment(File f) {
    attachments.add(f);
  }

  public void addException(Throwable t) {
    exceptions.add(t);
  }

  public void setText(String s) {
    text = s;
  }

  /**
   * This sets the number of elements of the stack trace that should be listed on this exception.
   * By default, all elements are listed.
   */
  public void setStackTraceSize(int s) {
    // Negative sizes are clamped to zero. So setStackTraceSize(-3) lists no frames, and each
    // exception shows only its toString line.
    if (s < 0)
      s = 0;
    stackTraceSize = s;
  }

  public void send(String recipient, String sender) {
    send(new String[] {recipient}, sender);
  }

  public void send(String[] recipients, String sender) {
    // The subject joins the subsystem name and type description with ": ", for example "Fix
    // Engine: Warning". The attachment list is turned into a File array for the mail call.
    MailUtilities.sendEmail(recipients, sender, system.name + ": " + type.description, getBody(), (File[])attachments.toArray(new File[0]));
  }

  private String getBody() {
    StringBuffer sb = new StringBuffer();
    sb.append(DIVIDER);
    sb.append("\n Date:   " + new SimpleDateFormat("dd MMM yyyy").format(creationDate));
    sb.append("\n Time:   " + new SimpleDateFormat("HH:mm:ss").format(creationDate));
    sb.append("\n System: " + system.name);
    sb.append("\n Type:   " + type.description);
    // The user id is looked up through the ZConnection singleton each time the body is built, not
    // when the message is created.
    sb.append("\n User:   " + ZConnection.getInstance().getUserProfile().getUserId());
    sb.append("\n\n" + DIVIDER);
    
    // Null or empty text adds nothing, so the exception section follows the divider directly.
    if (text != null && text.length() > 0)
      sb.append("\n" + text + "\n");

    if (exceptions.size() > 0) {
      sb.append("\nThe following exceptions occurred:\n");

      for (int i = 0; i < exceptions.size(); i++) {
        Throwable t = (Throwable)exceptions.get(i);
        sb.append("\n" + t.toString() + "\n");
        StackTraceElement[] stack = t.getStackTrace();
        // Both bounds apply. With stackTraceSize 2 and a 10-frame stack, only frames 0 and 1 are
        // printed. The default of Integer.MAX_VALUE prints the whole stack.
        for (int level = 0; level < stackTraceSize && level < stack.length; level++)
          sb.append(" " + stack[level].toString() + "\n");
      }
    }
    return sb.toString();
  }

  @Override
  public String toString() {
    return getBody();
  }

  private SubSystem system;
  private Type      type;
  private Date      creationDate;
  private String    text;
  private int       stackTraceSize = Integer.MAX_VALUE;

  private List      attachments = new ArrayList();
  private List      exceptions  = new ArrayList();

  private static final String DIVIDER = "-----------------------------------------------------------------\n";
}
