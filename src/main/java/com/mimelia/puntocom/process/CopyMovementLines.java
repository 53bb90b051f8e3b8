/*
 * Copies every line of the movement named in the target movement's M_MovementRef_ID column into
 * the target movement. prepare picks the target from the M_Movement_ID parameter or, failing that,
 * the window record, and reads the two locator parameters. doIt then builds one new line per
 * source line. Each new line keeps the source product and quantity but takes its from and to
 * locators from the parameters. The result reports how many lines were saved.
 */
package com.mimelia.puntocom.process;

import java.util.logging.Level;

import org.compiere.model.MMovement;
import org.compiere.model.MMovementLine;
import org.compiere.process.ProcessInfoParameter;
import org.compiere.process.SvrProcess;

public class CopyMovementLines extends SvrProcess {

	private int 		M_Movement_ID=0;
	private int			locatorFrom=0;
	private int 		locatorTo = 0;
	

	@Override
	protected void prepare() {
		
		ProcessInfoParameter[] para = getParameter();
		for (int i = 0; i < para.length; i++)
		{
			String name = para[i].getParameterName();
			if (name.equals("M_Movement_ID"))
			{
				// A zero parameter is ignored, so the record of the window is used.
				if ( para[i].getParameterAsInt() != 0)
					M_Movement_ID = para[i].getParameterAsInt();
			}else if (name.equals("locatorfrom")){
				locatorFrom = para[i].getParameterAsInt();
			}else if (name.equals("locatorto")){
				locatorTo = para[i].getParameterAsInt();
			}
			else
			{
				log.log(Level.SEVERE, "Unknown Parameter: " + name);
			}
		}
		// Run from the movement window, the record is the movement that receives the lines.
		if (M_Movement_ID == 0)
			M_Movement_ID = getRecord_ID();
		
		
	}

	@Override
	protected String doIt() throws Exception {
		
		int count = 0;
		MMovement Movement = new MMovement(getCtx(), M_Movement_ID, get_TrxName());		
		// The source movement is found through a column of the target, so the target must already
		// carry that reference before the process runs.
		MMovement Movementfrom = new MMovement(getCtx(), Movement.get_ValueAsInt("M_MovementRef_ID"), get_TrxName());
		MMovementLine [] MovementfromLines = Movementfrom.getLines(true);
		
		for (int i = 0; i < MovementfromLines.length; i++)
		{

			
			MMovementLine Mline = MovementfromLines[i];
			
			MMovementLine MovementLine = new MMovementLine (Movement);
			
			MovementLine.setM_Product_ID(Mline.getM_Product_ID());
			// The source line's own locators are not read, so every copied line moves between the
			// same two parameter locators.
			MovementLine.setM_Locator_ID(locatorFrom);
			MovementLine.setM_LocatorTo_ID(locatorTo);
			MovementLine.setMovementQty(Mline.getMovementQty());
			// saveEx throws when a line cannot be saved, which ends the loop before the count
			// message is built.
			MovementLine.saveEx();
			
			count++;
		}
		
			return "Lineas Creadas: +"+count;
	}
}
