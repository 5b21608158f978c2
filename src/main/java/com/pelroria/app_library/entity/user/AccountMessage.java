/*
 * Holds one account's login and profile data: identifiers, a password, WeChat and QQ open ids,
 * limit IP, MAC and phone fields, lock and error-count state, device and channel data, the
 * recommending account, role values, a super-authority string and a login token. Every field is a
 * String except the cached Boolean isSuperAuthority. All members are simple getters and setters
 * apart from isSuperAuthority(). That method derives the Boolean from superAuthoritys the first
 * time it is read while the Boolean is null.
 */
package com.pelroria.app_library.entity.user;

import com.pelroria.app_library.constants.DictConstants;
import com.pelroria.app_library.entity.base.BaseDataInfo;
import com.pelroria.utillibrary.util.StringUtils;

public class AccountMessage extends BaseDataInfo {

    private String accountId;

    private String accountNumber;
    private String accountPassword;
    private String lastExitTime;
    private String wxOpenId;
    private String qqOpenId;
    private String limitIpAddress;
    private String limitMacAddress;
    private String limitPhoneAddress;
    private String accountStatus;
    private String numberLockTime;
    private String passWordErrorNum;
    private String onlineTime;
    private String accountPhone;
    private String channelCode;
    private String deviceId;
    private String deviceType;
    private String recommendAccountId;
    private String recommendAccountNumber;

    private String roleValues;
    /**
     * Raw text that isSuperAuthority() searches for the YES value of DictConstants.EnableType.
     */
    private String superAuthoritys;
    /**
     * Cache for isSuperAuthority(), where null means not yet derived. It is assigned only by
     * setSuperAuthority or by an isSuperAuthority() call that finds it null.
     */
    private Boolean isSuperAuthority;
    private String loginToken;


    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountPassword() {
        return accountPassword;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public String getAccountPhone() {
        return accountPhone;
    }

    public void setAccountPhone(String accountPhone) {
        this.accountPhone = accountPhone;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public String getLimitIpAddress() {
        return limitIpAddress;
    }

    public void setLimitIpAddress(String limitIpAddress) {
        this.limitIpAddress = limitIpAddress;
    }

    public String getLimitMacAddress() {
        return limitMacAddress;
    }

    public void setLimitMacAddress(String limitMacAddress) {
        this.limitMacAddress = limitMacAddress;
    }

    public String getLimitPhoneAddress() {
        return limitPhoneAddress;
    }

    public void setLimitPhoneAddress(String limitPhoneAddress) {
        this.limitPhoneAddress = limitPhoneAddress;
    }

    public String getNumberLockTime() {
        return numberLockTime;
    }

    public void setNumberLockTime(String numberLockTime) {
        this.numberLockTime = numberLockTime;
    }

    public String getPassWordErrorNum() {
        return passWordErrorNum;
    }

    public void setPassWordErrorNum(String passWordErrorNum) {
        this.passWordErrorNum = passWordErrorNum;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getLastExitTime() {
        return lastExitTime;
    }

    public void setLastExitTime(String lastExitTime) {
        this.lastExitTime = lastExitTime;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getRecommendAccountId() {
        return recommendAccountId;
    }

    public void setRecommendAccountId(String recommendAccountId) {
        this.recommendAccountId = recommendAccountId;
    }

    public String getRecommendAccountNumber() {
        return recommendAccountNumber;
    }

    public void setRecommendAccountNumber(String recommendAccountNumber) {
        this.recommendAccountNumber = recommendAccountNumber;
    }

    public String getSuperAuthoritys() {
        return superAuthoritys;
    }

    public String getRoleValues() {
        return roleValues;
    }

    public void setRoleValues(String roleValues) {
        this.roleValues = roleValues;
    }

    /**
     * Does not reset the cached flag, so a value that isSuperAuthority() has already derived stays
     * as it was.
     */
    public void setSuperAuthoritys(String superAuthoritys) {
        this.superAuthoritys = superAuthoritys;
    }

    /**
     * Returns the cached Boolean as it is, so it is null until isSuperAuthority() or
     * setSuperAuthority has run. Use isSuperAuthority() for a derived answer.
     */
    public Boolean getSuperAuthority() {
        return isSuperAuthority;
    }

    /**
     * Passing null forces the next isSuperAuthority() call to recompute from superAuthoritys;
     * passing true or false overrides whatever that string holds.
     */
    public void setSuperAuthority(Boolean superAuthority) {
        isSuperAuthority = superAuthority;
    }

    /**
     * Computes the flag once and caches it. Later changes made through setSuperAuthoritys are
     * ignored until setSuperAuthority(null) clears the cache.
     */
    public boolean isSuperAuthority() {
        if (this.isSuperAuthority == null) {
            // The test is a substring search, not a lookup in a list, so the YES value anywhere in
            // superAuthoritys gives true, even inside a longer token. A string that
            // StringUtils.isEmpty rejects gives false.
            if (!StringUtils.isEmpty(superAuthoritys) && this.superAuthoritys.contains(DictConstants.EnableType.YES.getValue())) {
                this.isSuperAuthority = true;
            }else{
                this.isSuperAuthority = false;
            }
        }
        // Auto-unboxes the cached Boolean; the branch above has just made it non-null whenever it
        // was null.
        return isSuperAuthority;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
