/*
 * Runs a background poller that fetches two counts from the server and keeps their latest total in
 * shared preferences. Each start command replaces the timer task, and the first tick only reads
 * the token from the start intent. Later ticks make a chained pair of requests: getNumber adds the
 * "life" count, and only its success calls getXiaoquTZ, which adds the street count and writes the
 * total. The sum field is shared by the timer thread and both callbacks and only goes back to 0
 * after a stored round.
 */
package com.bririvo.qinghai.shouye;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyUtils;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Polls two counters every 30 seconds and adds them into sum, which is stored under "sum" and reset
 * to 0 after each full round.
 */
public class NumberService extends Service {
	 /**
	  * Running total for the current round; it carries over into the next round when the second
	  * request stores nothing.
	  */
	 public int sum=0;
	 
	 static final int UPDATE_INTERVAL=30*1000;
	 /**
	  * Per-category count fields; none of them is read or written in the methods here.
	  */
	 private String n_prefix_num,n_ask_num,n_collect_num,n_wave_num,n_advise_num,n_activity_num,n_street_num; 
	private Timer timer=new Timer();
	private TimerTask pollTask;
	private SharedPreferences share;
	private String token="";
	private String street_identity=null;
	private String subscriber_identity = null;
	private String user_phone = "";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
  @Override
  public void onCreate() {
	  super.onCreate();
	  // Preferences are cached in onCreate, so the callbacks in getXiaoquTZ can write "sum"
	  // without a context lookup.
	  share=Common.getSharedPreferences(getApplicationContext());
		// Writes the current sum, 0 at this point, under "sum" so readers find a value before the
		// first round finishes.
		if (naSum==0) {
			share.edit().putString("sum",""+sum).commit();
		}
  }
  @Override
  public void onDestroy() {
	  // Cancelling the Timer stops every scheduled tick and its thread; the Timer cannot schedule
	  // again afterwards.
	  timer.cancel();
	  super.onDestroy();
  }
  

			
			@Override
			public int onStartCommand(final Intent intent, int flags, int startId){
				// Each start command cancels the previous polling task, so only one poller runs at
				// a time.
				if (pollTask != null) {
					pollTask.cancel();
				}
				// A delay of 0 makes the first tick run at once, and later ticks follow every
				// UPDATE_INTERVAL (30 000 ms).
				timer.scheduleAtFixedRate(pollTask = new TimerTask() {
				public void run() {
					
					try {
						// 第一次只取token，之后每次查询数量
						if (token=="") {
							// The captured intent is the one passed to this start command, so a
							// new command can supply a new token only through a new task.
							token=intent.getExtras().getString("token");
						}
						else {
							if (street_identity == null) {
								// Identities are read once and then kept across ticks and later
								// start commands.
								street_identity = intent.getExtras().getString("street_identity");
							}
							
							if (subscriber_identity == null) {
								subscriber_identity  = intent.getExtras().getString("subscriber_identity");
							}
							
							user_phone = intent.getStringExtra("user_phone");
							// The three identifiers gathered above are sent as the query of the
							// first request in each round.
							getNumber(token,street_identity,subscriber_identity);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}, 0, UPDATE_INTERVAL);
				// If the process is killed, the system restarts the service and redelivers the
				// last intent, so the token extras are there again.
				return START_REDELIVER_INTENT;
			}
  protected  int naSum=0;
	
	public int getHuifuAndTZ() {
		return 0;
	}
	
	//获取回复数量
	private void getNumber(final String token, String street_identity,
			String subscriber_identity) {
		try {
			PathMap map=new PathMap();
			map.put("token",token);
			map.put("street_identity", street_identity);
			map.put("subscriber_identity", subscriber_identity);
		// The request runs asynchronously, so this method returns before any count is added.
		MyUtils.httpGet(this, "/System/Push/showModel/alt/json", map,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				PathMap map= new PathMap(responseInfo.result);
				try {
					PathMap imgMap=map.getPathMap("show_data");
						      String s_luntan = imgMap.getString("life");
						      Log.i("wb", "service里面回复数量:"+s_luntan);
						      // A non-numeric "life" value throws here, and the empty catch ends
						      // the round: the street request is skipped and sum is unchanged.
						      sum+=Integer.valueOf(s_luntan);
						      // The second request is started only after the first count is added,
						      // which keeps the two additions in order within a round.
						      getXiaoquTZ(token);
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("push", ">>>>>>>"+msg);
				Log.i("wb", error.toString());
			}
		});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//小区通知
	public void getXiaoquTZ(String token){
		try {
			PathMap pathmap=new PathMap();
			pathmap.put("token", token);
			pathmap.put("street_identity", street_identity);
				// Sends the token and the cached street_identity field as a POST to the street
				// count endpoint.
				HttpKit.create().post(NumberService.this , "/System/Push/a_number/alt/json",
					pathmap, new HttpPathMapResp() {
						
						@Override
						public void success(PathMap result) {
							PathMap imgMap=result.getPathMap("show_data");
							// When show_data is empty, nothing is stored and sum is not reset, so
							// the "life" count from this round is added again into the next total.
							if (imgMap.size()>=1) {

								PathMap temp=imgMap;
								String n_street=temp.getString("n_street_num");
								Log.i("wb", "service里面小区通知:"+n_street);
								// With life = 3 and n_street_num = 2, the total 5 is logged and
								// stored under "sum", and then sum goes back to 0 for the next round.
								sum+=Integer.valueOf(n_street);
							
								Log.i("getinfo","总数为"+sum);
								share.edit().putString("sum",""+sum).commit();
								sum=0;
							}
						}
						
						@Override
						public void fail(HttpError result) {
							
						}
					});
				
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
