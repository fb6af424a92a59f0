/*
 * Holds one user's profile, account and customer-service details as text. Every field is a String
 * with a plain getter and setter, with no parsing, checks or defaults. Each value is null until
 * set, and amounts, counts and flags stay as text that callers must parse or compare themselves.
 * Each setter changes only its own field, so nothing keeps related values such as the balances in
 * step with one another.
 */
package com.alvetec.ymbs.app.entity;

/**
 * 服务器上在线最新个人信息
 */
public class UserInfo {

    /**
     * Kept as text, so any arithmetic on the balance needs the caller to parse it first, and that
     * parse fails on null or non-numeric values.
     */
    private String accountBalance;    //账户余额
    /**
     * A count held as a String; compare it as a number only after parsing, since text comparison
     * puts "10" before "9".
     */
    private String flowPackageCount; //流量包的个数
    private String cumulativeInterest;  // 累计收益总额
    private String vipCount;        //VIP会员数量
    /**
     * A flag held as text; a test such as "1".equals(getSignValue()) stays false rather than
     * throwing when the field is null.
     */
    private String signValue;       //(0，1) 是否签到（1签到
    /**
     * Separate from signValue: setting one flag never changes the other.
     */
    private String hassignup;      //(0，1)是否可以签到（签到时间0点-24点
    /**
     * Compared as text like the other codes; the field starts null, which matches neither listed
     * value.
     */
    private String publicUserType;      //用户类型(1,2)1普通，2注册用户
    private String score;              //用户积分
    private String vipLevelCode;     //vip等级
    private String userId;      //用户ID
    private String userName;    //真实姓名
    private String idCard;      //身份证号
    /**
     * A separate field from nickName; each setter updates only its own field, so the two can hold
     * different values.
     */
    private String fname;       //昵称-
    private String avatar;           //头像地址-
    /**
     * Stored exactly as received; no date parsing or formatting happens here.
     */
    private String birthDate;      //"1970-01-01 08:00:00:00",    //出生年月-
    private String areaAddress;    //地址
    private String nickName;   //昵称
    private String signInWay;   //"gh"        //gh:通过跟好那打通登录mo:移动登录
    private String inviteCode;  //邀请码
    /**
     * This balance and the two after it are separate strings, with nothing tying them to
     * accountBalance; updating one leaves the others unchanged.
     */
    private String cumulativeBalance;
    private String applingOutBalance;
    private String cashoutBalance;
    private String customerServiceName;   //客服名称
    private String customerServicePhone;   //客服电话
    /**
     * Text flag; a null value matches neither listed state.
     */
    private String isReservation;     //0 否  1是   是否开通预约功能
    private String mobile;




    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIsReservation() {
        return isReservation;
    }

    public void setIsReservation(String isReservation) {
        this.isReservation = isReservation;
    }

    public String getCustomerServiceName() {
        return customerServiceName;
    }

    public void setCustomerServiceName(String customerServiceName) {
        this.customerServiceName = customerServiceName;
    }

    public String getCustomerServicePhone() {
        return customerServicePhone;
    }

    public void setCustomerServicePhone(String customerServicePhone) {
        this.customerServicePhone = customerServicePhone;
    }

    public String getCashoutBalance() {
        return cashoutBalance;
    }

    public void setCashoutBalance(String cashoutBalance) {
        this.cashoutBalance = cashoutBalance;
    }

    public String getCumulativeBalance() {
        return cumulativeBalance;
    }

    public void setCumulativeBalance(String cumulativeBalance) {
        this.cumulativeBalance = cumulativeBalance;
    }

    public String getApplingOutBalance() {
        return applingOutBalance;
    }

    public void setApplingOutBalance(String applingOutBalance) {
        this.applingOutBalance = applingOutBalance;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getFlowPackageCount() {
        return flowPackageCount;
    }

    public void setFlowPackageCount(String flowPackageCount) {
        this.flowPackageCount = flowPackageCount;
    }

    public String getCumulativeInterest() {
        return cumulativeInterest;
    }

    public void setCumulativeInterest(String cumulativeInterest) {
        this.cumulativeInterest = cumulativeInterest;
    }

    public String getVipCount() {
        return vipCount;
    }

    public void setVipCount(String vipCount) {
        this.vipCount = vipCount;
    }

    public String getSignValue() {
        return signValue;
    }

    public void setSignValue(String signValue) {
        this.signValue = signValue;
    }

    public String getHassignup() {
        return hassignup;
    }

    public void setHassignup(String hassignup) {
        this.hassignup = hassignup;
    }

    public String getPublicUserType() {
        return publicUserType;
    }

    public void setPublicUserType(String publicUserType) {
        this.publicUserType = publicUserType;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getVipLevelCode() {
        return vipLevelCode;
    }

    public void setVipLevelCode(String vipLevelCode) {
        this.vipLevelCode = vipLevelCode;
    }

    /**
     * Returns vipNo, whose field is declared further down; where a field sits in the class body
     * does not affect access from methods.
     */
    public String getVipNo() {
        return vipNo;
    }

    public void setVipNo(String vipNo) {
        this.vipNo = vipNo;
    }

    private String   vipNo;  //VIPNO



    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignInWay() {
        return signInWay;
    }

    public void setSignInWay(String signInWay) {
        this.signInWay = signInWay;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAreaAddress() {
        return areaAddress;
    }

    public void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }
}
