package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

/**
 * Stand-in for Huawei's HMS agent, the sign-in and billing service, which is not rebuilt here. It
 * answers on the calling thread; without init every call answers -1000. The public fields show a
 * host what it was sent.
 */
public final class HMSAgent {
    public static final int NO_INIT = -1000;
    public static boolean inited;
    /** HMS connects asked for. */
    public static int connects;

    public static void init(Application app) {
        inited = true;
    }

    public static void destroy() {
        inited = false;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        connects++;
        handler.onConnect(inited ? 0 : NO_INIT);
    }

    public static void checkUpdate(Activity activity) {
    }

    public static final class Game {
        /** The user cancelled the sign-in. */
        public static final int USER_CANCEL = 7003;
        public static boolean floatWindowShown;
        public static GamePlayerInfo savedPlayerInfo;
        private static GameUserData player;
        private static LoginHandler loginHandler;

        /** Stand-in only: the player signed in to HMS, null for none. */
        public static void setPlayer(GameUserData user) {
            player = user;
        }

        /** Stand-in only: the user switches to another account, which the last login's handler hears. */
        public static void switchPlayer(GameUserData user) {
            player = user;
            if (loginHandler != null) {
                loginHandler.onChange();
            }
        }

        /** Answers the signed-in player, or USER_CANCEL when none is. */
        public static void login(LoginHandler handler, int forceLogin) {
            loginHandler = handler;
            if (!inited || player == null) {
                handler.onResult(inited ? USER_CANCEL : NO_INIT, null);
            } else {
                handler.onResult(0, player);
            }
        }

        public static void showFloatWindow(Activity activity) {
            floatWindowShown = inited;
        }

        public static void hideFloatWindow(Activity activity) {
            floatWindowShown = false;
        }

        public static void savePlayerInfo(GamePlayerInfo info, SaveInfoHandler handler) {
            if (inited) {
                savedPlayerInfo = info;
            }
            handler.onResult(inited ? 0 : NO_INIT);
        }
    }

    public static final class Pay {
        /** The user left the payment without paying. */
        public static final int UNPAID = 30000;
        public static PayReq sentPayReq;
        private static int answerCode = UNPAID;
        private static PayResultInfo answer;

        /** For a test alone: the next pay answers this code and result, once. */
        public static void setAnswer(int code, PayResultInfo result) {
            answerCode = code;
            answer = result;
        }

        /** Answers unpaid unless a test set an answer. */
        public static void pay(PayReq req, PayHandler handler) {
            int code = inited ? answerCode : NO_INIT;
            PayResultInfo result = inited ? answer : null;
            answerCode = UNPAID;
            answer = null;
            if (inited) {
                sentPayReq = req;
            }
            handler.onResult(code, result);
        }
    }
}
