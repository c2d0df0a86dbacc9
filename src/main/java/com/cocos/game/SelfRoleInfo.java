/*
 * Holds role-report data filled from a JSON object by initRoleInfo, mapping uid to roleID and
 * zoneId/zoneName to the server fields. level, vipLevel and serverId are kept as strings.
 */
package com.cocos.game;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfRoleInfo {
    public String reportReason;
    public String accountID;
    public String roleID;
    public String level;
    public String roleName;
    public String vipLevel;
    public String serverId;
    public String serverName;
    public String guildName;
    public long createTime;
    public String leaveTime;

    public void initRoleInfo(JSONObject role){
        try {
            // A missing or mistyped key stops filling at that point and is only logged at debug
            // level. leaveTime is never set here.
            reportReason = role.getString("report_reason");
            accountID = role.getString("accid");
            roleID = role.getString("uid");
            level = role.getString("level");
            roleName = role.getString("userName");
            vipLevel = role.getString("vipLevel");
            serverId = role.getString("zoneId");
            serverName = role.getString("zoneName");
            guildName = role.getString("guildName");
            createTime = role.getLong("createTime");
        } catch(JSONException e){
            Log.d( "HiGame","init: " + e.getMessage());
        }
    }
}
