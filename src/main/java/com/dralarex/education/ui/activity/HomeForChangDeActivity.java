/*
 * Home screen: unless it was opened with a "logout" action, it binds the title bar and an
 * eight-entry grid, then asks HomeController for the home data. When a HomeEntity with top
 * pictures comes back, a ViewPager banner is built with one indicator dot per page. A Handler
 * advances the banner every 5 seconds, and any scroll on the pager pushes the next advance back.
 * Title-bar clicks and grid positions each open another activity. Pressing back twice within 3
 * seconds sends the app to the launcher without finishing this screen.
 */
package com.dralarex.education.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralarex.education.R;
import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.controller.HomeController;
import com.dralarex.education.controller.TrainingController;
import com.dralarex.education.controller.UpdateController;
import com.dralarex.education.entity.HomeEntity;
import com.dralarex.education.entity.HomeNewCourseEntity;
import com.dralarex.education.entity.HomeTopPicEntity;
import com.dralarex.education.entity.HomeUserCourseEntity;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.ui.adapter.ChangDeHomeAdapter;
import com.dralarex.education.ui.custom.InScrollGridView;
import com.dralarex.education.util.AppUtils;
import com.dralarex.education.util.AsyncImageLoaderImpl;
import com.dralarex.education.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeForChangDeActivity extends BaseActivity {
	private HomeController controller;
	private LayoutInflater mLayoutInflater;
	private ViewPager guide_pager;
	/**
	 * One indicator dot per banner page, indexed like the pages; it stays null until inflaterView
	 * has run, and setImageBackground depends on it.
	 */
	private ImageView[] tips;
	private MyPagerAdapter myPagerAdapter;
	/**
	 * Pages served by MyPagerAdapter; inflaterView swaps in a new list, and the adapter reads this
	 * field on every call, so it always sees the current list.
	 */
	private List<View> mViewList = new ArrayList<View>();
	private LinearLayout imgIndexLayout;
	private List<HomeTopPicEntity> topList;
	private List<HomeNewCourseEntity> newCourseList;
	private List<HomeUserCourseEntity> usercourseList;
	private List<String> cmsTypeNames;
	private String url = "";
	private String cmsTypeName = "";
	private RelativeLayout rl_title,rl_title_left,rl_title_mid,rl_title_right;
	private TextView tv_title;
	private LinearLayout ll_bg,ll_train,ll_process,ll_problem;
	private InScrollGridView inScrollGridView;
	private UpdateController mUpdateController;
	/**
	 * Last HomeEntity received from the home request; stays null until a successful response
	 * arrives.
	 */
	private HomeEntity mHomeEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_for_changde_new);
		// On "logout" this screen closes and passes the action and message on to LoginActivity,
		// before the UI and the data load start.
		String action = getIntent().getAction();
		// Comparing from the constant side keeps a null action (a normal launch) out of this
		// branch.
		if("logout".equals(action)){
			finish();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setAction(action);
			intent.putExtra("message", getIntent().getStringExtra("message"));
			startActivity(intent);
			return;
		}
		initUi();
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// The banner's message 0 posts itself again every 5 seconds, so it is removed with the screen.
		handler.removeMessages(0);
		super.onDestroy();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An activity that is already running gets the same logout handling here; any other action
		// is ignored, so the current screen stays as it is.
		String action = intent.getAction();
		if("logout".equals(action)){
			finish();
			Intent intent2 = new Intent(this, LoginActivity.class);
			intent2.setAction(action);
			intent2.putExtra("message", intent.getStringExtra("message"));
			startActivity(intent2);
		}
	}
	@Override
	void initUi() {
		// The loading dialog is set up here because getData, called later from initData, shows it
		// right away.
		initLoadingDialog(null, null);
		ll_bg = (LinearLayout)findViewById(R.id.ll_bg);
		rl_title = (RelativeLayout)findViewById(R.id.rl_title);
		rl_title_left = (RelativeLayout)findViewById(R.id.rl_title_left);
		rl_title_left.setOnClickListener(this);
		rl_title_right = (RelativeLayout)findViewById(R.id.rl_title_right);
		rl_title_right.setOnClickListener(this);
		tv_title = (TextView)findViewById(R.id.tv_title);
		rl_title_mid = (RelativeLayout)findViewById(R.id.rl_title_mid);
		rl_title_mid.setOnClickListener(this);
		inScrollGridView = (InScrollGridView)findViewById(R.id.home_gridview);
		// Grid positions 0-7 are mapped to targets in onItemClickListener.
		inScrollGridView.setAdapter(new ChangDeHomeAdapter(mContext));
		inScrollGridView.setOnItemClickListener(onItemClickListener);
		// Caches the inflater, pager and dot container that inflaterView needs, so this must run
		// before any home response is handled.
		initHeader();
	}

	@Override
	void initData() {
		// The lists are created before getData because the callback replaces topList with the one
		// from the response.
		controller = HomeController.getInstance();
		topList = new ArrayList<HomeTopPicEntity>();
		newCourseList = new ArrayList<HomeNewCourseEntity>();
		usercourseList = new ArrayList<HomeUserCourseEntity>();
		cmsTypeNames = new ArrayList<String>();
		getData();
	}
	public void getData() {
		// With no network only a toast is shown: no request is sent and the update check is
		// skipped.
		if (AppUtils.netState(mContext)) {
			showLoadingDialog();
			// The callback has three outcomes: a JsonResultEntity shows the server's message, a
			// HomeEntity builds the banner, and null shows the generic error. The dialog is
			// dismissed first and the update check runs after every outcome.
			controller.home(new SimpleCallback() {
				public void onCallback(Object data) {
					dismissLoadingDialog();
					if (data != null) {
						if (data instanceof JsonResultEntity) {
							JsonResultEntity res = (JsonResultEntity) data;
							ToastUtil.showLongToast(mContext, res
									.getMessage().toString());
						} else {
							mHomeEntity = (HomeEntity) data;
							if(mHomeEntity != null){
								topList = mHomeEntity.getTpxwList();
								// A null or empty picture list leaves the pager without an adapter
								// and never starts the carousel.
								if (topList != null && topList.size() > 0) {
									inflaterView(topList);
								}
							}
						}
					} else {
						ToastUtil.showLongToast(mContext,
								R.string.tip_network_or_service_error);
					}
						// A new UpdateController is created on every home callback.
						mUpdateController = new UpdateController(HomeForChangDeActivity.this);
						mUpdateController.checkUpdate(false);
				}
			});
		} else {
			ToastUtil.showLongToast(mContext, "请检查网络连接");
		}
	}
	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		// The cd_rl_ and ll_ cases open the same targets as the matching grid entries, with the
		// same fixed id and name extras for the two course categories.
		switch (v.getId()) {
		case R.id.rl_title_left: {
		    Intent intent = new Intent(this, MineActivity.class);
		    startActivity(intent);
		}
		break;
		case R.id.rl_title_mid: {
		    Intent intent = new Intent(this, SearchActivity.class);  
		    // Search is started for a result with request code 1000, but onActivityResult only
		    // passes the result to the superclass.
		    startActivityForResult(intent, 1000);
		}
		break;
		case R.id.rl_title_right: {
			Intent intent = new Intent(this, CourseClaFirstActivity.class);
		    startActivity(intent);
		}
		break;
		case R.id.cd_rl_1: {//我的培训
			Intent classIntent = new Intent(mContext, MyTrainingActivity.class);
			startActivity(classIntent);
		}
		break;
		case R.id.cd_rl_2: {//微课
			Intent intentWeike = new Intent(mContext, CourseClaSecondActivity.class);
			intentWeike.putExtra("id", 379928L);
			intentWeike.putExtra("name", "微课");
			startActivity(intentWeike);
		}
		break;
		case R.id.cd_rl_3: {//常德
			Intent intentCd = new Intent(mContext, CourseClaSecondActivity.class);
			intentCd.putExtra("id", 379929L);
			intentCd.putExtra("name", "学习常德");
			startActivity(intentCd);
		}
		break;
		case R.id.cd_rl_4: {//设置
			startActivity(new Intent(mContext, SettingActivity.class));
		}
		break;
		case R.id.cd_rl_5: {//消息
			Intent i = new Intent(mContext, InfoCenterActivity.class);
			startActivity(i);
		}
		break;
		case R.id.cd_rl_6: {//收藏
			startActivity(new Intent(mContext, MyCollectActivity.class));
		}
		break;
		case R.id.cd_rl_7: {//学习进度 
			startActivity(new Intent(mContext, LearningActivity.class));
		}
		break;
		case R.id.cd_rl_8: {//我的提问
			startActivity(new Intent(mContext, FAQActivity.class));
		}
		break;
		case R.id.ll_train: {//我的培训
			startActivity(new Intent(mContext, MyTrainingActivity.class));
		}
		break;
		case R.id.ll_process: {//学习进度
			startActivity(new Intent(mContext, LearningActivity.class));
		}
		break;
		case R.id.ll_problem: {//我的提问
			startActivity(new Intent(mContext, FAQActivity.class));
		}
		break;
		}
	}
	private void initHeader() {
		mLayoutInflater = getLayoutInflater();
		guide_pager = (ViewPager) findViewById(R.id.guide_pager_cd);
		imgIndexLayout = (LinearLayout) findViewById(R.id.image_index_layout);
	}
	private void setImageBackground(int selectItems) {
		// Exactly one dot is marked checked. For example, with 3 pages and selectItems 1, dot 1 is
		// checked and dots 0 and 2 are unchecked.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.e_image_check);
			} else {
				tips[i].setBackgroundResource(R.drawable.e_image_uncheck);
			}
		}
	}
	// 动态添加布局的ViewPager
	private void inflaterView(final List<HomeTopPicEntity> list) {
		// The dot array and page list are rebuilt from scratch and the old dots are removed, so a
		// repeated load replaces the banner instead of adding to it.
		tips = new ImageView[list.size()];
		mViewList = new ArrayList<View>();
		imgIndexLayout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			// The page is inflated with no parent; the pager adds it to its container later in
			// instantiateItem.
			View view = mLayoutInflater.inflate(R.layout.item_page, null);
			ImageView imageView = new ImageView(view.getContext());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10,10));
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.e_image_check);
			} else {
				tips[i].setBackgroundResource(R.drawable.e_image_uncheck);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			// A 5-pixel margin on each side separates neighbouring dots.
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			imgIndexLayout.addView(imageView, layoutParams);
			ImageView iv_guide = (ImageView)view.findViewById(R.id.iv_guide);
			AsyncImageLoaderImpl.loadImage(iv_guide, list.get(i).getTitlePicture(), R.drawable.default_banner);
			// Each click listener keeps its own final index, so tapping a banner opens
			// SearchActivity with that entry's title in the "title" extra.
			final int index = i;
			iv_guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,SearchActivity.class);
					intent.putExtra("title", list.get(index).getTitle());
					startActivity(intent);
				}
			});
			mViewList.add(view);
		}
		myPagerAdapter = new MyPagerAdapter();
		guide_pager.setAdapter(myPagerAdapter);
		// Every scroll or scroll-state change cancels the pending advance and schedules a new one
		// 5000 ms later, so the banner waits 5 seconds after a manual swipe. onPageSelected only
		// cancels, but the scroll callbacks around it schedule the next advance again.
		guide_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				handler.removeMessages(0);
				setImageBackground(position);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 5000);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 5000);
			}
		});
		// Starts the carousel only after the adapter is set, because the handler reads the pager's
		// adapter count.
		handler.sendEmptyMessageDelayed(0, 5000);
	}
	
	/**
	 * Each page object is the View itself, so isViewFromObject can compare by identity.
	 */
	class MyPagerAdapter extends PagerAdapter {
		public int getCount() {
			return mViewList.size();
		}
		
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViewList.get(position));
		}

		/**
		 * This older View-based overload adds the page at child index 0 and returns that view as
		 * the page key.
		 */
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViewList.get(position), 0);
			return mViewList.get(position);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	// 轮播：每5秒切换到下一页，末页后回到首页
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// With 4 pages and current item 3, 3 equals 4-1, so the pager goes back to page 0;
			// with current item 1 it moves to page 2.
			if(guide_pager.getCurrentItem() == guide_pager.getAdapter().getCount()-1){
				guide_pager.setCurrentItem(0,true);
			}else{
				guide_pager.setCurrentItem(guide_pager.getCurrentItem()+1,true);
			}
			// The handler schedules its own next message, so the advances keep going until message
			// 0 is removed, as onDestroy and the page listener do.
			handler.sendEmptyMessageDelayed(0, 5000);
		};
	};
	public void checkUpdate(){
		
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	/**
	 * Time of the last back press that showed the warning. It starts at 0, so the first press
	 * always shows the warning, because now-0 is far above 3000.
	 */
	private long backtime = 0;
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 处理返回键按下事件
			long now = System.currentTimeMillis();
			// For example, a first press at t and a second at t+2000 sends the app to the
			// background; a second press at t+3500 warns again and moves backtime to t+3500.
			if(now-backtime<3000){
				return backToBg();
			}else{
				ToastUtil.showShortToast(this, R.string.warn_msg_exit);
				backtime=now;
			}
		}
		return false;
	}
	private boolean backToBg() {
		// Launching the home screen through MAIN and HOME moves the app to the background without
		// finishing this activity, so it can be resumed as it was.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		return true;
	}
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Any position outside 0-7 matches no case and does nothing.
			switch (position) {
			case 0: {// 我的培训
				Intent classIntent = new Intent(mContext, MyTrainingActivity.class);
				startActivity(classIntent);
			}break;
			case 1: {// 微课
				Intent intentWeike = new Intent(mContext, CourseClaSecondActivity.class);
				intentWeike.putExtra("id", 379928L);
				intentWeike.putExtra("name", "微课");
				startActivity(intentWeike);
			}break;
			case 2: {// 常德
				Intent intentCd = new Intent(mContext, CourseClaSecondActivity.class);
				intentCd.putExtra("id", 379929L);
				intentCd.putExtra("name", "学习常德");
				startActivity(intentCd);
			}break;
			case 3: {// 设置
				startActivity(new Intent(mContext, SettingActivity.class));
			}break;
			case 4: {// 消息
				Intent i = new Intent(mContext, InfoCenterActivity.class);
				startActivity(i);
			}break;
			case 5: {// 收藏
				startActivity(new Intent(mContext, MyCollectActivity.class));
			}break;
			case 6: {// 我的提问 
				startActivity(new Intent(mContext, FAQActivity.class));
			}break;
			case 7: {// 学习进度
				startActivity(new Intent(mContext, LearningActivity.class));
			}break;
				}
			}
		};
		
	public interface StartCourse {
		public void startCourse(long courseProviderId, long courseId);
	}
	public interface Collect {
		public void goCollect(int position, int flag);
	}
	/**
	 * 获取培训地址并在WebView中打开
	 * @param courseId
	 */
	@SuppressWarnings("unused")
	private void getTrainingURL(long courseId, long classReleId) {
		// On success the callback data is the training URL string, which is opened in
		// WebViewActivity under the "url" extra. Server messages and null results are reported
		// with short toasts.
		if (AppUtils.currentNetState(mContext)) {
			showLoadingDialog();
			TrainingController.getInstance().getTrainingURL(courseId, classReleId,
					new SimpleCallback() {
						@Override
						public void onCallback(Object data) {
							dismissLoadingDialog();
							if (data != null) {
								if (data instanceof JsonResultEntity) {
									ToastUtil.showShortToast(mContext,
											((JsonResultEntity) data).getMessage().toString());
								} else {
									String url = (String) data;
									Intent intent = new Intent(mContext,	WebViewActivity.class);
									intent.putExtra("url", url);
									startActivity(intent);
								}
							}else{
								ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
							}
						}
					});
		}else{
			ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
		}
	}
}
