package com.brirador.utils.mail;

import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailUtilities {
  /**
   * Creates an email message that is not sent immediately.
   *
   * @param system The subsystem that the message originates out.
   * @param type   The type of message.
   */
  public static MailMessage createMessage(MailMessage.SubSystem system, MailMessage.Type type) {
    return new MailMessage(system, type);
  }

	/**
   * Sends an email to a set of recipients.
   *
   * @param targets     The recipients of this message.
   * @param sender      The sender of this message. This is what appears in the "From" field.
   * @param subject     The subject line of the email message.
   * @param body        The text body of the email message.
   * @param attachments An array of files to be attached to the message.
   */
	public static void sendEmail(String[] targets,
                               String sender,
                               String subject,
                               String body,
                               File[] attachments) {
    // Use this class's loader as the context loader for the mail classes.
    Thread.currentThread().setContextClassLoader(MailUtilities.class.getClassLoader());

   	// Bad arguments throw before any session is built. Failures after this point are only logged.
   	if (subject == null || body == null)
 			throw new IllegalArgumentException("You must specify a subject and body.");
 		if (targets == null || targets.length == 0)
 			throw new IllegalArgumentException("You must specify at least one email recipient.");

 		Properties props = new Properties();
 		props.put("mail.smtp.host", PropertyFile.getInstance().getSmtpHost());

    Authenticator authenticator = null;
    String user = PropertyFile.getInstance().getSmtpUser();
    // SMTP authentication is turned on only when a non-empty user is configured. Otherwise the
    // connection is made without credentials.
    if (user != null && user.length() > 0) {
      props.put("mail.smtp.auth", "true");
      authenticator = new SmtpAuthenticator(user, PropertyFile.getInstance().getSmtpPassword());
    }

    // The default session is shared across the JVM and keeps the properties it was first created
    // with, so host or credential changes made after the first send are not picked up.
    Session session = Session.getDefaultInstance (props, authenticator);

 		try {
 			MimeMessage message = new MimeMessage(session);
 			message.setSubject(subject);
 			message.setSentDate(new Date());
 			// A null sender leaves the message without an explicit From address.
 			message.setFrom(sender == null ? null : new InternetAddress(sender));

 			InternetAddress[] addresses = new InternetAddress[targets.length];
 			// A malformed address throws here and is caught below, so nothing is sent to any
 			// recipient.
 			for (int i = 0; i < targets.length; i++)
 				addresses[i] = new InternetAddress(targets[i]);
     	message.setRecipients(Message.RecipientType.TO, addresses);

      // Create the mail body.
 			MimeBodyPart mainMimeBody = new MimeBodyPart();
 			mainMimeBody.setText(body);

      // Create the mail.
      Multipart multipart = new MimeMultipart();
      multipart.addBodyPart(mainMimeBody);

      // Add the attachments.
      if (attachments != null) {
   			for (int i = 0; i < attachments.length; i++) {
          // Missing files are skipped without notice rather than failing the whole message.
          if (attachments[i].exists()) {
     			  MimeBodyPart fileMimeBody = new MimeBodyPart();
    			  FileDataSource fds = new FileDataSource(attachments[i].getAbsolutePath());
    			  fileMimeBody.setDataHandler(new DataHandler(fds));
    			  // The attachment is named by the file's base name, not its full path.
    			  fileMimeBody.setFileName(attachments[i].getName());
    			  multipart.addBodyPart(fileMimeBody);
          }
        }
      }
 			message.setContent(multipart);
      Transport.send(message);
    } catch (Exception e) {
      // Errors are logged, not rethrown, so callers cannot tell whether the mail went out.
      Log.logException(Log.ERROR, e);
      Exception e1 = e;
      // A MessagingException can chain further exceptions through getNextException. Each one in
      // the chain is logged.
      while (e1 instanceof MessagingException) {
        e1 = ((MessagingException)e1).getNextException();
        if (e1 == null)
          break;
        Log.logException(Log.ERROR, e1);
      }
    }
  }

  /**
   * Hands the configured user and password to the session when the server asks for them.
   */
  private static class SmtpAuthenticator extends javax.mail.Authenticator {
    public SmtpAuthenticator(String u, String pw) {
      user = u;
      password = pw;
    }

    @Override
		public PasswordAuthentication getPasswordAuthentication() {
      return new PasswordAuthentication(user, password);
    }

    private final String user;
    private final String password;
	}

}
