package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.data.IZenvovoDataManager;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.ky.com.usdk.USDK;
import com.ky.com.usdk.model.RoleParams;

/**
 * 数据收集管理器
 */
public class ZenvovoDataManagerImpl implements IZenvovoDataManager {
    private String TAG;
    private static ZenvovoDataManagerImpl instance;

    public static ZenvovoDataManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoDataManagerImpl.class) {
                if (instance == null) {
                    instance = new ZenvovoDataManagerImpl();
                }
            }
        }
        return instance;
    }

    public ZenvovoDataManagerImpl() {
        super();
        TAG = getClass().getSimpleName();
    }

    /*透传:uploadRoleInfo
     * 参数名	参数描述
serverno	角色所属服务器编号
server_name	角色所属服务器名称
role_id	角色Id
role_name	角色名
role_level  角色等级
role_creat_time	角色创建时间，毫秒单位
role_upgrade_time	角色升级时间，毫秒单位
role_vip_level	角色Vip等级
role_power  角色战力
role_gameunion_id	角色公会Id
role_gameunion_level	角色公会等级
role_gameunion_name	角色公会名字
role_gameunion_leder	角色公会会长
role_gamegold_balance	角色游戏币余额



 */


    /**
     * 升阶接口
     */
    private void roleLevelChageEvent(Activity act, ParamsContainer param) {
        // Builds RoleParams from the container and uploads it. Any exception is logged and not
        // rethrown, so the game flow continues.
        Log.e(TAG, "进入日志上报-等级变化roleLevelChageEvent");
        try {
            String roleId = "";
            String roleName = "";
            String serverId = "";
            String serverName = "";
            String roleLevel = "";
            String partyName = "";
            String vipLevel = "";
            String CurrencyName = "";

            RoleParams info = new RoleParams();

            // Every key is read and logged. Only serverno, server_name, role_id, role_name,
            // role_level, role_creat_time, role_vip_level, role_gameunion_name and
            // role_gamegold_balance reach RoleParams.
            String serverno = param.getString("serverno");
            Log.i(TAG, "serverno " + serverno);
            String server_name = param.getString("server_name");
            Log.i(TAG, "server_name " + server_name);
            String role_id = param.getString("role_id");
            Log.i(TAG, "role_id " + role_id);
            String role_level = param.getString("role_level");
            Log.i(TAG, "role_level " + role_level);
            String role_creat_time = param.getString("role_creat_time");
            Log.i(TAG, "role_creat_time " + role_creat_time);
            String role_name = param.getString("role_name");
            Log.i(TAG, "role_name " + role_name);
            String role_upgrade_time = param.getString("role_upgrade_time");
            Log.i(TAG, "role_upgrade_time " + role_upgrade_time);
            String role_vip_level = param.getString("role_vip_level");
            Log.i(TAG, "role_vip_level " + role_vip_level);
            String role_gameunion_name = param.getString("role_gameunion_name");
            Log.i(TAG, "role_gameunion_name " + role_gameunion_name);
            String role_gamegold_balance = param.getString("role_gamegold_balance");
            Log.i(TAG, "role_gamegold_balance " + role_gamegold_balance);
            String role_power = param.getString("role_power");
            Log.i(TAG, "role_power " + role_power);
            String role_gameunion_id = param.getString("role_gameunion_id");
            Log.i(TAG, "role_gameunion_id " + role_gameunion_id);
            String role_gameunion_leder = param.getString("role_gameunion_leder");
            Log.i(TAG, "role_gameunion_leder " + role_gameunion_leder);
            String role_gameunion_level = param.getString("role_gameunion_level");
            Log.i(TAG, "role_gameunion_level " + role_gameunion_level);

            roleId = role_id;
            roleName = role_name;
            // serverno maps to the server id, server_name to the server name.
            serverId = serverno;
            serverName = server_name;
            // The guild name is sent as party name.
            partyName = role_gameunion_name;
            roleLevel = role_level;
            vipLevel = role_vip_level;
            // Currency name is fixed for all three events.
            CurrencyName = "金币";


            info.setRoleid(roleId);
            info.setRoleName(roleName);
            info.setServerId(serverId);
            info.setServerName(serverName);
            info.setPartyName(partyName);
            info.setRoleLevel(roleLevel);
            info.setRoleBalance(role_gamegold_balance);
            info.setRoleVip(vipLevel);
            info.setCurrencyName(CurrencyName);

            // The role keeps its given creation time; the level-up time is the upload time.
            info.setRoleCreateTime(Long.parseLong(role_creat_time));
            info.setRoleLevelUpTime(System.currentTimeMillis());

            USDK.manager(act).uploadRoleInfo(info);
        } catch (Exception ex) {

            Log.e(TAG, ex.getMessage());
        }
    }

    /**
     * Entering the game uploads the same RoleParams mapping as a level change, with the given
     * level-up time.
     */
    private void startGameEvent(Activity act, ParamsContainer param) {
        Log.e(TAG, "进入日志上报-进入游戏startGameEvent");
        try {
            String roleId = "";
            String roleName = "";
            String serverId = "";
            String serverName = "";
            String roleLevel = "";
            String partyName = "";
            String vipLevel = "";
            String CurrencyName = "";

            RoleParams info = new RoleParams();

            String serverno = param.getString("serverno");
            Log.i(TAG, "serverno " + serverno);
            String server_name = param.getString("server_name");
            Log.i(TAG, "server_name " + server_name);
            String role_id = param.getString("role_id");
            Log.i(TAG, "role_id " + role_id);
            String role_level = param.getString("role_level");
            Log.i(TAG, "role_level " + role_level);
            String role_creat_time = param.getString("role_creat_time");
            Log.i(TAG, "role_creat_time " + role_creat_time);
            String role_name = param.getString("role_name");
            Log.i(TAG, "role_name " + role_name);
            String role_upgrade_time = param.getString("role_upgrade_time");
            Log.i(TAG, "role_upgrade_time " + role_upgrade_time);
            String role_vip_level = param.getString("role_vip_level");
            Log.i(TAG, "role_vip_level " + role_vip_level);
            String role_gameunion_name = param.getString("role_gameunion_name");
            Log.i(TAG, "role_gameunion_name " + role_gameunion_name);
            String role_gamegold_balance = param.getString("role_gamegold_balance");
            Log.i(TAG, "role_gamegold_balance " + role_gamegold_balance);
            String role_power = param.getString("role_power");
            Log.i(TAG, "role_power " + role_power);
            String role_gameunion_id = param.getString("role_gameunion_id");
            Log.i(TAG, "role_gameunion_id " + role_gameunion_id);
            String role_gameunion_leder = param.getString("role_gameunion_leder");
            Log.i(TAG, "role_gameunion_leder " + role_gameunion_leder);
            String role_gameunion_level = param.getString("role_gameunion_level");
            Log.i(TAG, "role_gameunion_level " + role_gameunion_level);

            roleId = role_id;
            roleName = role_name;
            serverId = serverno;
            serverName = server_name;
            partyName = role_gameunion_name;
            roleLevel = role_level;
            vipLevel = role_vip_level;
            // Same fixed currency name as the other events.
            CurrencyName = "金币";


            info.setRoleid(roleId);
            info.setRoleName(roleName);
            info.setServerId(serverId);
            info.setServerName(serverName);
            info.setPartyName(partyName);
            info.setRoleLevel(roleLevel);
            info.setRoleBalance(role_gamegold_balance);
            info.setRoleVip(vipLevel);
            info.setCurrencyName(CurrencyName);

            // An existing role keeps its given create and level-up times.
            info.setRoleCreateTime(Long.parseLong(role_creat_time));
            info.setRoleLevelUpTime(Long.parseLong(role_upgrade_time));

            USDK.manager(act).uploadRoleInfo(info);
        } catch (Exception ex) {

            Log.e(TAG, ex.getMessage());
        }

    }


    /**
     * Role creation uploads the same mapping; role_level is sent as given even for a new role.
     */
    private void createRoleEvent(Activity act, ParamsContainer param) {
        Log.e(TAG, "进入日志上报-创建角色createRoleEvent");
        try {
            String roleId = "";
            String roleName = "";
            String serverId = "";
            String serverName = "";
            String roleLevel = "";
            String partyName = "";
            String vipLevel = "";
            String CurrencyName = "";

            RoleParams info = new RoleParams();

            String serverno = param.getString("serverno");
            Log.i(TAG, "serverno " + serverno);
            String server_name = param.getString("server_name");
            Log.i(TAG, "server_name " + server_name);
            String role_id = param.getString("role_id");
            Log.i(TAG, "role_id " + role_id);
            String role_level = param.getString("role_level");
            Log.i(TAG, "role_level " + role_level);
            String role_creat_time = param.getString("role_creat_time");
            Log.i(TAG, "role_creat_time " + role_creat_time);
            String role_name = param.getString("role_name");
            Log.i(TAG, "role_name " + role_name);
            String role_upgrade_time = param.getString("role_upgrade_time");
            Log.i(TAG, "role_upgrade_time " + role_upgrade_time);
            String role_vip_level = param.getString("role_vip_level");
            Log.i(TAG, "role_vip_level " + role_vip_level);
            String role_gameunion_name = param.getString("role_gameunion_name");
            Log.i(TAG, "role_gameunion_name " + role_gameunion_name);
            String role_gamegold_balance = param.getString("role_gamegold_balance");
            Log.i(TAG, "role_gamegold_balance " + role_gamegold_balance);
            String role_power = param.getString("role_power");
            Log.i(TAG, "role_power " + role_power);
            String role_gameunion_id = param.getString("role_gameunion_id");
            Log.i(TAG, "role_gameunion_id " + role_gameunion_id);
            String role_gameunion_leder = param.getString("role_gameunion_leder");
            Log.i(TAG, "role_gameunion_leder " + role_gameunion_leder);
            String role_gameunion_level = param.getString("role_gameunion_level");
            Log.i(TAG, "role_gameunion_level " + role_gameunion_level);

            roleId = role_id;
            roleName = role_name;
            serverId = serverno;
            serverName = server_name;
            partyName = role_gameunion_name;
            roleLevel = role_level;
            vipLevel = role_vip_level;
            CurrencyName = "金币";


            info.setRoleid(roleId);
            info.setRoleName(roleName);
            info.setServerId(serverId);
            info.setServerName(serverName);
            info.setPartyName(partyName);
            info.setRoleLevel(roleLevel);
            info.setRoleBalance(role_gamegold_balance);
            info.setRoleVip(vipLevel);
            info.setCurrencyName(CurrencyName);

            // Both times are the upload time, not the container's values.
            info.setRoleCreateTime(System.currentTimeMillis());
            info.setRoleLevelUpTime(System.currentTimeMillis());

            USDK.manager(act).uploadRoleInfo(info);
        } catch (Exception ex) {

            Log.e(TAG, ex.getMessage());
        }
    }


    /**
     * Routes the three role events to one upload each; any other type, or null, is ignored.
     */
    @Override
    public void setDatas(Activity activity, ZenvovoDataTypes types, ParamsContainer container) {
        // Types are compared by reference.
        if (ZenvovoDataTypes.DATA_CREATE_ROLE == types) {
            //创建角色
            createRoleEvent(activity, container);

        }
        //角色等级提升
        else if (ZenvovoDataTypes.DATA_ROLE_LEVELUP == types) {
            roleLevelChageEvent(activity, container);
        }
        //进入游戏
        else if (ZenvovoDataTypes.DATA_SERVER_ROLE_INFO == types) {
            startGameEvent(activity, container);
        }

    }

}
