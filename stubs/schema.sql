-- Stand-in for the host's database: the host's tables and views with only the columns that the
-- plug-in and the stand-in use, the withholding plug-in's tables and columns, and AD_Table rows.
CREATE SEQUENCE ad_id_seq START 5000000;

CREATE TABLE AD_Table (AD_Table_ID integer PRIMARY KEY, TableName varchar(60) NOT NULL, Name varchar(60),
	AD_Client_ID integer NOT NULL DEFAULT 0, AD_Org_ID integer NOT NULL DEFAULT 0, IsActive char(1) NOT NULL DEFAULT 'Y');

-- A host table: its key <Table>_ID, the standard columns, the document columns where doc, and AD_Table row
CREATE FUNCTION stub_table(id integer, name text, cols text, doc boolean DEFAULT false) RETURNS void AS $$
BEGIN
	EXECUTE format('CREATE TABLE %s (%s_ID integer PRIMARY KEY, AD_Client_ID integer NOT NULL DEFAULT 0,'
		|| ' AD_Org_ID integer NOT NULL DEFAULT 0, IsActive char(1) NOT NULL DEFAULT ''Y'','
		|| ' Created timestamp NOT NULL DEFAULT now(), CreatedBy integer, Updated timestamp NOT NULL DEFAULT now(), UpdatedBy integer%s%s)',
		name, name, CASE WHEN doc THEN ', DocumentNo varchar(30), DocStatus varchar(2) NOT NULL DEFAULT ''DR'','
		|| ' DocAction varchar(2) NOT NULL DEFAULT ''CO'', Processed char(1) NOT NULL DEFAULT ''N'','
		|| ' Posted char(1) NOT NULL DEFAULT ''N'', C_DocType_ID integer, Description varchar(255)' ELSE '' END,
		CASE WHEN cols = '' THEN '' ELSE ', ' || cols END);
	INSERT INTO AD_Table (AD_Table_ID, TableName, Name) VALUES (id, name, name);
END $$ LANGUAGE plpgsql;

CREATE TABLE AD_Client (AD_Client_ID integer PRIMARY KEY, IsActive char(1) NOT NULL DEFAULT 'Y', Name varchar(60),
	SMTPHost varchar(60), SMTPPort integer, C_AcctSchema1_ID integer);
CREATE TABLE AD_Org (AD_Org_ID integer PRIMARY KEY, AD_Client_ID integer NOT NULL DEFAULT 0, IsActive char(1) NOT NULL DEFAULT 'Y',
	Value varchar(40), Name varchar(60));
INSERT INTO AD_Table (AD_Table_ID, TableName, Name) VALUES (112, 'AD_Client', 'AD_Client'), (155, 'AD_Org', 'AD_Org');
SELECT stub_table(114, 'AD_User', 'Name varchar(60), EMail varchar(60), C_BPartner_ID integer');
SELECT stub_table(9, 'AD_SysConfig', 'Name varchar(50), Value varchar(255)');
SELECT stub_table(115, 'AD_Sequence', 'Name varchar(60), CurrentNext integer NOT NULL DEFAULT 1000000, IncrementNo integer NOT NULL DEFAULT 1');
SELECT stub_table(467, 'AD_UserDef_Win', 'Name varchar(60), AD_Window_ID integer');
SELECT stub_table(466, 'AD_UserDef_Tab', 'Name varchar(60), AD_UserDef_Win_ID integer, AD_Tab_ID integer, SeqNo integer');
SELECT stub_table(464, 'AD_UserDef_Field', 'Name varchar(60), AD_UserDef_Tab_ID integer, AD_Field_ID integer, SeqNo integer');
SELECT stub_table(493, 'AD_PrintFormat', 'Name varchar(60), AD_Table_ID integer');
SELECT stub_table(416, 'R_MailText', 'Name varchar(60), MailHeader varchar(2000), MailText text, MailText2 text, MailText3 text,'
	|| ' IsHtml char(1) NOT NULL DEFAULT ''N''');
SELECT stub_table(217, 'C_DocType', 'Name varchar(60), DocBaseType varchar(3), DocSubTypeSO varchar(2), DocSubTypeInv varchar(2),'
	|| ' C_DocTypeShipment_ID integer');
SELECT stub_table(293, 'C_BPartner_Location', 'Name varchar(60), C_BPartner_ID integer');
SELECT stub_table(297, 'C_BankAccount', 'C_Bank_ID integer, C_Currency_ID integer, AccountNo varchar(20), BankAccountType char(1),'
	|| ' IsDefault char(1) NOT NULL DEFAULT ''N''');
SELECT stub_table(298, 'C_BP_BankAccount', 'C_BPartner_ID integer, C_Bank_ID integer, AccountNo varchar(20)');
SELECT stub_table(259, 'C_Order', 'C_DocTypeTarget_ID integer, C_BPartner_ID integer, C_Currency_ID integer, M_PriceList_ID integer,'
	|| ' DateOrdered timestamp, GrandTotal numeric NOT NULL DEFAULT 0, C_Invoice_ID integer, SalesRep_ID integer, Ref_Order_ID integer,'
	|| ' IsSOTrx char(1) NOT NULL DEFAULT ''Y''', true);
SELECT stub_table(260, 'C_OrderLine', 'C_Order_ID integer, Line integer, C_BPartner_ID integer, M_Product_ID integer,'
	|| ' QtyEntered numeric NOT NULL DEFAULT 0, QtyOrdered numeric NOT NULL DEFAULT 0, QtyDelivered numeric NOT NULL DEFAULT 0,'
	|| ' QtyInvoiced numeric NOT NULL DEFAULT 0, QtyReserved numeric NOT NULL DEFAULT 0, DateDelivered timestamp, DateInvoiced timestamp,'
	|| ' M_AttributeSetInstance_ID integer, S_ResourceAssignment_ID integer, Ref_OrderLine_ID integer, Link_OrderLine_ID integer,'
	|| ' PriceActual numeric NOT NULL DEFAULT 0, C_Tax_ID integer, Processed char(1) NOT NULL DEFAULT ''N''');
SELECT stub_table(318, 'C_Invoice', 'C_DocTypeTarget_ID integer, C_BPartner_ID integer, C_BPartner_Location_ID integer,'
	|| ' C_Currency_ID integer, M_PriceList_ID integer, C_PaymentTerm_ID integer, SalesRep_ID integer, PaymentRule varchar(1),'
	|| ' DateInvoiced timestamp NOT NULL DEFAULT now(), GrandTotal numeric NOT NULL DEFAULT 0, C_Order_ID integer,'
	|| ' LVE_VoucherWithholding_ID integer', true);
SELECT stub_table(333, 'C_InvoiceLine', 'C_Invoice_ID integer, Line integer, QtyEntered numeric, QtyInvoiced numeric,'
	|| ' PriceEntered numeric, PriceActual numeric, LineNetAmt numeric, C_Charge_ID integer, C_Tax_ID integer');
SELECT stub_table(335, 'C_Payment', 'C_BPartner_ID integer, C_BankAccount_ID integer, C_Currency_ID integer, TenderType varchar(1),'
	|| ' PayAmt numeric NOT NULL DEFAULT 0, C_Invoice_ID integer, C_Charge_ID integer, AccountNo varchar(20),'
	|| ' IsReceipt char(1) NOT NULL DEFAULT ''Y'', DateTrx timestamp NOT NULL DEFAULT now(), Reversal_ID integer,'
	|| ' LVE_VoucherWithholding_ID integer', true);
SELECT stub_table(735, 'C_AllocationHdr', '', true);
SELECT stub_table(390, 'C_AllocationLine', 'C_AllocationHdr_ID integer, C_Invoice_ID integer, Amount numeric NOT NULL DEFAULT 0');
SELECT stub_table(265, 'C_AcctSchema', 'CostingMethod varchar(1)');
SELECT stub_table(208, 'M_Product', 'Value varchar(40), Name varchar(60), M_Product_Category_ID integer,'
	|| ' IsSelfService char(1) NOT NULL DEFAULT ''Y''');
SELECT stub_table(770, 'M_CostElement', 'Name varchar(60), CostingMethod varchar(1)');
SELECT stub_table(771, 'M_Cost', 'M_Product_ID integer, M_CostElement_ID integer, C_AcctSchema_ID integer,'
	|| ' CurrentCostPrice numeric NOT NULL DEFAULT 0');
SELECT stub_table(53256, 'M_CostHistory', 'M_Product_ID integer, M_CostElement_ID integer, C_OrderLine_ID integer, NewCostPrice numeric');
SELECT stub_table(190, 'M_Warehouse', 'Value varchar(40), Name varchar(60)');
SELECT stub_table(207, 'M_Locator', 'Value varchar(40), M_Warehouse_ID integer');
SELECT stub_table(250, 'M_StorageOnHand', 'M_Product_ID integer, M_Locator_ID integer, QtyOnHand numeric NOT NULL DEFAULT 0');
SELECT stub_table(329, 'M_Transaction', 'M_Product_ID integer, M_Locator_ID integer, MovementType varchar(2),'
	|| ' MovementQty numeric NOT NULL DEFAULT 0, MovementDate timestamp');
SELECT stub_table(321, 'M_Inventory', 'M_Warehouse_ID integer, MovementDate timestamp, CostingMethod varchar(1)', true);
SELECT stub_table(322, 'M_InventoryLine', 'M_Inventory_ID integer, Line integer, M_Locator_ID integer, M_Product_ID integer,'
	|| ' M_AttributeSetInstance_ID integer, QtyBook numeric NOT NULL DEFAULT 0, QtyCount numeric NOT NULL DEFAULT 0,'
	|| ' CurrentCostPrice numeric NOT NULL DEFAULT 0, NewCostPrice numeric NOT NULL DEFAULT 0, C_Charge_ID integer, Description varchar(255)');
SELECT stub_table(319, 'M_InOut', 'C_Order_ID integer', true);
SELECT stub_table(320, 'M_InOutLine', 'M_InOut_ID integer, C_OrderLine_ID integer, M_Product_ID integer, M_Locator_ID integer,'
	|| ' QtyEntered numeric NOT NULL DEFAULT 0');
SELECT stub_table(323, 'M_Movement', 'MovementDate timestamp, SalesRep_ID integer', true);
SELECT stub_table(324, 'M_MovementLine', 'M_Movement_ID integer, Line integer, M_Product_ID integer, M_Locator_ID integer,'
	|| ' M_LocatorTo_ID integer, MovementQty numeric NOT NULL DEFAULT 0, TargetQty numeric NOT NULL DEFAULT 0,'
	|| ' ConfirmedQty numeric NOT NULL DEFAULT 0, ScrappedQty numeric NOT NULL DEFAULT 0, Description varchar(255)');
SELECT stub_table(738, 'M_MovementConfirm', 'M_Movement_ID integer', true);
SELECT stub_table(737, 'M_MovementLineConfirm', 'M_MovementConfirm_ID integer, M_MovementLine_ID integer,'
	|| ' TargetQty numeric NOT NULL DEFAULT 0, ConfirmedQty numeric NOT NULL DEFAULT 0, ScrappedQty numeric NOT NULL DEFAULT 0,'
	|| ' DifferenceQty numeric NOT NULL DEFAULT 0, Description varchar(255)');
-- the withholding plug-in's tables
SELECT stub_table(1000200, 'LVE_VoucherWithholding', 'C_BPartner_ID integer, C_Invoice_ID integer, WithholdingNo varchar(30)', true);
SELECT stub_table(1000201, 'LCO_InvoiceWithholding', 'C_Invoice_ID integer, LVE_VoucherWithholding_ID integer,'
	|| ' TaxAmt numeric NOT NULL DEFAULT 0');

CREATE TABLE AD_OrgInfo (AD_Org_ID integer PRIMARY KEY, AD_Client_ID integer NOT NULL DEFAULT 0,
	IsActive char(1) NOT NULL DEFAULT 'Y', EMail varchar(60));
INSERT INTO AD_Table (AD_Table_ID, TableName, Name) VALUES (228, 'AD_OrgInfo', 'AD_OrgInfo');
CREATE TABLE AD_User_Roles (AD_User_ID integer NOT NULL, AD_Role_ID integer NOT NULL, AD_Client_ID integer NOT NULL DEFAULT 0,
	IsActive char(1) NOT NULL DEFAULT 'Y', PRIMARY KEY (AD_User_ID, AD_Role_ID));
CREATE VIEW M_Storage AS SELECT AD_Client_ID, AD_Org_ID, M_Product_ID, M_Locator_ID, QtyOnHand FROM M_StorageOnHand;
CREATE VIEW M_CostMovement_V AS SELECT AD_Client_ID, M_Product_ID, M_CostElement_ID, C_OrderLine_ID, NewCostPrice, Created
	FROM M_CostHistory;
