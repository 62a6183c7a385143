package com.huawei.hms.support.api.entity.game;

/** Stand-in for the player info that a game saves to HMS (see HMSAgent). */
public class GamePlayerInfo {
    public String area;
    public String rank;
    public String role;
    public String sociaty;
}
