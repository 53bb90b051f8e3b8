/* Stand-in for the host's mail (org.compiere.util.EMail): one message with Cc recipients and
 * attachments, sent through the given SMTP host with Jakarta Mail. */
package org.compiere.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

public class EMail
{
	public static final String SENT_OK = "OK";

	private final String m_smtpHost;
	private final int m_smtpPort;
	private final String m_from;
	private final String m_to;
	private final List<String> m_cc = new ArrayList<String>();
	private final List<File> m_attachments = new ArrayList<File>();
	private String m_subject;
	private String m_text;
	private boolean m_html;

	public EMail(String smtpHost, int smtpPort, String from, String to, String subject, String message)
	{
		m_smtpHost = smtpHost;
		m_smtpPort = smtpPort > 0 ? smtpPort : 25;
		m_from = from;
		m_to = to;
		m_subject = subject;
		m_text = message;
	}

	public void setSubject(String subject)
	{
		m_subject = subject;
	}

	public void setMessageText(String text)
	{
		m_text = text;
		m_html = false;
	}

	public void setMessageHTML(String subject, String message)
	{
		m_subject = subject;
		m_text = message;
		m_html = true;
	}

	public void addAttachment(File file)
	{
		m_attachments.add(file);
	}

	public boolean addCc(String address)
	{
		// Unlike the host, which parses the address and returns false when it is invalid, this
		// stub stores any string and returns true.
		return m_cc.add(address);
	}

	public boolean isValid()
	{
		return isValid(false);
	}

	/** From and To are addresses, and the message has a subject */
	public boolean isValid(boolean recheck)
	{
		// This stub ignores recheck and parses both addresses on every call, whereas the host
		// returns its stored validity unless recheck is true.
		try
		{
			new InternetAddress(m_from, true);
			new InternetAddress(m_to, true);
		}
		catch (Exception e)
		{
			return false;
		}
		return m_subject != null && m_subject.length() > 0;
	}

	public String send()
	{
		Properties props = new Properties();
		props.put("mail.smtp.host", m_smtpHost);
		props.put("mail.smtp.port", String.valueOf(m_smtpPort));
		try
		{
			MimeMessage msg = new MimeMessage(Session.getInstance(props));
			msg.setFrom(new InternetAddress(m_from));
			msg.setRecipient(Message.RecipientType.TO, new InternetAddress(m_to));
			for (String cc : m_cc)
				msg.addRecipient(Message.RecipientType.CC, new InternetAddress(cc));
			msg.setSubject(m_subject, "UTF-8");
			MimeMultipart multipart = new MimeMultipart();
			MimeBodyPart body = new MimeBodyPart();
			body.setContent(m_text, m_html ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8");
			multipart.addBodyPart(body);
			for (File file : m_attachments)
			{
				MimeBodyPart part = new MimeBodyPart();
				part.attachFile(file);
				multipart.addBodyPart(part);
			}
			msg.setContent(multipart);
			Transport.send(msg);
			return SENT_OK;
		}
		catch (Exception e)
		{
			return e.getMessage();
		}
	}

	public String toString()
	{
		return "EMail[" + m_from + " -> " + m_to + " " + m_cc + "]";
	}
}
