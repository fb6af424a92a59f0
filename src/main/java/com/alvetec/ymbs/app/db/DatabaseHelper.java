/*
 * Holds the database name, the table names and the create-table statements used by the app's table
 * classes, and opens the ymBusStore database at schema version 1. Only the note table is created
 * when the database file is first made; the user and balance tables are made on demand by
 * UserDatabase.createTable and BalanceCashDatabase.createTable from the statements here.
 */
package com.alvetec.ymbs.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String ELXC_DATABASE_NAME = "ymBusStore";
    public static final String NOTE_TABLE_NAME = "ymBus_Notebook";
    /**
     * Run only from onCreate, which happens once when the database file does not exist yet; unlike
     * the other statements it has no "if not exists", so running it on a database that already has
     * the table fails.
     */
    public static final String CREATE_NOTE_TABLE =
            "create table " + NOTE_TABLE_NAME + " (_id integer primary key autoincrement, iid integer, time varchar(10), date varchar(10), content text, color integer)";
    public static final String USER_TABLE_NAME = "user_info";
    /**
     * This column order fixes the cursor indexes 0 to 26 read in UserDatabase.query; a column
     * added in the middle would shift every index after it.
     */
    public static final String CREATE_USERINFO_TABLE =
            "create table if not exists " + USER_TABLE_NAME + "(fname varchar(20), nickName varchar(20), areaAddress varchar(20), avatar varchar(50),signInWay varchar(50),birthDate varchar(20),userId varchar(20),vipLevelCode varchar(20),vipNo varchar(20),score varchar(20),hassignup varchar(20),publicUserType varchar(20),signValue varchar(20),accountBalance varchar(20),flowPackageCount varchar(20),cumulativeInterest varchar(20),vipCount varchar(20),idCard varchar(20),userName varchar(20),inviteCode varchar(20),mobile varchar(20),cashoutBalance varchar(20),cumulativeBalance varchar(20),applingOutBalance varchar(20),customerServiceName varchar(20),customerServicePhone varchar(20),isReservation varchar(20) )";
    public static final String CREATE_RECEIVE_ADDRESS_TABLE =
            "create table if not exists receive_address_info(recieverName varchar(20), recieverPhone varchar(20),provinceName varchar(20),cityName varchar(20),regionName varchar(20),addrDetail varchar(20),province varchar(20),city varchar(20),region varchar(20), isDefault varchar(20),sequenceNBR varchar(20))";
    public static final String BALANCE_CASH_TABLE_NAME = "balance_cash_info";
    public static final String CREATE_BALANCE_CASH_TABLE =
    		"create table if not exists " + BALANCE_CASH_TABLE_NAME + "(alipayName varchar(20),alipayAccount varchar(30),bankAccountName varchar(20),bankAccount varchar(30),bankName varchar(20),bankValue varchar(20) )";
    /**
     * Same name as the table in CREATE_RECEIVE_ADDRESS_TABLE, which spells it out literally
     * instead of using this constant.
     */
    public static final String RECEIVE_ADDRESS_LOCAL = "receive_address_info";

    public DatabaseHelper(Context context) {
        // Version 1 with no cursor factory; raising the version calls onUpgrade, which does
        // nothing, so existing tables would keep their old schema.
        super(context, ELXC_DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_NOTE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
}
