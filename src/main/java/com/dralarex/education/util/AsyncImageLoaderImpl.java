package com.dralarex.education.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dralarex.education.R;
import com.dralarex.education.dao.ConfigDao;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 *         Async image loading
 */
public class AsyncImageLoaderImpl {

	/**
	 * Log tag shared by the loader and its background task.
	 */
	private static final String TAG = "AsyncImageLoaderImpl";

	/**
	 * Lazily created by getInstance; every static loadImage goes through this one instance.
	 */
	private static AsyncImageLoaderImpl instance;

	private HashMap<String, SoftReference<Bitmap>> imageCache;

	private Vector<String> loadingUrls;

	/**
	 * Tasks for a URL that was already in flight; they get the bitmap of that download.
	 */
	private Vector<LoadImageTask> waitingTasks;

	public AsyncImageLoaderImpl() {
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
		loadingUrls = new Vector<String>();
		waitingTasks = new Vector<LoadImageTask>();
	}

	/**
	 * Creation is done under a class lock so concurrent first callers all get the same instance.
	 */
	public static AsyncImageLoaderImpl getInstance() {
		synchronized (ConfigDao.class) {
			if (instance == null) {
				instance = new AsyncImageLoaderImpl();
			}
			return instance;
		}
	}

	/* Asynchronously load the image */
	public Bitmap loadDrawable(LoadImageTask task) {
		Bitmap bitmap = null;
		String imageUrl = task.getUrl();
		if (imageUrl == null) {
			return bitmap;
		}
		// Only http and ftp addresses are loaded; anything else returns null and no task starts.
		if (imageUrl.startsWith("http") || imageUrl.startsWith("ftp")) {
			if (imageCache.containsKey(imageUrl)) {
				// Soft references can be cleared by the collector, so a cached key may yield null
				// and fall through to a reload.
				SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
				bitmap = softReference.get();
				if (bitmap != null) {
					return bitmap;
				}
			}
			// A URL already in flight is not started again; this second task waits for that
			// download instead.
			if (!loadingUrls.contains(imageUrl)) {
				loadingUrls.add(imageUrl);
				
				Log.w(TAG, "list add:" + loadingUrls.size());
				LoadImageAsync aTask = new LoadImageAsync(task);
				aTask.execute(0);
			} else {
				waitingTasks.add(task);
			}
		}
		return bitmap;
	}

	/* Asynchronous loading task */
	class LoadImageAsync extends AsyncTask<Object, Void, Bitmap> {
		/* Image loading task */
		private LoadImageTask task;

		public LoadImageAsync(LoadImageTask task) {
			this.task = task;
		}

		/* Background */
		@Override
		protected Bitmap doInBackground(Object... params) {
			// The disk copy is named by the MD5 of the URL plus ".png", so the same URL always
			// maps to one file.
			String url = task.getUrl();
			String url_md5 = StringUtils.getMD5Str(url);
			String fileName = url_md5 + ".png";
			String fileDir = FileUtil.getFileDir();
			Bitmap result = BitmapUtils.getBitmapFromPath(fileDir + fileName);
			if (result != null) {
				Log.w(TAG, "list local:" + loadingUrls.size());
			} else {
				// A network failure is only logged; the task then returns null.
				try {
					result = BitmapUtils.getBitmapFromInternetByUrl(url);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage()+", url="+url);
				}
				if (result != null) {
					PictureTools.saveBitmap(result, fileDir, fileName);
				}
				Log.w(TAG, "list net:" + loadingUrls.size());
			}
			return result;
		}

		/*
		 * When the Bitmap execution is complete, reference will be saved in the
		 * cache, and back to the user
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the UI thread. The URL is cleared even on failure so a later call can retry.
			loadingUrls.remove(task.getUrl());
			Log.w(TAG, "list has:" + loadingUrls.size());
			if (result != null) {
				imageCache.put(task.getUrl(), new SoftReference<Bitmap>(result));
				task.back(result);
			}
			// The tasks that waited on this URL get the same bitmap, and leave the queue either way.
			for (LoadImageTask waiting : new ArrayList<LoadImageTask>(waitingTasks)) {
				if (waiting.getUrl().equals(task.getUrl())) {
					waitingTasks.remove(waiting);
					if (result != null) {
						waiting.back(result);
					}
				}
			}
		}
	}

	/**
	 * At the same time loading effect of listView
	 * 
	 * @param img target image view
	 * @param uri image address, also used as the view tag
	 * @param defaultId placeholder resource, 0 for none
	 * @param mListView container to look the view up by tag, or null
	 */
	public static void loadImage(final ImageView img, final String uri,
			final int defaultId, final View mListView) {
		// The tag lets the list callback find the view still showing this URI; a recycled view
		// with a new tag is left alone.
		img.setTag(uri);
		LoadImageTask task = new LoadImageTask(uri, null,
				new ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageDrawable, String imageUri) {
						if (mListView == null) {
							img.setImageBitmap(imageDrawable);
						} else {
							ImageView imageViewByTag = (ImageView) mListView
									.findViewWithTag(imageUri);
							if (imageViewByTag != null) {
								imageViewByTag.setImageBitmap(imageDrawable);
							}
						}
					}
				});
		Bitmap cachedImage = AsyncImageLoaderImpl.getInstance().loadDrawable(task);
		// The placeholder stays until the callback delivers the bitmap; defaultId 0 clears the
		// view instead.
		if (cachedImage == null) {
			if (defaultId == 0) {
				img.setImageBitmap(null);
			} else {
				img.setImageResource(defaultId);
			}
		} else {
			img.setImageBitmap(cachedImage);
		}
	}

	public static void loadImage(final ImageView img, String avatarUrl) {
		String url = avatarUrl;
		// Relative paths get the image server prefix; null passes through and just shows the
		// placeholder.
		if (url != null && !url.startsWith("http")) {
			url = ConfigDao.getInstance().getImgServer() + url;
		}
		loadImage(img, url, R.drawable.zone_head_default, null);
	}

	public static void loadImage(final ImageView img, String url,
			final int defaultId) {
		if (url != null && !url.startsWith("http")) {
			url = ConfigDao.getInstance().getImgServer() + url;
		}
		loadImage(img, url, defaultId, null);
	}

	/* Call back interface of asynchronous image loading * */
	public interface ImageCallback {
		public void imageLoaded(Bitmap imageDrawable, String imageUri);
	}

}
