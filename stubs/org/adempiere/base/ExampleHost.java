/* Example host, a stand-in for the host's part: it reads the bundle's OSGI-INF descriptors
 * named by META-INF/MANIFEST.MF, creates and registers the classes they name as the host's
 * service runtime would, and runs the plug-in's processes, callouts and document actions:
 *   process <class> [Record_ID=N] [AD_Table_ID=N] [Name=value ...]
 *   callout <table> <record id> <column>=<value>
 *   docaction <table> <record id> <action>
 * The login context comes from leading AD_Client_ID=, AD_Org_ID=, AD_User_ID=, Date= arguments,
 * or from the environment variables of the same names. */
package org.adempiere.base;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.adempiere.base.event.EventManager;
import org.compiere.model.GridField;
import org.compiere.model.GridTab;
import org.compiere.model.MTable;
import org.compiere.model.PO;
import org.compiere.process.DocAction;
import org.compiere.process.ProcessInfo;
import org.compiere.process.ProcessInfoLog;
import org.compiere.process.ProcessInfoParameter;
import org.compiere.process.SvrProcess;
import org.compiere.util.DB;
import org.compiere.util.Env;
import org.compiere.util.Trx;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ExampleHost
{
	private static boolean s_started;

	public static void main(String[] args)
	{
		System.out.println(run(args));
	}

	/** Creates and registers the bundle's components, once */
	public static synchronized void start() throws Exception
	{
		if (s_started)
			return;
		File bundle = new File(System.getProperty("bundle.dir", "."));
		Services.register(EventManager.getInstance());
		Manifest manifest = new Manifest(new FileInputStream(new File(bundle, "META-INF/MANIFEST.MF")));
		// Descriptors are handled in manifest order, and each reference binds the first matching
		// service already registered. A reference with no service yet fails with an exception
		// here, unlike the Declarative Services runtime, which waits until a mandatory reference
		// is available.
		for (String descriptor : manifest.getMainAttributes().getValue("Service-Component").split(",\\s*"))
		{
			Element component = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(bundle, descriptor)).getDocumentElement();
			Object instance = Class.forName(((Element)component.getElementsByTagName("implementation").item(0))
				.getAttribute("class")).getConstructor().newInstance();
			NodeList references = component.getElementsByTagName("reference");
			for (int i = 0; i < references.getLength(); i++)
			{
				Element reference = (Element)references.item(i);
				Class<?> type = Class.forName(reference.getAttribute("interface"));
				// Only a public bind method taking exactly the interface is found, and
				// cardinality, policy and unbind are ignored, all of which the Declarative
				// Services runtime honours.
				instance.getClass().getMethod(reference.getAttribute("bind"), type).invoke(instance, Services.list(type).get(0));
			}
			// The instance is registered as every type it is an instance of, whereas the
			// Declarative Services runtime registers it only under the interfaces its provide
			// elements name.
			if (component.getElementsByTagName("provide").getLength() > 0)
				Services.register(instance);
		}
		s_started = true;
	}

	/** Runs one command and answers what it prints */
	public static String run(String... args)
	{
		try
		{
			start();
			Properties ctx = Env.getCtx();
			List<String> list = new ArrayList<String>();
			for (String name : new String[] {"AD_Client_ID", "AD_Org_ID", "AD_User_ID", "Date"})
				if (System.getenv(name) != null)
					Env.setContext(ctx, "#" + name, System.getenv(name));
			for (String arg : args)
				if (list.isEmpty() && arg.matches("(AD_Client_ID|AD_Org_ID|AD_User_ID|Date)=.*"))
					Env.setContext(ctx, "#" + arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
				else
					list.add(arg);
			if (list.size() >= 2 && list.get(0).equals("process"))
				return process(ctx, list.get(1), list.subList(2, list.size()));
			if (list.size() == 4 && list.get(0).equals("callout"))
				return callout(ctx, list.get(1), Integer.parseInt(list.get(2)), list.get(3));
			if (list.size() == 4 && list.get(0).equals("docaction"))
				return docAction(ctx, list.get(1), Integer.parseInt(list.get(2)), list.get(3));
			return "Usage: process <class> [Record_ID=N] [AD_Table_ID=N] [Name=value ...]"
				+ " | callout <table> <record id> <column>=<value> | docaction <table> <record id> <action>";
		}
		catch (Exception e)
		{
			return "Error: " + e;
		}
	}

	/** Parameter value as the host types it: ids as Integer, other numbers as BigDecimal, dates, the rest as text */
	private static Object typed(String name, String text)
	{
		if (text.matches("-?\\d+") && name.endsWith("_ID"))
			return Integer.valueOf(text);
		if (text.matches("-?\\d*\\.?\\d+"))
			return new BigDecimal(text);
		if (text.matches("\\d{4}-\\d{2}-\\d{2}"))
			return Timestamp.valueOf(text + " 00:00:00");
		return text;
	}

	private static String process(Properties ctx, String className, List<String> args) throws Exception
	{
		int tableId = 0, recordId = 0;
		List<ProcessInfoParameter> params = new ArrayList<ProcessInfoParameter>();
		for (String arg : args)
		{
			String name = arg.substring(0, arg.indexOf('='));
			String value = arg.substring(arg.indexOf('=') + 1);
			if (name.equals("Record_ID"))
				recordId = Integer.parseInt(value);
			else if (name.equals("AD_Table_ID"))
				tableId = Integer.parseInt(value);
			else if (value.contains(".."))
				params.add(new ProcessInfoParameter(name, typed(name, value.substring(0, value.indexOf(".."))),
					typed(name, value.substring(value.indexOf("..") + 2)), null, null));
			else
				params.add(new ProcessInfoParameter(name, typed(name, value), null, null, null));
		}
		ProcessInfo pi = new ProcessInfo(DB.getNextID(null), tableId, recordId);
		pi.setAD_Client_ID(Env.getAD_Client_ID(ctx));
		pi.setParameter(params.toArray(new ProcessInfoParameter[0]));
		SvrProcess process = (SvrProcess)Class.forName(className).getConstructor().newInstance();
		process.startProcess(ctx, pi);
		StringBuilder out = new StringBuilder(pi.isError() ? "Error: " : "").append(pi.getSummary() == null ? "" : pi.getSummary());
		for (ProcessInfoLog log : pi.getLogs())
			out.append('\n').append(log);
		return out.toString();
	}

	private static String callout(Properties ctx, String tableName, int recordId, String assignment)
	{
		String columnName = assignment.substring(0, assignment.indexOf('='));
		PO po = MTable.get(ctx, tableName).getPO(recordId, null);
		if (po.get_ID() != recordId)
			return "Error: No " + tableName + " " + recordId;
		GridTab tab = new GridTab(po);
		Object oldValue = tab.getValue(columnName);
		Object value = tab.convert(columnName, assignment.substring(assignment.indexOf('=') + 1));
		tab.setValue(columnName, value);
		String error = "";
		try
		{
			for (IColumnCalloutFactory factory : Services.list(IColumnCalloutFactory.class))
				for (IColumnCallout callout : factory.getColumnCallouts(tableName, columnName))
				{
					String result = callout.start(ctx, 0, tab, new GridField(columnName), value, oldValue);
					if (result != null && !result.isEmpty())
						error = "Error: " + result;
				}
		}
		catch (RuntimeException e)
		{
			error = "Error: " + e.getMessage();
		}
		return tab + error;
	}

	private static String docAction(Properties ctx, String tableName, int recordId, String action)
	{
		Trx trx = Trx.get(Trx.createTrxName("DocAction"), true);
		try
		{
			PO po = MTable.get(ctx, tableName).getPO(recordId, trx.getTrxName());
			if (po.get_ID() != recordId)
				return "Error: No " + tableName + " " + recordId;
			DocAction document = (DocAction)po;
			document.setDocAction(action);
			po.saveEx();
			if (!document.processIt(action))
			{
				trx.rollback();
				return "Error: " + document.getProcessMsg();
			}
			po.saveEx();
			trx.commit();
			return "DocStatus=" + document.getDocStatus() + " (" + po.getClass().getName() + ")";
		}
		catch (RuntimeException e)
		{
			trx.rollback();
			return "Error: " + e.getMessage();
		}
		finally
		{
			trx.close();
		}
	}
}
