/*
 * Lazily created singleton that turns CommonEngine's raw JSON replies into typed results. Each
 * public method forwards its arguments to the matching engine method along with a pair of
 * listeners. A null reply or any Volley error gives the callback null. A reply whose result is
 * true has its message converted into an entity class, while one whose result is false is handed
 * back as the JsonResultEntity itself. Callers therefore tell the outcomes apart by the type of
 * the object they receive.
 */
package com.dralarex.education.controller;

import com.dralarex.education.common.SimpleCallback;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.dralarex.education.entity.ClaInfoDetailEntity;
import com.dralarex.education.entity.ClaInfoListEntity;
import com.dralarex.education.entity.CollectListEntity;
import com.dralarex.education.entity.CourseClaChildEntity;
import com.dralarex.education.entity.CourseClaListEntity;
import com.dralarex.education.entity.CoursePageEntity;
import com.dralarex.education.entity.HomeEntity;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.entity.SysInfoDetailEntity;
import com.dralarex.education.entity.SysInfoListEntity;
import com.dralarex.education.util.JsonUtils;

import org.json.JSONObject;

public class HomeController extends BaseController {

	protected static final String TAG = "HomeController";

	/**
	 * Held in a static field, created on the first getInstance call and reused after that.
	 */
	private static HomeController controller = null;

	public static HomeController getInstance() {
		if (null == controller) {
			controller = new HomeController();
		}
		return controller;
	}
	public void home(final SimpleCallback callback){
        mEngine.home(new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // A null reply is treated the same as a network error.
                if(response==null){
                    onCallback(callback, null);
                    return;
                }
                // Reads the whole reply into result, code and message; on success the message
                // carries the payload.
                JsonResultEntity res = getJsonResult(response);
                if(res.isResult()){
                    // The message arrives as a generic parsed object, so it is written back to
                    // JSON text and read again as HomeEntity; every typed result below uses the
                    // same round trip.
                    HomeEntity entity = (HomeEntity) JsonUtils.jsonToBean(JsonUtils.toJson(res.getMessage()),HomeEntity.class);
                    onCallback(callback, entity);
                }else{
                    // On a false result the envelope itself is returned, so the caller can read
                    // the server's code and message.
                    onCallback(callback, res);
                }
            }
        }, new ErrorListener() {
        	
            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError is dropped; the caller sees only null and cannot tell it apart
                // from an empty reply.
                onCallback(callback, null);
            }
        });
    }
	
	/**
	 * Same unwrapping as home, with CourseClaListEntity as the success type.
	 */
	public void getCourseCls(final SimpleCallback callback){
		mEngine.getCourseCls(new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if(response==null){
					onCallback(callback, null);
					return;
				}
				JsonResultEntity res = getJsonResult(response);
				if(res.isResult()){
					CourseClaListEntity entity = (CourseClaListEntity) JsonUtils.jsonToBean(JsonUtils.toJson(res.getMessage()),CourseClaListEntity.class);
					onCallback(callback, entity);
				}else{
					onCallback(callback, res);
				}
				
			}
		}, new ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				onCallback(callback, null);
			}
		});
	}
	/**
	 * Shares CoursePageEntity with getSearchCourseList, so both replies reach the caller in the
	 * same shape.
	 */
	public void getCourseList(long courseCatalogId, int courseType, int currentPage, final SimpleCallback callback){
		mEngine.getCourseList(courseCatalogId,courseType,currentPage,new Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {
				if(response==null){
					onCallback(callback, null);
					return;
				}
				JsonResultEntity res = getJsonResult(response);
				if(res.isResult()){
					CoursePageEntity entity = (CoursePageEntity) JsonUtils.jsonToBean(JsonUtils.toJson(res.getMessage()),CoursePageEntity.class);
					onCallback(callback, entity);
				}else{
					onCallback(callback, res);
				}
			}}, new ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					onCallback(callback, null);
				}
			});
	}
	
	/**
	 * Same unwrapping as home; success yields CourseClaChildEntity.
	 */
	public void getCourseChildCls(long parentId, final SimpleCallback callback){
		mEngine.getCourseChildCls(parentId,new Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {
				if(response==null){
					onCallback(callback, null);
					return;
				}
				JsonResultEntity res = getJsonResult(response);
				if(res.isResult()){
					CourseClaChildEntity entity = (CourseClaChildEntity) JsonUtils.jsonToBean(JsonUtils.toJson(res.getMessage()),CourseClaChildEntity.class);
					onCallback(callback, entity);
				}else{
					onCallback(callback, res);
				}
			}}, new ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					onCallback(callback, null);
				}
			});
	}
	
	public void getSearchCourseList(String text, long id, int startIndex, final SimpleCallback callback){
		mEngine.getSearchCourseList(text,id,startIndex,new Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {
				if(response==null){
					onCallback(callback, null);
					return;
				}
				JsonResultEntity res = getJsonResult(response);
				if(res.isResult()){
					CoursePageEntity entity = (CoursePageEntity) JsonUtils.jsonToBean(JsonUtils.toJson(res.getMessage()),CoursePageEntity.class);
					onCallback(callback, entity);
				}else{
					onCallback(callback, res);
				}
			}}, new ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					onCallback(callback, null);
				}
			});
	}
	
	public void getCollectList(int startIndex, final SimpleCallback callback){
		mEngine.getcollectList(startIndex,new Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {
				if(response==null){
					onCallback(callback, null);
					return;
				}
				JsonResultEntity res = getJsonResult(response);
				if(res.isResult()){
					// Success yields CollectListEntity; a false result returns the envelope as
					// usual.
					CollectListEntity entity = (CollectListEntity) JsonUtils.jsonToBean(JsonUtils.toJson(res.getMessage()),CollectListEntity.class);
					onCallback(callback, entity);
				}else{
					onCallback(callback, res);
				}
			}}, new ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					onCallback(callback, null);
				}
			});
	}
	
	public void getDelCollectList(String id,String delCourseId, final SimpleCallback callback){
		mEngine.getDelcollectList(id,delCourseId,new Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {
				if(response==null){
					onCallback(callback, null);
					return;
				}
				// No unwrapping here: success and failure both return the envelope, so the caller
				// checks isResult itself.
				JsonResultEntity res = getJsonResult(response);
				onCallback(callback, res);
			}}, new ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					onCallback(callback, null);
				}
			});
	}
	
	/**
	 * noticeType is final so that the anonymous listener can still read it when the reply arrives.
	 */
	public void getInfoList(final int noticeType,int startIndex, final SimpleCallback callback){
		mEngine.getInfoList(noticeType,startIndex,new Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {
				if(response==null){
					onCallback(callback, null);
					return;
				}
				JsonResultEntity res = getJsonResult(response);
				if(res.isResult()){
					// Type 1 is parsed as SysInfoListEntity; every other value, such as 2, falls
					// to the default branch and yields ClaInfoListEntity.
					switch (noticeType) {
					case 1:
						SysInfoListEntity sysList = (SysInfoListEntity) JsonUtils.jsonToBean(JsonUtils.toJson(res.getMessage()),SysInfoListEntity.class);
						onCallback(callback, sysList);
						break;
					default:
						ClaInfoListEntity claList = (ClaInfoListEntity) JsonUtils.jsonToBean(JsonUtils.toJson(res.getMessage()),ClaInfoListEntity.class);
						onCallback(callback, claList);
						break;
					}
					
				}else{
					onCallback(callback, res);
				}
			}}, new ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					onCallback(callback, null);
				}
			});
	}
	
	public void getInfoDetail(final int noticeType, long noticeId, int gradeId, final SimpleCallback callback){
		mEngine.getInfoDetail(noticeType,noticeId,gradeId,new Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {
				if(response==null){
					onCallback(callback, null);
					return;
				}
				JsonResultEntity res = getJsonResult(response);
				if(res.isResult()){
					// Only 1 and 2 have branches here: 1 gives SysInfoDetailEntity and 2 gives
					// ClaInfoDetailEntity.
					switch (noticeType) {
					case 1:
						SysInfoDetailEntity sysDetail = (SysInfoDetailEntity) JsonUtils.jsonToBean(JsonUtils.toJson(res.getMessage()),SysInfoDetailEntity.class);
						onCallback(callback, sysDetail);
						break;
					case 2:
						ClaInfoDetailEntity claDetail = (ClaInfoDetailEntity) JsonUtils.jsonToBean(JsonUtils.toJson(res.getMessage()),ClaInfoDetailEntity.class);
						onCallback(callback, claDetail);
						break;
					}
				}else{
					onCallback(callback, res);
				}
			}}, new ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					onCallback(callback, null);
				}
			});
	}
	
	public void goCollect(long courseId, final SimpleCallback callback){
		mEngine.goCollect(courseId,new Listener<JSONObject>(){
			
			@Override
			public void onResponse(JSONObject response) {
				if(response==null){
					onCallback(callback, null);
					return;
				}
				// As in getDelCollectList, the envelope is passed on whatever its result.
				JsonResultEntity res = getJsonResult(response);
				onCallback(callback, res);
			}}, new ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					onCallback(callback, null);
				}
			});
	}
}
