/*
 * Runs two plug-in processes against the host database and checks what they leave behind. The
 * first copies a user-defined window's tabs and fields onto another window. The second mails a
 * movement with its printed format through a GreenMail SMTP server running in the test.
 * movementMail seeds the rows the mail needs and returns their ids, sendMail passes them to the
 * process, and each test then reads the captured messages.
 */
package com.mimelia.puntocom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;

import jakarta.mail.Message;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

public class WindowAndMailTest extends HostTestSupport {

	/**
	 * The static extension runs one SMTP server for the class on the ServerSetupTest port;
	 * movementMail writes that port into the client row so the process can reach it.
	 */
	@RegisterExtension
	static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP);

	@Test
	public void copyUserDefWindowCopiesTabsAndFields() {
		// The source window gets two tabs, and only the Lines tab (id withFields) has fields; the
		// target window starts empty.
		int source = id(), target = id(), withFields = id();
		sql("INSERT INTO AD_UserDef_Win (AD_UserDef_Win_ID, AD_Client_ID) VALUES (?,11), (?,11)", source, target);
		sql("INSERT INTO AD_UserDef_Tab (AD_UserDef_Tab_ID, AD_Client_ID, AD_UserDef_Win_ID, Name) VALUES (?,11,?,'Lines'), (?,11,?,'Head')",
				withFields, source, id(), source);
		sql("INSERT INTO AD_UserDef_Field (AD_UserDef_Field_ID, AD_Client_ID, AD_UserDef_Tab_ID, Name) VALUES (?,11,?,'Qty'),"
				+ " (?,11,?,'Product')", id(), withFields, id(), withFields);
		// The summary counts tabs only, so the two copied fields do not show in it.
		assertEquals("Tabs Created: 2", host("process", "com.mimelia.puntocom.process.CopyUserDefWindow", "Record_ID=" + target,
				"AD_UserDef_Win_ID=" + source));
		// Each field gives one row as Tab:Field, and a tab without fields stays as its bare name,
		// because ':' joined with NULL is NULL and coalesce turns it into ''. Sorting by tab and
		// then field gives Head,Lines:Product,Lines:Qty.
		assertEquals("Head,Lines:Product,Lines:Qty", value("SELECT string_agg(t.Name || coalesce(':' || f.Name, ''), ',' ORDER BY t.Name,"
				+ " f.Name) FROM AD_UserDef_Tab t LEFT JOIN AD_UserDef_Field f USING (AD_UserDef_Tab_ID) WHERE t.AD_UserDef_Win_ID=?", target));
	}

	/** A movement of the org to the destination org, with a mail text and a print format of movements */
	private int[] movementMail(String smtpHost, String orgMail, String orgToMail) {
		// Ids are fresh on every call, so one test can seed several movements; sendMail reads the
		// array as movement, mail text and format.
		int org = id(), orgTo = id(), movement = id(), mailText = id(), format = id();
		sql("UPDATE AD_Client SET SMTPHost=?, SMTPPort=? WHERE AD_Client_ID=11", smtpHost, smtp.getSmtp().getPort());
		sql("INSERT INTO AD_User (AD_User_ID, AD_Client_ID, EMail) VALUES (100,11,'admin@puntocom.test') ON CONFLICT DO NOTHING");
		sql("INSERT INTO AD_OrgInfo (AD_Org_ID, AD_Client_ID, EMail) VALUES (?,11,?), (?,11,?)", org, orgMail, orgTo, orgToMail);
		sql("INSERT INTO M_Movement (M_Movement_ID, AD_Client_ID, AD_Org_ID, AD_OrgTo_ID, DocumentNo) VALUES (?,11,?,?,'MM-7')", movement,
				org, orgTo);
		// The @DocumentNo@ variable is expected to be filled from the movement, giving the body
		// "Movimiento MM-7 listo".
		sql("INSERT INTO R_MailText (R_MailText_ID, AD_Client_ID, MailHeader, MailText) VALUES (?,11,'Movimiento',"
				+ " 'Movimiento @DocumentNo@ listo')", mailText);
		sql("INSERT INTO AD_PrintFormat (AD_PrintFormat_ID, AD_Client_ID, Name, AD_Table_ID) VALUES (?,11,'Movimiento',323)", format);
		return new int[] { movement, mailText, format };
	}

	private String sendMail(int[] mail, Object... more) {
		// Only the first extra argument is used; without one, the role parameter is 0.
		Object[] args = { "process", "com.mimelia.puntocom.process.sendMail", "Record_ID=" + mail[0], "AD_Table_ID=323",
				"R_MailText_ID=" + mail[1], "AD_PrintFormat_ID=" + mail[2], more.length > 0 ? more[0] : "AD_Role_ID=0" };
		return host(args);
	}

	@Test
	public void mailToTheUsersOfTheRoleWithThePDF() throws Exception {
		int role = id();
		// Each entry is an address and an IsActive flag, split on the space; c is inactive.
		for (String user : new String[] { "a@puntocom.test Y", "b@puntocom.test Y", "c@puntocom.test N" }) {
			int id = id();
			sql("INSERT INTO AD_User (AD_User_ID, AD_Client_ID, EMail, IsActive) VALUES (?,11,?,?)", id, user.split(" ")[0],
					user.split(" ")[1]);
			sql("INSERT INTO AD_User_Roles (AD_User_ID, AD_Role_ID, AD_Client_ID) VALUES (?,?,11)", id, role);
		}
		// With a role given, the expected recipients are its active users, the first as To and the
		// rest as Cc. startsWith is used because the summary goes on with text the test does not
		// fix.
		assertTrue(sendMail(movementMail("127.0.0.1", "o@puntocom.test", "d@puntocom.test"), "AD_Role_ID=" + role)
				.startsWith("@Created@=1, @Errors@=0 - "));
		MimeMessage[] received = smtp.getReceivedMessages();
		// GreenMail keeps one copy per recipient, so To a and Cc b give two messages and the
		// inactive c gives none.
		assertEquals(2, received.length);
		MimeMessage message = received[0];
		assertEquals("a@puntocom.test", message.getHeader("To", ","));
		assertEquals("b@puntocom.test", message.getHeader("Cc", ","));
		assertEquals("admin@puntocom.test", message.getHeader("From", ","));
		assertEquals("Movimiento", message.getSubject());
		// Part 0 is the body with its variable replaced, and part 1 is the attachment.
		MimeMultipart parts = (MimeMultipart) message.getContent();
		assertEquals("Movimiento MM-7 listo", parts.getBodyPart(0).getContent());
		Part pdf = parts.getBodyPart(1);
		assertTrue(pdf.getFileName().endsWith(".pdf"));
		try (InputStream in = pdf.getInputStream()) {
			assertEquals("%PDF", new String(in.readNBytes(4)));
		}
	}

	@Test
	public void movementMailSkipsAnEmptyOrganizationAddress() throws Exception {
		// With an empty source address, the destination's address is the only recipient.
		assertTrue(sendMail(movementMail("127.0.0.1", "", "d@puntocom.test")).startsWith("@Created@=1, @Errors@=0 - "));
		assertEquals("d@puntocom.test", smtp.getReceivedMessages()[0].getHeader("To", ","));
		assertEquals(1, smtp.getReceivedMessages()[0].getRecipients(Message.RecipientType.TO).length);
		// A second movement is seeded in the same test, this time with a null source address, so
		// its message lands at index 1.
		assertTrue(sendMail(movementMail("127.0.0.1", null, "e@puntocom.test")).startsWith("@Created@=1, @Errors@=0 - "));
		assertEquals("e@puntocom.test", smtp.getReceivedMessages()[1].getHeader("To", ","));
	}

	@Test
	public void noSmtpHostIsAnError() {
		assertEquals("Error: No SMTP Host found", sendMail(movementMail(null, "o@puntocom.test", "d@puntocom.test")));
	}
}
