package com.huawei.hms.support.api.entity.game;

/** Stand-in for HMS's signed-in game player (see HMSAgent). */
public class GameUserData {
    private String playerId;
    private String displayName;
    private Integer playerLevel;
    private int isAuth;
    /**
     * Never set here, so both getters give null, unlike an HMS sign-in result.
     */
    private String gameAuthSign;
    private String ts;

    public GameUserData(String playerId, String displayName, Integer playerLevel, int isAuth) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.playerLevel = playerLevel;
        this.isAuth = isAuth;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Integer getPlayerLevel() {
        return playerLevel;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public String getGameAuthSign() {
        return gameAuthSign;
    }

    public String getTs() {
        return ts;
    }
}
