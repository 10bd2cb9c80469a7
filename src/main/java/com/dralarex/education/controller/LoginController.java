/*
 * Wraps the login and logout requests made through the inherited mEngine and hands each outcome to
 * the caller's SimpleCallback through onCallback. Each request gets a Volley response listener and
 * an error listener. A null response or a network error reaches the callback as null. A successful
 * login also stores the returned user id and image server in the ConfigDao singleton.
 * PushController reads that stored id before binding or accepting pushes, so login must succeed
 * before push messages are handled.
 */
package com.dralarex.education.controller;

import com.dralarex.education.common.SimpleCallback;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralarex.education.dao.ConfigDao;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.entity.LoginEntity;
import com.dralarex.education.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginController extends BaseController {

    protected static final String TAG = "LoginController";

    /**
     * Single shared instance, created on the first getInstance call and returned on every later
     * call.
     */
    private static LoginController controller;

    public static LoginController getInstance() {
        if (controller == null) {
            controller = new LoginController();
        }
        return controller;
    }

    /**
     * Reads the long "userId" field of json and returns -1 when json is null or when getLong
     * throws because the field is missing or not a number. For example, {"userId":42} gives 42,
     * while {} prints the JSONException and gives -1.
     */
    public long getUserIdFromJson(JSONObject json) {
        long uid = -1;
        if (json != null) {
            try {
                uid = json.getLong("userId");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return uid;
    }


    /**
     * 登陆
     *
     * @param userName
     * @param passWord
     * @param callback
     */
    public void login(String userName, String passWord,
                      final SimpleCallback callback) {
        // The request runs asynchronously, and the outcome reaches callback through one of the two
        // listeners below.
        mEngine.login(userName, passWord, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response){
                if (response == null) {
                    onCallback(callback, null);
                    return;
                }
                // getJsonResult turns the raw response into a result flag plus a message, and the
                // flag decides whether the message is read as login data.
                JsonResultEntity res = getJsonResult(response);
                if (res.isResult()) {
                    // The message is serialized back to JSON text and parsed into LoginEntity, so
                    // the message may be any value JsonUtils can convert.
                    LoginEntity entity = (LoginEntity) JsonUtils.jsonToBean(
                            JsonUtils.toJson(res.getMessage()),
                            LoginEntity.class);
                    // Both values are written before onCallback runs, so code in the callback
                    // already sees the new user id in ConfigDao.
                    ConfigDao.getInstance().setUserId(entity.getUserId());
                    ConfigDao.getInstance().setImgServer(entity.getImgServer());
                }

                // The callback gets the JsonResultEntity whether or not the result flag is set,
                // never the parsed LoginEntity, so callers check isResult themselves.
                onCallback(callback, res);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError error){
                onCallback(callback, null);
            }
        });
    }


    /**
     * The callback can receive three kinds of value. A successful result gives the String stored
     * under "message" inside the result's message. A result whose flag is false gives the
     * JsonResultEntity. A null response, a parse failure or a network error gives null.
     */
    public void logout(final SimpleCallback callback) {
        mEngine.logout(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response){
                if (response == null) {
                    onCallback(callback, null);
                    return;
                }
                JsonResultEntity res = getJsonResult(response);
                if(res.isResult()){

                    String msg;
                    try {
                        // The message is turned into text and parsed again. For example, a message
                        // of {"message":"ok"} yields "ok". A missing key or text that is not a
                        // JSON object throws and falls to the catch below.
                        msg = (new JSONObject(res.getMessage().toString())).getString("message");
                        onCallback(callback, msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onCallback(callback, null);
                    }

                }else{
                    onCallback(callback, res);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError error){
                onCallback(callback, null);
            }
        });
    }

    /**
     * Integer codes naming the reason a verification is requested: registration, a forgotten
     * password or a password change.
     */
    public interface VerifyType {
        /**
         * 注册
         */
        int REGISTER = 0;
        /**
         * 忘记密码
         */
        int FORGET_PWD = 1;
        /**
         * 修改密码
         */
        int MODIFY_PWD = 2;
    }
}
