/*
 * Plain holder for a game role's server, party, identity, balance, timing and level values. Each
 * setter stores its argument and returns this, so a caller can fill the bean in one chained
 * expression.
 */
package com.cyrelia.common.data.bean;

/**
 * 游戏角色信息，setter可链式调用
 */
public class RoleInfoBean {
    /**
     * Server and role identifiers are strings here, unlike SqPayBean, where the role id is a long,
     * so a copy between the two needs a conversion.
     */
    private String serverId;
    private String serverName;
    private String partyName;
    private String roleId;
    private String roleName;
    /**
     * Balance is a string, so no numeric format or range is imposed on it.
     */
    private String roleBalance;
    /**
     * Times and levels are ints that stay 0 when never set; no unit or range is checked.
     */
    private int roleCreateTime;
    private int roleLevel;
    private int roleLevelUpTime;
    private int vipLevel;

    public String getServerId() {
        return serverId;
    }

    /**
     * Stores the value as given, including null, and returns this bean for chaining.
     */
    public RoleInfoBean setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public RoleInfoBean setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getPartyName() {
        return partyName;
    }

    public RoleInfoBean setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * The role id is not checked for null or empty.
     */
    public RoleInfoBean setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public RoleInfoBean setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public RoleInfoBean setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
        return this;
    }

    public int getRoleCreateTime() {
        return roleCreateTime;
    }

    public RoleInfoBean setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public RoleInfoBean setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public int getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public RoleInfoBean setRoleLevelUpTime(int roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
        return this;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public RoleInfoBean setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }
}
