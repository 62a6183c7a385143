package com.tencent.msdk.module.user;

/** Stand-in for MSDK's role report of the game's player. */
public class RoleInfo {
    public String serverId;
    public String userLv;
    public String userRoleName;
    public String userParty;
}
