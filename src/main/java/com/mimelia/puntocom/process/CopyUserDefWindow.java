/*
 * Copies each user-defined tab of the window chosen by the AD_UserDef_Win_ID parameter, together
 * with that tab's user-defined fields, onto the user-defined window that is the current record.
 * Each tab is cloned with PO.copyValues, pointed at the record and saved before its fields are
 * read. This gives the new tab an ID when the cloned fields are linked to it. The returned count
 * covers tabs only, not fields.
 */
package com.mimelia.puntocom.process;

import java.util.List;

import org.compiere.model.MUserDefField;
import org.compiere.model.MUserDefTab;
import org.compiere.model.MUserDefWin;
import org.compiere.model.PO;
import org.compiere.model.Query;
import org.compiere.process.ProcessInfoParameter;
import org.compiere.process.SvrProcess;

public class CopyUserDefWindow extends SvrProcess{
	private int		p_AD_UserDef_Win_ID = 0;
	/**
	 * The user-defined window that receives the copies, taken from the record the process runs on.
	 */
	private int 	Record_ID = 0;

	@Override
	protected void prepare()
	{
		ProcessInfoParameter[] para = getParameter();
		for (int i = 0; i < para.length; i++)
		{
			String name = para[i].getParameterName();
			if (name.equals("AD_UserDef_Win_ID"))
				{
					if (para[i].getParameterAsInt() != 0)
						p_AD_UserDef_Win_ID  = para[i].getParameterAsInt();
				}
		}	
		 Record_ID = getRecord_ID();
	}	//	prepare


	@Override
	protected String doIt() throws Exception {
		
		int count = 0;
		
		MUserDefWin UserW = new MUserDefWin (getCtx(), p_AD_UserDef_Win_ID, get_TrxName());
		List<MUserDefTab> UserTabList = new Query(getCtx() , MUserDefTab.Table_Name, MUserDefTab.COLUMNNAME_AD_UserDef_Win_ID+"="+UserW.get_ID(), get_TrxName()).list();	
			for (MUserDefTab UserTab : UserTabList) {			
				MUserDefTab NewTab = new MUserDefTab (getCtx(), 0, get_TrxName());
				
				PO.copyValues(UserTab, NewTab);
				
				// Saving here is what gives NewTab a nonzero ID for the fields copied below.
				NewTab.setAD_UserDef_Win_ID(Record_ID);
				NewTab.saveEx();
				
				// Fields are looked up by the source tab's ID, then relinked to the new tab.
				List<MUserDefField> UserFieldList = new Query(getCtx() , MUserDefField.Table_Name, MUserDefField.COLUMNNAME_AD_UserDef_Tab_ID+"="+UserTab.get_ID(), get_TrxName()).list();		
					for (MUserDefField UserField : UserFieldList) {						
						MUserDefField NewField = new MUserDefField(getCtx(), 0, get_TrxName());
						
						PO.copyValues(UserField, NewField);
						
						NewField.setAD_UserDef_Tab_ID(NewTab.get_ID());						
						NewField.saveEx();
					}				
				count++;			
			}	
		return "Tabs Created: "+count;
	}
}
