/*
 * Handles phone-and-password sign-in and then routes the user by how many groups the server
 * returns. onCreate binds the views and builds a drop-down of phone numbers saved in the local
 * database; picking one fills the phone field. Pressing login runs checkLogin, then LoginUser
 * posts the credentials with device and app details. On success it writes the returned account
 * fields into the shared preferences from Common, remembers the number, and opens XiaoquActivity
 * or MainTabActivity. The phoneNums list loaded at creation backs both the drop-down and
 * isDeleteTable, which trims the stored numbers after a login.
 */
package com.bririvo.qinghai.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.DianhuahaomaAdapter;
import com.bririvo.qinghai.jpush.JPushUtils;
import com.bririvo.qinghai.po.PhoneNum;
import com.bririvo.qinghai.shouye.MainTabActivity;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.NetWork;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录
 */
public class LoginActivity extends BaseActivityNew implements View.OnClickListener {

    /**
     * Input fields read by checkLogin and LoginUser; et_telephone is also written when a saved
     * number is picked from the drop-down.
     */
    private EditText et_telephone, et_password;
    /**
     * btn_xuanze opens the drop-down of saved phone numbers and btn_login starts the sign-in; both
     * are routed through onClick.
     */
    private Button btn_login, btn_xuanze;
    private TextView tv_find_password, tv_youke;
    /**
     * Preferences from Common.getSharedPreferences; the login success handler writes every account
     * and group field here, and toRegister reads _phone_number back from it.
     */
    private SharedPreferences share;
    private RelativeLayout linear;
    /**
     * Drop-down of saved numbers, built once in initXuanzePopWindow and shown under et_telephone
     * from onClick.
     */
    private PopupWindow pop;
    /**
     * Snapshot of the saved PhoneNum rows taken when the screen is created. It backs the drop-down
     * adapter and is what isDeleteTable counts, so rows saved after onCreate are not in it.
     */
    List<PhoneNum> phoneNums;

    /**
     * findView must run first so that share and et_telephone exist. initXuanzePopWindow must run
     * before any click, because onClick uses pop directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findView();
        initXuanzePopWindow();
    }

    /**
     * Looks up the widgets and loads share. It routes clicks on the login button, the number
     * picker and both text links to this activity's onClick.
     */
    private void findView() {
        share = Common.getSharedPreferences(getApplicationContext());
        et_telephone = (EditText) findViewById(R.id.et_telephone);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_find_password = (TextView) findViewById(R.id.tv_find_password);
        tv_youke = (TextView) findViewById(R.id.tv_youke);

        btn_login.setOnClickListener(this);
        tv_find_password.setOnClickListener(this);
        tv_youke.setOnClickListener(this);

        btn_xuanze = (Button) findViewById(R.id.btn_xuanze);
        btn_xuanze.setOnClickListener(this);

        linear = (RelativeLayout) findViewById(R.id.linear);

    }

    /**
     * Loads the saved numbers through the inherited dbUtils and wires them into a popup list. A
     * DbException is printed and the list stays as the empty one created first; a null result is
     * also replaced, so phoneNums is non-null when this method returns.
     */
    private void initXuanzePopWindow() {
        phoneNums = new ArrayList<PhoneNum>();
        try {
            phoneNums = dbUtils.findAll(PhoneNum.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (phoneNums == null) {
            phoneNums = new ArrayList<PhoneNum>();
        }
        System.out.println("phoneNums长度:" + phoneNums.size());
        View view = LayoutInflater.from(this).inflate(
                R.layout.simple_listview, null);
        // The popup width is the display width minus 120 pixels, for example 960 on a screen 1080
        // pixels wide; the height wraps the list.
        pop = new PopupWindow(view, getWindowManager().getDefaultDisplay()
                .getWidth() - 120, LayoutParams.WRAP_CONTENT);
        // Setting a background drawable is what lets the outside-touch setting below dismiss the
        // popup on older Android versions.
        pop.setBackgroundDrawable(new BitmapDrawable()); // 设置背景透明
        pop.setOutsideTouchable(true);// 点击弹窗外隐藏自身
        pop.setTouchable(true);
        // Being focusable, the popup takes touch and the back key while it is shown, so back
        // closes it before leaving the screen.
        pop.setFocusable(true);

        pop.setContentView(view);

        // 填充数据给POP显示
        ListView lv = (ListView) view.findViewById(R.id.listview);
        // The adapter is given the same phoneNums list instance, so the position in onItemClick
        // indexes straight into phoneNums.
        DianhuahaomaAdapter adapter = new DianhuahaomaAdapter(this, phoneNums);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Puts the chosen saved number into the phone field and closes the drop-down; the
                // password field is left untouched.
                et_telephone.setText(phoneNums.get(position).getPhoneNum());
                pop.dismiss();
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Dispatches on the view id. The password-recovery and guest links only show a toast and open
     * no screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_xuanze:
                pop.showAsDropDown(et_telephone);
                break;
            case R.id.btn_login:
                LoginUser();
                break;
            case R.id.tv_find_password:
                Toast.makeText(this, "请联系小区物管", Toast.LENGTH_SHORT).show();
                break;

            case R.id.tv_youke:
                Toast.makeText(this, "游客功能暂时未开放!", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    /**
     * 用户登录
     */
    private void LoginUser() {
        // checkLogin already shows the toast for the first rule that fails, so nothing else is
        // done here when it returns false.
        boolean registeSuccess = checkLogin();
        if (registeSuccess) {
            // The request carries the trimmed credentials, a fixed platform tag, a random UUID as
            // app_key, the response format, the OS release, the device model and the app version
            // name.
            PathMap map = new PathMap();
            map.put("username", et_telephone.getText().toString().trim());
            Log.i("getinfo", "username:::" + et_telephone.getText().toString().trim());
            map.put("password", et_password.getText().toString().trim());
            Log.i("getinfo", "password:::" + "***");

            map.put("platform", "droid");
            Log.i("getinfo", "platform:::" + "droid");
            // A new random UUID is generated on every login attempt, so app_key differs between
            // attempts.
            map.put("app_key", UUID.randomUUID().toString());
            Log.i("getinfo", "app_key:::" + UUID.randomUUID().toString());
            map.put("alt", "json");
            Log.i("getinfo", "alt:::" + "json");
            // GetloadPhoneModel builds a new map on each call, so it is invoked once for every key
            // that is read and logged here.
            map.put("sversion", GetloadPhoneModel().get("OsVersion"));
            Log.i("getinfo", "sversion:::" + GetloadPhoneModel().get("OsVersion"));
            map.put("models", GetloadPhoneModel().get("PhoneModel"));
            Log.i("getinfo", "models:::" + GetloadPhoneModel().get("PhoneModel"));
            map.put("appversion", getAppVersionName(this));
            Log.i("getinfo", "appversion:::" + getAppVersionName(this));
            Log.i("getinfo", "请求URL：：：：" + Apps.apiUrl() + "/Authentication/Login/launch");

            // The path passed here is relative; toRegister, by contrast, passes a full URL built
            // from Apps.apiUrl() together with setFullBack(true).
            HttpKit.create()
                    .post(
                            this,
                            "/Authentication/Login/launch",
                            map,
                            new HttpPathMapResp() {
                                @Override
                                public void success(final PathMap path) {
                                    Log.v("登录", path.toString());

                                    Log.i("getinfo", "登录成功：：：" + path.toString());

                                    // All account fields come from the show_data object of the
                                    // response. The screen it leads to is chosen by the size of
                                    // its groupArr list.
                                    PathMap map = path.getPathMap("show_data");
                                    System.out.println("actype:" + map.getString("actype"));
                                    // Each key gets its own edit and a synchronous commit on the
                                    // calling thread. toRegister later reads _phone_number from
                                    // share, so these writes must happen before it runs.
                                    share.edit()
                                            .putString("_actype",
                                                    map.getString("actype"))
                                            .commit();
                                    share.edit()
                                            .putString("_token",
                                                    map.getString("token"))
                                            .commit();
                                    share.edit()
                                            .putString("_user_id",
                                                    map.getString("uid"))
                                            .commit();
                                    share.edit()
                                            .putString("_user_name",
                                                    map.getString("user_name"))
                                            .commit();
                                    share.edit()
                                            .putString("_phone_number",
                                                    map.getString("mobile"))
                                            .commit();
                                    share.edit()
                                            .putString(
                                                    "_user_pwd",
                                                    et_password.getText().toString()
                                                            .trim()).commit();
                                    share.edit()
                                            .putString(
                                                    "_group_head_porarait",
                                                    map.getString("head_portrait"))
                                            .commit();
                                    share.edit()
                                            .putString(
                                                    "_subscriber_identity",
                                                    map.getString("subscriber_identity"))
                                            .commit();

                                    // The row id is the trimmed phone number itself, so each
                                    // number corresponds to a single row id.
                                    PhoneNum phoneNum = new PhoneNum();
                                    phoneNum.setId(""
                                            + et_telephone.getText().toString()
                                            .trim());
                                    phoneNum.setPhoneNum(et_telephone.getText()
                                            .toString().trim());

                                    System.out.println("subscriber_identity:"
                                            + map.getString("subscriber_identity")
                                            .trim());

                                    // Registers the trimmed subscriber_identity as the push alias
                                    // through JPushUtils; the same value was stored above under
                                    // _subscriber_identity.
                                    JPushUtils.setAlias(LoginActivity.this, map.getString("subscriber_identity").trim());

                                    // user_phone keeps the trimmed number of the account that just
                                    // signed in, separate from the saved-number history below.
                                    share.edit()
                                            .putString(
                                                    "user_phone",
                                                    et_telephone.getText().toString()
                                                            .trim()).commit();
                                    // A failed save is only printed, and the login still goes on
                                    // to the navigation below.
                                    try {
                                        dbUtils.save(phoneNum);
                                    } catch (DbException e1) {
                                        e1.printStackTrace();
                                    }
                                    // _dianhuahaoma holds the numbers as a comma-terminated
                                    // string. Starting from empty, a login with 13900000000 stores
                                    // "13900000000,", the next new number is appended after it,
                                    // and a number already contained in the string is not added
                                    // again.
                                    String before = share.getString(
                                            "_dianhuahaoma", "");
                                    if (!before.contains(et_telephone.getText()
                                            .toString())) {
                                        share.edit()
                                                .putString(
                                                        "_dianhuahaoma",
                                                        before
                                                                + et_telephone
                                                                .getText()
                                                                .toString()
                                                                + ",")
                                                .commit();
                                    }
                                    System.out.println(map
                                            .getString("head_portrait") + ".......");

                                    // groupArr is copied into a fresh list, and its size picks one
                                    // of three routes: several groups, exactly one group, or none.
                                    List<PathMap> groupArr = new ArrayList<PathMap>();
                                    groupArr.addAll(map.getList("groupArr",
                                            PathMap.class));
                                    StringBuffer group_arr_identity = new StringBuffer();
                                    StringBuffer group_arr_name = new StringBuffer();
                                    StringBuffer group_arr_type = new StringBuffer();
                                    StringBuffer group_arr_doorplate = new StringBuffer();
                                    // With several groups, each field is joined with a trailing
                                    // comma and the last comma is then cut off. For example,
                                    // identities "a" and "b" build "a,b,", and substring(0, length
                                    // - 1) stores "a,b". The single-group _group_* keys are not
                                    // written in this branch.
                                    if (groupArr.size() > 1) {

                                        for (int i = 0; i < groupArr.size(); i++) {
                                            group_arr_identity.append(groupArr
                                                    .get(i).getString("identity")
                                                    + ",");
                                            group_arr_name.append(groupArr
                                                    .get(i).getString(
                                                            "street_name")
                                                    + ",");
                                            group_arr_type.append(groupArr
                                                    .get(i).getString(
                                                            "group_type")
                                                    + ",");
                                            group_arr_doorplate.append(groupArr
                                                    .get(i).getString(
                                                            "doorplate")
                                                    + ",");
                                        }

                                        share.edit()
                                                .putString(
                                                        "_group_arr_identity",
                                                        group_arr_identity
                                                                .toString()
                                                                .substring(
                                                                        0,
                                                                        group_arr_identity
                                                                                .length() - 1))
                                                .commit();
                                        share.edit()
                                                .putString(
                                                        "_group_arr_name",
                                                        group_arr_name
                                                                .toString()
                                                                .substring(
                                                                        0,
                                                                        group_arr_name
                                                                                .length() - 1))
                                                .commit();
                                        share.edit()
                                                .putString(
                                                        "_group_arr_type",
                                                        group_arr_type
                                                                .toString()
                                                                .substring(
                                                                        0,
                                                                        group_arr_type
                                                                                .length() - 1))
                                                .commit();
                                        share.edit()
                                                .putString(
                                                        "_group_arr_doorplate",
                                                        group_arr_doorplate
                                                                .toString()
                                                                .substring(
                                                                        0,
                                                                        group_arr_doorplate
                                                                                .length() - 1))
                                                .commit();
                                        // The user is sent to XiaoquActivity. Then the push
                                        // registration is sent, the saved-number table is trimmed
                                        // and this screen is closed, in that order.
                                        startActivity(new Intent(
                                                LoginActivity.this,
                                                XiaoquActivity.class));
                                        toRegister();
                                        isDeleteTable();
                                        finish();
                                    } else if (groupArr.size() == 1) {
                                        // With exactly one group, the values are stored with no
                                        // separator. They are written both to the _group_arr_*
                                        // list keys and to the _group_* keys for the selected
                                        // group, so MainTabActivity can be opened directly.
                                        group_arr_identity.append(groupArr
                                                .get(0).getString("identity"));
                                        group_arr_name
                                                .append(groupArr.get(0)
                                                        .getString("street_name"));
                                        group_arr_type
                                                .append(groupArr.get(0)
                                                        .getString("group_type"));
                                        group_arr_doorplate
                                                .append(groupArr.get(0)
                                                        .getString("doorplate"));

                                        share.edit()
                                                .putString(
                                                        "_group_arr_identity",
                                                        group_arr_identity
                                                                .toString())
                                                .commit();
                                        share.edit()
                                                .putString(
                                                        "_group_arr_name",
                                                        group_arr_name
                                                                .toString())
                                                .commit();
                                        share.edit()
                                                .putString(
                                                        "_group_arr_type",
                                                        group_arr_type
                                                                .toString())
                                                .commit();
                                        share.edit()
                                                .putString(
                                                        "_group_arr_doorplate",
                                                        group_arr_doorplate
                                                                .toString())
                                                .commit();
                                        share.edit()
                                                .putString(
                                                        "_group_identity",
                                                        group_arr_identity
                                                                .toString())
                                                .commit();
                                        share.edit()
                                                .putString(
                                                        "_group_name",
                                                        group_arr_name
                                                                .toString())
                                                .commit();
                                        share.edit()
                                                .putString(
                                                        "_group_type",
                                                        group_arr_type
                                                                .toString())
                                                .commit();
                                        share.edit()
                                                .putString(
                                                        "_group_doorplate",
                                                        group_arr_doorplate
                                                                .toString())
                                                .commit();
                                        startActivity(new Intent(
                                                LoginActivity.this,
                                                MainTabActivity.class));
                                        // The push registration, the trimming of saved numbers and
                                        // finish follow the same order as in the several-groups
                                        // branch.
                                        toRegister();
                                        isDeleteTable();
                                        finish();

                                    } else {
                                        // With no groups, no group keys are written and toRegister
                                        // is not called. Only the saved numbers are trimmed before
                                        // MainTabActivity opens.
                                        startActivity(new Intent(
                                                LoginActivity.this,
                                                MainTabActivity.class));
                                        isDeleteTable();
                                        finish();
                                    }
                                }

                                @Override
                                public void fail(HttpError fail) {
                                    Log.i("getinfo", "登录失败：：" + fail.toString());
                                    if (!NetWork
                                            .isNetworkConnected(getApplicationContext())) {
                                        showToastMessage("当前网络不稳定");
                                    } else {
                                        showToastMessage("账号或者密码错误");
                                    }

                                }
                            });
        }
    }

    /**
     * 已保存三个及以上号码时删除最早的一条
     */
    private void isDeleteTable() {
        // Uses the phoneNums snapshot from onCreate rather than a new query, so the number saved
        // during this login is not counted. With three or more rows, the row at index 0 of
        // findAll's result is deleted by its id. For example, with A, B and C saved beforehand, A
        // is removed, leaving B, C and any number this login saved. A failed delete is only
        // printed.
        if (phoneNums != null) {
            if (phoneNums.size() > 0) {
                if (phoneNums.size() >= 3) {
                    try {
                        dbUtils.deleteById(PhoneNum.class, phoneNums.get(0)
                                .getId());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reports the login to the LoginPush endpoint as a GET with a full URL. The base arguments
     * come from Common.getArgs. userid is the mobile number just committed to share, and pushid is
     * read from the default preferences rather than share, falling back to an empty string. The
     * result is only logged, failures are ignored, and the caller uses no result from it.
     */
    private void toRegister() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(this);

        PathMap map = Common.getArgs(this);
        map.put("userid", share.getString("_phone_number", ""));
        map.put("pushid", sp.getString("user_id", ""));
        map.put("sjname", "qinghaishiguang");
        HttpKit.create().setFullBack(true)
                .get(Apps.apiUrl() + "/index.php/Push/Pushrolls/LoginPush", map, new HttpPathMapResp() {

            @Override
            public void success(PathMap result) {
                Log.e("success", result.toString());
            }

            @Override
            public void fail(HttpError error) {

            }
        });


    }

    /**
     * 检查登录输入
     *
     * @return 输入有效返回true
     */
    private boolean checkLogin() {
        // The checks run in order and stop at the first failure: empty phone, then empty password,
        // then a trimmed phone length other than 11. For example, "1390000" with a password gets
        // the 11-digit message. Only the length is checked here, not the digits.
        boolean registeSuccess = false;
        if (et_telephone.getText().toString().trim().equals("")) {
            showToastMessage("请输入您的手机号码!");
        } else if (et_password.getText().toString().trim().equals("")) {
            showToastMessage("请输入您的密码!");
        } else if (et_telephone.getText().toString().trim().length() != 11) {
            showToastMessage("手机号码必须是11位");
        } else {
            registeSuccess = true;
        }
        return registeSuccess;
    }

    /**
     *
     * 手机号验证
     *
     * @param mobiles 手机号码
     * @return 验证成功返回true，验证失败返回false
     */
    public static boolean isMobileNO(String mobiles) {
        // The pattern matches exactly 11 digits: a 1, then a digit from 3 to 9, then nine more
        // digits. "13900000000" matches; "12900000000" fails on its second digit and "1390000000"
        // fails because it has only ten digits.
        Pattern p = Pattern
                .compile("^1[3-9]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Reads versionName from this package's PackageInfo. It returns an empty string when the name
     * is null or empty, and also when the lookup throws; in that case the exception is logged.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            int versionCode = pi.versionCode;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * Returns a new map holding Build.MODEL under PhoneModel, Build.VERSION.SDK under SdkVersion
     * and Build.VERSION.RELEASE under OsVersion; LoginUser reads only OsVersion and PhoneModel.
     */
    private Map<String, String> GetloadPhoneModel() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        TelephonyManager systemService = (TelephonyManager) getSystemService(
                "phone");
        String PhoneModel = android.os.Build.MODEL; // 手机型号
        hashMap.put("PhoneModel", PhoneModel);
        String SdkVersion = android.os.Build.VERSION.SDK; // 手机SDK版本
        hashMap.put("SdkVersion", SdkVersion);
        String OsVersion = android.os.Build.VERSION.RELEASE; // 手机Android版本
        hashMap.put("OsVersion", OsVersion);
        return hashMap;
    }




    /**
     * Returns the line-1 number reported by TelephonyManager. That value can be null or empty when
     * the SIM does not expose it, and reading it needs the phone-state permission.
     */
    private String GetloadPhoneNumber() {
        TelephonyManager phoneMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String PhoneNumber = phoneMgr.getLine1Number(); // 手机号码
        return PhoneNumber;
    }

}
