/*
 * Stores withdrawal account details (Alipay and bank fields) in the balance_cash_info table
 * through a DatabaseHelper, with each method opening the database, running its statements and
 * closing it again. The helper's onCreate does not make this table, so createTable must run before
 * insert, query or reset use it, and dropTable undoes it. Rows are written and read by column
 * position, so the six-column order in insert, in query's index reads and in
 * CREATE_BALANCE_CASH_TABLE must stay in step.
 */
package com.alvetec.ymbs.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvetec.ymbs.app.entity.BalanceCashInfo;

import java.util.ArrayList;
import java.util.List;

public class BalanceCashDatabase {
    /**
     * Each method gets its database from this helper and closes it when done, while destroy closes
     * the helper itself.
     */
    private final DatabaseHelper dbHelper;
    
    public BalanceCashDatabase(Context context){
        dbHelper = new DatabaseHelper(context);
    }
    
    public void insert(BalanceCashInfo balanceCashInfo) {
    	String sql = "insert into " + DatabaseHelper.BALANCE_CASH_TABLE_NAME + 
    			"(alipayName,alipayAccount,bankAccountName,bankAccount,bankName,bankValue) values(?,?,?,?,?,?)";
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	// The six values bind to the placeholders in order, so the getter order here must match
    	// the column list in the statement.
    	db.execSQL(sql, new String[] { balanceCashInfo.getAlipayName(), balanceCashInfo.getAlipayAccount(),
                balanceCashInfo.getBankAccountName(),balanceCashInfo.getBankAccount(),
                balanceCashInfo.getBankName(),balanceCashInfo.getBankValue()
               });
    	db.close();
    }
    
    public List<BalanceCashInfo> query() {
        // A single space as condition gives "select * from balance_cash_info ", so every row is
        // returned.
        return query(" ");
    }
    
    
    public List<BalanceCashInfo> query(String condition) {
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<BalanceCashInfo> balanceCashInfoList = new ArrayList<BalanceCashInfo>();
        // The condition is appended unchanged right after the table name, so it must start with a
        // space, as in " where bankName='x'".
        Cursor cursor = db.rawQuery("select * from "
                + DatabaseHelper.BALANCE_CASH_TABLE_NAME + condition, null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	BalanceCashInfo intentInfo = new BalanceCashInfo();
            // Indexes 0 to 5 follow the column order of CREATE_BALANCE_CASH_TABLE, which is the
            // order select * returns.
            intentInfo.setAlipayName(cursor.getString(0));
            intentInfo.setAlipayAccount(cursor.getString(1));
            intentInfo.setBankAccountName(cursor.getString(2));
            intentInfo.setBankAccount(cursor.getString(3));
            intentInfo.setBankName(cursor.getString(4));
            intentInfo.setBankValue(cursor.getString(5));
            balanceCashInfoList.add(intentInfo);
            cursor.moveToNext();
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return balanceCashInfoList;
    }
    
    /**
     * Replaces the whole table with one row: every row is deleted, then insert adds the given one;
     * a null argument changes nothing. The delete and the insert are separate statements, so if
     * the insert fails the table stays empty.
     */
    public void reset(BalanceCashInfo balanceCashInfo) {
        if (balanceCashInfo != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = "delete from " + DatabaseHelper.BALANCE_CASH_TABLE_NAME;
            db.execSQL(sql);
            insert(balanceCashInfo);
            db.close();
        }
    }
    
    /** 关闭数据库连接 */
    public void destroy() {
        dbHelper.close();
    }
    
    public void dropTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // IF EXISTS lets this run when the table is already gone; after it, reads and writes fail
        // until createTable runs again.
        String sql = "DROP TABLE IF EXISTS " + DatabaseHelper.BALANCE_CASH_TABLE_NAME;
        db.execSQL(sql);
        db.close();
    }

    public void createTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The statement has "if not exists", so calling this when the table already exists does
        // nothing.
        String sql = DatabaseHelper.CREATE_BALANCE_CASH_TABLE;
        db.execSQL(sql);
        db.close();
    }
}
