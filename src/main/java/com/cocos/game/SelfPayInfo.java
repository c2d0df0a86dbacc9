/*
 * Holds payment-order data for one purchase, filled from a JSON object by initPayInfo. Its keys
 * differ from the field names: accid maps to account_id, goodsID to product_id and payListener to
 * notice_url.
 */
package com.cocos.game;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfPayInfo {
    public String account_id;
    public int vip;
    public int level ;
    public String role_name ;
    public String role_id ;
    public String guildName ;
    public int serverId ;
    public String serverName ;
    public long diamondAmount ;
    public int moneyAmount;
    public String product_id ;
    public String productName;
    public String order_id ;
    public String ext ;
    public String gameMoneyName;
    public String notice_url ;

    public void initPayInfo(JSONObject payInfo) {
        try {
            // Fields are assigned in this order. A missing key or wrong type throws at that key,
            // so earlier fields hold new values and later ones keep their previous values (null or
            // 0 on a fresh object). The error is only logged, so callers get no signal of a
            // partial fill.
            account_id = payInfo.getString("accid");
            role_id = payInfo.getString("roleID");
            role_name = payInfo.getString("roleName");
            level= payInfo.getInt("level");
            vip = payInfo.getInt("vipLevel");
            guildName= payInfo.getString("guildName");
            diamondAmount = payInfo.getLong("diamondAmount");
            serverId = payInfo.getInt("serverID");
            serverName = payInfo.getString("serverName");
            order_id = payInfo.getString("orderID");
            moneyAmount = payInfo.getInt("moneyAmount");
            product_id = payInfo.getString("goodsID");
            productName = payInfo.getString("goodsName");
            ext = payInfo.getString("ext");
            notice_url = payInfo.getString("payListener");
            gameMoneyName =  payInfo.getString("gameMoneyName");

        } catch(JSONException e){
            Log.e("HiGame", "SelfPayInfo err: " +e.getMessage());
        }
    }

}
