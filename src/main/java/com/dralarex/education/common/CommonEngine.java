/*
 * Process-wide gateway that turns each server action into an HTTP request. Every request method
 * except updateMineData follows one path. It joins the test base address with an action constant
 * and asks CommonDataHandler for that action's parameters. It then wraps both with the caller's
 * success and error listeners in a CustomRequest, enqueues it on the shared EducationRequestQueue
 * and returns at once. updateMineData instead sends a multipart body through an UploadTask. No
 * result is kept here; every outcome reaches the caller only through the listener or callback it
 * supplied.
 */
package com.dralarex.education.common;

import com.dralarex.education.core.task.UploadTask;
import com.dralarex.education.core.task.UploadTask.UploadCallback;
import com.dralarex.education.core.volley.CustomRequest;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.dralarex.education.entity.UserDataEntity;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

public class CommonEngine {

	/**
	 * Both bases are read from AppAssembly once, when the single instance is built, so this engine
	 * never sees later changes there.
	 */
	private final String mBaseUrl = AppAssembly.getBaseUrl();
	private final String mTestUrl = AppAssembly.getTestUrl();

	/**
	 * Supplies the request parameters for each call; one shared handler serves every method here.
	 */
	private CommonDataHandler mDHandler = new CommonDataHandler();
	/**
	 * The shared queue that every Volley request built here goes through; it is fetched once, at
	 * construction.
	 */
	private EducationRequestQueue mRequestQueue = EducationRequestQueue.getInstance();

	// lazy singleton
	private static class EngineHolder {
		/**
		 * The holder class is initialised only when getInstance first touches it, and JVM class
		 * initialisation runs once, so exactly one engine is created without explicit locking.
		 */
		private static CommonEngine sEngine = new CommonEngine();
	}

	public static CommonEngine getInstance() {
		return EngineHolder.sEngine;
	}

	/**
	 * Private so that the holder's instance is the only one.
	 */
	private CommonEngine() {
	}

	/**
	 * If the queue is null the request is dropped silently and neither of its listeners is ever
	 * called.
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		if (mRequestQueue != null) {
			mRequestQueue.addToRequestQueue(req);
		}
	}

	/**
	 * Plain concatenation with no separator added: a base "abc" and an action "/x" give "abc/x",
	 * so any slash must already be in one of the two parts.
	 */
	public String getUrl(String action) {
		return mBaseUrl + action;
	}

	/**
	 * Every request method in this class builds its address from this test base, not through
	 * getUrl.
	 */
	private String getTestUrl(String action) {
		return mTestUrl + action;
	}

	/**
	 * The runnable is handed to the queue; with a null queue it is never run.
	 */
	public void clearCache(Runnable r) {
		if (mRequestQueue != null) {
			mRequestQueue.clearCache(r);
		}
	}

	/**
	 * The credentials go straight into the handler's login parameters; success or failure reaches
	 * only the two listeners.
	 */
	public void login(String userName, String passWord, Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_REQ_LOGIN_USER), mDHandler.getLoginParams(userName, passWord), response, error);
		addToRequestQueue(req);
	}
	/**
	 * startIndex and pageSize are passed through unchanged for paging, and gradeType is given to
	 * the handler as is.
	 */
	public void getMyTraining(int gradeType,int startIndex,int pageSize,Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_MY_TRAINING), mDHandler.getMyTraining(gradeType,startIndex,pageSize), response, error);
		addToRequestQueue(req);
	}
	public void getMyTrainingHistory(long gradeId, Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_MY_HISTORY_TRAINING), mDHandler.getMyHistoryTraining(gradeId), response, error);
		addToRequestQueue(req);
	}
	public void getTrainingTitle(long gradeId, Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_TRAINING_TITLE), mDHandler.getMyHistoryTraining(gradeId), response, error);
		addToRequestQueue(req);
	}
	public void getTrainingDetail(long gradeId,Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_TRAINING_DETAIL), mDHandler.getTrainingDetail(gradeId), response, error);
		addToRequestQueue(req);
	}
	/**
	 * studyed and status are forwarded alongside the paging values; how they are encoded is left
	 * to the handler.
	 */
	public void getTrainingClassList(long gradeId,int studyed,String status,int startIndex,int pageSize,Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_TRAINING_CLASS_LIST), mDHandler.getTrainingClassList(gradeId,studyed,status,startIndex,pageSize), response, error);
		addToRequestQueue(req);
	}
	public void getTrainingClassMessageList(long gradeId,int startIndex,int pageSize,Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_TRAINING_CLASS_MESSAGE_LIST), mDHandler.getTrainingClassMessageList(gradeId,startIndex,pageSize), response, error);
		addToRequestQueue(req);
	}
	public void getTeacherDetails(long authorId,Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_TEACHER_DETAILS), mDHandler.getTeacherDetails(authorId), response, error);
		addToRequestQueue(req);
	}

	/**
	 * Shares getDataWithUserId with getInfoUnReadCount, so both calls send the same parameter set.
	 */
	public void getMineData(Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_MINE), mDHandler.getDataWithUserId(), response, error);
		addToRequestQueue(req);
	}

	/**
	 * Unlike the other calls, this one bypasses the Volley queue. The multipart body is built on
	 * the calling thread, then an UploadTask is started with the address as its argument and
	 * reports back through UploadCallback.
	 */
	public void updateMineData(UserDataEntity data, UploadCallback callback){
		MultipartEntity entity = mDHandler.updateMineData(data);
		new UploadTask(entity, callback).execute(getTestUrl(ActionConstants.ACTION_UPDATE_MINE));
	}

	public void getTrainingURL(long courseId, long gradeId, Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_TRAINING_URL), mDHandler.getTrainingURL(courseId, gradeId), response, error);
		addToRequestQueue(req);
	}
	/**
	 * uid is boxed with Long.valueOf before it is given to the handler; the other values go across
	 * unchanged.
	 */
	public void bind(long uid, String clientId, String channelId, int deviceType, int versionCode, Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.URL_BIND_CLIENT), mDHandler.getBindParams(Long.valueOf(uid), clientId, channelId, deviceType, versionCode), response, error);
		addToRequestQueue(req);
	}
	/**
	 * 获得首页数据
	 * @param response
	 * @param error
	 */
	public void home(Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_REQ_HOME), mDHandler.getHomeParams(), response, error);
		addToRequestQueue(req);
	}
	
	public void getCourseCls(Listener<JSONObject> response, ErrorListener error){
		// Sends the handler's shared no-argument parameters, the same ones that logout uses.
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_REQ_COURSE_CLA), mDHandler.getCommonNoParams(), response, error);
		addToRequestQueue(req);
	}
	
	/**
	 * 课程详情列表
	 * @param courseCatalogId 课程分类id
	 * @param courseType 课程类型
	 * @param currentPage
	 * @param response
	 * @param error
	 */
	public void getCourseList(long courseCatalogId, int courseType, int currentPage, Listener<JSONObject> response, ErrorListener error){
		
		// currentPage goes to the handler as given; unlike getMyTraining, no page size is passed
		// here.
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_REQ_COURSE_LIST), mDHandler.getCourseListParams(courseCatalogId,courseType,currentPage), response, error);
		addToRequestQueue(req);
	}
	/**
	 * 获取课程子分类
	 * @param parentId 父级分类id
	 * @param response
	 * @param error
	 */
	public void getCourseChildCls(long parentId, 
	Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_REQ_COURSE_CHILD_CLA), mDHandler.getCourseChildClaParams(parentId), response, error);
		addToRequestQueue(req);
	}
	
	/**
	 * 搜索课程
	 * @param text 搜索关键字
	 * @param id
	 * @param startIndex
	 * @param response
	 * @param error
	 */
	public void getSearchCourseList(String text, long id, int startIndex,
	Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_REQ_COURSE_SEARCH_LIST), mDHandler.getSearchCourseListParams(text,id,startIndex), response, error);
		addToRequestQueue(req);
	}

	/**
	 * 获取版本
	 * @param versionCode 当前版本
	 * @param response
	 * @param error
	 */
	public void checkUpdate(int versionCode,Listener<JSONObject> response, ErrorListener error){
		// The running version code is the only input; whether an update exists is for the response
		// listener to read.
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_REQ_CHECK_UPDATE), mDHandler.getVersionCodeParams(versionCode), response, error);
		addToRequestQueue(req);
	}

	/**
	 * 退出登录
	 * @param response
	 * @param error
	 */
	public void logout(Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_REQ_LOGOUT_USER), mDHandler.getCommonNoParams(), response, error);
		addToRequestQueue(req);
	}

	/**
	 * 获取课程收藏数据
	 * @param startIndex 当前页
	 * @param response
	 * @param error
	 */
	public void getcollectList(int startIndex, Listener<JSONObject> response, ErrorListener error){
		
	
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_REQ_COLLECT), mDHandler.getCollectListParams(startIndex), response, error);
		addToRequestQueue(req);
	}

	/**
	 * 删除我的收藏
	 * @param id 收藏id
	 * @param courseId
	 * @param response
	 * @param error
	 */
	public void getDelcollectList(String id,String courseId, Listener<JSONObject> response, ErrorListener error){
		// Both ids are strings here, while goCollect takes a numeric course id.
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_REQ_DEL_COLLECT), mDHandler.getDelCollectListParams(id,courseId), response, error);
		addToRequestQueue(req);
	}
	/**
	 * 获取通知列表
	 * @param noticeType
	 * @param startIndex
	 * @param response
	 * @param error
	 */
	public void getInfoList(int noticeType, int startIndex, Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_REQ_INFO_LIST), mDHandler.getInfoListParams(noticeType,startIndex), response, error);
		addToRequestQueue(req);
	}

	/**
	 * 获取通知详情
	 * @param noticeType
	 * @param noticeId
	 * @param gradeId
	 * @param response
	 * @param error
	 */
	public void getInfoDetail(int noticeType, long noticeId, int gradeId,Listener<JSONObject> response, ErrorListener error){
		// noticeType is sent to the server, and HomeController also uses it to pick the entity
		// type for the reply.
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_REQ_INFO_DETAIL), mDHandler.getInfoDetailParams(noticeType,noticeId,gradeId), response, error);
		addToRequestQueue(req);
	}
	/**
	 * 收藏
	 * @param courseId
	 * @param response
	 * @param error
	 */
	public void goCollect(long courseId,Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_REQ_GO_COLLECT), mDHandler.goCollectParams(courseId), response, error);
		addToRequestQueue(req);
	}
	/**
	 * 获取未读通知
	 * @param response
	 * @param error
	 */
	public void getInfoUnReadCount(Listener<JSONObject> response, ErrorListener error){
		// Reuses getMineData's parameter builder with a different action.
		CustomRequest req = new CustomRequest(getTestUrl(ActionConstants.ACTION_INFO_UNREADCOUNT), mDHandler.getDataWithUserId(), response, error);
		addToRequestQueue(req);
	}

}
