/* Stand-in for the host's persistent object (org.compiere.model.PO): keeps column values by
 * name, loads a row by its key <Table>_ID or from a ResultSet, and saves with INSERT/UPDATE. */
package org.compiere.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import org.adempiere.exceptions.AdempiereException;
import org.compiere.util.CLogger;
import org.compiere.util.DB;
import org.compiere.util.Env;

public abstract class PO implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final Integer I_ZERO = Integer.valueOf(0);

	protected transient CLogger log = CLogger.getCLogger(getClass());

	private transient Properties p_ctx;
	private String m_trxName;
	protected transient POInfo p_info;
	/** Values by lower case column name */
	private final Map<String, Object> m_values = new HashMap<String, Object>();
	private boolean m_new = true;
	private String m_lastError;

	public PO(Properties ctx)
	{
		this(ctx, 0, null, null);
	}

	public PO(Properties ctx, int ID, String trxName)
	{
		this(ctx, ID, trxName, null);
	}

	public PO(Properties ctx, ResultSet rs, String trxName)
	{
		this(ctx, 0, trxName, rs);
	}

	public PO(Properties ctx, int ID, String trxName, ResultSet rs)
	{
		p_ctx = ctx == null ? Env.getCtx() : ctx;
		m_trxName = trxName;
		p_info = initPO(p_ctx);
		if (rs != null)
			load(rs);
		else if (ID > 0)
			load(ID);
		else
		{
			// Only client, organization and IsActive are set for a new record; the host's PO also
			// fills the standard and column default values.
			set_ValueNoCheck("AD_Client_ID", Env.getAD_Client_ID(p_ctx));
			set_ValueNoCheck("AD_Org_ID", Env.getAD_Org_ID(p_ctx));
			set_ValueNoCheck("IsActive", Boolean.TRUE);
		}
	}

	public PO(Properties ctx, PO source, int AD_Client_ID, int AD_Org_ID)
	{
		this(ctx, 0, null, null);
		copyValues(source, this, AD_Client_ID, AD_Org_ID);
	}

	/** Table of the model class, from its Table_Name */
	protected POInfo initPO(Properties ctx)
	{
		try
		{
			return POInfo.getPOInfo((String)getClass().getField("Table_Name").get(null));
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Fixed 7 for every table here; the host's generated model classes return each table's own
	 * access level.
	 */
	protected int get_AccessLevel()
	{
		return 7;
	}

	private void load(int ID)
	{
		String sql = "SELECT * FROM " + p_info.getTableName() + " WHERE " + p_info.getKeyColumnName() + "=?";
		PreparedStatement pstmt = DB.prepareStatement(sql, m_trxName);
		ResultSet rs = null;
		try
		{
			pstmt.setInt(1, ID);
			rs = pstmt.executeQuery();
			if (rs.next())
				load(rs);
			else
				log.log(Level.SEVERE, "NO Data found for " + p_info.getTableName() + " " + ID);
		}
		catch (SQLException e)
		{
			throw new IllegalStateException(e);
		}
		finally
		{
			DB.close(rs, pstmt);
		}
	}

	protected void load(ResultSet rs)
	{
		try
		{
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++)
			{
				String column = md.getColumnName(i).toLowerCase();
				if (!p_info.hasColumn(column))
					continue;
				Object value = rs.getObject(i);
				if (value instanceof String && p_info.isYesNo(column))
					value = Boolean.valueOf("Y".equals(value));
				m_values.put(column, value);
			}
			m_new = false;
		}
		catch (SQLException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public Properties getCtx()
	{
		return p_ctx;
	}

	public String get_TrxName()
	{
		return m_trxName;
	}

	public void set_TrxName(String trxName)
	{
		m_trxName = trxName;
	}

	public String get_TableName()
	{
		return p_info.getTableName();
	}

	public int get_Table_ID()
	{
		return p_info.getAD_Table_ID();
	}

	public int get_ID()
	{
		String key = p_info.getKeyColumnName();
		return key == null ? 0 : get_ValueAsInt(key);
	}


	public Object get_Value(String columnName)
	{
		return m_values.get(columnName.toLowerCase());
	}

	public int get_ValueAsInt(String columnName)
	{
		Object value = get_Value(columnName);
		if (value instanceof Number)
			return ((Number)value).intValue();
		// Text that is not a number throws here, while the host's PO logs it and returns 0.
		return value == null ? 0 : Integer.parseInt(value.toString());
	}

	public String get_ValueAsString(String columnName)
	{
		Object value = get_Value(columnName);
		if (value instanceof Boolean)
			return ((Boolean)value).booleanValue() ? "Y" : "N";
		return value == null ? "" : value.toString();
	}

	public boolean get_ValueAsBoolean(String columnName)
	{
		Object value = get_Value(columnName);
		if (value instanceof Boolean)
			return ((Boolean)value).booleanValue();
		return "Y".equals(value);
	}

	public boolean set_ValueNoCheck(String columnName, Object value)
	{
		if (!p_info.hasColumn(columnName))
		{
			log.log(Level.WARNING, "Column not found - " + p_info.getTableName() + "." + columnName);
			return false;
		}
		m_values.put(columnName.toLowerCase(), value);
		return true;
	}

	public boolean set_Value(String columnName, Object value)
	{
		// Nothing is checked beyond the column's existence, while the host's set_Value refuses
		// values for columns that are not updateable or of the wrong type.
		return set_ValueNoCheck(columnName, value);
	}

	public void set_ValueOfColumn(String columnName, Object value)
	{
		set_ValueNoCheck(columnName, value);
	}

	public void set_CustomColumn(String columnName, Object value)
	{
		set_ValueNoCheck(columnName, value);
	}

	/** Value of a numeric column, zero when empty */
	protected BigDecimal get_ValueAsBD(String columnName)
	{
		Object value = get_Value(columnName);
		return value == null ? Env.ZERO : new BigDecimal(value.toString());
	}

	public int getAD_Client_ID()
	{
		return get_ValueAsInt("AD_Client_ID");
	}

	public int getAD_Org_ID()
	{
		return get_ValueAsInt("AD_Org_ID");
	}

	public void setAD_Org_ID(int AD_Org_ID)
	{
		set_ValueNoCheck("AD_Org_ID", AD_Org_ID);
	}

	public void setClientOrg(int AD_Client_ID, int AD_Org_ID)
	{
		set_ValueNoCheck("AD_Client_ID", AD_Client_ID);
		set_ValueNoCheck("AD_Org_ID", AD_Org_ID);
	}

	public void setClientOrg(PO po)
	{
		setClientOrg(po.getAD_Client_ID(), po.getAD_Org_ID());
	}

	public boolean isActive()
	{
		return get_ValueAsBoolean("IsActive");
	}

	public void setIsActive(boolean active)
	{
		set_ValueNoCheck("IsActive", active);
	}

	public int getCreatedBy()
	{
		return get_ValueAsInt("CreatedBy");
	}

	public Timestamp getCreated()
	{
		return (Timestamp)get_Value("Created");
	}

	public Timestamp getUpdated()
	{
		return (Timestamp)get_Value("Updated");
	}

	public int getUpdatedBy()
	{
		return get_ValueAsInt("UpdatedBy");
	}

	public static void copyValues(PO from, PO to, int AD_Client_ID, int AD_Org_ID)
	{
		copyValues(from, to);
		to.setClientOrg(AD_Client_ID, AD_Org_ID);
	}

	/** Copies every value but the key and the audit columns */
	public static void copyValues(PO from, PO to)
	{
		for (Map.Entry<String, Object> entry : from.m_values.entrySet())
		{
			String column = entry.getKey();
			if (column.equalsIgnoreCase(from.p_info.getKeyColumnName()) || column.matches("created|createdby|updated|updatedby")
				|| !to.p_info.hasColumn(column))
				continue;
			to.m_values.put(column, entry.getValue());
		}
	}

	/** Rows of the table that point at this record by its key, in the order */
	protected <T extends PO> List<T> getChildren(String tableName, String orderBy)
	{
		return new Query(p_ctx, tableName, p_info.getKeyColumnName() + "=?", m_trxName).setParameters(get_ID()).setOrderBy(orderBy).list();
	}

	protected boolean beforeSave(boolean newRecord)
	{
		return true;
	}

	protected boolean afterSave(boolean newRecord, boolean success)
	{
		return success;
	}

	protected boolean beforeDelete()
	{
		return true;
	}

	public boolean save(String trxName)
	{
		m_trxName = trxName;
		return save();
	}

	/** INSERT or UPDATE of the values that the table has, then afterSave */
	public boolean save()
	{
		boolean newRecord = m_new;
		try
		{
			// No model validators are fired around this save, unlike the host's PO, which calls
			// them before and after the write.
			if (!beforeSave(newRecord))
				return false;
			String key = p_info.getKeyColumnName();
			if (newRecord && key != null && get_ValueAsInt(key) == 0)
				m_values.put(key.toLowerCase(), DB.getNextID(m_trxName));
			// DocumentNo becomes the new ID here; the host's PO takes it from the document
			// sequence.
			if (newRecord && p_info.hasColumn("DocumentNo") && get_Value("DocumentNo") == null)
				m_values.put("documentno", String.valueOf(get_ID()));
			if (newRecord && p_info.hasColumn("CreatedBy"))
			{
				m_values.put("createdby", Env.getAD_User_ID(p_ctx));
				m_values.put("updatedby", Env.getAD_User_ID(p_ctx));
			}
			List<String> columns = new ArrayList<String>();
			List<Object> params = new ArrayList<Object>();
			// Every loaded column is written, whereas the host's PO updates only the changed ones.
			for (Map.Entry<String, Object> entry : m_values.entrySet())
			{
				if (!p_info.hasColumn(entry.getKey()) || entry.getKey().matches("created|updated"))
					continue;
				columns.add(entry.getKey());
				Object value = entry.getValue();
				params.add(value instanceof Boolean ? (((Boolean)value).booleanValue() ? "Y" : "N") : value);
			}
			StringBuilder sql = new StringBuilder();
			if (newRecord)
			{
				sql.append("INSERT INTO ").append(p_info.getTableName()).append(" (").append(String.join(",", columns))
					.append(") VALUES (").append("?,".repeat(columns.size() - 1)).append("?) RETURNING *");
			}
			else
			{
				sql.append("UPDATE ").append(p_info.getTableName()).append(" SET ");
				for (String column : columns)
					sql.append(column).append("=?,");
				sql.append(p_info.hasColumn("Updated") ? "updated=now()" : key + "=" + key)
					.append(" WHERE ").append(key).append("=? RETURNING *");
				params.add(get_ID());
			}
			PreparedStatement pstmt = DB.prepareStatement(sql.toString(), m_trxName);
			ResultSet rs = null;
			try
			{
				DB.setParameters(pstmt, params.toArray());
				rs = pstmt.executeQuery();
				if (rs.next())
					load(rs);
			}
			finally
			{
				DB.close(rs, pstmt);
			}
		}
		catch (Exception e)
		{
			m_lastError = e.getMessage();
			log.log(Level.SEVERE, get_TableName() + ": " + m_lastError);
			return false;
		}
		return afterSave(newRecord, true);
	}

	public void saveEx()
	{
		if (!save())
			throw new AdempiereException("Failed to save " + get_TableName() + (m_lastError == null ? "" : ": " + m_lastError));
	}

	public void saveEx(String trxName)
	{
		m_trxName = trxName;
		saveEx();
	}

	public boolean delete(boolean force, String trxName)
	{
		m_trxName = trxName;
		return delete(force);
	}

	public boolean delete(boolean force)
	{
		// force is ignored here; the host's PO refuses to delete a processed record unless force
		// is true.
		if (m_new || !beforeDelete())
			return false;
		return DB.executeUpdate("DELETE FROM " + get_TableName() + " WHERE " + p_info.getKeyColumnName() + "=" + get_ID(), m_trxName) >= 0;
	}

	public void deleteEx(boolean force)
	{
		if (!delete(force))
			throw new AdempiereException("Failed to delete " + get_TableName());
	}

	public String toString()
	{
		return get_TableName() + "[" + get_ID() + "]";
	}
}
