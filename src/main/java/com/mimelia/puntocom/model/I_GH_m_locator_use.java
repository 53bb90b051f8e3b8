package com.mimelia.puntocom.model;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.compiere.model.I_M_Locator;
import org.compiere.model.MTable;
import org.compiere.util.KeyNamePair;

/**
 * Column names and accessors for GH_m_locator_use, one row per organization holding the default
 * locator for each stock use.
 */
public interface I_GH_m_locator_use 
{

    /** TableName=GH_m_locator_use */
    public static final String Table_Name = "GH_m_locator_use";

    /**
     * Resolved once when the interface is first loaded, so the table must already be registered by
     * then.
     */
    public static final int Table_ID = MTable.getTable_ID(Table_Name);

    /**
     * Pairs the table ID with its name for lookups that need both.
     */
    KeyNamePair Model = new KeyNamePair(Table_ID, Table_Name);

    /** AccessLevel = 7 - System - Client - Org 
     */
    BigDecimal accessLevel = BigDecimal.valueOf(7);
	
    /** Load Meta Data */

    /** Column name AD_Client_ID */
    public static final String COLUMNNAME_AD_Client_ID = "AD_Client_ID";

	/** Get Client.
	  * Client/Tenant for this installation.
	  */
    int getAD_Client_ID();

    /** Column name AD_Org_ID */
    public static final String COLUMNNAME_AD_Org_ID = "AD_Org_ID";

	/** Set Organization.
	  * Organizational entity within client
	  */
    void setAD_Org_ID (int AD_Org_ID);

	/** Get Organization.
	  * Organizational entity within client
	  */
    int getAD_Org_ID();

    /** Column name Created */
    public static final String COLUMNNAME_Created = "Created";

	/** Get Created.
	  * Date this record was created
	  */
    Timestamp getCreated();

    /** Column name CreatedBy */
    public static final String COLUMNNAME_CreatedBy = "CreatedBy";

	/** Get Created By.
	  * User who created this records
	  */
    int getCreatedBy();

    /** Column name GH_m_locator_use_ID */
    public static final String COLUMNNAME_GH_m_locator_use_ID = "GH_m_locator_use_ID";

	/** Set Colaterals.
	  * This Tab represent de locators default where is collect , assign or mantain the product delivered or received
	  */
    void setGH_m_locator_use_ID (int GH_m_locator_use_ID);

	/** Get Colaterals.
	  * This Tab represent de locators default where is collect , assign or mantain the product delivered or received
	  */
    int getGH_m_locator_use_ID();

    /** Column name GH_m_locator_use_UU */
    public static final String COLUMNNAME_GH_m_locator_use_UU = "GH_m_locator_use_UU";

	/** Set GH_m_locator_use_UU	  */
    void setGH_m_locator_use_UU (String GH_m_locator_use_UU);

	/** Get GH_m_locator_use_UU	  */
    String getGH_m_locator_use_UU();

    /** Column name IsActive */
    public static final String COLUMNNAME_IsActive = "IsActive";

	/** Set Active.
	  * The record is active in the system
	  */
    void setIsActive (boolean IsActive);

	/** Get Active.
	  * The record is active in the system
	  */
    boolean isActive();

    /** Column name m_locator_damaged_id */
    public static final String COLUMNNAME_m_locator_damaged_id = "m_locator_damaged_id";

	/** Set Loc. Damaged.
	  * De are select the default locator to use for not entry the returned or receviving order when is damaged
	  */
    void setm_locator_damaged_id (int m_locator_damaged_id);

	/** Get Loc. Damaged.
	  * De are select the default locator to use for not entry the returned or receviving order when is damaged
	  */
    int getm_locator_damaged_id();

	/** (Table Relationship Property)
	  * The Locator id damaged  elements
	  */
    I_M_Locator getm_locator_damaged() throws RuntimeException;

    /** Column name m_locator_main_id */
    public static final String COLUMNNAME_m_locator_main_id = "m_locator_main_id";

	/** Set Loc. Main.
	  * This is the main locator to consult inventories
	  */
    void setm_locator_main_id (int m_locator_main_id);

	/** Get Loc. Main.
	  * This is the main locator to consult inventories
	  */
    int getm_locator_main_id();

	/** (Table Relationship Property)
	  * This is the main locator to consult inventories
	  */
    I_M_Locator getm_locator_main() throws RuntimeException;

    /** Column name m_locator_na_id */
    public static final String COLUMNNAME_m_locator_na_id = "m_locator_na_id";

	/** Set Loc. N/A.
	  * Default locator not aplicate, For purchases of materials not handled, consumables, etc
	  */
    void setm_locator_na_id (int m_locator_na_id);

	/** Get Loc. N/A.
	  * Default locator not aplicate, For purchases of materials not handled, consumables, etc
	  */
    int getm_locator_na_id();

	/** (Table Relationship Property)
	  * Default locator not aplicate, For purchases of materials not handled, consumables, etc
	  */
    I_M_Locator getm_locator_na() throws RuntimeException;

    /** Column name m_locator_reserve_id */
    public static final String COLUMNNAME_m_locator_reserve_id = "m_locator_reserve_id";

	/** Set Loc. Reserve.
	  * This is the locator use to reserve due assign to Customer
	  */
    void setm_locator_reserve_id (int m_locator_reserve_id);

	/** Get Loc. Reserve.
	  * This is the locator use to reserve due assign to Customer
	  */
    int getm_locator_reserve_id();

	/** (Table Relationship Property)
	  * This is the locator use to reserve due assign to Customer
	  */
    I_M_Locator getm_locator_reserve() throws RuntimeException;

    /** Column name m_locator_transit_id */
    public static final String COLUMNNAME_m_locator_transit_id = "m_locator_transit_id";

	/** Set Loc. Transit.
	  * Locator to transit materiales
	  */
    void setm_locator_transit_id (int m_locator_transit_id);

	/** Get Loc. Transit.
	  * Locator to transit materiales
	  */
    int getm_locator_transit_id();

	/** (Table Relationship Property)
	  * Locator to transit materiales
	  */
    I_M_Locator getm_locator_transit() throws RuntimeException;

    /** Column name Updated */
    public static final String COLUMNNAME_Updated = "Updated";

	/** Get Updated.
	  * Date this record was updated
	  */
    Timestamp getUpdated();

    /** Column name UpdatedBy */
    public static final String COLUMNNAME_UpdatedBy = "UpdatedBy";

	/** Get Updated By.
	  * User who updated this records
	  */
    int getUpdatedBy();

    /** Column name m_locator_reception_id */
    public static final String COLUMNNAME_m_locator_reception_id = "m_locator_reception_id";

	/** Set Loc. Reception.
	  * This is the locator to delivered / receive materials
	  */
    void setm_locator_reception_id (int m_locator_reception_id);

	/** Get Loc. Reception.
	  * This is the locator to delivered / receive materials
	  */
    int getm_locator_reception_id();

	/** (Table Relationship Property)
	  * This is the locator to delivered / receive materials
	  */
    I_M_Locator getm_locator_reception() throws RuntimeException;

    /** Column name m_locator_handling_id */
    public static final String COLUMNNAME_m_locator_handling_id = "m_locator_handling_id";

	/** Set Loc. Handling.
	  * Locator use to assign products to technicians
	  */
    void setm_locator_handling_id (int m_locator_handling_id);

	/** Get Loc. Handling.
	  * Locator use to assign products to technicians
	  */
    int getm_locator_handling_id();

	/** (Table Relationship Property)
	  * Locator use to assign products to technicians
	  */
    I_M_Locator getm_locator_handling() throws RuntimeException;

    /** Column name m_locator_lost_id */
    public static final String COLUMNNAME_m_locator_lost_id = "m_locator_lost_id";

	/** Set Loc. Lost.
	  * Locator use to lost materials
	  */
    void setm_locator_lost_id (int m_locator_lost_id);

	/** Get Loc. Lost.
	  * Locator use to lost materials
	  */
    int getm_locator_lost_id();

	/** (Table Relationship Property)
	  * Locator use to lost materials
	  */
    I_M_Locator getm_locator_lost() throws RuntimeException;

    /** Column name IsForeingOrg */
    public static final String COLUMNNAME_IsForeingOrg = "IsForeingOrg";

	/** Set IsForeingOrg	  */
    void setIsForeingOrg (boolean IsForeingOrg);

	/** Get IsForeingOrg	  */
    boolean isForeingOrg();

    /** Column name IsCallCenter */
    public static final String COLUMNNAME_IsCallCenter = "IsCallCenter";

	/** Set IsCallCenter	  */
    void setIsCallCenter (boolean IsCallCenter);

	/** Get IsCallCenter	  */
    boolean isCallCenter();

    /** Column name m_locator_consumible_id */
    public static final String COLUMNNAME_m_locator_consumible_id = "m_locator_consumible_id";

	/** Set Loc.Consum.
	  * Locator for consumibles items
	  */
    void setm_locator_consumible_id (int m_locator_consumible_id);

	/** Get Loc.Consum.
	  * Locator for consumibles items
	  */
    int getm_locator_consumible_id();

	/** (Table Relationship Property)
	  * Locator for consumibles items
	  */
    I_M_Locator getm_locator_consumible() throws RuntimeException;
}
