-- PostgreSQL migration of the puntocom plug-in: its own tables and the columns it adds to the
-- host's tables.
CREATE TABLE GH_m_locator_use (GH_m_locator_use_ID integer PRIMARY KEY, GH_m_locator_use_UU varchar(36),
	AD_Client_ID integer NOT NULL, AD_Org_ID integer NOT NULL, IsActive char(1) NOT NULL DEFAULT 'Y',
	Created timestamp NOT NULL DEFAULT now(), CreatedBy integer, Updated timestamp NOT NULL DEFAULT now(), UpdatedBy integer,
	m_locator_main_id integer, m_locator_damaged_id integer, m_locator_na_id integer, m_locator_reserve_id integer,
	m_locator_transit_id integer, m_locator_reception_id integer, m_locator_handling_id integer, m_locator_lost_id integer,
	m_locator_consumible_id integer, IsForeingOrg char(1) NOT NULL DEFAULT 'N', IsCallCenter char(1) NOT NULL DEFAULT 'N');

CREATE TABLE POS_Close_Cash (POS_Close_Cash_ID integer PRIMARY KEY, AD_Client_ID integer NOT NULL, AD_Org_ID integer NOT NULL,
	IsActive char(1) NOT NULL DEFAULT 'Y', Created timestamp NOT NULL DEFAULT now(), CreatedBy integer,
	Updated timestamp NOT NULL DEFAULT now(), UpdatedBy integer, DateTrx timestamp, GrandTotal numeric, Positive_Difference numeric,
	Negative_Difference numeric, WithholdingAmt numeric, AmountRefunded numeric, AmountRefundedAll numeric, OpenAmt numeric,
	PettyCashAmt numeric, AdjustedAmt numeric, cashamt numeric);

CREATE TABLE POS_Close_Cash_Line (POS_Close_Cash_Line_ID integer PRIMARY KEY, POS_Close_Cash_ID integer NOT NULL,
	AD_Client_ID integer NOT NULL, AD_Org_ID integer NOT NULL, IsActive char(1) NOT NULL DEFAULT 'Y',
	Created timestamp NOT NULL DEFAULT now(), CreatedBy integer, Updated timestamp NOT NULL DEFAULT now(), UpdatedBy integer,
	CashAmt numeric, CheckAmt numeric, CreditCardAmt numeric, DebitCardAmt numeric, WireTransferAmt numeric);

CREATE TABLE C_BankAccount_Commission (C_BankAccount_Commission_ID integer PRIMARY KEY, AD_Client_ID integer NOT NULL,
	AD_Org_ID integer NOT NULL, IsActive char(1) NOT NULL DEFAULT 'Y', Created timestamp NOT NULL DEFAULT now(), CreatedBy integer,
	Updated timestamp NOT NULL DEFAULT now(), UpdatedBy integer);

CREATE TABLE T_Inventory_Dist (AD_PInstance_ID integer NOT NULL, T_Inventory_Dist_ID integer NOT NULL, M_Product_ID integer,
	AD_Org_ID integer, TotalQty numeric, TotalDays numeric, AvgSales numeric, QtyOnHand numeric, QtyOnMain numeric,
	Priority integer, QtyDist20 numeric, Processed char(1) NOT NULL DEFAULT 'N');

INSERT INTO AD_Table (AD_Table_ID, TableName, Name) VALUES (1000100, 'GH_m_locator_use', 'Locator use'),
	(1000101, 'POS_Close_Cash', 'POS Close Cash'), (1000102, 'POS_Close_Cash_Line', 'POS Close Cash Line'),
	(1000103, 'C_BankAccount_Commission', 'Bank Account Commission'), (1000104, 'T_Inventory_Dist', 'Inventory Distribution');
INSERT INTO AD_Sequence (AD_Sequence_ID, Name, CurrentNext) VALUES (1000291, 'T_Inventory_Dist', 1000000);

ALTER TABLE M_Movement ADD COLUMN M_MovementRef_ID integer, ADD COLUMN AD_OrgTo_ID integer, ADD COLUMN AD_OrgFrom_ID integer,
	ADD COLUMN IsDeliverOut char(1) NOT NULL DEFAULT 'N', ADD COLUMN C_Order_ID integer;
ALTER TABLE M_MovementLine ADD COLUMN Memo varchar(2000);
ALTER TABLE C_OrderLine ADD COLUMN product_condition varchar(1);
ALTER TABLE C_Payment ADD COLUMN POS_Close_Cash_ID integer;
ALTER TABLE AD_OrgInfo ADD COLUMN priority integer NOT NULL DEFAULT 0;
ALTER TABLE LVE_VoucherWithholding ADD COLUMN WithHoldingChannel varchar(10);
