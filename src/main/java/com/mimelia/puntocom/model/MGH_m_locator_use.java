package com.mimelia.puntocom.model;

import java.sql.ResultSet;
import java.util.Properties;

import org.compiere.model.PO;

/** Model for GH_m_locator_use
 */
public class MGH_m_locator_use extends X_GH_m_locator_use 
{
	/**
	 * Fixed version for serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	/** 
	 * Copy Constructor
	 * @param ctx Context
	 * @param source source
	 * @param AD_Client_ID Client
	 * @param AD_Org_ID Organization
	 */
	public MGH_m_locator_use(Properties ctx, PO source, int AD_Client_ID, int AD_Org_ID)
	{
		// Copies values from source into a new record owned by the given client and organization.
		super(ctx, source, AD_Client_ID, AD_Org_ID);
	}
	
	/** 
	 * Constructor
	 * @param ctx Context
	 * @param GH_m_locator_use_ID record id
	 * @param trxName transaction
	 * @param rs result set
	 */
	public MGH_m_locator_use(Properties ctx, int GH_m_locator_use_ID, String trxName, ResultSet rs)
	{
		super(ctx, GH_m_locator_use_ID, trxName, rs);
	}
	
	/**
     * Default constructor
     * @param ctx context
     */
    public MGH_m_locator_use(Properties ctx)
    {
        super(ctx);
    }

    /**
     * Standard constructor
     * @param ctx context
     * @param GH_m_locator_use_ID record id
     * @param trxName transaction
     */
    public MGH_m_locator_use(Properties ctx, int GH_m_locator_use_ID, String trxName)
    {
       super(ctx, GH_m_locator_use_ID, trxName);
    }
	
    /** 
     * Load Constructor
     * @param ctx
     * @param rs
     * @param trxName
     */
    public MGH_m_locator_use (Properties ctx, ResultSet rs, String trxName)
    {
               super(ctx, rs, trxName);
    }
    
   
    /**
     * Returns this object itself, not a copy.
     */
    public PO getPO() {
        return this;
    }
}
