/* Stand-in for the Douyin game SDK's data-link reporting service. */
package com.bytedance.ttgame.tob.optional.datalink.api;

public interface IDataLinkService {
    boolean onGameActive();

    boolean onAccountRegister(String userId);

    boolean onRoleRegister(String userId, String roleId);

    boolean onAccountLogin(String userId, long lastLoginTime);

    boolean onRoleLogin(String userId, String roleId, long lastLoginTime);

    boolean onPay(String userId, String roleId, String orderId, int amountCent, String currency, String channel, String extra);
}
