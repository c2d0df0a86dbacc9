/*
 * Keeps the in-memory current account and a cached JSON array of known users, with each entry
 * matched by its core user value. The save and upsert methods read the whole array through
 * CacheHelper, update the first matching entry or append a new one, and write the full array back.
 * The getters scan the same array to map a core user to its session token, or an account name to
 * its account ID. Parse and write errors are logged and swallowed, which leaves the stored list as
 * it was.
 */
package mobi.zendanix.integrate.account;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserStore {
    /**
     * Created on demand by getCurrent, so callers never see null; after clearCurrent the next
     * getCurrent returns a fresh empty AccountInfo.
     */
    private static AccountInfo currentUser;

    public static void clearCurrent() {
        currentUser = null;
    }

    public static AccountInfo getCurrent() {
        if (currentUser == null) {
            currentUser = new AccountInfo();
        }
        return currentUser;
    }

    /**
     * Empty arguments keep the current core user and session token, but an empty accountId always
     * replaces the account ID with DEFAULT_ACCOUNT_ID. The stored list is only touched when
     * hasCredentials() returns true.
     */
    public static void saveCoreUser(Context context, String coreUser, String sessionToken, String accountId) {
        if (!TextUtils.isEmpty(coreUser)) {
            getCurrent().setCoreUser(coreUser);
        }
        if (!TextUtils.isEmpty(sessionToken)) {
            getCurrent().setSessionToken(sessionToken);
        }
        if (!TextUtils.isEmpty(accountId)) {
            getCurrent().setAccountId(accountId);
        } else {
            getCurrent().setAccountId(UserKeys.DEFAULT_ACCOUNT_ID);
        }
        if (getCurrent().hasCredentials()) {
            String userListJson = CacheHelper.getString(context, StorageKeys.USER_LIST_KEY);
            try {
                JSONObject jobj;
                JSONArray jarr;
                //判断精确用户集合是否空
                if (!TextUtils.isEmpty(userListJson)) {
                    jarr = new JSONArray(userListJson);
                    //集合中不为空，遍历是否存在当前用户
                    boolean isExistence = false;
                    for (int i = 0; i < jarr.length(); i++) {
                        jobj = jarr.optJSONObject(i);
                        String coreuser = jobj.optString(UserKeys.KEY_CORE_USER);
                        // Entries with another core user are skipped. On the first match only the
                        // session token is replaced, so that entry keeps its stored account ID and
                        // login account. A non-object element makes optJSONObject return null, and
                        // the catch then ends the save without writing.
                        if (!getCurrent().getCoreUser().equals(coreuser)) {
                            continue;
                        }
                        //这里当token存在时做覆盖
                        jobj.put(UserKeys.KEY_SESSION_TOKEN, getCurrent().getSessionToken());
                        isExistence = true;
                        break;
                    }
                    // A new entry carries the core user, session token and account ID, but no
                    // login account.
                    if (!isExistence) {
                        //集合中不存在，在集合中新增一条
                        jobj = new JSONObject();
                        jobj.put(UserKeys.KEY_CORE_USER, getCurrent().getCoreUser());
                        jobj.put(UserKeys.KEY_SESSION_TOKEN, getCurrent().getSessionToken());
                        jobj.put(UserKeys.KEY_ACCOUNT_ID, getCurrent().getAccountId());
                        jarr.put(jobj);
                    }
                } else {
                    //本地精确用户集合未缓存，新建用户集合存入当前用户
                    jarr = new JSONArray();
                    jobj = new JSONObject();
                    jobj.put(UserKeys.KEY_CORE_USER, getCurrent().getCoreUser());
                    jobj.put(UserKeys.KEY_SESSION_TOKEN, getCurrent().getSessionToken());
                    jobj.put(UserKeys.KEY_ACCOUNT_ID, getCurrent().getAccountId());
                    jarr.put(jobj);
                }
                // The whole array is encrypted again and written back, replacing the previous
                // list.
                userListJson = jarr.toString();
                CacheHelper.putString(context, StorageKeys.USER_LIST_KEY, userListJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike saveCoreUser, an empty accountId keeps the current one. Nothing is written unless
     * both the core user and the account ID are non-empty after the merge. Example:
     * saveLoginAccount(ctx, "u1", "", "") with no earlier account ID returns before reading the
     * list.
     */
    public static void saveLoginAccount(Context context, String coreUser, String loginAccount, String accountId) {
        if (!TextUtils.isEmpty(coreUser)) {
            getCurrent().setCoreUser(coreUser);
        }
        if (!TextUtils.isEmpty(loginAccount)) {
            getCurrent().setLoginAccount(loginAccount);
        }
        if (!TextUtils.isEmpty(accountId)) {
            getCurrent().setAccountId(accountId);
        }

        if (TextUtils.isEmpty(getCurrent().getCoreUser())) {
            return;
        }
        if (TextUtils.isEmpty(getCurrent().getAccountId())) {
            return;
        }
        String userListJson = CacheHelper.getString(context, StorageKeys.USER_LIST_KEY);
        try {
            JSONObject jobj;
            JSONArray jarr;
            //判断精确用户集合是否空
            if (!TextUtils.isEmpty(userListJson)) {
                jarr = new JSONArray(userListJson);
                //集合中不为空，遍历是否存在当前用户
                boolean isExistence = false;
                for (int i = 0; i < jarr.length(); i++) {
                    jobj = jarr.optJSONObject(i);
                    String coreuser = jobj.optString(UserKeys.KEY_CORE_USER);
                    if (!getCurrent().getCoreUser().equals(coreuser)) {
                        continue;
                    }
                    // On a match the account ID is always overwritten and the login account only
                    // when one was passed; the session token is left as stored.
                    jobj.put(UserKeys.KEY_ACCOUNT_ID, getCurrent().getAccountId());
                    if (!TextUtils.isEmpty(loginAccount)) {
                        jobj.put(UserKeys.LOGIN_ACCOUNT, loginAccount);
                    }
                    isExistence = true;
                    break;
                }
                if (!isExistence) {
                    //集合中不存在，在集合中新增一条
                    jobj = new JSONObject();
                    jobj.put(UserKeys.KEY_CORE_USER, getCurrent().getCoreUser());
                    jobj.put(UserKeys.KEY_ACCOUNT_ID, getCurrent().getAccountId());
                    // loginAccount is stored as passed, so an empty one is saved as "", while
                    // JSONObject.put with null removes the key instead.
                    jobj.put(UserKeys.LOGIN_ACCOUNT, loginAccount);
                    jarr.put(jobj);
                }
            } else {
                //本地精确用户集合未缓存，新建用户集合存入当前用户
                jarr = new JSONArray();
                jobj = new JSONObject();
                jobj.put(UserKeys.KEY_CORE_USER, getCurrent().getCoreUser());
                jobj.put(UserKeys.KEY_ACCOUNT_ID, getCurrent().getAccountId());
                jobj.put(UserKeys.LOGIN_ACCOUNT, loginAccount);
                jarr.put(jobj);
            }
            userListJson = jarr.toString();
            CacheHelper.putString(context, StorageKeys.USER_LIST_KEY, userListJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the session token of the first entry with this core user, or "" when none matches,
     * the entry has no token, or no list is stored (parsing "" throws and is caught).
     */
    public static String getTokenForUser(Context context, String coreUser) {
        if (TextUtils.isEmpty(coreUser)) {
            return "";
        }

        String userListJson = CacheHelper.getString(context, StorageKeys.USER_LIST_KEY);
        try {
            JSONArray jarr = new JSONArray(userListJson);

            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jobj = jarr.optJSONObject(i);
                if (coreUser.equals(jobj.optString(UserKeys.KEY_CORE_USER))) {
                    return jobj.optString(UserKeys.KEY_SESSION_TOKEN);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ("");
    }

    /**
     * Two passes: a login account match anywhere in the list wins over a nickname match. Example:
     * if entry A has nickname "bob" and entry B has login account "bob", the call returns B's
     * account ID; with no match it returns "".
     */
    public static String getOpenIdByAccount(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }

        String userListJson = CacheHelper.getString(context, StorageKeys.USER_LIST_KEY);
        try {
            JSONArray jarr = new JSONArray(userListJson);

            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jobj = jarr.optJSONObject(i);
                if (account.equals(jobj.optString(UserKeys.LOGIN_ACCOUNT))) {
                    return jobj.optString(UserKeys.KEY_ACCOUNT_ID);
                }
            }
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jobj = jarr.optJSONObject(i);
                if (account.equals(jobj.optString(UserKeys.KEY_NICKNAME))) {
                    return jobj.optString(UserKeys.KEY_ACCOUNT_ID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Merges by core user and writes only the non-empty arguments, so passing "" for a field keeps
     * what the entry already holds. A new entry gets the core user plus just the non-empty fields.
     */
    public static void upsertUser(Context context, String coreUser, String loginAccount,
                                  String openId, String nickname, String sessionToken) {
        if (TextUtils.isEmpty(coreUser)) {
            return;
        }

        String userListJson = CacheHelper.getString(context, StorageKeys.USER_LIST_KEY);
        try {
            JSONObject jobj;
            JSONArray jarr;
            //判断精确用户集合是否空
            if (!TextUtils.isEmpty(userListJson)) {
                jarr = new JSONArray(userListJson);
                //集合中不为空，遍历是否存在当前用户
                boolean isExistence = false;
                for (int i = 0; i < jarr.length(); i++) {
                    jobj = jarr.optJSONObject(i);
                    String coreuser = jobj.optString(UserKeys.KEY_CORE_USER);
                    if (!coreUser.equals(coreuser)) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(loginAccount)) {
                        jobj.put(UserKeys.LOGIN_ACCOUNT, loginAccount);
                    }
                    if (!TextUtils.isEmpty(openId)) {
                        jobj.put(UserKeys.KEY_ACCOUNT_ID, openId);
                    }
                    if (!TextUtils.isEmpty(nickname)) {
                        jobj.put(UserKeys.KEY_NICKNAME, nickname);
                    }
                    if (!TextUtils.isEmpty(sessionToken)) {
                        //这里当token存在时做覆盖
                        jobj.put(UserKeys.KEY_SESSION_TOKEN, sessionToken);
                    }
                    isExistence = true;
                    break;
                }
                if (!isExistence) {
                    //集合中不存在，在集合中新增一条
                    jobj = new JSONObject();
                    jobj.put(UserKeys.KEY_CORE_USER, coreUser);
                    if (!TextUtils.isEmpty(loginAccount)) {
                        jobj.put(UserKeys.LOGIN_ACCOUNT, loginAccount);
                    }
                    if (!TextUtils.isEmpty(openId)) {
                        jobj.put(UserKeys.KEY_ACCOUNT_ID, openId);
                    }
                    if (!TextUtils.isEmpty(nickname)) {
                        jobj.put(UserKeys.KEY_NICKNAME, nickname);
                    }
                    if (!TextUtils.isEmpty(sessionToken)) {
                        jobj.put(UserKeys.KEY_SESSION_TOKEN, sessionToken);
                    }
                    jarr.put(jobj);
                }
            } else {
                //本地精确用户集合未缓存，新建用户集合存入当前用户
                jarr = new JSONArray();
                jobj = new JSONObject();
                jobj.put(UserKeys.KEY_CORE_USER, coreUser);
                if (!TextUtils.isEmpty(loginAccount)) {
                    jobj.put(UserKeys.LOGIN_ACCOUNT, loginAccount);
                }
                if (!TextUtils.isEmpty(openId)) {
                    jobj.put(UserKeys.KEY_ACCOUNT_ID, openId);
                }
                if (!TextUtils.isEmpty(nickname)) {
                    jobj.put(UserKeys.KEY_NICKNAME, nickname);
                }
                if (!TextUtils.isEmpty(sessionToken)) {
                    jobj.put(UserKeys.KEY_SESSION_TOKEN, sessionToken);
                }
                jarr.put(jobj);
            }
            // New entries are appended at the end, so every lookup returns the earliest stored
            // entry that matches.
            userListJson = jarr.toString();
            CacheHelper.putString(context, StorageKeys.USER_LIST_KEY, userListJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
