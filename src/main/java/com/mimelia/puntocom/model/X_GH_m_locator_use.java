/*
 * Persistence model for GH_m_locator_use rows, each linking several M_Locator records by role
 * (main, damaged, reserve, transit, reception, handling, lost, na, consumible) plus two boolean
 * flags. Every accessor reads or writes a named column through the PO base class's get_Value and
 * set_Value family, so values sit in the base object's column buffer until it is saved. Each
 * locator column has an int getter and setter, plus a getter that loads the referenced M_Locator
 * record in this record's transaction. Unset integer columns read as 0 and unset flags read as
 * false.
 */
package com.mimelia.puntocom.model;

import java.sql.ResultSet;
import java.util.Properties;

import org.compiere.model.I_M_Locator;
import org.compiere.model.I_Persistent;
import org.compiere.model.MTable;
import org.compiere.model.PO;
import org.compiere.model.POInfo;

/** Generated Model for GH_m_locator_use
 */
@SuppressWarnings("unused")
public class X_GH_m_locator_use extends PO implements I_GH_m_locator_use, I_Persistent 
{

	private static final long serialVersionUID = 20151110L;

    /** Copy Constructor */
    public X_GH_m_locator_use (Properties ctx, PO source, int AD_Client_ID, int AD_Org_ID)
    {
      super (ctx, source, AD_Client_ID, AD_Org_ID);
    }

    /** Load Constructor */
    public X_GH_m_locator_use (Properties ctx, int GH_m_locator_use_ID, String trxName, ResultSet rs)
    {
      super (ctx, GH_m_locator_use_ID, trxName, rs);
    }

    /** Context Constructor */
    public X_GH_m_locator_use (Properties ctx)
    {
      super (ctx);
    }

    /** Standard Constructor */
    public X_GH_m_locator_use (Properties ctx, int GH_m_locator_use_ID, String trxName)
    {
      // An ID of 0 creates a new unsaved record; any other ID loads that row in the given
      // transaction.
      super (ctx, GH_m_locator_use_ID, trxName);
    }

    /** Load Constructor */
    public X_GH_m_locator_use (Properties ctx, ResultSet rs, String trxName)
    {
      super (ctx, rs, trxName);
    }

    /** AccessLevel
      */
    protected int get_AccessLevel()
    {
      return accessLevel.intValue();
    }

    /** Load Meta Data */
    protected POInfo initPO (Properties ctx)
    {
      // Column metadata is looked up by this model's table ID in the record's own transaction, and
      // the base class uses it to map column names to positions.
      POInfo poi = POInfo.getPOInfo (ctx, Table_ID, get_TrxName());
      return poi;
    }

    public String toString()
    {
      // Output names only the record ID, e.g. X_GH_m_locator_use[42] for a record whose key is 42.
      StringBuffer sb = new StringBuffer ("X_GH_m_locator_use[")
        .append(get_ID()).append("]");
      return sb.toString();
    }

	/** Set GH_m_locator_use.
		@param GH_m_locator_use_ID GH_m_locator_use	  */
	public void setGH_m_locator_use_ID (int GH_m_locator_use_ID)
	{
		// IDs below 1 clear the key: passing 0 or -5 stores null, and the getter below then
		// reports 0.
		if (GH_m_locator_use_ID < 1) 
			set_ValueNoCheck ("GH_m_locator_use_ID", null);
		else 
			set_ValueNoCheck ("GH_m_locator_use_ID", Integer.valueOf(GH_m_locator_use_ID));
	}

	/** Get GH_m_locator_use.
		@return GH_m_locator_use	  */
	public int getGH_m_locator_use_ID () 
	{
		// A null key, as on a new unsaved record, comes back as 0, so an unset key and a stored 0
		// look alike to callers.
		Integer ii = (Integer)get_Value("GH_m_locator_use_ID");
		if (ii == null)
			 return 0;
		return ii.intValue();
	}

	/** Set GH_m_locator_use_UU.
		@param GH_m_locator_use_UU GH_m_locator_use_UU	  */
	public void setGH_m_locator_use_UU (String GH_m_locator_use_UU)
	{
		// Stored without the column update checks, like the other set_ValueNoCheck setters in this
		// class.
		set_ValueNoCheck ("GH_m_locator_use_UU", GH_m_locator_use_UU);
	}

	/** Get GH_m_locator_use_UU.
		@return GH_m_locator_use_UU	  */
	public String getGH_m_locator_use_UU () 
	{
		return (String)get_Value("GH_m_locator_use_UU");
	}

	public I_M_Locator getm_locator_damaged() throws RuntimeException
    {
		// Loads the locator named by m_locator_damaged_id through the generic table registry
		// rather than a typed model class, then casts the resulting PO to the M_Locator interface.
		return (I_M_Locator)MTable.get(getCtx(), I_M_Locator.Table_Name)
			.getPO(getm_locator_damaged_id(), get_TrxName());	}

	/** Set m_locator_damaged_id.
		@param m_locator_damaged_id m_locator_damaged_id	  */
	public void setm_locator_damaged_id (int m_locator_damaged_id)
	{
		// Unlike the key setter, 0 and negative values are stored as given rather than cleared to
		// null.
		set_ValueNoCheck ("m_locator_damaged_id", Integer.valueOf(m_locator_damaged_id));
	}

	/** Get m_locator_damaged_id.
		@return m_locator_damaged_id	  */
	public int getm_locator_damaged_id () 
	{
		// A column that was never set reads as 0, the same as a stored 0.
		Integer ii = (Integer)get_Value("m_locator_damaged_id");
		if (ii == null)
			 return 0;
		return ii.intValue();
	}

	public I_M_Locator getm_locator_main() throws RuntimeException
    {
		// Same lookup as the damaged locator, keyed by m_locator_main_id.
		return (I_M_Locator)MTable.get(getCtx(), I_M_Locator.Table_Name)
			.getPO(getm_locator_main_id(), get_TrxName());	}

	/** Set m_locator_main_id.
		@param m_locator_main_id m_locator_main_id	  */
	public void setm_locator_main_id (int m_locator_main_id)
	{
		set_ValueNoCheck ("m_locator_main_id", Integer.valueOf(m_locator_main_id));
	}

	/** Get m_locator_main_id.
		@return m_locator_main_id	  */
	public int getm_locator_main_id () 
	{
		Integer ii = (Integer)get_Value("m_locator_main_id");
		if (ii == null)
			 return 0;
		return ii.intValue();
	}

	public I_M_Locator getm_locator_na() throws RuntimeException
    {
		// Same lookup as the damaged locator, keyed by m_locator_na_id.
		return (I_M_Locator)MTable.get(getCtx(), I_M_Locator.Table_Name)
			.getPO(getm_locator_na_id(), get_TrxName());	}

	/** Set m_locator_na_id.
		@param m_locator_na_id m_locator_na_id	  */
	public void setm_locator_na_id (int m_locator_na_id)
	{
		set_ValueNoCheck ("m_locator_na_id", Integer.valueOf(m_locator_na_id));
	}

	/** Get m_locator_na_id.
		@return m_locator_na_id	  */
	public int getm_locator_na_id () 
	{
		Integer ii = (Integer)get_Value("m_locator_na_id");
		if (ii == null)
			 return 0;
		return ii.intValue();
	}

	public I_M_Locator getm_locator_reserve() throws RuntimeException
    {
		return (I_M_Locator)MTable.get(getCtx(), I_M_Locator.Table_Name)
			.getPO(getm_locator_reserve_id(), get_TrxName());	}

	/** Set m_locator_reserve_id.
		@param m_locator_reserve_id m_locator_reserve_id	  */
	public void setm_locator_reserve_id (int m_locator_reserve_id)
	{
		set_ValueNoCheck ("m_locator_reserve_id", Integer.valueOf(m_locator_reserve_id));
	}

	/** Get m_locator_reserve_id.
		@return m_locator_reserve_id	  */
	public int getm_locator_reserve_id () 
	{
		Integer ii = (Integer)get_Value("m_locator_reserve_id");
		if (ii == null)
			 return 0;
		return ii.intValue();
	}

	public I_M_Locator getm_locator_transit() throws RuntimeException
    {
		// Same lookup as the damaged locator, keyed by m_locator_transit_id.
		return (I_M_Locator)MTable.get(getCtx(), I_M_Locator.Table_Name)
			.getPO(getm_locator_transit_id(), get_TrxName());	}

	/** Set m_locator_transit_id.
		@param m_locator_transit_id m_locator_transit_id	  */
	public void setm_locator_transit_id (int m_locator_transit_id)
	{
		set_ValueNoCheck ("m_locator_transit_id", Integer.valueOf(m_locator_transit_id));
	}

	/** Get m_locator_transit_id.
		@return m_locator_transit_id	  */
	public int getm_locator_transit_id () 
	{
		Integer ii = (Integer)get_Value("m_locator_transit_id");
		if (ii == null)
			 return 0;
		return ii.intValue();
	}

	public I_M_Locator getm_locator_reception() throws RuntimeException
    {
		return (I_M_Locator)MTable.get(getCtx(), I_M_Locator.Table_Name)
			.getPO(getm_locator_reception_id(), get_TrxName());	}

	/** Set m_locator_reception_id.
		@param m_locator_reception_id m_locator_reception_id	  */
	public void setm_locator_reception_id (int m_locator_reception_id)
	{
		set_ValueNoCheck ("m_locator_reception_id", Integer.valueOf(m_locator_reception_id));
	}

	/** Get m_locator_reception_id.
		@return m_locator_reception_id	  */
	public int getm_locator_reception_id () 
	{
		Integer ii = (Integer)get_Value("m_locator_reception_id");
		if (ii == null)
			 return 0;
		return ii.intValue();
	}

	public I_M_Locator getm_locator_handling() throws RuntimeException
    {
		return (I_M_Locator)MTable.get(getCtx(), I_M_Locator.Table_Name)
			.getPO(getm_locator_handling_id(), get_TrxName());	}

	/** Set m_locator_handling_id.
		@param m_locator_handling_id m_locator_handling_id	  */
	public void setm_locator_handling_id (int m_locator_handling_id)
	{
		set_ValueNoCheck ("m_locator_handling_id", Integer.valueOf(m_locator_handling_id));
	}

	/** Get m_locator_handling_id.
		@return m_locator_handling_id	  */
	public int getm_locator_handling_id () 
	{
		Integer ii = (Integer)get_Value("m_locator_handling_id");
		if (ii == null)
			 return 0;
		return ii.intValue();
	}

	public I_M_Locator getm_locator_lost() throws RuntimeException
    {
		// Same lookup as the damaged locator, keyed by m_locator_lost_id.
		return (I_M_Locator)MTable.get(getCtx(), I_M_Locator.Table_Name)
			.getPO(getm_locator_lost_id(), get_TrxName());	}

	/** Set m_locator_lost_id.
		@param m_locator_lost_id m_locator_lost_id	  */
	public void setm_locator_lost_id (int m_locator_lost_id)
	{
		set_ValueNoCheck ("m_locator_lost_id", Integer.valueOf(m_locator_lost_id));
	}

	/** Get m_locator_lost_id.
		@return m_locator_lost_id	  */
	public int getm_locator_lost_id () 
	{
		Integer ii = (Integer)get_Value("m_locator_lost_id");
		if (ii == null)
			 return 0;
		return ii.intValue();
	}

	/** Set IsForeingOrg.
		@param IsForeingOrg IsForeingOrg	  */
	public void setIsForeingOrg (boolean IsForeingOrg)
	{
		// set_Value, unlike the set_ValueNoCheck used by the locator setters, applies the column's
		// update checks before storing.
		set_Value ("IsForeingOrg", Boolean.valueOf(IsForeingOrg));
	}

	/** Get IsForeingOrg.
		@return IsForeingOrg	  */
	public boolean isForeingOrg () 
	{
		// The stored value may be a Boolean or the database flag string. Only Boolean true or
		// exactly "Y" gives true, so "N", "y" and null all read as false.
		Object oo = get_Value("IsForeingOrg");
		if (oo != null) 
		{
			 if (oo instanceof Boolean) 
				 return ((Boolean)oo).booleanValue(); 
			return "Y".equals(oo);
		}
		return false;
	}

	/** Set IsCallCenter.
		@param IsCallCenter IsCallCenter	  */
	public void setIsCallCenter (boolean IsCallCenter)
	{
		// Uses the same update-checked storage as setIsForeingOrg.
		set_Value ("IsCallCenter", Boolean.valueOf(IsCallCenter));
	}

	/** Get IsCallCenter.
		@return IsCallCenter	  */
	public boolean isCallCenter () 
	{
		// Same conversion as isForeingOrg: Boolean true or "Y" gives true, and anything else gives
		// false.
		Object oo = get_Value("IsCallCenter");
		if (oo != null) 
		{
			 if (oo instanceof Boolean) 
				 return ((Boolean)oo).booleanValue(); 
			return "Y".equals(oo);
		}
		return false;
	}

	public I_M_Locator getm_locator_consumible() throws RuntimeException
    {
		return (I_M_Locator)MTable.get(getCtx(), I_M_Locator.Table_Name)
			.getPO(getm_locator_consumible_id(), get_TrxName());	}

	/** Set m_locator_consumible_id.
		@param m_locator_consumible_id m_locator_consumible_id	  */
	public void setm_locator_consumible_id (int m_locator_consumible_id)
	{
		// Like the other locator setters, stores the value unchanged, including 0.
		set_ValueNoCheck ("m_locator_consumible_id", Integer.valueOf(m_locator_consumible_id));
	}

	/** Get m_locator_consumible_id.
		@return m_locator_consumible_id	  */
	public int getm_locator_consumible_id () 
	{
		// An unset column reads as 0.
		Integer ii = (Integer)get_Value("m_locator_consumible_id");
		if (ii == null)
			 return 0;
		return ii.intValue();
	}
}
