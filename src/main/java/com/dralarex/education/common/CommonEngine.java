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

/**
 * Single entry point that turns each API call into a request on the shared queue. Each method
 * pairs an endpoint path with the parameters CommonDataHandler builds for it, and results arrive
 * only through the listeners passed in.
 */
public class CommonEngine {

	/**
	 * Both prefixes are read once, when the singleton is built, so later changes in AppAssembly
	 * are not seen by this instance.
	 */
	private final String mBaseUrl = AppAssembly.getBaseUrl();
	private final String mTestUrl = AppAssembly.getTestUrl();

	private CommonDataHandler mDHandler = new CommonDataHandler();
	private EducationRequestQueue mRequestQueue = EducationRequestQueue.getInstance();

	// lazy singleton
	private static class EngineHolder {
		/**
		 * The holder class is loaded on the first getInstance call, and the JVM runs its static
		 * initializer exactly once under class-init locking, so concurrent first calls still share
		 * one engine.
		 */
		private static CommonEngine sEngine = new CommonEngine();
	}

	public static CommonEngine getInstance() {
		return EngineHolder.sEngine;
	}

	private CommonEngine() {
	}

	/**
	 * When there is no queue the request is dropped: neither the success nor the error listener is
	 * ever called.
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		if (mRequestQueue != null) {
			mRequestQueue.addToRequestQueue(req);
		}
	}

	public String getUrl(String action) {
		return mBaseUrl + action;
	}

	/**
	 * Every endpoint method in this class builds its address here, so this prefix decides where
	 * all of them are sent.
	 */
	private String getTestUrl(String action) {
		return mTestUrl + action;
	}

	/**
	 * Without a queue the runnable is never run, so follow-up work must not depend on it alone.
	 */
	public void clearCache(Runnable r) {
		if (mRequestQueue != null) {
			mRequestQueue.clearCache(r);
		}
	}

	public void login(String userName, String passWord, Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl("/api/user/login.do"), mDHandler.getLoginParams(userName, passWord), response, error);
		addToRequestQueue(req);
	}
	/**
	 * startIndex and pageSize are passed through unchanged; paging limits are left to the server.
	 */
	public void getMyTraining(int gradeType,int startIndex,int pageSize,Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl("/api/grade/listMyGrade.do"), mDHandler.getMyTraining(gradeType,startIndex,pageSize), response, error);
		addToRequestQueue(req);
	}
	public void getMyTrainingHistory(long gradeId, Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl("/api/grade/gradeRecord.do"), mDHandler.getMyHistoryTraining(gradeId), response, error);
		addToRequestQueue(req);
	}
	public void getTrainingTitle(long gradeId, Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl("/api/grade/gradeIndex.do"), mDHandler.getMyHistoryTraining(gradeId), response, error);
		addToRequestQueue(req);
	}
	public void getTrainingDetail(long gradeId,Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl("/api/grade/gradeInfo.do"), mDHandler.getTrainingDetail(gradeId), response, error);
		addToRequestQueue(req);
	}
	public void getTrainingClassList(long gradeId,int studyed,String status,int startIndex,int pageSize,Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl("/api/grade/listGradeCourse.do"), mDHandler.getTrainingClassList(gradeId,studyed,status,startIndex,pageSize), response, error);
		addToRequestQueue(req);
	}
	public void getTrainingClassMessageList(long gradeId,int startIndex,int pageSize,Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl("/api/notice/listGradeNotice.do"), mDHandler.getTrainingClassMessageList(gradeId,startIndex,pageSize), response, error);
		addToRequestQueue(req);
	}
	public void getTeacherDetails(long authorId,Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl("/api/course/getAuthorIntroductionAndCourse.do"), mDHandler.getTeacherDetails(authorId), response, error);
		addToRequestQueue(req);
	}

	/**
	 * Sends only the user-id parameter set, the same one getInfoUnReadCount sends.
	 */
	public void getMineData(Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl("/api/user/userCenter.do"), mDHandler.getDataWithUserId(), response, error);
		addToRequestQueue(req);
	}

	/**
	 * Multipart upload that bypasses the request queue. The null-queue check and clearCache do not
	 * apply, and the outcome comes back through the UploadCallback rather than through listeners.
	 */
	public void updateMineData(UserDataEntity data, UploadCallback callback){
		MultipartEntity entity = mDHandler.updateMineData(data);
		new UploadTask(entity, callback).execute(getTestUrl("/api/user/userConfigSave.do"));
	}

	public void getTrainingURL(long courseId, long gradeId, Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl("/api/play/getView.do"), mDHandler.getTrainingURL(courseId, gradeId), response, error);
		addToRequestQueue(req);
	}
	public void bind(long uid, String clientId, String channelId, int deviceType, int versionCode, Listener<JSONObject> response, ErrorListener error){
		// uid is boxed before it is handed to the parameter builder.
		CustomRequest req = new CustomRequest(getTestUrl("/api/push/bind.do"), mDHandler.getBindParams(Long.valueOf(uid), clientId, channelId, deviceType, versionCode), response, error);
		addToRequestQueue(req);
	}
	/**
	 * 获得首页数据
	 * @param response
	 * @param error
	 */
	public void home(Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl("/api/course/index.do"), mDHandler.getHomeParams(), response, error);
		addToRequestQueue(req);
	}
	
	/**
	 * Takes no arguments; the shared no-parameter set is sent, as in logout.
	 */
	public void getCourseCls(Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl("/api/course/getCourseCatalog.do"), mDHandler.getCommonNoParams(), response, error);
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
		
		CustomRequest req = new CustomRequest(getTestUrl("/api/course/getCoursesList.do"), mDHandler.getCourseListParams(courseCatalogId,courseType,currentPage), response, error);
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
		CustomRequest req = new CustomRequest(getTestUrl("/api/course/getCourseChildCatalog.do"), mDHandler.getCourseChildClaParams(parentId), response, error);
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
		CustomRequest req = new CustomRequest(getTestUrl("/api/course/getIndexQueryCoursesList.do"), mDHandler.getSearchCourseListParams(text,id,startIndex), response, error);
		addToRequestQueue(req);
	}

	/**
	 * 获取版本
	 * @param versionCode 当前版本
	 * @param response
	 * @param error
	 */
	public void checkUpdate(int versionCode,Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl("/api/update/updateAppVersion.do"), mDHandler.getVersionCodeParams(versionCode), response, error);
		addToRequestQueue(req);
	}

	/**
	 * 退出登录
	 * @param response
	 * @param error
	 */
	public void logout(Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl("/api/user/loginOut.do"), mDHandler.getCommonNoParams(), response, error);
		addToRequestQueue(req);
	}

	/**
	 * 获取课程收藏数据
	 * @param startIndex 当前页
	 * @param response
	 * @param error
	 */
	public void getcollectList(int startIndex, Listener<JSONObject> response, ErrorListener error){
		
	
		CustomRequest req = new CustomRequest(getTestUrl("/api/collection/listCollection.do"), mDHandler.getCollectListParams(startIndex), response, error);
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
		// Both ids travel as strings here, while goCollect takes a numeric course id.
		CustomRequest req = new CustomRequest(getTestUrl("/api/collection/deleteCollection.do"), mDHandler.getDelCollectListParams(id,courseId), response, error);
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
		CustomRequest req = new CustomRequest(getTestUrl("/api/notice/listNotice.do"), mDHandler.getInfoListParams(noticeType,startIndex), response, error);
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
		CustomRequest req = new CustomRequest(getTestUrl("/api/notice/detailNotice.do"), mDHandler.getInfoDetailParams(noticeType,noticeId,gradeId), response, error);
		addToRequestQueue(req);
	}
	/**
	 * 收藏
	 * @param courseId
	 * @param response
	 * @param error
	 */
	public void goCollect(long courseId,Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl("/api/collection/addCollection.do"), mDHandler.goCollectParams(courseId), response, error);
		addToRequestQueue(req);
	}
	/**
	 * 获取未读通知
	 * @param response
	 * @param error
	 */
	public void getInfoUnReadCount(Listener<JSONObject> response, ErrorListener error){
		CustomRequest req = new CustomRequest(getTestUrl("/api/notice/noticeCount.do"), mDHandler.getDataWithUserId(), response, error);
		addToRequestQueue(req);
	}

}
