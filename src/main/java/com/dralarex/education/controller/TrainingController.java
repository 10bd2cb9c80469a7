/*
 * Fetches a user's trainings, class information, teacher and profile data through the inherited
 * mEngine, and uploads profile changes. Every request reports to its SimpleCallback through
 * onCallback in the same way. A null response or a network error gives null. A result whose flag
 * is false gives the JsonResultEntity itself, so its message can be shown. A successful result is
 * reparsed from its message into a matching entity class. Callers therefore tell the outcomes
 * apart by the runtime type of the value they receive. getTrainingURL passes a String instead, and
 * getInfoUnReadCount always passes the JsonResultEntity.
 */
package com.dralarex.education.controller;

import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.core.task.UploadTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralarex.education.entity.ClassMessageListEntity;
import com.dralarex.education.entity.DetailClassListEntity;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.entity.MineEntity;
import com.dralarex.education.entity.MyTrainingListEntity;
import com.dralarex.education.entity.TeacherActivityEntity;
import com.dralarex.education.entity.TrainingDateEntity;
import com.dralarex.education.entity.TrainingDetailEntity;
import com.dralarex.education.entity.TrainingTitleEntity;
import com.dralarex.education.entity.UserDataEntity;
import com.dralarex.education.util.JsonUtils;

import org.json.JSONObject;

public class TrainingController extends BaseController {

    protected static final String TAG = "TrainingController";

    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static TrainingController controller;

    public static TrainingController getInstance() {
        if (controller == null) {
            controller = new TrainingController();
        }
        return controller;
    }

    /**
     * 我的培训
     * @param gradeType 班级状态
     * @param startIndex 起始索引
     * @param pageSize 分页大小
     * @param callback
     */
    public void getMyTraining(int gradeType, int startIndex, int pageSize, final SimpleCallback callback){
        // gradeType, startIndex and pageSize go to mEngine unchanged, with no range check here.
        // For example, a pageSize of 0 is sent as it is, and the next page starts at startIndex
        // plus the caller's page size.
        mEngine.getMyTraining(gradeType, startIndex, pageSize, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response){
                // A null body is reported exactly like a network error, as null, so callers cannot
                // tell the two apart.
                if (response == null) {
                    onCallback(callback, null);
                    return;
                }
                JsonResultEntity res = getJsonResult(response);
                // On success the message is written back to JSON text and parsed into
                // MyTrainingListEntity. A failed result is forwarded unchanged so the caller can
                // read its message.
                if (res.isResult()) {
                    MyTrainingListEntity entity = (MyTrainingListEntity) JsonUtils.jsonToBean(
                            JsonUtils.toJson(res.getMessage()),
                            MyTrainingListEntity.class);
                    onCallback(callback, entity);
                } else {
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
     * 历史培训列表
     * @param gradeId 班级ID
     * @param callback
     */
    public void getMyTrainingHistory(long gradeId, final SimpleCallback callback){
        // Same flow as getMyTraining for a single class id, but the success value is a
        // TrainingDateEntity.
        mEngine.getMyTrainingHistory(gradeId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response){
                if (response == null) {
                    onCallback(callback, null);
                    return;
                }
                JsonResultEntity res = getJsonResult(response);
                if (res.isResult()) {
                    TrainingDateEntity entity = (TrainingDateEntity) JsonUtils.jsonToBean(
                            JsonUtils.toJson(res.getMessage()),
                            TrainingDateEntity.class);
                    onCallback(callback, entity);
                } else {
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
     * 获取课程URL
     * @param courseId 课程ID
     * @param gradeId 班级ID
     * @param callback
     */
    public void getTrainingURL(long courseId, long gradeId, final SimpleCallback callback){
        // Both ids are passed through unchanged, and the server decides which course URL applies
        // to the class.
        mEngine.getTrainingURL(courseId, gradeId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response){
                if (response == null) {
                    onCallback(callback, null);
                    return;
                }
                JsonResultEntity res = getJsonResult(response);
                if (res.isResult()) {
                    // The URL is taken as res.getMessage().toString(), so the callback receives a
                    // plain String rather than an entity. A failed result still arrives as a
                    // JsonResultEntity, so callers must check the type before using it as a URL.
                    onCallback(callback, res.getMessage().toString());
                } else {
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
     * 获取班级主题
     * @param gradeId 班级ID
     * @param callback
     */
    public void getTrainingTitle(long gradeId, final SimpleCallback callback){
        // Same pattern as the other lookups by class id. The success value is a
        // TrainingTitleEntity built from the result's message.
        mEngine.getTrainingTitle(gradeId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response){
                if (response == null) {
                    onCallback(callback, null);
                    return;
                }
                JsonResultEntity res = getJsonResult(response);
                if (res.isResult()) {
                    TrainingTitleEntity entity = (TrainingTitleEntity) JsonUtils.jsonToBean(
                            JsonUtils.toJson(res.getMessage()),
                            TrainingTitleEntity.class);
                    onCallback(callback, entity);
                } else {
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
     * 班级详情
     * @param gradeId 班级ID
     * @param callback
     */
    public void getTrainingDetail(long gradeId, final SimpleCallback callback){
        // Success yields a TrainingDetailEntity for gradeId. A failure flag yields the
        // JsonResultEntity, and transport problems yield null.
        mEngine.getTrainingDetail(gradeId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response){
                if (response == null) {
                    onCallback(callback, null);
                    return;
                }
                JsonResultEntity res = getJsonResult(response);
                if (res.isResult()) {
                    TrainingDetailEntity entity = (TrainingDetailEntity) JsonUtils.jsonToBean(
                            JsonUtils.toJson(res.getMessage()),
                            TrainingDetailEntity.class);
                    onCallback(callback, entity);
                } else {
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
     * 班级课程列表
     * @param gradeId 班级ID
     * @param studyed 是否已学习
     * @param status 状态的集合
     * @param startIndex 起始索引
     * @param pageSize 分页大小
     * @param callback
     */
    public void getTrainingClassList(long gradeId, int studyed, String status, int startIndex, int pageSize, final SimpleCallback callback){
        // studyed and status are passed unchanged. status is a single String even though it can
        // describe several states, so any joining of states happens before this call.
        mEngine.getTrainingClassList(gradeId, studyed, status, startIndex, pageSize, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response){
                if (response == null) {
                    onCallback(callback, null);
                    return;
                }
                JsonResultEntity res = getJsonResult(response);
                if (res.isResult()) {
                    // The course list is parsed into DetailClassListEntity only when the result
                    // flag is set.
                    DetailClassListEntity entity = (DetailClassListEntity) JsonUtils.jsonToBean(
                            JsonUtils.toJson(res.getMessage()),
                            DetailClassListEntity.class);
                    onCallback(callback, entity);
                } else {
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
     * 获取班级消息
     * @param gradeId 班级ID
     * @param startIndex 起始索引
     * @param pageSize 分页大小
     * @param callback
     */
    public void getTrainingClassMessageList(long gradeId, int startIndex, int pageSize, final SimpleCallback callback){
        // Paged like getMyTraining: startIndex and pageSize go to mEngine as given, and the
        // success value is a ClassMessageListEntity.
        mEngine.getTrainingClassMessageList(gradeId, startIndex, pageSize, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response){
                if (response == null) {
                    onCallback(callback, null);
                    return;
                }
                JsonResultEntity res = getJsonResult(response);
                if (res.isResult()) {
                    ClassMessageListEntity entity = (ClassMessageListEntity) JsonUtils.jsonToBean(
                            JsonUtils.toJson(res.getMessage()),
                            ClassMessageListEntity.class);
                    onCallback(callback, entity);
                } else {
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
     * 获取老师详情
     * @param authorId 老师ID
     * @param callback
     */
    public void getTeacherDetails(long authorId, final SimpleCallback callback){
        // authorId identifies the teacher. A successful result is parsed into
        // TeacherActivityEntity.
        mEngine.getTeacherDetails(authorId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response){
                if (response == null) {
                    onCallback(callback, null);
                    return;
                }
                JsonResultEntity res = getJsonResult(response);
                if (res.isResult()) {
                    TeacherActivityEntity entity = (TeacherActivityEntity) JsonUtils.jsonToBean(
                            JsonUtils.toJson(res.getMessage()),
                            TeacherActivityEntity.class);
                    onCallback(callback, entity);
                } else {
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
     * 获取个人信息
     * @param callback
     */
    public void getMineData(final SimpleCallback callback){
        // Takes no parameters because the request concerns the current user. The success value is
        // a MineEntity.
        mEngine.getMineData(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response){
                if (response == null) {
                    onCallback(callback, null);
                    return;
                }
                JsonResultEntity res = getJsonResult(response);
                if (res.isResult()) {
                    MineEntity entity = (MineEntity) JsonUtils.jsonToBean(
                            JsonUtils.toJson(res.getMessage()),
                            MineEntity.class);
                    onCallback(callback, entity);
                } else {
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
     * 更新个人信息
     * @param data
     * @param callback
     */
    public void updateMineData(UserDataEntity data, final SimpleCallback callback) {
        // Goes through an upload task instead of a Volley listener. Only onFinished reports to the
        // caller; start, progress and cancel events produce no callback here.
        mEngine.updateMineData(data, new UploadTask.UploadCallback(){

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(Integer... progress) {
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onFinished(String result) {
                // result is the raw response text. When it is null, res stays null, and that null
                // is passed to the callback just as a network error is in the other methods.
                JsonResultEntity res = null;
                if(result!=null){
                    // Uses the getJsonResult variant that takes a String, while the Volley
                    // listeners above pass a JSONObject.
                    res = getJsonResult(result);
                }
                if (res!=null&&res.isResult()) {
                    // A successful update returns the saved profile, which is parsed into
                    // MineEntity the same way getMineData parses it.
                    MineEntity entity = (MineEntity) JsonUtils.jsonToBean(
                            JsonUtils.toJson(res.getMessage()),
                            MineEntity.class);
                    onCallback(callback, entity);
                } else {
                    onCallback(callback, res);
                }
            }

        });
    }

    /**
     * 获取未读消息数
     * @param callback
     */
    public void getInfoUnReadCount(final SimpleCallback callback){
        // Every non-null response is passed on as the parsed JsonResultEntity, whatever its flag,
        // so the caller reads the unread count from its message and checks isResult itself.
        mEngine.getInfoUnReadCount(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response){
                if (response == null) {
                    onCallback(callback, null);
                    return;
                }
                JsonResultEntity res = getJsonResult(response);
                onCallback(callback, res);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError error){
                onCallback(callback, null);
            }
        });
    }

}
