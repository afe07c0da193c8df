/*
 * Sends a plain-text mail with optional file attachments over SMTP through an SSL socket, and acts
 * as its own authenticator for the sender's login. The constructor registers MIME content handlers
 * on the default command map so that message parts can be encoded; the full constructor then sets
 * the context and sender. Callers may add attachments, then call registerConfirm or
 * registerConfirmX, which set the recipients, subject and body and call send. send builds the
 * session and message from these fields.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;

import java.util.Date;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class TKB_RegistrationRequestTransport extends Authenticator{

    /**
     * The host and ports are read only by send, which routes the port through an SSL socket
     * factory with fallback off.
     */
    private String mailhost = "smtp.gmail.com";
    private String smtpPort = "465";
    private String socketPort = "465";
    private String username = ""; //for sender
    private String password = ""; //for sender
    private String from = ""; //for sender
    private String subject = "";
    private String body = "";
    private String[] recipients = null;

    private boolean debug = false, auth = true;
    /**
     * addAttachment and send both add parts to this one instance-wide multipart, and each part
     * stays in it for every later send.
     */
    private Multipart multipart = new MimeMultipart();

    Context context;

    public TKB_RegistrationRequestTransport() {
        MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
        mc.addMailcap(
                "text/html;; x-java-content-handler=com.sun.mail.handlers.text_html"
        );
        mc.addMailcap(
                "text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml"
        );
        mc.addMailcap(
                "text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain"
        );
        mc.addMailcap(
                "multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed"
        );
        mc.addMailcap(
                "message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822"
        );
        // Setting the map back as the default makes the added handlers apply to all JavaMail use
        // in the process.
        CommandMap.setDefaultCommandMap(mc);
    }

    public TKB_RegistrationRequestTransport(Context context, String username, String password, String from) {
        this();
        this.context = context;
        this.username = username;
        this.password = password;
        this.from = from;
    }

    public void addAttachment(String filename) throws MessagingException {
        BodyPart messageBodyPart = new MimeBodyPart();
        // The given path is used both to read the file and as the attachment name the recipient
        // sees.
        FileDataSource source = new FileDataSource(filename);
        messageBodyPart.setDataHandler(new DataHandler(source));
        messageBodyPart.setFileName(filename);
        multipart.addBodyPart(messageBodyPart);
    }

    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(username, password);
    }

    public boolean registerConfirm(String email1, String e2, String subject, String content) {

        String[] receivers;

        // A null second address gives one recipient; any other value, even an empty one, is added
        // as a second recipient.
        if (e2 == null) {
            receivers = new String[]{email1};
        } else {
            receivers = new String[]{email1, e2};
        }

        return registerConfirmX(receivers, subject, content);
    }

    public boolean registerConfirmX(String[] receivers, String subject, String content) {
        this.recipients = receivers;
        this.subject = subject;
        this.body = content;

        boolean sendSuccess = false;

        // Any failure, whether a rejected address or a transport error, is printed and reported as
        // false.
        try{

            if (send()) {
                sendSuccess = true;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return sendSuccess;
    }


    public boolean send()  throws MessagingException {
        Properties props = new Properties();

        //Set properties
        props.put("mail.smtp.host", mailhost);

        if(debug) {
            props.put("mail.debug", "true");
        }

        if(auth) {
            props.put("mail.smtp.auth", "true");
        }

        props.put("mail.smtp.port", smtpPort);
        props.put("mail.smtp.socketFactory.port", socketPort);
        props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.put("mail.smtp.socketFactory.fallback", "false");

        //Create session
        if (username.equals("") || password.equals("") ||
                recipients.length<=0 || from.equals("") ||
                subject.equals("") || body.equals("")) {
            // Reached when any login field, the sender, the subject or the body is empty, or there
            // are no recipients; nothing is sent then.
            return false;
        }

        Session session = Session.getInstance(props, this);
        //Create MimeMessage
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));

        InternetAddress[] addressTo = new InternetAddress[recipients.length];
        for (int i = 0; i < recipients.length; i++) {
            // Each recipient must parse as an address; a malformed one throws before anything is
            // sent.
            addressTo[i] = new InternetAddress(recipients[i]);
        }

        message.setRecipients(MimeMessage.RecipientType.TO, addressTo);
        message.setSubject(subject);
        message.setSentDate(new Date());

        BodyPart messageBodyPart = new MimeBodyPart();
        messageBodyPart.setText(body);
        multipart.addBodyPart(messageBodyPart);

        message.setContent(multipart);
        // Transport.send connects, authenticates and delivers in one call and throws on failure,
        // so returning true means no exception was raised.
        Transport.send(message);

        return true;
    }

    //getters & setters

    public String getBody() {
        return body;
    }

    public void setBody(String _body) {
        this.body = _body;
    }

}
