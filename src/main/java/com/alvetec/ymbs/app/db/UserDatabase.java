/*
 * Keeps the user's profile as rows of the user_info table, every column held as text, through a
 * DatabaseHelper whose database each method opens and closes itself. insert and query map a
 * UserInfo to and from the 27 columns by position, and the update methods change single fields
 * matched on userId or mobile. reset, save and saveSingle combine query, delete and insert to keep
 * one row per fname or one row in total. createTable must run before any other call, since the
 * helper's onCreate makes only the note table.
 */
package com.alvetec.ymbs.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.alvetec.ymbs.app.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserDatabase {
	/**
	 * Each method gets its database from this helper and closes it when done, while destroy closes
	 * the helper itself.
	 */
	private final DatabaseHelper dbHelper;

    public UserDatabase(Context context) {
        this.dbHelper = new DatabaseHelper(context);
    }

    public void insert(UserInfo userInfo) {
        // The 27 column names and the 27 placeholders follow CREATE_USERINFO_TABLE, and the
        // getters below bind to them by position, so all three lists must change together.
        String sql = "insert into " + DatabaseHelper.USER_TABLE_NAME +
                "(fname,nickName,areaAddress,avatar,signInWay,birthDate,userId,vipLevelCode,vipNo,score,hassignup,publicUserType,signValue,accountBalance,flowPackageCount,cumulativeInterest,vipCount,idCard,userName,inviteCode,mobile,cashoutBalance,cumulativeBalance,applingOutBalance,customerServiceName,customerServicePhone,isReservation" +
                ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        db.execSQL(sql, new String[] { userInfo.getFname(), userInfo.getNickName(),
                userInfo.getAreaAddress(),userInfo.getAvatar(),
                userInfo.getSignInWay(),userInfo.getBirthDate(),
                userInfo.getUserId(),userInfo.getVipLevelCode(),
                userInfo.getVipNo(),userInfo.getScore(),
                userInfo.getHassignup(),userInfo.getPublicUserType(),
                userInfo.getSignValue(),userInfo.getAccountBalance(),
                userInfo.getFlowPackageCount(),userInfo.getCumulativeInterest(),
                userInfo.getVipCount(),userInfo.getIdCard(),
                userInfo.getUserName(),userInfo.getInviteCode(),
                userInfo.getMobile(),
                userInfo.getCashoutBalance(),userInfo.getCumulativeBalance(),
                userInfo.getApplingOutBalance(),
                userInfo.getCustomerServiceName(), userInfo.getCustomerServicePhone(),
                userInfo.getIsReservation()
               });
        db.close();
    }
    
    public void delete(String fname) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes every row whose fname equals the argument, not just the first one.
        String sql = "delete from " + DatabaseHelper.USER_TABLE_NAME + " where fname=?";
        db.execSQL(sql, new String[] { fname });
        db.close();
    }

    public void updateAvatar(UserInfo userInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Every row with this userId gets the new avatar; if no row matches, nothing changes.
        String sql = "update " + DatabaseHelper.USER_TABLE_NAME + " set avatar=? where userId=?";
        db.execSQL(sql, new String[] { userInfo.getAvatar(),userInfo.getUserId() });
        db.close();
    }
    
    public void updatePublishType(UserInfo userInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "update " + DatabaseHelper.USER_TABLE_NAME + " set publicUserType=? where userId=?";
        db.execSQL(sql, new String[] { userInfo.getPublicUserType(),userInfo.getUserId() });
        db.close();
    }
    
    public void updateSignDay(UserInfo userInfo){
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
        // signValue and score are matched on mobile, while the avatar and publish-type updates
        // match on userId.
        String sql = "update " + DatabaseHelper.USER_TABLE_NAME + " set signValue=? "
                + " where mobile=?";
        db.execSQL(sql, new String[] {userInfo.getSignValue(),userInfo.getMobile()});
        db.close();
    }
    
    public void updateScore(UserInfo userInfo){
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "update " + DatabaseHelper.USER_TABLE_NAME + " set score=? "
                + " where mobile=?";
        db.execSQL(sql, new String[] {userInfo.getScore(),userInfo.getMobile()});
        db.close();
    }
    
    public void updateBalance(String balance){
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
        // With no where clause, every row in the table gets the new accountBalance.
        String sql = "update " + DatabaseHelper.USER_TABLE_NAME + " set accountBalance=?";
        db.execSQL(sql, new String[] {balance});
        db.close();
    }
    
    public List<UserInfo> query() {
        // A single space as condition gives "select * from user_info ", so every row is returned.
        return query(" ");
    }
    
    public List<UserInfo> query(String condition) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<UserInfo> userInfoList = new ArrayList<UserInfo>();
        // The condition is appended unchanged right after the table name, so it must start with a
        // space, as in " where userId='7'".
        Cursor cursor = db.rawQuery("select * from "
                + DatabaseHelper.USER_TABLE_NAME + condition, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	UserInfo userInfo = new UserInfo();

        	// Indexes 0 to 26 follow the column order of CREATE_USERINFO_TABLE; an empty result
        	// skips the loop and returns an empty list.
        	userInfo.setFname(cursor.getString(0));
        	userInfo.setNickName(cursor.getString(1));
        	userInfo.setAreaAddress(cursor.getString(2));
        	userInfo.setAvatar(cursor.getString(3));
        	userInfo.setSignInWay(cursor.getString(4));
        	userInfo.setBirthDate(cursor.getString(5));
        	userInfo.setUserId(cursor.getString(6));
        	userInfo.setVipLevelCode(cursor.getString(7));
        	userInfo.setVipNo(cursor.getString(8));
        	userInfo.setScore(cursor.getString(9));
        	userInfo.setHassignup(cursor.getString(10));
        	userInfo.setPublicUserType(cursor.getString(11));
        	userInfo.setSignValue(cursor.getString(12));
        	userInfo.setAccountBalance(cursor.getString(13));
        	userInfo.setFlowPackageCount(cursor.getString(14));
        	userInfo.setCumulativeInterest(cursor.getString(15));
        	userInfo.setVipCount(cursor.getString(16));
        	userInfo.setIdCard(cursor.getString(17));
        	userInfo.setUserName(cursor.getString(18));
        	userInfo.setInviteCode(cursor.getString(19));
        	userInfo.setMobile(cursor.getString(20));

        	userInfo.setCashoutBalance(cursor.getString(21));
        	userInfo.setCumulativeBalance(cursor.getString(22));
        	userInfo.setApplingOutBalance(cursor.getString(23));
        	userInfo.setCustomerServiceName(cursor.getString(24));
        	userInfo.setCustomerServicePhone(cursor.getString(25));
        	userInfo.setIsReservation(cursor.getString(26));

            userInfoList.add(userInfo);
            cursor.moveToNext();
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return userInfoList;
    }

    public UserInfo queryInfo() {
        // Runs the full query twice, opening and closing the database each time, and returns the
        // first row, or null when the table is empty.
        return query().size() > 0 ? query().get(0) : null;
    }
    
    /**
     * Empties the table and stores only the given user, so at most this one row remains; a null
     * argument changes nothing. The delete and the insert are separate statements, so a failed
     * insert leaves the table empty.
     */
    public void reset(UserInfo userInfo) {
        if (userInfo != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = "delete from " + DatabaseHelper.USER_TABLE_NAME;
            db.execSQL(sql);
            insert(userInfo);
            db.close();
        }
    }
    
    public void save(UserInfo userInfo) {
        String fname = userInfo.getFname();
        // fname is quoted as an SQL literal; a null name keeps matching nothing
        List<UserInfo> userInfoList = query(" where fname= "
                + (fname == null ? "null" : DatabaseUtils.sqlEscapeString(fname)));
        // An empty lookup, which a null fname always gives, means a plain insert; otherwise every
        // row with that fname is deleted first, so exactly one row with the new values remains.
        if (userInfoList == null || userInfoList.isEmpty()) {
            insert(userInfo);
        } else {
            delete(userInfo.getFname());
            insert(userInfo);
        }
    }
    
    /**
     * Unlike save, writes back the stored row and not the argument: the first row found for this
     * fname is kept, all rows with that fname are deleted and that copy is reinserted, collapsing
     * duplicates to one. If no row matches, nothing happens.
     */
    public void saveSingle(UserInfo userInfo) {
        String fname = userInfo.getFname();
        // sqlEscapeString wraps the name in single quotes and doubles any inside it, so O'Neil
        // becomes 'O''Neil'.
        List<UserInfo> userInfoList = query(" where fname= "
                + (fname == null ? "null" : DatabaseUtils.sqlEscapeString(fname)));
        if (userInfoList != null && !userInfoList.isEmpty()) {
            UserInfo userInfo1 = userInfoList.get(0);
            delete(userInfo.getFname());
            insert(userInfo1);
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
        String sql = "DROP TABLE IF EXISTS " + DatabaseHelper.USER_TABLE_NAME;
        db.execSQL(sql);
        db.close();
    }

    public void createTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The statement has "if not exists", so calling this when the table already exists does
        // nothing.
        String sql = DatabaseHelper.CREATE_USERINFO_TABLE;
        db.execSQL(sql);
        db.close();
    }

}
