/*
 * Stores and reads the app's data in one local SQLite database: permission heads, measurement
 * units, users and their permission grants, companies with logo, seal and sign images, clients,
 * products, quotations and quotation line items. Each insert, update, delete, list, query, count
 * and sum method gets the database from the helper and runs its statements against one table. It
 * copies rows to and from the model objects through fixed column-to-property pairings, and a read
 * must use the same pairing as the matching write. Reading permissions also pushes each
 * sub-permission into one PermissionStore held by the helper. Five tables take their text id from
 * the caller, and four get an integer key assigned by SQLite.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.estimate.item.EstimateItem;
import app.measure.Measure;
import app.estimate.quotation.QuotationItem;
import app.client.list.ClientItem;
import app.company.list.Company;
import app.product.Product;
import app.user.Permission;
import app.user.User;
import app.permission.PermissionItem;
import app.permission.SubPermissionItem;
import app.permission.store.PermissionStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the schema at version 5 of the database file and holds every table operation the app
 * uses; an instance needs a Context, which it keeps for PermissionStore calls.
 */
public class EstimateDbHelper extends SQLiteOpenHelper {
    /**
     * Passed to PermissionStore.addItem each time permission rows are read by listPermissionGroups
     * or loadUserPermissions.
     */
    Context context;

    /**
     * p_sub_head holds all sub-permissions of one head as a single comma separated string; the
     * INTEGER PRIMARY KEY id is filled by SQLite because insertPermission never sets it.
     */
    private String createPermissionSql = "CREATE TABLE manage_permission(id INTEGER PRIMARY KEY,p_head TEXT,p_sub_head TEXT,edit_by TEXT,log_by TEXT,a_date TEXT,trash TEXT)";

    /**
     * Units get an integer id from SQLite; listUnits reads back only the title, type and code
     * columns.
     */
    private String createUnitSql = "CREATE TABLE manage_unit(id INTEGER PRIMARY KEY,u_title TEXT,u_type TEXT,u_code TEXT,edit_by TEXT,log_by TEXT,a_date TEXT,trash TEXT)";

    /**
     * id is plain TEXT with no key or uniqueness rule, so the caller's id is stored as given and a
     * second user with the same id is not rejected; m_u_id groups users under one main user id.
     */
    private String createUserSql = "CREATE TABLE manage_user(id TEXT,m_u_id TEXT,u_name TEXT,u_mobile TEXT,u_email TEXT,u_a_company TEXT,edit_by TEXT,log_by TEXT,a_date TEXT,trash TEXT)";

    /**
     * One row per user, head and sub-head grant. p_status is stored as text:
     * loadPermissionStatuses compares it with '1', getPermissionStatus parses it as an int, and
     * listPermissionsWithAccess looks for a "0" in it.
     */
    private String createUserPermissionSql = "CREATE TABLE user_permission(id INTEGER PRIMARY KEY,u_id TEXT,p_head TEXT,p_sub_head TEXT,p_status TEXT,edit_by TEXT,log_by TEXT,a_date TEXT,trash TEXT)";

    /**
     * The three BLOB columns hold image bytes written by insertCompany or by updateCompanyLogo,
     * updateCompanySeal and updateCompanySign; the second address column is spelled c_addr_ine_2,
     * and every read and write must use exactly that spelling.
     */
    private String createCompanySql = "CREATE TABLE manage_company(id TEXT,m_u_id TEXT,c_name TEXT,c_gst_tax_num TEXT,c_addr_line_1 TEXT,c_addr_ine_2 TEXT,c_addr_locality TEXT,c_addr_city TEXT,c_addr_state TEXT,c_addr_zipcode TEXT,c_addr_country TEXT,c_email TEXT,c_mobile TEXT,c_website TEXT,c_currency TEXT,c_tc TEXT,c_logo_status TEXT ,c_seal_status TEXT,c_sign_status TEXT,c_logo BLOB ,c_seal BLOB,c_sign BLOB,log_by TEXT,edit_by TEXT,a_date TEXT,trash TEXT)";


    /**
     * Client rows keyed by a text id supplied by the caller and tied to their company through
     * com_id; the list and delete methods filter on that com_id.
     */
    private String createCvSql = "CREATE TABLE manage_cv(id TEXT,m_u_id TEXT,com_id TEXT,c_name TEXT,c_gst_tax_num TEXT,c_email TEXT,c_contact_no TEXT,c_att TEXT,c_address TEXT,log_by TEXT,edit_by TEXT,a_date TEXT,trash TEXT)";

    /**
     * Every quotation field, totals and tax values included, is TEXT; the SUM(quo_total) queries
     * rely on SQLite reading numeric-looking text as numbers.
     */
    String createQuotationSql = "CREATE TABLE manage_quotation(id TEXT,m_u_id TEXT,u_id TEXT,com_id TEXT,com_gst_tax_num TEXT,com_name TEXT,com_street TEXT,com_town TEXT,com_addr TEXT,com_mob_no TEXT,com_email TEXT,com_website TEXT,quo_header TEXT,quo_date TEXT,quo_sr_no TEXT,quo_po_so TEXT,cli_att TEXT,cli_com_name TEXT,cli_gst_tax_no TEXT,cli_contact_no TEXT,cli_email TEXT,cli_address TEXT,quo_d_name TEXT,quo_d_msg TEXT,quo_d_thank TEXT,quo_d_c_name TEXT,quo_dis_per TEXT,quo_dis_amt TEXT,quo_tax_1 TEXT,quo_tax_v_1 TEXT,quo_tax_2 TEXT,quo_tax_v_2 TEXT,quo_tax_3 TEXT,quo_tax_v_3 TEXT,quo_total TEXT,quo_m_thank TEXT,quo_valid_upto TEXT,edit_by TEXT,log_by TEXT,a_date TEXT,trash TEXT)";


    /**
     * Line items get an integer id from SQLite and point at their quotation through the text
     * quo_id, which must equal the quotation's own id for lookups and deletes to find them.
     */
    String createQuotationProductSql = "CREATE TABLE quotation_product(id INTEGER PRIMARY KEY,m_u_id TEXT,quo_id TEXT,com_id TEXT,quo_p_code TEXT,quo_p_name TEXT,quo_p_description TEXT,quo_p_quty TEXT,quo_p_umeasure TEXT,quo_p_price TEXT,quo_p_amount TEXT,quo_p_ptype TEXT,edit_by TEXT,log_by TEXT,a_date TEXT,trash TEXT)";


    /**
     * Names the file QuotationBook.db at schema version 5 with the default cursor factory; raising
     * the version number makes the helper call onUpgrade on the next open.
     */
    public EstimateDbHelper(Context context) {
        super(context, "QuotationBook.db", null, 5);
        this.context = context;
    }

    /**
     * Runs when the database file does not yet exist, and again from onUpgrade; the nine tables
     * declare no foreign keys, so the order of these CREATE statements does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createPermissionSql);
        sqLiteDatabase.execSQL(createUnitSql);
        sqLiteDatabase.execSQL(createUserSql);
        sqLiteDatabase.execSQL(createUserPermissionSql);
        sqLiteDatabase.execSQL(createCompanySql);
        // manage_product is declared inline here rather than in a field, with a text id supplied
        // by insertProduct.
        sqLiteDatabase.execSQL("CREATE TABLE manage_product(id TEXT,m_u_id TEXT,com_id TEXT,p_umeasure TEXT,p_code TEXT,p_name TEXT,p_description TEXT,p_quantity TEXT,p_price TEXT,edit_by TEXT,log_by TEXT,a_date TEXT,trash TEXT)");
        sqLiteDatabase.execSQL(createCvSql);
        sqLiteDatabase.execSQL(createQuotationSql);
        sqLiteDatabase.execSQL(createQuotationProductSql);
    }

    /**
     * Any version change drops all nine tables and recreates them empty, so every stored row is
     * lost on upgrade; IF EXISTS keeps a drop from failing when a table is already absent.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'manage_permission'");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'manage_unit'");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'manage_user'");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'user_permission'");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'manage_company'");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'manage_product'");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'manage_cv'");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'manage_quotation'");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'quotation_product'");

        // Must follow the drops, since each CREATE TABLE would fail while a table of the same name
        // still exists.
        onCreate(sqLiteDatabase);

    }

    /**
     * Stores one head with its sub-heads already joined by commas, for example "Add,Edit,Delete",
     * which listPermissionGroups later splits back into three items.
     */
    public void insertPermission(String head, String subHead) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("p_head", head);
        values.put("p_sub_head", subHead);

        // insert row
        db.insert("manage_permission", null, values);

        // close db connection
        db.close();
    }

    /**
     * Writes one grant row for the user from the item's group, label and checked value; inserting
     * the same pair again adds another row, while deletePermissionsForUser removes every row of
     * the user at once.
     */
    public void insertUserPermission(String user_id, SubPermissionItem item) {
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("u_id", user_id);
        contentValues.put("p_head", item.getGroup());
        contentValues.put("p_sub_head", item.getLabel());
        contentValues.put("p_status", item.getChecked());

        db.insert("user_permission", null, contentValues);
        // Closing is allowed here because the helper reopens the connection on the next
        // getWritableDatabase or getReadableDatabase call.
        db.close();
    }

    /**
     * Title, type and code are stored as given; the integer id is left to SQLite.
     */
    public void insertUnit(String title, String type, String code) {
        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("u_title", title);
        values.put("u_type", type);
        values.put("u_code", code);

        // insert row
        db.insert("manage_unit", null, values);

        // close db connection
        db.close();
    }

    /**
     * Inserts the user under the caller's id; u_a_company receives whatever company id string the
     * User returns, without parsing.
     */
    public void insertUser(User user) {
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", user.getId());
        values.put("m_u_id", user.getMainUserId());
        values.put("u_name", user.getName());
        values.put("u_mobile", user.getMobile());
        values.put("u_email", user.getEmail());
        values.put("u_a_company", user.getCompanyIds());

        // insert row
        db.insert("manage_user", null, values);

        // close db connection
        db.close();
    }

    /**
     * Full insert that also writes the three status flags and the logo, seal and sign bytes,
     * unlike insertCompanyBasic, which writes only the text fields.
     */
    public void insertCompany(Company company) {
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put("m_u_id", company.getMuId());
        values.put("id", company.getId());
        values.put("c_name", company.getName());
        values.put("c_gst_tax_num", company.getTaxNumber());
        values.put("c_addr_line_1", company.getAddressLine1());
        values.put("c_addr_ine_2", company.getAddressLine2());
        // getAddressLine3 is stored in c_addr_locality, and listCompanies reads that column back
        // with setAddressLine3.
        values.put("c_addr_locality", company.getAddressLine3());
        values.put("c_addr_city", company.getCity());
        values.put("c_addr_state", company.getState());
        values.put("c_addr_zipcode", company.getPincode());
        values.put("c_addr_country", company.getCountry());
        values.put("c_email", company.getEmail());
        values.put("c_mobile", company.getMobile());
        values.put("c_website", company.getWebsite());
        values.put("c_currency", company.getCurrency());
        values.put("c_tc", company.getTerms());
        values.put("c_logo_status", company.getLogoStatus());
        values.put("c_logo", company.getLogo());
        values.put("c_seal_status", company.getSealStatus());
        values.put("c_seal", company.getSeal());
        values.put("c_sign_status", company.getSignStatus());
        values.put("c_sign", company.getSign());

        // insert row
        db.insert("manage_company", null, values);

        // close db connection
        db.close();
    }

    /**
     * Inserts a client row with every column set from the item, the caller's id included.
     */
    public void insertCv(ClientItem item) {
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("m_u_id", item.getMuId());
        values.put("com_id", item.getCompanyId());
        // Line1 to Line4 map to name, tax number, contact number and address; listCvsByCompany and
        // listRecentCvs reverse this mapping, so both sides must change together.
        values.put("c_name", item.getLine1());
        values.put("c_gst_tax_num", item.getLine2());
        values.put("c_att", item.getAttention());
        values.put("c_email", item.getEmail());
        values.put("c_contact_no", item.getLine3());
        values.put("c_address", item.getLine4());
        values.put("edit_by", item.getEditBy());
        values.put("log_by", item.getLogBy());
        values.put("a_date", item.getDate());
        // The trash column is filled from getPincode, and updateCv writes the same pairing.
        values.put("trash", item.getPincode());

        // insert row
        db.insert("manage_cv", null, values);

        // close db connection
        db.close();
    }

    /**
     * Inserts a company without status flags or images, so c_logo_status, c_seal_status,
     * c_sign_status and the three BLOB columns stay NULL until something writes them.
     */
    public void insertCompanyBasic(Company company) {
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", company.getId());
        values.put("m_u_id", company.getMuId());
        values.put("c_name", company.getName());

        values.put("c_gst_tax_num", company.getTaxNumber());
        values.put("c_addr_line_1", company.getAddressLine1());
        values.put("c_addr_ine_2", company.getAddressLine2());
        values.put("c_addr_locality", company.getAddressLine3());
        values.put("c_addr_city", company.getCity());
        values.put("c_addr_state", company.getState());
        values.put("c_addr_zipcode", company.getPincode());
        values.put("c_addr_country", company.getCountry());
        values.put("c_email", company.getEmail());
        values.put("c_mobile", company.getMobile());
        values.put("c_website", company.getWebsite());
        values.put("c_currency", company.getCurrency());
        values.put("c_tc", company.getTerms());

        // insert row
        db.insert("manage_company", null, values);

        // close db connection
        db.close();
    }

    /**
     * Inserts a product under a caller-supplied id; id order later decides newest-first listings,
     * because those queries sort by the id cast to an integer.
     */
    public void insertProduct(Product product) {
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", product.getId());
        values.put("m_u_id", product.getUserId());
        values.put("com_id", product.getCompanyId());
        values.put("p_umeasure", product.getUnit());
        values.put("p_code", product.getCode());
        values.put("p_name", product.getName());
        values.put("p_description", product.getDescription());
        values.put("p_quantity", product.getQuantity());
        values.put("p_price", product.getPrice());
        // The four bookkeeping columns get empty strings rather than NULL, and updateProduct
        // resets them the same way.
        values.put("edit_by", "");
        values.put("log_by", "");
        values.put("a_date", "");
        values.put("trash", "");

        // insert row
        db.insert("manage_product", null, values);

        // close db connection
        db.close();
    }

    /**
     * Inserts a quotation whose id column comes from getHsnCode and whose u_id comes from
     * getMeasure; the three list methods read those columns back with setHsnCode and setMeasure.
     */
    public void insertQuotation(EstimateItem item) {
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", item.getHsnCode());
        values.put("m_u_id", item.getUsername());
        values.put("u_id", item.getMeasure());
        values.put("com_id", item.getCompanyId());
        values.put("com_gst_tax_num", item.getTax());
        values.put("com_name", item.getCompanyName());
        values.put("com_street", item.getStreet());
        values.put("com_town", item.getTown());
        values.put("com_addr", item.getAddress());
        values.put("com_mob_no", item.getCompanyMobile());
        values.put("com_email", item.getCompanyEmail());
        values.put("com_website", item.getWebsite());
        values.put("quo_header", item.getHeader());
        values.put("quo_date", item.getDate());
        values.put("quo_sr_no", item.getSerialNo());
        values.put("quo_po_so", item.getPoSo());
        values.put("cli_com_name", item.getClientCompany());
        values.put("cli_att", item.getClientAttention());
        values.put("cli_gst_tax_no", item.getClientTax());
        values.put("cli_contact_no", item.getClientContact());
        values.put("cli_email", item.getClientEmail());
        values.put("cli_address", item.getClientAddress());
        values.put("quo_d_name", item.getDeliveryName());
        values.put("quo_d_msg", item.getDeliveryMessage());
        values.put("quo_d_thank", item.getDeliveryThanks());
        values.put("quo_d_c_name", item.getDeliveryCompany());
        // quo_dis_per takes the CGST total and quo_dis_amt the SGST total; the readers map them
        // back through setCgstTotal and setSgstTotal, so the pairing must stay matched.
        values.put("quo_dis_per", item.getCgstTotal());
        values.put("quo_dis_amt", item.getSgstTotal());
        values.put("quo_tax_1", item.getTaxName1());
        values.put("quo_tax_v_1", item.getTaxValue1());
        values.put("quo_tax_2", item.getTaxName2());
        values.put("quo_tax_v_2", item.getTaxValue2());
        values.put("quo_tax_3", item.getTaxName3());
        values.put("quo_tax_v_3", item.getTaxValue3());
        values.put("quo_total", item.getGrandTotal());
        values.put("quo_m_thank", item.getMessageThanks());
        values.put("quo_valid_upto", item.getValidUpto());
        values.put("edit_by", "");
        values.put("log_by", "");
        values.put("a_date", "");
        values.put("trash", "");

        // insert row
        db.insert("manage_quotation", null, values);

        // close db connection
        db.close();
    }

    /**
     * Inserts one line item; m_u_id takes getSerial, and the integer id is assigned by SQLite.
     */
    public void insertQuotationProduct(QuotationItem item) {
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put("m_u_id", item.getSerial());
        values.put("com_id", item.getCompanyId());
        // quo_id links the row to its quotation; listQuotationProducts, deleteQuotationProductRows
        // and deleteQuotationProductsForQuotation all match on this value.
        values.put("quo_id", item.getQuotationId());
        values.put("quo_p_code", item.getCode());
        values.put("quo_p_name", item.getName());
        values.put("quo_p_description", item.getDescription());
        values.put("quo_p_quty", item.getQuantity());
        values.put("quo_p_umeasure", item.getUnit());
        values.put("quo_p_price", item.getPrice());
        values.put("quo_p_amount", item.getAmount());
        values.put("quo_p_ptype", item.getType());
        values.put("edit_by", "");
        values.put("log_by", "");
        values.put("a_date", "");
        values.put("trash", "");

        // insert row
        db.insert("quotation_product", null, values);

        // close db connection
        db.close();
    }

    /**
     * Returns every unit as a Measure in storage order, or an empty list when the table has no
     * rows.
     */
    public List<Measure> listUnits() {
        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();
        List<Measure> measures = new ArrayList<>();

        // open cursor
        Cursor cursor = db.rawQuery("SELECT * FROM manage_unit", null);

        // check for empty
        if (cursor != null && cursor.getCount() > 0) {
            // move to first index
            cursor.moveToFirst();
            // A do-while is used because the count check above guarantees moveToFirst landed on a
            // row before the first pass.
            do {
                Measure measure = new Measure();

                // u_title goes to setDescription and u_type to setName, so insertUnit's title
                // argument comes back as the description.
                measure.setDescription(cursor.getString(cursor.getColumnIndex("u_title")));
                measure.setName(cursor.getString(cursor.getColumnIndex("u_type")));
                measure.setCode(cursor.getString(cursor.getColumnIndex("u_code")));

                measures.add(measure);
            } while (cursor.moveToNext());

            // close cursor
            cursor.close();
        }

        // return list
        return measures;
    }

    /**
     * Builds the full permission tree with every sub-permission and every group unchecked,
     * independent of any user's grants; as it goes, each sub-permission is also added to
     * permissionStore with status "0".
     */
    public List<PermissionItem> listPermissionGroups() {

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();
        List<PermissionItem> groups = new ArrayList<>();

        // open cursor
        Cursor cursor = db.rawQuery(
                "SELECT * FROM manage_permission", null);

        // check for empty
        if (cursor != null && cursor.getCount() > 0) {
            // move to first index
            cursor.moveToFirst();
            do {
                PermissionItem group = new PermissionItem();

                // The head is kept in a local so both the group title and each item's group use
                // the same value.
                String head = cursor.getString(cursor.getColumnIndex("p_head"));

                group.setTitle(head);

                // sub heads are stored as one comma separated string
                String[] sub_heads = cursor.getString(cursor.getColumnIndex("p_sub_head")).split(",");

                List<SubPermissionItem> subs = new ArrayList<>();

                for (String sub_head : sub_heads) {
                    // Skips empty pieces: "Add,,Edit" splits into "Add", "" and "Edit" and yields
                    // two items, while a trailing comma as in "Add,Edit," already yields no empty
                    // piece because split drops trailing empty strings.
                    if (!sub_head.equals("")) {
                        SubPermissionItem subPermissionItem = new SubPermissionItem();

                        subPermissionItem.setGroup(head);
                        subPermissionItem.setLabel(sub_head);
                        subPermissionItem.setChecked("0");

                        // The store receives its own SubPermissionItem with the same head, label
                        // and status "0" as the item added to the returned list.
                        permissionStore.addItem(context, new SubPermissionItem(head, sub_head, "0"));

                        subs.add(subPermissionItem);
                    }
                }

                // A head whose sub-head string is empty still becomes a group, with an empty item
                // list.
                group.setItems(subs);
                // Groups start unchecked to match their unchecked items.
                group.setChecked("0");
                groups.add(group);
            } while (cursor.moveToNext());

            // close cursor
            cursor.close();
        }

        // return list
        return groups;
    }

    /**
     * Shared by listPermissionGroups and loadUserPermissions; as an instance field initializer it
     * runs when the helper is constructed, so it is ready before either method is called even
     * though it is declared after one of them.
     */
    PermissionStore permissionStore = new PermissionStore();

    /**
     * Builds one user's permission tree: for each head in manage_permission, the items come from
     * that user's user_permission rows and the group's checked flag is derived from their
     * statuses. A head with no rows for the user gets an empty item list.
     */
    public List<PermissionItem> listPermissionsWithAccess(String u_id) {

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();
        List<PermissionItem> groups = new ArrayList<>();

        // open cursor
        Cursor cursor = db.rawQuery(
                "SELECT * FROM manage_permission", null);

        // check for empty
        if (cursor != null && cursor.getCount() > 0) {
            // move to first index
            cursor.moveToFirst();
            do {
                PermissionItem group = new PermissionItem();

                String head = cursor.getString(cursor.getColumnIndex("p_head"));

                group.setTitle(head);
                // Loading the items also refreshes permissionStore with the user's saved statuses
                // for this head.
                group.setItems(loadUserPermissions(u_id, head));

                // A second query per head reads only the statuses, joined into one string for the
                // test below.
                String checked_group = permissionStatusCsv(u_id, head);

                // the group counts as checked only when none of its entries is "0"
                if (checked_group.contains("0")) {
                    // Statuses 1, 0, 1 give "1,0,1,", which contains "0", so the group is "0";
                    // statuses 1, 1 give "1,1," and the group is "1". With no rows the string is
                    // empty and the group is also marked "1".
                    group.setChecked("0");
                } else {
                    group.setChecked("1");
                }

                groups.add(group);
            } while (cursor.moveToNext());

            // close cursor
            cursor.close();
        }

        // return list
        return groups;
    }

    /**
     * Reads the user's rows under one head in storage order and returns them as items; each row is
     * also added to permissionStore.
     */
    private List<SubPermissionItem> loadUserPermissions(String id, String head) {
        // create list
        List<SubPermissionItem> permissionItems = new ArrayList<>();

        // select all query
        String select_all = "SELECT * FROM user_permission";
        // The user id and head are bound through the ? placeholders, so a head containing quotes
        // needs no escaping.
        select_all += " WHERE ";
        select_all += "u_id = ?";
        select_all += " AND ";
        select_all += "p_head = ?";

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();

        // open cursor
        Cursor cursor = db.rawQuery(select_all, new String[]{String.valueOf(id), String.valueOf(head)});

        // check for empty
        if (cursor != null && cursor.getCount() > 0) {
            // move to first index
            cursor.moveToFirst();
            do {
                // Two objects are built from the same row: one goes to the store and one to the
                // returned list.
                permissionStore.addItem(context, new SubPermissionItem(cursor.getString(cursor.getColumnIndex("p_head")),
                        cursor.getString(cursor.getColumnIndex("p_sub_head")),
                        cursor.getString(cursor.getColumnIndex("p_status"))));

                permissionItems.add(new SubPermissionItem(cursor.getString(cursor.getColumnIndex("p_head")),
                        cursor.getString(cursor.getColumnIndex("p_sub_head")),
                        cursor.getString(cursor.getColumnIndex("p_status"))));
            } while (cursor.moveToNext());

            // close cursor
            cursor.close();
        }

        // return list
        return permissionItems;
    }

    /**
     * Joins the user's p_status values under one head, each followed by a comma, for the
     * contains("0") test in listPermissionsWithAccess; zero rows give an empty string.
     */
    private String permissionStatusCsv(String id, String head) {
        // create list
        StringBuilder permissionItems = new StringBuilder();

        // select all query
        String select_all = "SELECT * FROM user_permission";
        select_all += " WHERE ";
        select_all += "u_id = ?";
        select_all += " AND ";
        select_all += "p_head = ?";

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();

        // open cursor
        Cursor cursor = db.rawQuery(select_all, new String[]{String.valueOf(id), String.valueOf(head)});

        // check for empty
        if (cursor != null) {
            // move to first index
            if (cursor.moveToFirst()) {
                // moveToFirst returning false on an empty result skips this loop, and the cursor
                // is still closed below.
                do {
                    permissionItems.append(cursor.getString(cursor.getColumnIndex("p_status")));
                    permissionItems.append(",");
                } while (cursor.moveToNext());
            }
            // close cursor
            cursor.close();
        }

        // return list
        return permissionItems.toString();
    }

    /**
     * Lists the users under one main user id, each with its per-head permission flags;
     * excludedUserId must not be null because equals is called on it, and "" means no user is left
     * out.
     */
    public List<User> listUsers(String username, String excludedUserId) {
        // create user list
        List<User> users = new ArrayList<>();

        // select all query, optionally leaving out one user id
        String select_all;
        String[] args;
        // With excludedUserId "7", every user under the main id except the row with id "7" is
        // returned.
        if (excludedUserId.equals("")) {
            select_all = "SELECT * FROM manage_user WHERE m_u_id = ?";
            args = new String[]{String.valueOf(username)};
        } else {
            select_all = "SELECT * FROM manage_user WHERE ";
            select_all += "m_u_id = ?";
            select_all += " AND ";
            select_all += "id != ?";
            // The argument order matches the order of the two ? marks: main user id first, then
            // the excluded id.
            args = new String[]{String.valueOf(username), excludedUserId};
        }

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();

        // open cursor
        Cursor cursor = db.rawQuery(select_all, args);

        // check for empty
        if (cursor != null && cursor.getCount() > 0) {
            // move to first index
            if (cursor.moveToFirst()) {
                do {
                    User user = new User();

                    user.setId(cursor.getString(cursor.getColumnIndex("id")));
                    user.setMainUserId(cursor.getString(cursor.getColumnIndex("m_u_id")));
                    user.setName(cursor.getString(cursor.getColumnIndex("u_name")));
                    user.setEmail(cursor.getString(cursor.getColumnIndex("u_email")));
                    user.setMobile(cursor.getString(cursor.getColumnIndex("u_mobile")));
                    user.setCompanyIds(cursor.getString(cursor.getColumnIndex("u_a_company")));

                    // Each user triggers loadPermissionStatuses, which issues one extra query per
                    // permission head, so three users and four heads cost twelve extra queries.
                    user.setPermissions(loadPermissionStatuses(cursor.getString(cursor.getColumnIndex("id"))));

                    users.add(user);
                } while (cursor.moveToNext());
            }
            // close cursor
            cursor.close();
        }

        // return list
        return users;
    }

    /**
     * Lists the companies of one main user; a non-empty permittedCompanies further limits the
     * result to the company ids it lists.
     */
    public List<Company> listCompanies(String u_id, String permittedCompanies) {
        // create company list
        List<Company> companies = new ArrayList<>();

        // select all query, optionally limited to the permitted company ids
        String select_all;
        // u_id always comes first in the argument list to match the first ? in the WHERE clause;
        // permitted ids follow in the order they appear.
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(u_id));
        if (permittedCompanies.equals("")) {
            select_all = "SELECT * FROM manage_company WHERE ";
            select_all += "m_u_id = ?";
        } else {
            // Drops the first two characters and the last one before splitting, so a non-empty
            // permittedCompanies must be at least three characters long or substring throws. For a
            // remainder of "'3', '7'", the pieces trim and unquote to "3" and "7", giving
            // placeholders "?,?" and arguments u_id, "3", "7".
            String permitted_company_ids = permittedCompanies.substring(2, permittedCompanies.length() - 1).trim();
            StringBuilder placeholders = new StringBuilder();
            // An empty remainder adds no placeholder and no argument, and the query then ends with
            // "id in ()".
            if (!permitted_company_ids.isEmpty()) {
                for (String company_id : permitted_company_ids.split(",")) {
                    if (placeholders.length() > 0) {
                        placeholders.append(",");
                    }
                    placeholders.append("?");
                    args.add(unquote(company_id.trim()));
                }
            }
            select_all = "SELECT * FROM manage_company WHERE ";
            select_all += "m_u_id = ?";
            select_all += " AND ";
            // Only the question marks are spliced into the SQL; the ids themselves are bound as
            // arguments.
            select_all += "id in (" + placeholders + ")";
        }

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();

        // open cursor
        Cursor cursor = db.rawQuery(select_all, args.toArray(new String[0]));

        // check for empty
        if (cursor.moveToFirst()) {
            do {
                Company company = new Company();

                company.setId(cursor.getString(cursor.getColumnIndex("id")));
                company.setMuId(cursor.getString(cursor.getColumnIndex("m_u_id")));
                company.setName(cursor.getString(cursor.getColumnIndex("c_name")));
                company.setTaxNumber(cursor.getString(cursor.getColumnIndex("c_gst_tax_num")));
                company.setAddressLine1(cursor.getString(cursor.getColumnIndex("c_addr_line_1")));
                company.setAddressLine2(cursor.getString(cursor.getColumnIndex("c_addr_ine_2")));
                company.setAddressLine3(cursor.getString(cursor.getColumnIndex("c_addr_locality")));
                company.setCity(cursor.getString(cursor.getColumnIndex("c_addr_city")));
                company.setState(cursor.getString(cursor.getColumnIndex("c_addr_state")));
                company.setPincode(cursor.getString(cursor.getColumnIndex("c_addr_zipcode")));
                company.setCountry(cursor.getString(cursor.getColumnIndex("c_addr_country")));
                company.setEmail(cursor.getString(cursor.getColumnIndex("c_email")));
                company.setMobile(cursor.getString(cursor.getColumnIndex("c_mobile")));
                company.setWebsite(cursor.getString(cursor.getColumnIndex("c_website")));
                company.setCurrency(cursor.getString(cursor.getColumnIndex("c_currency")));
                company.setTerms(cursor.getString(cursor.getColumnIndex("c_tc")));
                // Rows written by insertCompanyBasic and never given images hold NULL in these
                // three columns.
                company.setLogo(cursor.getBlob(cursor.getColumnIndex("c_logo")));
                company.setSeal(cursor.getBlob(cursor.getColumnIndex("c_seal")));
                company.setSign(cursor.getBlob(cursor.getColumnIndex("c_sign")));

                companies.add(company);
            } while (cursor.moveToNext());
        }
        // close cursor
        cursor.close();
        // return list
        return companies;
    }

    /**
     * Removes one matching pair of outer quotes: "'12'" and "\"12\"" both give "12", while "'12\""
     * and any value shorter than two characters come back unchanged. Only the outermost pair goes,
     * so "''12''" becomes "'12'".
     */
    private static String unquote(String value) {
        if (value.length() >= 2) {
            char first = value.charAt(0);
            char last = value.charAt(value.length() - 1);
            if ((first == '\'' || first == '"') && first == last) {
                return value.substring(1, value.length() - 1);
            }
        }
        return value;
    }

    /**
     * Lists all clients of a company, highest numeric id first, mapped back with the Line1 to
     * Line4 pairing used by insertCv.
     */
    public List<ClientItem> listCvsByCompany(String id) {
        // create client list
        List<ClientItem> cvs = new ArrayList<>();

        // select all query
        String select_all;

        select_all = "SELECT * FROM manage_cv WHERE ";
        select_all += "com_id = ?";
        // Because id is TEXT, the cast makes the order "10", "9", "2" rather than the text order
        // "9", "2", "10".
        select_all += " ORDER BY cast(id as integer) DESC ";

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();

        // open cursor
        Cursor cursor = db.rawQuery(select_all, new String[]{String.valueOf(id)});

        // check for empty
        if (cursor.moveToFirst()) {
            do {
                ClientItem cv = new ClientItem();

                cv.setMuId(cursor.getString(cursor.getColumnIndex("m_u_id")));
                cv.setCompanyId(cursor.getString(cursor.getColumnIndex("com_id")));
                cv.setId(cursor.getString(cursor.getColumnIndex("id")));
                cv.setLine1(cursor.getString(cursor.getColumnIndex("c_name")));
                cv.setLine2(cursor.getString(cursor.getColumnIndex("c_gst_tax_num")));
                cv.setAttention(cursor.getString(cursor.getColumnIndex("c_att")));
                cv.setEmail(cursor.getString(cursor.getColumnIndex("c_email")));
                cv.setLine3(cursor.getString(cursor.getColumnIndex("c_contact_no")));
                cv.setLine4(cursor.getString(cursor.getColumnIndex("c_address")));

                cvs.add(cv);
            } while (cursor.moveToNext());
        }
        // close cursor
        cursor.close();
        // return list
        return cvs;
    }

    /**
     * Same rows, order and mapping as listCvsByCompany, limited to the ten highest numeric ids.
     */
    public List<ClientItem> listRecentCvs(String id) {
        // create client list
        List<ClientItem> cvs = new ArrayList<>();

        // select all query
        String select_all;

        select_all = "SELECT * FROM manage_cv WHERE ";
        select_all += "com_id = ?";
        select_all += " ORDER BY cast(id as integer) DESC";
        select_all += " LIMIT 10";

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();

        // open cursor
        Cursor cursor = db.rawQuery(select_all, new String[]{String.valueOf(id)});

        // check for empty
        if (cursor.moveToFirst()) {
            do {
                ClientItem cv = new ClientItem();

                cv.setMuId(cursor.getString(cursor.getColumnIndex("m_u_id")));
                cv.setCompanyId(cursor.getString(cursor.getColumnIndex("com_id")));
                cv.setId(cursor.getString(cursor.getColumnIndex("id")));
                cv.setLine1(cursor.getString(cursor.getColumnIndex("c_name")));
                cv.setLine2(cursor.getString(cursor.getColumnIndex("c_gst_tax_num")));
                cv.setAttention(cursor.getString(cursor.getColumnIndex("c_att")));
                cv.setEmail(cursor.getString(cursor.getColumnIndex("c_email")));
                cv.setLine3(cursor.getString(cursor.getColumnIndex("c_contact_no")));
                cv.setLine4(cursor.getString(cursor.getColumnIndex("c_address")));

                cvs.add(cv);
            } while (cursor.moveToNext());
        }
        // close cursor
        cursor.close();
        // return list
        return cvs;
    }

    /**
     * Lists a company's products, highest numeric id first; m_u_id and com_id are not copied into
     * the Product objects.
     */
    public List<Product> listProductsByCompany(String id) {
        // create product list
        List<Product> products = new ArrayList<>();

        // select all query
        String select_all;

        select_all = "SELECT * FROM manage_product WHERE com_id = ? ORDER BY cast(id as integer) DESC";

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();

        // open cursor
        Cursor cursor = db.rawQuery(select_all, new String[]{String.valueOf(id)});

        // check for empty
        if (cursor.moveToFirst()) {
            do {
                Product product = new Product();

                product.setId(cursor.getString(cursor.getColumnIndex("id")));
                product.setUnit(cursor.getString(cursor.getColumnIndex("p_umeasure")));
                product.setCode(cursor.getString(cursor.getColumnIndex("p_code")));
                product.setName(cursor.getString(cursor.getColumnIndex("p_name")));
                product.setDescription(cursor.getString(cursor.getColumnIndex("p_description")));
                product.setQuantity(cursor.getString(cursor.getColumnIndex("p_quantity")));
                product.setPrice(cursor.getString(cursor.getColumnIndex("p_price")));

                products.add(product);
            } while (cursor.moveToNext());
        }
        // return list
        return products;
    }

    /**
     * Same as listProductsByCompany, limited to ten rows.
     */
    public List<Product> listRecentProducts(String id) {
        // create product list
        List<Product> products = new ArrayList<>();

        // select all query
        String select_all;

        select_all = "SELECT * FROM manage_product WHERE com_id = ? ORDER BY cast(id as integer) DESC LIMIT 10";

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();

        // open cursor
        Cursor cursor = db.rawQuery(select_all, new String[]{String.valueOf(id)});

        // check for empty
        if (cursor.moveToFirst()) {
            do {
                Product product = new Product();

                product.setId(cursor.getString(cursor.getColumnIndex("id")));
                product.setUnit(cursor.getString(cursor.getColumnIndex("p_umeasure")));
                product.setCode(cursor.getString(cursor.getColumnIndex("p_code")));
                product.setName(cursor.getString(cursor.getColumnIndex("p_name")));
                product.setDescription(cursor.getString(cursor.getColumnIndex("p_description")));
                product.setQuantity(cursor.getString(cursor.getColumnIndex("p_quantity")));
                product.setPrice(cursor.getString(cursor.getColumnIndex("p_price")));

                products.add(product);
            } while (cursor.moveToNext());
        }
        // return list
        return products;
    }

    /**
     * Finds up to twenty products of one company whose name or description contains key, highest
     * numeric id first; LIMIT 0,20 skips no rows and takes at most twenty.
     */
    public List<Product> searchProducts(String key, String id) {
        // create product list
        List<Product> products = new ArrayList<>();

        // select all query
        String select_all;

        // The key is wrapped in % on both sides when bound, so any substring matches; SQLite's
        // LIKE ignores ASCII letter case, and a % or _ inside key acts as a wildcard.
        select_all = "SELECT * FROM manage_product WHERE ";
        // The parentheses make the com_id filter apply to both LIKE tests; without them a
        // description match from any other company would also be returned.
        select_all += " (p_name LIKE ?";
        select_all += " OR p_description LIKE ?)";
        select_all += " AND com_id = ?";
        select_all += " ORDER BY cast(id as integer) DESC LIMIT 0,20";

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();

        // open cursor
        Cursor cursor = db.rawQuery(select_all, new String[]{"%" + key + "%", "%" + key + "%", String.valueOf(id)});

        // check for empty
        if (cursor.moveToFirst()) {
            do {
                Product product = new Product();

                product.setId(cursor.getString(cursor.getColumnIndex("id")));
                product.setUnit(cursor.getString(cursor.getColumnIndex("p_umeasure")));
                product.setCode(cursor.getString(cursor.getColumnIndex("p_code")));
                product.setName(cursor.getString(cursor.getColumnIndex("p_name")));
                product.setDescription(cursor.getString(cursor.getColumnIndex("p_description")));
                product.setQuantity(cursor.getString(cursor.getColumnIndex("p_quantity")));
                product.setPrice(cursor.getString(cursor.getColumnIndex("p_price")));

                products.add(product);
            } while (cursor.moveToNext());
        }
        // The values have already been read out into the Product objects, so the cursor and
        // connection can be closed before returning.
        cursor.close();
        db.close();

        // return list
        return products;
    }

    /**
     * Lists every quotation of a company, highest numeric id first, reading each column back with
     * the setter that pairs with the getter insertQuotation used.
     */
    public List<EstimateItem> listQuotationsByCompany(String id) {
        // create quotation list
        List<EstimateItem> quotations = new ArrayList<>();

        // select all query
        String select_all;

        select_all = "SELECT * FROM manage_quotation WHERE com_id = ? ORDER BY cast(id as integer) DESC ";

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();

        // open cursor
        Cursor cursor = db.rawQuery(select_all, new String[]{String.valueOf(id)});

        // check for empty
        if (cursor.moveToFirst()) {
            do {
                EstimateItem quotation = new EstimateItem();

                quotation.setHsnCode(cursor.getString(cursor.getColumnIndex("id")));
                quotation.setUsername(cursor.getString(cursor.getColumnIndex("m_u_id")));
                quotation.setMeasure(cursor.getString(cursor.getColumnIndex("u_id")));
                quotation.setCompanyId(cursor.getString(cursor.getColumnIndex("com_id")));
                quotation.setCompanyName(cursor.getString(cursor.getColumnIndex("com_name")));
                quotation.setTax(cursor.getString(cursor.getColumnIndex("com_gst_tax_num")));
                quotation.setStreet(cursor.getString(cursor.getColumnIndex("com_street")));
                quotation.setTown(cursor.getString(cursor.getColumnIndex("com_town")));
                quotation.setAddress(cursor.getString(cursor.getColumnIndex("com_addr")));
                quotation.setCompanyMobile(cursor.getString(cursor.getColumnIndex("com_mob_no")));
                quotation.setCompanyEmail(cursor.getString(cursor.getColumnIndex("com_email")));
                quotation.setWebsite(cursor.getString(cursor.getColumnIndex("com_website")));
                quotation.setHeader(cursor.getString(cursor.getColumnIndex("quo_header")));
                quotation.setDate(cursor.getString(cursor.getColumnIndex("quo_date")));
                quotation.setSerialNo(cursor.getString(cursor.getColumnIndex("quo_sr_no")));
                quotation.setPoSo(cursor.getString(cursor.getColumnIndex("quo_po_so")));
                quotation.setClientAttention(cursor.getString(cursor.getColumnIndex("cli_att")));
                quotation.setClientCompany(cursor.getString(cursor.getColumnIndex("cli_com_name")));
                quotation.setClientTax(cursor.getString(cursor.getColumnIndex("cli_gst_tax_no")));
                quotation.setClientContact(cursor.getString(cursor.getColumnIndex("cli_contact_no")));
                quotation.setClientEmail(cursor.getString(cursor.getColumnIndex("cli_email")));
                quotation.setClientAddress(cursor.getString(cursor.getColumnIndex("cli_address")));
                quotation.setDeliveryName(cursor.getString(cursor.getColumnIndex("quo_d_name")));
                quotation.setDeliveryMessage(cursor.getString(cursor.getColumnIndex("quo_d_msg")));
                quotation.setDeliveryThanks(cursor.getString(cursor.getColumnIndex("quo_d_thank")));
                quotation.setDeliveryCompany(cursor.getString(cursor.getColumnIndex("quo_d_c_name")));
                // A NULL discount column becomes "" so the CGST and SGST totals are never null;
                // every other column is passed on exactly as read, NULL included.
                if (cursor.getString(cursor.getColumnIndex("quo_dis_per")) != null) {
                    quotation.setCgstTotal(cursor.getString(cursor.getColumnIndex("quo_dis_per")));
                } else {
                    quotation.setCgstTotal("");
                }
                if (cursor.getString(cursor.getColumnIndex("quo_dis_amt")) != null) {
                    quotation.setSgstTotal(cursor.getString(cursor.getColumnIndex("quo_dis_amt")));
                } else {
                    quotation.setSgstTotal("");
                }
                quotation.setTaxName1(cursor.getString(cursor.getColumnIndex("quo_tax_1")));
                quotation.setTaxValue1(cursor.getString(cursor.getColumnIndex("quo_tax_v_1")));
                quotation.setTaxName2(cursor.getString(cursor.getColumnIndex("quo_tax_2")));
                quotation.setTaxValue2(cursor.getString(cursor.getColumnIndex("quo_tax_v_2")));
                quotation.setTaxName3(cursor.getString(cursor.getColumnIndex("quo_tax_3")));
                quotation.setTaxValue3(cursor.getString(cursor.getColumnIndex("quo_tax_v_3")));
                quotation.setGrandTotal(cursor.getString(cursor.getColumnIndex("quo_total")));
                quotation.setMessageThanks(cursor.getString(cursor.getColumnIndex("quo_m_thank")));
                quotation.setValidUpto(cursor.getString(cursor.getColumnIndex("quo_valid_upto")));

                // add quotation to quotations
                quotations.add(quotation);
            } while (cursor.moveToNext());
        }
        // return quotations
        return quotations;
    }

    /**
     * Same query and mapping as listQuotationsByCompany, but the loop stops once five quotations
     * are collected.
     */
    public List<EstimateItem> listRecentQuotations(String id) {
        // create quotation list
        List<EstimateItem> quotations = new ArrayList<>();

        // select all query
        String select_all;

        select_all = "SELECT * FROM manage_quotation WHERE com_id = ? ORDER BY cast(id as integer) DESC ";

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();

        // open cursor
        Cursor cursor = db.rawQuery(select_all, new String[]{String.valueOf(id)});

        // check for empty
        if (cursor.moveToFirst()) {
            // The size test comes first in the loop condition, so the cursor is not advanced after
            // the fifth item; eight matching rows return five quotations, three rows return all
            // three.
            do {
                EstimateItem quotation = new EstimateItem();

                quotation.setHsnCode(cursor.getString(cursor.getColumnIndex("id")));
                quotation.setUsername(cursor.getString(cursor.getColumnIndex("m_u_id")));
                quotation.setMeasure(cursor.getString(cursor.getColumnIndex("u_id")));
                quotation.setCompanyId(cursor.getString(cursor.getColumnIndex("com_id")));
                quotation.setCompanyName(cursor.getString(cursor.getColumnIndex("com_name")));
                quotation.setTax(cursor.getString(cursor.getColumnIndex("com_gst_tax_num")));
                quotation.setStreet(cursor.getString(cursor.getColumnIndex("com_street")));
                quotation.setTown(cursor.getString(cursor.getColumnIndex("com_town")));
                quotation.setAddress(cursor.getString(cursor.getColumnIndex("com_addr")));
                quotation.setCompanyMobile(cursor.getString(cursor.getColumnIndex("com_mob_no")));
                quotation.setCompanyEmail(cursor.getString(cursor.getColumnIndex("com_email")));
                quotation.setWebsite(cursor.getString(cursor.getColumnIndex("com_website")));
                quotation.setHeader(cursor.getString(cursor.getColumnIndex("quo_header")));
                quotation.setDate(cursor.getString(cursor.getColumnIndex("quo_date")));
                quotation.setSerialNo(cursor.getString(cursor.getColumnIndex("quo_sr_no")));
                quotation.setPoSo(cursor.getString(cursor.getColumnIndex("quo_po_so")));
                quotation.setClientAttention(cursor.getString(cursor.getColumnIndex("cli_att")));
                quotation.setClientCompany(cursor.getString(cursor.getColumnIndex("cli_com_name")));
                quotation.setClientTax(cursor.getString(cursor.getColumnIndex("cli_gst_tax_no")));
                quotation.setClientContact(cursor.getString(cursor.getColumnIndex("cli_contact_no")));
                quotation.setClientEmail(cursor.getString(cursor.getColumnIndex("cli_email")));
                quotation.setClientAddress(cursor.getString(cursor.getColumnIndex("cli_address")));
                quotation.setDeliveryName(cursor.getString(cursor.getColumnIndex("quo_d_name")));
                quotation.setDeliveryMessage(cursor.getString(cursor.getColumnIndex("quo_d_msg")));
                quotation.setDeliveryThanks(cursor.getString(cursor.getColumnIndex("quo_d_thank")));
                quotation.setDeliveryCompany(cursor.getString(cursor.getColumnIndex("quo_d_c_name")));
                if (cursor.getString(cursor.getColumnIndex("quo_dis_per")) != null) {
                    quotation.setCgstTotal(cursor.getString(cursor.getColumnIndex("quo_dis_per")));
                } else {
                    quotation.setCgstTotal("");
                }
                if (cursor.getString(cursor.getColumnIndex("quo_dis_amt")) != null) {
                    quotation.setSgstTotal(cursor.getString(cursor.getColumnIndex("quo_dis_amt")));
                } else {
                    quotation.setSgstTotal("");
                }
                quotation.setTaxName1(cursor.getString(cursor.getColumnIndex("quo_tax_1")));
                quotation.setTaxValue1(cursor.getString(cursor.getColumnIndex("quo_tax_v_1")));
                quotation.setTaxName2(cursor.getString(cursor.getColumnIndex("quo_tax_2")));
                quotation.setTaxValue2(cursor.getString(cursor.getColumnIndex("quo_tax_v_2")));
                quotation.setTaxName3(cursor.getString(cursor.getColumnIndex("quo_tax_3")));
                quotation.setTaxValue3(cursor.getString(cursor.getColumnIndex("quo_tax_v_3")));
                quotation.setGrandTotal(cursor.getString(cursor.getColumnIndex("quo_total")));
                quotation.setMessageThanks(cursor.getString(cursor.getColumnIndex("quo_m_thank")));
                quotation.setValidUpto(cursor.getString(cursor.getColumnIndex("quo_valid_upto")));

                // add quotation to quotations
                quotations.add(quotation);
                // stop after five quotations
            } while (quotations.size() != 5 && cursor.moveToNext());
        }
        // return quotations
        return quotations;
    }

    /**
     * Lists a company's quotations whose quo_date contains a slash-delimited month, year or both,
     * highest numeric id first; "00" for either part means that part is not filtered.
     */
    public List<EstimateItem> listQuotationsByPeriod(String id, String month, String year) {
        // create quotation list
        List<EstimateItem> quotations = new ArrayList<>();

        // select all query
        String select_all;
        // "00" means no filter on that part of the date
        String date = "";
        // Month "04" with year "00" gives "/04/"; month "00" with year "24" gives "/24"; both set
        // give "/04/24"; both "00" leave date empty, so the pattern "%%" matches every non-NULL
        // quo_date.
        if (!month.equals("00") && year.equals("00")) {
            date = "/" + month + "/";
        } else if (month.equals("00") && !year.equals("00")) {
            date = "/" + year;
        } else if (!month.equals("00") && !year.equals("00")) {
            date = "/" + month + "/" + year;
        }
        select_all = "SELECT * FROM manage_quotation WHERE com_id = ?";
        // The pattern is bound as "%" + date + "%", so the month or year text may appear anywhere
        // in quo_date.
        select_all += " AND quo_date LIKE ?";
        select_all += " ORDER BY cast(id as integer) DESC ";

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();

        // open cursor
        Cursor cursor = db.rawQuery(select_all, new String[]{String.valueOf(id), "%" + date + "%"});

        // check for empty
        if (cursor.moveToFirst()) {
            do {
                EstimateItem quotation = new EstimateItem();
                quotation.setHsnCode(cursor.getString(cursor.getColumnIndex("id")));
                quotation.setUsername(cursor.getString(cursor.getColumnIndex("m_u_id")));
                quotation.setMeasure(cursor.getString(cursor.getColumnIndex("u_id")));
                quotation.setCompanyId(cursor.getString(cursor.getColumnIndex("com_id")));
                quotation.setCompanyName(cursor.getString(cursor.getColumnIndex("com_name")));
                quotation.setTax(cursor.getString(cursor.getColumnIndex("com_gst_tax_num")));
                quotation.setStreet(cursor.getString(cursor.getColumnIndex("com_street")));
                quotation.setTown(cursor.getString(cursor.getColumnIndex("com_town")));
                quotation.setAddress(cursor.getString(cursor.getColumnIndex("com_addr")));
                quotation.setCompanyMobile(cursor.getString(cursor.getColumnIndex("com_mob_no")));
                quotation.setCompanyEmail(cursor.getString(cursor.getColumnIndex("com_email")));
                quotation.setWebsite(cursor.getString(cursor.getColumnIndex("com_website")));
                quotation.setHeader(cursor.getString(cursor.getColumnIndex("quo_header")));
                quotation.setDate(cursor.getString(cursor.getColumnIndex("quo_date")));
                quotation.setSerialNo(cursor.getString(cursor.getColumnIndex("quo_sr_no")));
                quotation.setPoSo(cursor.getString(cursor.getColumnIndex("quo_po_so")));
                quotation.setClientAttention(cursor.getString(cursor.getColumnIndex("cli_att")));
                quotation.setClientCompany(cursor.getString(cursor.getColumnIndex("cli_com_name")));
                quotation.setClientTax(cursor.getString(cursor.getColumnIndex("cli_gst_tax_no")));
                quotation.setClientContact(cursor.getString(cursor.getColumnIndex("cli_contact_no")));
                quotation.setClientEmail(cursor.getString(cursor.getColumnIndex("cli_email")));
                quotation.setClientAddress(cursor.getString(cursor.getColumnIndex("cli_address")));
                quotation.setDeliveryName(cursor.getString(cursor.getColumnIndex("quo_d_name")));
                quotation.setDeliveryMessage(cursor.getString(cursor.getColumnIndex("quo_d_msg")));
                quotation.setDeliveryThanks(cursor.getString(cursor.getColumnIndex("quo_d_thank")));
                quotation.setDeliveryCompany(cursor.getString(cursor.getColumnIndex("quo_d_c_name")));
                if (cursor.getString(cursor.getColumnIndex("quo_dis_per")) != null) {
                    quotation.setCgstTotal(cursor.getString(cursor.getColumnIndex("quo_dis_per")));
                } else {
                    quotation.setCgstTotal("");
                }
                if (cursor.getString(cursor.getColumnIndex("quo_dis_amt")) != null) {
                    quotation.setSgstTotal(cursor.getString(cursor.getColumnIndex("quo_dis_amt")));
                } else {
                    quotation.setSgstTotal("");
                }
                quotation.setTaxName1(cursor.getString(cursor.getColumnIndex("quo_tax_1")));
                quotation.setTaxValue1(cursor.getString(cursor.getColumnIndex("quo_tax_v_1")));
                quotation.setTaxName2(cursor.getString(cursor.getColumnIndex("quo_tax_2")));
                quotation.setTaxValue2(cursor.getString(cursor.getColumnIndex("quo_tax_v_2")));
                quotation.setTaxName3(cursor.getString(cursor.getColumnIndex("quo_tax_3")));
                quotation.setTaxValue3(cursor.getString(cursor.getColumnIndex("quo_tax_v_3")));

                quotation.setGrandTotal(cursor.getString(cursor.getColumnIndex("quo_total")));
                quotation.setMessageThanks(cursor.getString(cursor.getColumnIndex("quo_m_thank")));
                quotation.setValidUpto(cursor.getString(cursor.getColumnIndex("quo_valid_upto")));

                // add quotation to quotations
                quotations.add(quotation);
            } while (cursor.moveToNext());
        }
        // return quotations
        return quotations;
    }

    /**
     * Returns the line items whose quo_id equals the given id, in storage order; id, m_u_id,
     * com_id and quo_id are not copied into the items.
     */
    public List<QuotationItem> listQuotationProducts(String id) {
        // create item list
        List<QuotationItem> quotation_items = new ArrayList<>();

        // select all query
        String select_all;

        select_all = "SELECT * FROM quotation_product WHERE quo_id = ?";

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();

        // open cursor
        Cursor cursor = db.rawQuery(select_all, new String[]{String.valueOf(id)});

        // check for empty
        if (cursor.moveToFirst()) {
            do {
                QuotationItem quotationItem = new QuotationItem();
                quotationItem.setCode(cursor.getString(cursor.getColumnIndex("quo_p_code")));
                quotationItem.setName(cursor.getString(cursor.getColumnIndex("quo_p_name")));
                quotationItem.setDescription(cursor.getString(cursor.getColumnIndex("quo_p_description")));
                quotationItem.setQuantity(cursor.getString(cursor.getColumnIndex("quo_p_quty")));
                quotationItem.setUnit(cursor.getString(cursor.getColumnIndex("quo_p_umeasure")));
                quotationItem.setPrice(cursor.getString(cursor.getColumnIndex("quo_p_price")));
                quotationItem.setAmount(cursor.getString(cursor.getColumnIndex("quo_p_amount")));
                quotationItem.setType(cursor.getString(cursor.getColumnIndex("quo_p_ptype")));

                quotation_items.add(quotationItem);
            } while (cursor.moveToNext());
        }
        // return list
        return quotation_items;
    }

    /**
     * Returns an open cursor over the matching user rows, which the caller must move and close;
     * only the listed columns are present, so getColumnIndex for edit_by, log_by or a_date returns
     * -1.
     */
    public Cursor queryUserById(String id) {
        // get readable db
        SQLiteDatabase sQLiteDatabase = this.getReadableDatabase();

        // return cursor
        return sQLiteDatabase.query("manage_user", new String[]{"id", "m_u_id",
                        "u_name", "u_mobile", "u_email", "u_a_company", "trash"},
                "id=?", new String[]{"" + id}, null, null, null, null);
    }

    /**
     * Returns an open cursor of the client with this id, all thirteen columns selected; the caller
     * moves and closes it.
     */
    public Cursor queryCvById(String id) {
        // get readable db
        SQLiteDatabase sQLiteDatabase = this.getReadableDatabase();

        // return cursor
        return sQLiteDatabase.query("manage_cv", new String[]{"id", "m_u_id",
                        "com_id", "c_name", "c_gst_tax_num", "c_email", "c_contact_no",
                        "c_att", "c_address", "log_by", "edit_by", "a_date", "trash"},
                "id=?", new String[]{"" + id}, null, null, null, null);
    }

    /**
     * Open cursor of a company by id with address, contact, currency, terms, status and image
     * columns; m_u_id, log_by, edit_by, a_date and trash are not selected.
     */
    public Cursor queryCompanyById(String id) {
        // get readable db
        SQLiteDatabase sQLiteDatabase = this.getReadableDatabase();

        // return cursor
        return sQLiteDatabase.query("manage_company", new String[]{"id", "c_gst_tax_num",
                        "c_name", "c_addr_line_1", "c_addr_ine_2", "c_addr_locality",
                        "c_addr_city", "c_addr_state", "c_addr_zipcode", "c_addr_country",
                        "c_email", "c_mobile", "c_website", "c_currency",
                        "c_tc", "c_logo_status", "c_seal_status",
                        "c_sign_status", "c_logo", "c_seal", "c_sign"},
                "id=?", new String[]{"" + id}, null, null, null, null);
    }

    /**
     * Narrower company cursor holding only the three image columns and the currency.
     */
    public Cursor queryCompanyImages(String id) {
        // get readable db
        SQLiteDatabase sQLiteDatabase = this.getReadableDatabase();

        // return cursor
        return sQLiteDatabase.query("manage_company", new String[]{"c_logo",
                        "c_seal", "c_sign", "c_currency"},
                "id=?", new String[]{"" + id}, null, null, null, null);
    }

    /**
     * Open cursor of a quotation by id; every column except u_id is selected, so the value written
     * from getMeasure cannot be read through it.
     */
    public Cursor queryQuotationById(String id) {
        // get readable db
        SQLiteDatabase sQLiteDatabase = this.getReadableDatabase();

        // return cursor
        return sQLiteDatabase.query(
                "manage_quotation",
                new String[]{
                        "id",
                        "m_u_id",
                        "com_id",
                        "com_gst_tax_num",
                        "com_name",
                        "com_street",
                        "com_town",
                        "com_addr",
                        "com_mob_no",
                        "com_email",
                        "com_website",
                        "quo_header",
                        "quo_date",
                        "quo_sr_no",
                        "quo_po_so",
                        "cli_att",
                        "cli_com_name",
                        "cli_gst_tax_no",
                        "cli_contact_no",
                        "cli_email",
                        "cli_address",
                        "quo_d_name",
                        "quo_d_msg",
                        "quo_d_thank",
                        "quo_d_c_name",
                        "quo_dis_per",
                        "quo_dis_amt",
                        "quo_tax_1",
                        "quo_tax_v_1",
                        "quo_tax_2",
                        "quo_tax_v_2",
                        "quo_tax_3",
                        "quo_tax_v_3",
                        "quo_total",
                        "quo_m_thank",
                        "quo_valid_upto",
                        "edit_by",
                        "log_by",
                        "a_date",
                        "trash"
                },
                "id=?", new String[]{"" + id}, null, null, null, null
        );
    }

    /**
     * Returns the id of the last row the unordered query yields, or "" when the table is empty;
     * with no ORDER BY, last follows SQLite's scan order rather than the numeric value of id.
     */
    public String getLastQuotationId() {
        SQLiteDatabase db = this.getReadableDatabase();
        String quotation_id = "";

        Cursor cursor = db.query("manage_quotation", new String[]{"id"},
                null, null, null, null, null);

        if (cursor.getCount() > 0) {
            cursor.moveToLast();
            quotation_id = cursor.getString(cursor.getColumnIndex("id"));
        }
        cursor.close();
        db.close();
        return quotation_id;
    }

    /**
     * Counts rows by opening a full SELECT * cursor and reading getCount; every count method below
     * uses this same pattern.
     */
    public long countUsersByUser(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM manage_user WHERE m_u_id = ?";
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(id)});
        // getCount returns an int; the long return type only widens it.
        long c = cursor.getCount();
        cursor.close();
        return c;
    }

    public long countCompaniesByUser(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM manage_company WHERE m_u_id = ?";
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(id)});
        long c = cursor.getCount();
        cursor.close();
        return c;
    }

    public long countCvsByCompany(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM manage_cv WHERE com_id = ?";
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(id)});
        long c = cursor.getCount();
        cursor.close();
        return c;
    }

    public long countProductsByCompany(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM manage_product WHERE com_id = ?";
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(id)});
        long c = cursor.getCount();
        cursor.close();
        return c;
    }

    /**
     * Counts a company's quotations whose quo_date contains date anywhere; an empty date matches
     * every non-NULL quo_date.
     */
    public long countQuotationsByDate(String id, String date) {
        // get readable db
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * ";
        // SQLite reads the single-quoted name as the table name because a string literal stands
        // where an identifier is expected.
        selectQuery += " FROM 'manage_quotation'";
        selectQuery += " WHERE quo_date LIKE ?";
        selectQuery += " AND com_id = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + date + "%", String.valueOf(id)});
        long c = cursor.getCount();
        cursor.close();
        return c;
    }

    public long countQuotationsByCompany(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM manage_quotation WHERE com_id = ?";
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(id)});
        long c = cursor.getCount();
        cursor.close();
        return c;
    }

    /**
     * Counts line items by their own com_id, across every quotation of the company.
     */
    public long countQuotationProductsByCompany(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM quotation_product WHERE com_id = ?";
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(id)});
        long c = cursor.getCount();
        cursor.close();
        return c;
    }

    /**
     * Counts the heads in manage_permission, one row per head as insertPermission writes them.
     */
    public long countPermissions() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM manage_permission";
        Cursor cursor = db.rawQuery(countQuery, null);
        long c = cursor.getCount();
        cursor.close();
        return c;
    }

    /**
     * Rewrites every user column except id, matching rows by the given id; if no row matches,
     * nothing changes.
     */
    public void updateUser(User user, String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();

        values.put("m_u_id", user.getMainUserId());
        values.put("u_name", user.getName());
        values.put("u_mobile", user.getMobile());
        values.put("u_email", user.getEmail());
        values.put("u_a_company", user.getCompanyIds());

        // update row
        db.update("manage_user",
                values,
                "id = ?",
                new String[]{id});

        // close database
        db.close();
    }

    /**
     * Updates the text fields of the matching company; status flags and image bytes are left
     * untouched.
     */
    public void updateCompany(Company company, String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("m_u_id", company.getMuId());
        values.put("c_name", company.getName());
        values.put("c_gst_tax_num", company.getTaxNumber());
        values.put("c_addr_line_1", company.getAddressLine1());
        values.put("c_addr_ine_2", company.getAddressLine2());
        values.put("c_addr_locality", company.getAddressLine3());
        values.put("c_addr_city", company.getCity());
        values.put("c_addr_state", company.getState());
        values.put("c_addr_zipcode", company.getPincode());
        values.put("c_addr_country", company.getCountry());
        values.put("c_email", company.getEmail());
        values.put("c_mobile", company.getMobile());
        values.put("c_website", company.getWebsite());
        values.put("c_currency", company.getCurrency());
        values.put("c_tc", company.getTerms());
        // update row
        db.update("manage_company",
                values,
                "id = ?",
                new String[]{id});

        // close database
        db.close();
    }

    /**
     * Rewrites a client row except its id, with the same column pairing as insertCv, trash from
     * getPincode included.
     */
    public void updateCv(ClientItem item, String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("m_u_id", item.getMuId());
        values.put("com_id", item.getCompanyId());
        values.put("c_name", item.getLine1());
        values.put("c_gst_tax_num", item.getLine2());
        values.put("c_att", item.getAttention());
        values.put("c_email", item.getEmail());
        values.put("c_contact_no", item.getLine3());
        values.put("c_address", item.getLine4());
        values.put("edit_by", item.getEditBy());
        values.put("log_by", item.getLogBy());
        values.put("a_date", item.getDate());
        values.put("trash", item.getPincode());

        // update row
        db.update("manage_cv",
                values,
                "id = ?",
                new String[]{id});

        // close database
        db.close();
    }

    /**
     * Replaces only the logo bytes of the matching company; every other column keeps its value.
     */
    public void updateCompanyLogo(byte[] logo, String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("c_logo", logo);

        // update row
        db.update("manage_company",
                values,
                "id = ?",
                new String[]{id});

        // close database
        db.close();
    }

    /**
     * Replaces only c_seal of the matching company.
     */
    public void updateCompanySeal(byte[] seal, String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("c_seal", seal);

        // update row
        db.update("manage_company",
                values,
                "id = ?",
                new String[]{id});

        // close database
        db.close();
    }

    /**
     * Replaces only c_sign of the matching company.
     */
    public void updateCompanySign(byte[] sign, String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("c_sign", sign);

        // update row
        db.update("manage_company",
                values,
                "id = ?",
                new String[]{id});

        // close database
        db.close();
    }

    /**
     * Rewrites every quotation column of the row whose current id equals id; because id itself is
     * also written from getHsnCode, the row's id can change, and line items whose quo_id holds the
     * old value then no longer match it.
     */
    public void updateQuotation(EstimateItem quotation, String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", quotation.getHsnCode());
        values.put("m_u_id", quotation.getUsername());
        values.put("u_id", quotation.getMeasure());
        values.put("com_id", quotation.getCompanyId());
        values.put("com_gst_tax_num", quotation.getTax());
        values.put("com_name", quotation.getCompanyName());
        values.put("com_street", quotation.getStreet());
        values.put("com_town", quotation.getTown());
        values.put("com_addr", quotation.getAddress());
        values.put("com_mob_no", quotation.getCompanyMobile());
        values.put("com_email", quotation.getCompanyEmail());
        values.put("com_website", quotation.getWebsite());
        values.put("quo_header", quotation.getHeader());
        values.put("quo_date", quotation.getDate());
        values.put("quo_sr_no", quotation.getSerialNo());
        values.put("quo_po_so", quotation.getPoSo());
        values.put("cli_com_name", quotation.getClientCompany());
        values.put("cli_att", quotation.getClientAttention());
        values.put("cli_gst_tax_no", quotation.getClientTax());
        values.put("cli_contact_no", quotation.getClientContact());
        values.put("cli_email", quotation.getClientEmail());
        values.put("cli_address", quotation.getClientAddress());
        values.put("quo_d_name", quotation.getDeliveryName());
        values.put("quo_d_msg", quotation.getDeliveryMessage());
        values.put("quo_d_thank", quotation.getDeliveryThanks());
        values.put("quo_d_c_name", quotation.getDeliveryCompany());
        values.put("quo_dis_per", quotation.getCgstTotal());
        values.put("quo_dis_amt", quotation.getSgstTotal());
        values.put("quo_tax_1", quotation.getTaxName1());
        values.put("quo_tax_v_1", quotation.getTaxValue1());
        values.put("quo_tax_2", quotation.getTaxName2());
        values.put("quo_tax_v_2", quotation.getTaxValue2());
        values.put("quo_tax_3", quotation.getTaxName3());
        values.put("quo_tax_v_3", quotation.getTaxValue3());
        values.put("quo_total", quotation.getGrandTotal());
        values.put("quo_m_thank", quotation.getMessageThanks());
        values.put("quo_valid_upto", quotation.getValidUpto());
        // The four bookkeeping columns are reset to empty strings on every update.
        values.put("edit_by", "");
        values.put("log_by", "");
        values.put("a_date", "");
        values.put("trash", "");

        // update row
        db.update("manage_quotation",
                values,
                "id = ?",
                new String[]{id});
    }

    /**
     * Rewrites all product columns except id, matched by the given id; bookkeeping columns are
     * reset to empty strings.
     */
    public void updateProduct(Product product, String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("m_u_id", product.getUserId());
        values.put("com_id", product.getCompanyId());
        values.put("p_umeasure", product.getUnit());
        values.put("p_code", product.getCode());
        values.put("p_name", product.getName());
        values.put("p_description", product.getDescription());
        values.put("p_quantity", product.getQuantity());
        values.put("p_price", product.getPrice());
        values.put("edit_by", "");
        values.put("log_by", "");
        values.put("a_date", "");
        values.put("trash", "");

        // update row
        db.update("manage_product",
                values,
                "id = ?",
                new String[]{id});

    }

    /**
     * Removes every grant row of the user, across all heads.
     */
    public void deletePermissionsForUser(String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // delete rows
        db.delete("user_permission",
                "u_id = ?",
                new String[]{id});

        // close database
        db.close();
    }

    /**
     * Deletes only the user row; the user's grants in user_permission remain until
     * deletePermissionsForUser is called.
     */
    public void deleteUser(String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // delete rows
        db.delete("manage_user",
                "id = ?",
                new String[]{id});

        // close database
        db.close();
    }

    /**
     * Deletes only the company row; no table declares a foreign key, so its clients, products and
     * quotations remain until the com_id delete methods run.
     */
    public void deleteCompany(String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // delete rows
        db.delete("manage_company",
                "id = ?",
                new String[]{id});

        // close database
        db.close();
    }

    /**
     * The int id is turned into its decimal string before binding, so 5 matches a stored "5" but
     * not "05".
     */
    public void deleteCompanyById(int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // delete rows
        db.delete("manage_company",
                "id = ?",
                new String[]{String.valueOf(id)});

        // close database
        db.close();
    }

    /**
     * Deletes every client whose com_id equals id.
     */
    public void deleteCvsByCompany(String id) {
        // get writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // delete rows
        db.delete("manage_cv",
                "com_id = ?",
                new String[]{id});

        // close database
        db.close();
    }

    /**
     * Deletes one client by its id.
     */
    public void deleteCvById(String id) {
        // get writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // delete rows
        db.delete("manage_cv",
                "id = ?",
                new String[]{String.valueOf(id)});

        // close database
        db.close();
    }

    /**
     * Deletes every product whose com_id equals id.
     */
    public void deleteProductsByCompany(String id) {
        // get writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // delete rows
        db.delete("manage_product",
                "com_id = ?",
                new String[]{id});

        // close database
        db.close();
    }

    /**
     * Deletes the product rows with this id; since id is not unique, all duplicates go.
     */
    public void deleteProduct(String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // delete rows
        db.delete("manage_product",
                "id = ?",
                new String[]{id});

        // close database
        db.close();
    }

    /**
     * Deletes every quotation of the company; their line items remain in quotation_product.
     */
    public void deleteQuotationsByCompany(String id) {
        // get writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // delete rows
        db.delete("manage_quotation",
                "com_id = ?",
                new String[]{id});

        // close database
        db.close();
    }

    /**
     * Deletes the quotation row; its line items stay until they are deleted by quo_id.
     */
    public void deleteQuotation(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("manage_quotation",
                "id = ?",
                new String[]{id});

        db.close();
    }

    /**
     * Removes all line items of one quotation.
     */
    public void deleteQuotationProductRows(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("quotation_product",
                "quo_id = ?",
                new String[]{id});

        db.close();
    }

    /**
     * Runs the same delete as deleteQuotationProductRows.
     */
    public void deleteQuotationProductsForQuotation(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("quotation_product",
                "quo_id = ?",
                new String[]{id});

        db.close();
    }

    /**
     * Returns the logo bytes of the company, or null when no row has this id; because id is not
     * unique, moveToLast picks the last matching row when several exist.
     */
    public byte[] getCompanyLogo(String id) {
        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();
        byte[] data = null;

        // select all query
        String selectQuery = "SELECT * FROM manage_company WHERE id = ?";

        // open cursor
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});

        if ((cursor != null) && (cursor.getCount() > 0)) {
            // moved to last row
            cursor.moveToLast();

            // set data
            data = cursor.getBlob(cursor.getColumnIndex("c_logo"));
        }
        // check if cursor is null
        if (cursor != null) {
            cursor.close();
        }

        // return data
        return data;
    }

    /**
     * Sums quo_total over a company's quotations whose quo_date contains a month and year pattern.
     */
    public double sumQuotationTotalForPeriod(String com_id, String month, String year) {
        // get date string
        String date;
        // An empty month gives "/" + year; otherwise the month is joined to the year with no
        // leading slash, so month "4" and year "24" give the pattern "%4/24%", which matches any
        // quo_date containing "4/24".
        if (month.isEmpty()) {
            date = "/" + year;
        } else {
            date = month + "/" + year;
        }

        // create sum variable
        double sum = 0.00;

        // An aggregate without GROUP BY returns exactly one row, so the count check passes even
        // when no quotation matches, in which case SUM yields NULL.
        String selectQuery = "SELECT SUM(quo_total) AS quo_total";

        selectQuery += " FROM 'manage_quotation'";
        selectQuery += " WHERE quo_date LIKE ?";
        selectQuery += " AND com_id = ?";

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();

        // open cursor
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + date + "%", String.valueOf(com_id)});

        // check for empty dataset
        if ((cursor != null) && (cursor.getCount() > 0)) {
            // move to first
            cursor.moveToFirst();

            // set sum value
            sum = cursor.getDouble(cursor.getColumnIndex("quo_total"));
        }
        // close cursor
        if (cursor != null) {
            cursor.close();
        }

        // return sum
        return sum;
    }

    /**
     * Sums quo_total over every quotation of a company, reading the single result column by index
     * 0 because the expression has no alias.
     */
    public double sumQuotationTotalByCompany(String id) {
        // create sum variable
        double sum = 0.0;

        String countQuery = "SELECT SUM(quo_total)";
        countQuery += " FROM 'manage_quotation'";
        countQuery += " WHERE com_id = ?";

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();

        // open cursor
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(id)});

        // check for empty dataset
        if ((cursor != null) && (cursor.getCount() > 0)) {
            // move to first
            cursor.moveToFirst();

            // set sum value
            sum = Double.parseDouble("" + cursor.getDouble(0));
        }
        // close cursor
        if (cursor != null) {
            cursor.close();
        }

        // return sum
        return sum;
    }

    /**
     * Same sum limited to quotations whose quo_date contains date; an empty date covers every
     * quotation with a non-NULL quo_date.
     */
    public double sumQuotationTotalByDate(String id, String date) {
        // create sum variable
        double sum = 0.0;

        String countQuery = "SELECT SUM(quo_total)";
        countQuery += " FROM 'manage_quotation'";
        countQuery += " WHERE quo_date LIKE ?";
        countQuery += " AND com_id = ?";

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();

        // open cursor
        Cursor cursor = db.rawQuery(countQuery, new String[]{"%" + date + "%", String.valueOf(id)});

        // check for empty dataset
        if ((cursor != null) && (cursor.getCount() > 0)) {
            // move to first
            cursor.moveToFirst();

            // set sum value
            sum = Double.parseDouble("" + cursor.getDouble(0));
        }
        // close cursor
        if (cursor != null) {
            cursor.close();
        }

        // return sum
        return sum;
    }

    /**
     * Returns the parsed p_status of the first grant row for this user, head and sub-head, or 0
     * when no row exists; the stored status must be an integer string, since Integer.parseInt
     * throws NumberFormatException otherwise.
     */
    public int getPermissionStatus(String u_id, String p_head, String p_sub_head) {
        // select all query
        String select_all = "SELECT * FROM user_permission";
        select_all += " WHERE ";
        select_all += "u_id = ?";
        select_all += " AND ";
        select_all += "p_head = ?";
        select_all += " AND ";
        select_all += "p_sub_head = ?";

        // open cursor
        Cursor cursor = getWritableDatabase().rawQuery(select_all,
                new String[]{String.valueOf(u_id), String.valueOf(p_head), String.valueOf(p_sub_head)});

        String status = "0";

        // check for empty
        if (cursor != null && cursor.getCount() > 0) {
            // From the cursor's starting position before the first row, moveToNext lands on the
            // first row, as moveToFirst would.
            cursor.moveToNext();
            status = cursor.getString(cursor.getColumnIndex("p_status"));
            // close cursor
            cursor.close();
        }

        // return status
        return Integer.parseInt(status);
    }

    /**
     * For each head in manage_permission, returns a Permission whose allowed flag is "1" when the
     * user has at least one row under that head with p_status '1', else "0"; statuses 0 and 1
     * under a head give "1", while all 0 or no rows give "0".
     */
    private List<Permission> loadPermissionStatuses(String id) {
        // create list
        List<Permission> permissionItems = new ArrayList<>();

        // select all query
        String select_all = "SELECT * FROM manage_permission";

        // get writable db
        SQLiteDatabase db = this.getWritableDatabase();

        // open cursor
        Cursor cursor = db.rawQuery(select_all, null);

        // check for empty
        if (cursor != null && cursor.getCount() > 0) {
            // move to first index
            if (cursor.moveToFirst()) {
                do {
                    Permission permission = new Permission();

                    String head = cursor.getString(cursor.getColumnIndex("p_head"));

                    permission.setName(head);

                    // granted entries of this user under the head
                    String select_granted = "SELECT * FROM user_permission";
                    select_granted += " WHERE u_id = ?";
                    select_granted += " AND ";
                    select_granted += "p_head = ?";
                    select_granted += " AND ";
                    // The status literal is written straight into the SQL, while the user id and
                    // head are bound as arguments.
                    select_granted += "p_status = '1'";
                    Cursor statusCursor = db.rawQuery(select_granted, new String[]{String.valueOf(id), String.valueOf(head)});

                    // check status
                    String status;
                    // Only the count is needed, so the granted rows themselves are never read.
                    if (statusCursor.getCount() > 0) {
                        // close cursor
                        statusCursor.close();
                        status = "1";
                    } else {
                        status = "0";
                    }
                    // add status
                    permission.setAllowed(status);

                    // add permission to permission items
                    permissionItems.add(permission);
                } while (cursor.moveToNext());

            }
            // close cursor
            cursor.close();
        }

        // return list
        return permissionItems;
    }
}
