package com.bririvo.qinghai.yaoyiyao;

public class Constance {
public static String apiurl="http://203.0.113.10:8080/qinghaishiguang/new/system/index.php";
public static String getyaoyiyao =apiurl+"/BusinessCenter/WavesHuo/getwave/alt/json";//摇一摇
public static String getjiangpin =apiurl+"/BusinessCenter/WavesHuo/prize/alt/json";//获取微奖品
public static String imgurl="http://203.0.113.10:8080/qinghaishiguang/new/";
public static String gethuodonglist=apiurl+"/BusinessCenter/WavesHuo/getlist/alt/json";
public static String getjiangpinlist=apiurl+"/BusinessCenter/WavesHuo/getrecord/alt/json";
}
