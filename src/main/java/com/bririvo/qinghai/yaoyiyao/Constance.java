/*
 * Holds the server endpoints for the shake-to-win feature. Each URL is the API base from Apps plus
 * a fixed path, computed once when the class is initialized.
 */
package com.bririvo.qinghai.yaoyiyao;

import com.bririvo.kits.Apps;

public class Constance {
public static String apiurl=Apps.apiUrl();
public static String getyaoyiyao =apiurl+"/BusinessCenter/WavesHuo/getwave/alt/json";//摇一摇
public static String getjiangpin =apiurl+"/BusinessCenter/WavesHuo/prize/alt/json";//获取微奖品
/**
 * Image base URL; HuoDongListActivity prefixes relative picture paths with it.
 */
public static String imgurl=Apps.imageUrl();
public static String gethuodonglist=apiurl+"/BusinessCenter/WavesHuo/getlist/alt/json";
public static String getjiangpinlist=apiurl+"/BusinessCenter/WavesHuo/getrecord/alt/json";
}
