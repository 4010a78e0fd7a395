/*
 * Defines the integer codes that AppLogUtils.trackEvent switches on, one per tracked step from app
 * start through login, server choice, level milestones and purchases.
 */
package com.ky.com.usdk.analytics;

/**
 * Interface fields are implicitly public static final, so each code is a compile-time constant
 * usable as a case label; values run 1 to 25 without gaps, and two equal values would stop
 * AppLogUtils from compiling.
 */
public interface InAppEventType {
    int EVENT_APP_OPEN=1;                            //1、	app开启
    int EVENT_SPLASH_SCREEN=2;                    //2、	开启闪屏进程

    int EVENT_CHECK_SOURCE=3;                //3、	进入资源检查

    int EVENT_INIT_LOAD=4;                     //4、	开启初始化加载
    int EVENT_INIT_FINISH=5;              //5、	初始化加载完成


    int EVENT_REQUIRE_LOGIN=6;                   //6、	请求SDK登录
    int EVENT_LOGIN_FINISH=7;                  //7、	获取SDK登录结果
    int EVENT_ANNOUNCEMENT=8;                             //8、	进入公告页面
    int EVENT_SELECT_SERVER=9;                    //9、	进入选服界面
    int EVENT_CREATE_ROLE=10;                    //10、	创建角色（取名画面弹出）
    int EVENT_LOADING=11;                                 //11、	开始各种资源加载
    int EVENT_START_GAME=12;                              //12、	进入游戏
    int EVENT_LEVEL_5=13;                                     //13、	玩家等级达到5级
    int EVENT_LEVEL_10=14;                                    //14、	玩家等级达到10级
    int EVENT_LEVEL_15=15;                                    //15、	玩家等级达到15级
    int EVENT_LEVEL_20=16;                                    //16、	玩家等级达到20级
    int EVENT_LEVEL_25=17;                                    //17、	玩家等级达到25级
    int EVENT_LEVEL_30=18;                                    //18、	玩家等级达到30级
    int EVENT_LEVEL_40=19;                                    //19、	玩家等级达到40级
    int EVENT_LEVEL_50=20;                                //20、	玩家等级达到50级
    int EVENT_CLICK_PURCHASE=21;                            //21、	玩家点击购买（付费）
    int EVENT_PURCHASE_PAGE=22;                            //22、	拉起支付
    int EVENT_PURCHASE_STATUS=23;                          //23、	success
    int EVENT_PURCHASE_SUCCESS=24;                         //24、	充值成功
    /**
     * Besides EVENT_LOGIN_FINISH, this is the only code whose case reads a caller argument.
     */
    int EVENT_PURCHASE_AMOUNT=25;                          //25、	充值金额
}
