/*
 * Emails a mail template, filled from the record the process runs on, with a PDF of that record
 * attached. doIt checks the record, the template, the client's SMTP host and the sending user.
 * send2Participants then picks recipients, either from the users of a role or, for a movement,
 * from the source and destination organizations. sendGroupmail builds and sends one message to
 * them. m_list holds every address already used, so the sender and repeated addresses are skipped,
 * and m_counter and m_errors count sent and failed messages for the result text.
 */
package com.mimelia.puntocom.process;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.compiere.model.MClient;
import org.compiere.model.MMailText;
import org.compiere.model.MMovement;
import org.compiere.model.MOrgInfo;
import org.compiere.model.MQuery;
import org.compiere.model.MTable;
import org.compiere.model.MUser;
import org.compiere.model.PO;
import org.compiere.model.PrintInfo;
import org.compiere.model.Query;
import org.compiere.print.MPrintFormat;
import org.compiere.print.ReportEngine;
import org.compiere.process.ProcessInfoParameter;
import org.compiere.process.SvrProcess;
import org.compiere.util.EMail;

public class sendMail extends SvrProcess {




	private int p_R_MailText_ID    		= 0;

	private int	p_AD_PrintFormat_ID 	= 0;
	private int	p_AD_Role_ID   			= 0;
	private int	p_AD_User_ID   			= 0;

	/**	Current Mail Text object		*/
	private MMailText R_MailText = null;
	private PO m_po				=	null;
	/**
	 * Stays -1 until doIt reads the logged-in user.
	 */
	private int	m_AD_User_ID = -1;


	/**	Client Info				*/
	private MClient m_client;

	private MUser 	m_from;

	/**	List of of email            */
	private ArrayList<String> m_list = new ArrayList<String>();


	/** Counter */
	private int				m_counter 	= 0;
	/**	Errors			*/
	private int				m_errors = 0;

	@Override
	protected void prepare() {

		ProcessInfoParameter[] para = getParameter();
		for (int i = 0; i < para.length; i++) {
			String name = para[i].getParameterName();
			if (para[i].getParameter() == null);
			else if (name.equals("R_MailText_ID"))
				p_R_MailText_ID	= para[i].getParameterAsInt();
			else if (name.equals("AD_Process_ID"))
				para[i].getParameterAsInt();				
			else if (name.equals("AD_PrintFormat_ID"))
				p_AD_PrintFormat_ID = para[i].getParameterAsInt();
			else if (name.equals("AD_Role_ID"))
				p_AD_Role_ID = para[i].getParameterAsInt();

			else
				log.log(Level.SEVERE, "Unknown Parameter: " + name);
		}

	}

	@Override
	protected String doIt() throws Exception {
		// A record is required, because both the mail text variables and the PDF refer to it.
		if(getRecord_ID() == 0){
			throw new Exception("No found RecordID"+ getRecord_ID());
		}

		R_MailText = new MMailText (getCtx(),p_R_MailText_ID, get_TrxName());
		if (R_MailText == null) {
			throw new Exception("No found @R_MailText_ID@="+p_R_MailText_ID);

		}

		// The record is loaded as a PO of the process's table, so the template's variables resolve
		// against its columns.
		MTable table = new MTable(getCtx(), getTable_ID(), get_TrxName());
		m_po = table.getPO(getRecord_ID(), get_TrxName());
		//  Prepare Mail Text
		R_MailText.setPO(m_po);

		m_AD_User_ID = MUser.get(getCtx()).getAD_User_ID();
		m_client = MClient.get(getCtx());


		if (m_client.getAD_Client_ID() == 0) {
			throw new Exception("Not found @AD_Client_ID@");

		}


		if (m_client.getSMTPHost() == null || m_client.getSMTPHost().length() == 0) {
			throw new Exception("No SMTP Host found");

		}

		if (m_AD_User_ID > 0)
		{
			m_from = new MUser (getCtx(), m_AD_User_ID, get_TrxName());
			// The sender's address goes into m_list first, so sendGroupmail never adds it as a
			// recipient.
			m_list.add(m_from.getEMail());
			if (m_from.getAD_User_ID() == 0) {
				throw new Exception("No found @AD_User_ID@="+m_AD_User_ID);

			}
		}
		log.fine("From " + m_from);

		long start = System.currentTimeMillis();

		if(getRecord_ID() > 0){

			send2Participants();
		}

		long time = System.currentTimeMillis() - start;
		return ("@Created@=" + m_counter + ", @Errors@=" + m_errors		
				+ " - " + time  + "ms");
	}



	private void send2Participants(){
		String mailto = null;

		if (p_AD_Role_ID > 0)
		{
			mailto = "";
			// Selects the users assigned to the role; only active users with a non-empty email are
			// used below.
			List<MUser> users = new Query(getCtx(), MUser.Table_Name,
					MUser.Table_Name+"_ID IN "
							+ "(SELECT "+MUser.Table_Name
							+ "_ID FROM AD_User_Roles WHERE AD_Role_ID="+p_AD_Role_ID+")", get_TrxName()).list();
			for (MUser user : users)
			{
				if (user.isActive() && user.getEMail()!=null &&  !user.getEMail().equals(""))
				{
					try
					{
						System.out.print(user.getEMail());
					}
					catch (Exception ex)
					{
						System.out.print("Error");

					}
					mailto = mailto.concat(user.getEMail()).concat(",");
				}
			}
			// Each address was followed by a comma, and split drops the trailing empty piece, so
			// "a@x,b@y," gives two addresses.
			String[] addresses = mailto.split(", *");
			sendGroupmail(addresses);

		}
		else 
		{
			// Without a role, mail goes only for movement records and only when no user is set.
			if (p_AD_User_ID <= 0 && getTable_ID() == MMovement.Table_ID)
			{
				MMovement M_movement =  new MMovement(getCtx(), getRecord_ID(), get_TrxName());

				MOrgInfo org_to = null;
				org_to = new Query(getCtx(),MOrgInfo.Table_Name,MOrgInfo.COLUMNNAME_AD_Org_ID+"="+M_movement.getAD_Org_ID(),get_TrxName()).first();
				// An organization without an address adds none.
				mailto = org_to.getEMail() != null ? org_to.getEMail() : "";
				if(M_movement.get_ValueAsInt("AD_OrgTo_ID") > 0)
				{
					org_to = new Query(getCtx(),MOrgInfo.Table_Name,MOrgInfo.COLUMNNAME_AD_Org_ID+"="+M_movement.get_ValueAsInt("AD_OrgTo_ID"),get_TrxName()).first();
				}					
				// When there is no destination organization, org_to still holds the source
				// organization, so its address is appended twice and sendGroupmail drops the
				// repeat.
				if(org_to != null && org_to.getEMail() != null) mailto = mailto.concat(",").concat(org_to.getEMail());					

				String[] addresses = mailto.split(", *");
				sendGroupmail(addresses);
			}
		}
		return;
	}


	private Boolean sendGroupmail(String[] addresses)
	{
		boolean OK = false;
		int i =0;
		String message = null;

		EMail email = null;

		for (String adress: addresses)
		{		

			// An address already sent to, or the sender's own, is skipped; new addresses are
			// recorded so later calls skip them too.
			if(!m_list.contains(adress))
			{
				m_list.add(adress);

				if(!adress.equals(""))
				{

					// The first usable address becomes the To recipient and fixes the subject,
					// body and PDF attachment; every later address is added as Cc to that same
					// message.
					if(i==0){

						String subject = null;
						message = R_MailText.getMailText(true);
						subject = R_MailText.getMailHeader();
						email = m_client.createEMail(m_from, adress, subject, message);
						email.setSubject(subject);
						email.setMessageText(message);

						if (R_MailText.isHtml())
							email.setMessageHTML(R_MailText.getMailHeader(), message);
						else
						{
							email.setSubject(R_MailText.getMailHeader());
							email.setMessageText(message);
						}
						email.addAttachment(CreatePDF());
					}
					else
					{
						email.addCc(adress);
					}
					i++;
				}

			}
		}

		//	No new recipient, nothing to send
		if (email == null) {
			log.warning("NOT VALID - no recipients");
			return Boolean.FALSE;
		}

		//	Valid EMail
		if (!email.isValid() && !email.isValid(true)){
			log.warning("NOT VALID - " + email);
			return Boolean.FALSE;

		}


		//	Send EMail
		String msg = email.send();
		// Only the client's exact OK reply counts as sent; any other reply counts as an error.
		OK = EMail.SENT_OK.equals(msg);
		if (OK)
		{
			log.fine(Arrays.toString(addresses));
			m_counter++;
		}
		else
		{
			log.warning("FAILURE - " + Arrays.toString(addresses));
			m_errors++;
		}

		//	Set log info 
		String sm = (OK ? "@OK@" : "@ERROR@");
		// One log line per send attempt, listing all the candidate addresses, including skipped
		// ones.
		addLog (0, null, null, sm + " - " + Arrays.toString(addresses));

		return OK;
	}


	private File CreatePDF()
	{

		File attachment = null;

		MPrintFormat	format = null;

		// The PDF uses the print format's table and filters its key column to the process record,
		// so the format must belong to the same table as the record.
		format = new MPrintFormat (getCtx(), p_AD_PrintFormat_ID, get_TrxName());
		MTable table = new MTable (getCtx(), format.getAD_Table_ID(), get_TrxName());
		PrintInfo info = new PrintInfo ("DocumentNo", table.getAD_Table_ID(), getRecord_ID());
		MQuery query = new MQuery(table.getTableName());
		query.addRestriction(table.getTableName()+"_ID", "=", Integer.valueOf(getRecord_ID()));
		ReportEngine	re = new ReportEngine(getCtx(), format, query, info);
		attachment = re.getPDF();


		return attachment;
	}
}
