/*
 * Builds signed request parameters for the app's server calls. Most endpoint methods fill a new
 * HashMap with their own fields and pass it to getCommonParams. That method adds the user id,
 * device id, app version and timestamp, turns the map into JSON and signs it with an MD5 hash of
 * getSign's string, returning a three-entry form map. updateMineData instead uses
 * getMultiPartParams, which signs the JSON the same way but packs it into a MultipartEntity so a
 * profile picture can be attached.
 */
package com.dralarex.education.common;

import android.text.TextUtils;

import com.dralarex.education.MainApp;
import com.dralarex.education.controller.BaseController.UserFrom;
import com.dralarex.education.dao.ConfigDao;
import com.dralarex.education.entity.UserDataEntity;
import com.dralarex.education.util.AppUtils;
import com.dralarex.education.util.JsonUtils;
import com.dralarex.education.util.MD5Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Has no instance fields, and each endpoint builder reads the user id from ConfigDao when it is
 * called, so a result reflects whoever is logged in at that moment.
 */
public class CommonDataHandler {
	/** 渠道号 */
	private static final int CHANNELID = 20001;
	/**
	 * Sent as the "d" field in both form and multipart payloads.
	 */
	private static final int DEVICE_ID = 3;
	/** 应用版本号 **/
	private static final String VERSION = AppUtils.getVersion(MainApp
			.getContext());
	/**
	 * 医生类型
	 */
	private static final int LISE_DOCTOR = 1;

	/**
	 * 验证登陆
	 */
	private static final int LISE_AV = 2;

	/**
	 * 添加类型
	 */
	private static final int LISE_ADD = 3;


	/**
	 * 配诊类型
	 */
	private static final int LISE_PEIZHEN = 4;
	/**
	 * Sent as "c" only by getMultiPartParams; form requests built by getCommonParams do not carry
	 * it.
	 */
	private static final int PORT = 1;

	/**
	 * map转换成json字符串
	 * 
	 * @param params
	 * @return
	 */
	public String map2JsonString(Map<String, Object> params) {
		// Field order in the output follows JsonUtils and the HashMap. This is harmless because
		// the signature is computed over the very string that gets sent.
		return JsonUtils.toJson(params);
	}


	/**
	 * 获取公共参数
	 * 
	 * @param myParams
	 * @return
	 */
	public Map<String, String> getCommonParams(HashMap<String, Object> myParams) {

		// Writes into the caller's map. Any u, d, v or t the caller set is overwritten, and the
		// caller's map stays changed after return.
		myParams.put("u", ConfigDao.getInstance().getUserId());
		myParams.put("d", DEVICE_ID);
		myParams.put("v", VERSION);
		long time = System.currentTimeMillis();
		// 获取系统当前时间
		myParams.put("t", time + "");
		// The timestamp is put in before serializing so the signed JSON contains it. The same time
		// value also feeds getSign and the outer "t" entry, so all three agree.
		String rjs = map2JsonString(myParams);
		// 签名 MD5
		String md5Sing = MD5Util.encrypt_string(getSign(rjs, time));
		// The result has exactly three entries: data holds the JSON, t the timestamp in
		// milliseconds, and s the MD5 of getSign's string. The API key itself is not among them.
		HashMap<String, String> rp = new HashMap<String, String>();
		rp.put("data", rjs);
		rp.put("t", time + "");
		rp.put("s", md5Sing);
		return rp;

	}

	/**
	 * 获取图片上传的公共参数
	 * 
	 * @param myParams
	 * @return
	 */
	public MultipartEntity getMultiPartParams(Map<String, Object> myParams) {

		// Unlike getCommonParams, this adds the channel "l" and port "c" and puts no timestamp
		// inside the JSON.
		myParams.put("u", ConfigDao.getInstance().getUserId());
		myParams.put("l", CHANNELID);
		myParams.put("d", DEVICE_ID);
		myParams.put("v", VERSION);

		myParams.put("c", PORT);

		MultipartEntity entity = new MultipartEntity();
		try {
			String rjs = map2JsonString(myParams);
			// The time is taken after serializing, so here it appears only in the timestamp part
			// and in the signed string.
			long time = System.currentTimeMillis();
			// 签名 MD5
			String md5Sing = MD5Util.encrypt_string(getSign(rjs, time));
			StringBody strbody = new StringBody(rjs,
					Charset.forName("UTF-8"));
			System.out.println(strbody);
			// Part names here are data, timestamp and sign, not the t and s keys used by the form
			// requests.
			entity.addPart("data", strbody);
			StringBody stime = new StringBody(String.valueOf(time),
					Charset.forName("UTF-8"));
			entity.addPart("timestamp", stime);
			StringBody ssing = new StringBody(md5Sing,
					Charset.forName("UTF-8"));
			entity.addPart("sign", ssing);
		} catch (UnsupportedEncodingException e) {
			// If this exception occurs, it is only printed, and the entity is returned holding
			// whichever parts were already added.
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 拼接待签名的字符串
	 * 
	 * @param rjs
	 * @param time
	 * @return
	 */
	public String getSign(String rjs, long time) {

		// For example, with rjs {"u":5} and time 1000 this gives data={"u":5}&key=<api
		// key>&timestamp=1000, which is then hashed with MD5.
		String strToken = "data=" + rjs + "&key=" + AppAssembly.getApiKey()
				+ "&timestamp=" + time;

		// Only the MD5 of this string is sent; both callers pass it to MD5Util.encrypt_string.
		return strToken;
	}



	/**
	 * 获取登录接口参数对象
	 * 
	 * @param userName
	 *            登录帐号
	 * @param password
	 *            密码
	 * @return 登录接口参数对象
	 */
	public Map<String, String> getLoginParams(String userName, String password) {
		// The credentials go inside the signed JSON; nothing else is added beyond the common
		// fields.
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("userName", userName);
		myParams.put("passWord", password);

		return getCommonParams(myParams);
	}

	/**
	 * 获取我的培训列表接口参数对象
	 * 
	 * @param gradeType
	 *            培训类型
	 * @param startIndex
	 * @param pageSize
	 * @return
	 */
	public Map<String, String> getMyTraining(int gradeType, int startIndex,int pageSize) {
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("userId", ConfigDao.getInstance().getUserId());
		// The numbers are turned into strings, so the JSON carries "2" rather than 2.
		myParams.put("gradeType", gradeType + "");
		myParams.put("startIndex", startIndex + "");
		myParams.put("pageSize", pageSize + "");
		return getCommonParams(myParams);
	}

	/**
	 * 获取我的培训列表历史接口参数对象
	 * 
	 * @return
	 */
	public Map<String, String> getMyHistoryTraining(long gradeId) {
		HashMap<String, Object> myParams = new HashMap<String, Object>();

		myParams.put("userId", ConfigDao.getInstance().getUserId() + "");
		myParams.put("gradeId", gradeId + "");

		return getCommonParams(myParams);
	}

	/**
	 * 获取我的培训列表详情接口参数对象
	 * 
	 * @return
	 */
	public Map<String, String> getTrainingDetail(long gradeId) {
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("gradeId", gradeId + "");

		return getCommonParams(myParams);
	}

	/**
	 * 培训班列表接口参数对象
	 * 
	 * @return
	 */
	public Map<String, String> getTrainingClassList(long gradeId, int studyed,
			String status, int startIndex, int pageSize) {
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("gradeId", gradeId + "");
		myParams.put("studyed", studyed + "");
		// String concatenation turns a null status into the text "null".
		myParams.put("status", status + "");
		myParams.put("startIndex", startIndex + "");
		myParams.put("pageSize", pageSize + "");
		myParams.put("userId", ConfigDao.getInstance().getUserId() + "");

		return getCommonParams(myParams);
	}

	/**
	 * 培训班消息列表接口参数对象
	 * 
	 * @return
	 */
	public Map<String, String> getTrainingClassMessageList(long gradeId,
			int startIndex, int pageSize) {
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("gradeId", gradeId + "");
		myParams.put("startIndex", startIndex + "");
		myParams.put("pageSize", pageSize + "");
		myParams.put("userId", ConfigDao.getInstance().getUserId() + "");

		return getCommonParams(myParams);
	}
	
	
	/**
	 * Sends userId plus the common fields only.
	 */
	public Map<String, String> getDataWithUserId(){
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("userId", ConfigDao.getInstance().getUserId() + "");
		return getCommonParams(myParams);
	}

	/**
	 * 修改个人信息接口参数对象
	 * 
	 * @return
	 */
	public MultipartEntity updateMineData(UserDataEntity data) {
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("userId", ConfigDao.getInstance().getUserId() + "");
		// Only fields that are set are sent: null strings are skipped and a sex of 0 counts as
		// unset. For example, data with only mail set sends userId and mail.
		if (data.getRealname() != null) {
			myParams.put("realName", data.getRealname() + "");
		}
		if (data.getSex() != 0) {
			myParams.put("sex", data.getSex() + "");
		}

		if (data.getCellphone() != null) {
			myParams.put("cellPhone", data.getCellphone() + "");
		}

		if (data.getMail() != null) {
			myParams.put("mail", data.getMail() + "");
		}
		// The signature is computed inside getMultiPartParams before the picture part is appended,
		// so it covers the JSON and the time but not the image.
		MultipartEntity multipartEntity = getMultiPartParams(myParams);
		// The picture is attached only when the path is non-empty and the file exists; otherwise
		// the update goes out without it. It is always labelled image/png.
		if (!TextUtils.isEmpty(data.getHeadPicpath())) {
			File f = new File(data.getHeadPicpath());
			if (f.exists()) {
				// 文件
				ContentBody filePathBody = new FileBody(f, "image/png");
				multipartEntity.addPart("headPicpath", filePathBody);
			}
		}

		return multipartEntity;
	}

	/**
	 * 获取教师详情接口参数对象
	 * 
	 * @param authorId
	 *            教师id
	 * @return 教师详情接口参数对象
	 */
	public Map<String, String> getTeacherDetails(long authorId) {
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("authorId", String.valueOf(authorId));
		return getCommonParams(myParams);
	}


	/**
	 * 获取播放地址接口参数对象
	 * 
	 * @param courseId
	 *            课程id
	 * @return 播放地址接口参数对象
	 */
	public Map<String, String> getTrainingURL(long courseId,long gradeId) {
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("userId", ConfigDao.getInstance().getUserId());
		// Both -1 and 0 mean no training class. gradeId 0 stores an empty string, while gradeId 7
		// stores the Long 7 itself rather than a string.
		if(gradeId == -1 || gradeId ==0){
		myParams.put("gradeId", "");
		}else{
		myParams.put("gradeId", gradeId);
		}
		myParams.put("courseId", courseId);
		return getCommonParams(myParams);
	}

	/**
	 * 获取绑定接口参数对象
	 * @param uid
	 *            云平台分配的 UserID，Baidu Push 中的一个用户 辨识同一 个用户的 多个 终端的 ID。格式为 64 位数字。
	 * @param clientId
	 *            云平台分配的 ChannelID，百度推送通道的 ID， 唯一定 义应用 某个设 备的 ID值， 用来实 现对指 定单个 用户 进行消 息推送。
	 * @param channelId
	 *            云平台分配的 ClientID，Baidu Push 中的一个百 度账号 的 ID，用来定义某一百

	 *            度账号是 否使用 了 某个应 用，唯一 定义 某个用 户的 ID 值
	 * @param deviceType
	 *            3 -> android
	 * @return 绑定接口参数对象
	 */
	public Map<String, String> getBindParams(Long uid, String clientId,
			String channelId, int deviceType, int versionCode) {
		HashMap<String, Object> myParams = new HashMap<String, Object>();

		myParams.put("uid", uid);
		// Concatenation turns a null clientId or channelId into the text "null".
		myParams.put("clientId", clientId + "");
		myParams.put("channelId", channelId + "");
		myParams.put("deviceType", deviceType + "");

		return getCommonParams(myParams);
	}

	/**
	 * 获取公共接口参数对象
	 * 
	 * @return 公共接口参数对象
	 */
	public Map<String, String> getCommonNoParams() {
		HashMap<String, Object> myParams = new HashMap<String, Object>();

		// Sends only u, d, v and t.
		return getCommonParams(myParams);
	}

	/** 首页接口 */
	public Map<String, String> getHomeParams() {
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("userId", ConfigDao.getInstance().getUserId() + "");

		return getCommonParams(myParams);
	}

	/** 课程列表 */
	public Map<String, String> getCourseListParams(long courseCatalogId,
			int courseType, int currentPage) {
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("userId", ConfigDao.getInstance().getUserId());
		myParams.put("courseCatalogId", courseCatalogId + "");
		myParams.put("courseType", "");
		myParams.put("startIndex", currentPage + "");
		// The page size is fixed at 10 and stored as an Integer, while startIndex is a string.
		// currentPage is passed through unchanged as the start index.
		myParams.put("pageSize", 10);
		return getCommonParams(myParams);
	}

	/** 课程子目录列表 */
	public Map<String, String> getCourseChildClaParams(long parentId) {
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("parentId", parentId + "");
		return getCommonParams(myParams);
	}

	/** 课程搜索列表 */
	public Map<String, String> getSearchCourseListParams(String searchText,
			long courseTypeId, int startIndex) {
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		// 搜索
		if (courseTypeId == -1) {
			// A value of -1 marks a plain keyword search, so courseId is sent empty. courseTypeId
			// 12, for example, sends "12" as the catalog id.
			myParams.put("courseId", "");

		} else {// 二、三级目录
			myParams.put("courseId", courseTypeId + "");
		}
		myParams.put("userId", ConfigDao.getInstance().getUserId());

		myParams.put("searchKeyValue", searchText);
		// 起始行
		myParams.put("startIndex", startIndex + "");
		// 每页显示的数量
		myParams.put("pageSize", 10);

		return getCommonParams(myParams);
	}

	/** 检查更新 */
	public Map<String, String> getVersionCodeParams(int versionCode) {
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("versionCode", versionCode);
		// deviceType takes its value from BaseController.UserFrom.ANDROID.
		myParams.put("deviceType", UserFrom.ANDROID);
		return getCommonParams(myParams);
	}

	/** 我的收藏列表 */
	public Map<String, String> getCollectListParams(int startIndex) {
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("userId", ConfigDao.getInstance().getUserId() + "");
		myParams.put("startIndex", startIndex + "");
		myParams.put("pageSize", 10);

		return getCommonParams(myParams);
	}

	/** 删除收藏列表 */
	public Map<String, String> getDelCollectListParams(String classifyId,
			String courseId) {
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("userId", ConfigDao.getInstance().getUserId());
		// The first argument is sent under the key id, not classifyId.
		myParams.put("id", classifyId + "");
		myParams.put("courseId", courseId + "");
		return getCommonParams(myParams);
	}

	/** 消息列表 */
	public Map<String, String> getInfoListParams(int noticeType, int startIndex) {
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("userId", ConfigDao.getInstance().getUserId());
		// These numbers are stored unconverted, unlike most builders here, which turn them into
		// strings.
		myParams.put("noticeType", noticeType);
		myParams.put("startIndex", startIndex);
		myParams.put("pageSize", 10);
		return getCommonParams(myParams);
	}

	/** 消息详情 */
	public Map<String, String> getInfoDetailParams(int noticeType,
			long noticeId, int gradeId) {
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		myParams.put("userId", ConfigDao.getInstance().getUserId());
		myParams.put("noticeType", noticeType);
		myParams.put("noticeId", noticeId);
		myParams.put("gradeId", gradeId);
		return getCommonParams(myParams);
	}
	
	/** 添加收藏 */
	public Map<String, String> goCollectParams(long courseId) {
		HashMap<String, Object> myParams = new HashMap<String, Object>();
		// courseId goes in as a Long, not a string.
		myParams.put("courseId", courseId);
		myParams.put("userId", ConfigDao.getInstance().getUserId());
		return getCommonParams(myParams);
	}
	
}
