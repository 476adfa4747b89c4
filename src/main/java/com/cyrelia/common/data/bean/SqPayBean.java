/*
 * Holds the order a game submits for payment: order and product ids, server and role details,
 * currency, amount and ratio. Setters return this, so the bean can be built in one chain.
 */
package com.cyrelia.common.data.bean;

/**
 * 游戏发起支付的订单信息，setter 可链式调用
 */
public class SqPayBean {
    private String mOrderId;// CP订单号
    private String mProductId;// 商店商品ID
    private String mProductName;
    private String mProductDesc;
    private String mServerId;
    private String mServerName;
    private String mExtend;// 扩展字段，支付结果中以 dext 返回
    /**
     * Role id is a long here, while RoleInfoBean keeps it as a string, so values must be converted
     * when copying between the two.
     */
    private long mRoleId;
    private String mRoleName;
    private int mRoleLevel;
    private String mCurrencyName;// 币种
    /**
     * The setter applies no rounding, sign or range check, so 0 or a negative amount is stored as
     * given.
     */
    private float mMoney;// 金额（元）
    private int mRadio;// 倍率

    public String getOrderId() {
        return mOrderId;
    }

    /**
     * Setters assign without validation and return this; for example, new
     * SqPayBean().setOrderId(id).setMoney(6f) yields one bean with both values set.
     */
    public SqPayBean setOrderId(String orderId) {
        mOrderId = orderId;
        return this;
    }

    public String getProductId() {
        return mProductId;
    }

    public SqPayBean setProductId(String productId) {
        mProductId = productId;
        return this;
    }

    public String getProductName() {
        return mProductName;
    }

    public SqPayBean setProductName(String productName) {
        mProductName = productName;
        return this;
    }

    public String getProductDesc() {
        return mProductDesc;
    }

    public SqPayBean setProductDesc(String productDesc) {
        mProductDesc = productDesc;
        return this;
    }

    public String getServerId() {
        return mServerId;
    }

    public SqPayBean setServerId(String serverId) {
        mServerId = serverId;
        return this;
    }

    public String getServerName() {
        return mServerName;
    }

    public SqPayBean setServerName(String serverName) {
        mServerName = serverName;
        return this;
    }

    public String getExtend() {
        return mExtend;
    }

    /**
     * Stored verbatim; the class limits neither its length nor its format.
     */
    public SqPayBean setExtend(String extend) {
        mExtend = extend;
        return this;
    }

    public long getRoleId() {
        return mRoleId;
    }

    public SqPayBean setRoleId(long roleId) {
        mRoleId = roleId;
        return this;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public SqPayBean setRoleName(String roleName) {
        mRoleName = roleName;
        return this;
    }

    public int getRoleLevel() {
        return mRoleLevel;
    }

    public SqPayBean setRoleLevel(int roleLevel) {
        mRoleLevel = roleLevel;
        return this;
    }

    public SqPayBean setCurrencyName(String currencyName) {
        mCurrencyName = currencyName;
        return this;
    }

    /**
     * Returns 0 when setMoney was never called, because that is the float default.
     */
    public float getMoney() {
        return mMoney;
    }

    public SqPayBean setMoney(float money) {
        mMoney = money;
        return this;
    }

    public SqPayBean setRadio(int radio) {
        mRadio = radio;
        return this;
    }
}
