/*
 * Loads images as Drawables. Static helpers decode local files or content URIs with downsampling,
 * downloading http addresses into a cache directory first. The singleton serves repeat requests
 * from an in-memory map of weak references; on a miss it queues a background task on its thread
 * pool and returns null at once. Each request method builds its cache key differently (sized cache
 * path, sized raw URL, cache path or image-directory path), so a lookup must use the matching key
 * builder. clearCache empties both maps.
 */
package com.nd.hilauncherdev.myphone.mytheme.data;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.nd.hilauncherdev.kit.util.BrokenFileCleaner;
import com.nd.hilauncherdev.myphone.mytheme.domain.ThemeStorage;
import com.nd.hilauncherdev.myphone.mytheme.util.ResourceFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * <p>
 * 图片异步加载工具。
 * </p>
 *
 */
public final class AsyncImageLoader {

	/**
	 * A cached pool creates threads as needed and reuses idle ones, so concurrent requests each
	 * get a thread.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	private static AsyncImageLoader instance = null;  
    
	// 以弱引用缓存已加载的图片
	HashMap drawableCache = new HashMap();
	/**
	 * Maps a sized cache key to the latest ImageLoadCallback registered for it in requestDrawable.
	 */
	HashMap pendingCallbacks = new HashMap();

	/**
	 * 从本地指定Uri读取图片
	 * 
	 * @param context 本地Context
	 * @param uri 本地Uri地址
	 * @param maxWidth 图片最大宽度
	 * @param maxHeight 图片最大高度
	 * @return Drawable对象，如果返回为null则表明无法加载图片
	 */
	public static Drawable loadDrawable(Context context, String uri, int maxWidth, int maxHeight){
		Drawable drawable = null;
		try{			
			// A null decode result passes the uri to BrokenFileCleaner.deleteFile; out-of-memory
			// is logged, a GC requested and null returned.
			drawable = decodeUri(Uri.parse(uri), context, maxWidth, maxHeight);
			if (drawable == null) {
				Log.e("AsyncImageLoader", "图片文件被损坏 null");
				BrokenFileCleaner.deleteFile(uri);
			}
		}catch(OutOfMemoryError e){
			Log.e("AsyncImageLoader", "Out of memory", e);
			System.gc();
		}catch(Exception e){
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 *
	 * @param cacheDir 缓存目录
	 */
	public static Drawable loadDrawableFromUrl(Context context,
											   String uri, int maxWidth, int maxHeight, String cacheDir) {
		// Matches http and https in any case. The download happens only when the local copy is
		// missing, and a failed download returns null without decoding.
		if (uri != null && uri.toLowerCase().startsWith("http")) {
			String localFilePath = ResourceFiles.getLocalPath(uri,cacheDir);
			File localFile = new File(localFilePath);
			if (!localFile.exists()) {
				ensureCacheDirs();
				if (!ResourceFiles.download(uri, localFilePath)) {
					return null;
				}
			}
			uri = localFilePath;
		}
		
		Drawable drawable = null;
		try{
			drawable = decodeUri(Uri.parse(uri), context, maxWidth, maxHeight);
			if (drawable == null) {
				Log.e("AsyncImageLoader", "图片文件被损坏 null");
				BrokenFileCleaner.deleteFile(uri);
			}
		}catch(OutOfMemoryError e){
			Log.e("AsyncImageLoader", "Out of memory", e);
			System.gc();
		}catch(Exception e){
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * A uri containing "content" anywhere is read through the ContentResolver, and anything else
	 * is treated as a plain file path. Out-of-memory while decoding yields null, while
	 * IOExceptions propagate to the caller.
	 */
	private static Drawable decodeUri(Uri uri, Context context, int maxWidth, int maxHeight) 
		throws IOException {
		// Decodes in two passes: bounds only, then with inSampleSize from the longer side. For
		// 3000x1000 and maxWidth 480, round(6.25) gives 6; images under half the bound round to 0,
		// which is clamped to 1.
		int scale = 1;
		Bitmap bitmap = null;

		if (uri != null) {
			try {
				ContentResolver contentResolver = context.getContentResolver();

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				if(uri.toString().indexOf("content")!=-1){
					try (InputStream in = contentResolver.openInputStream(uri)) {
						BitmapFactory.decodeStream(in, null, options);
					}
				}else{
					BitmapFactory.decodeFile(uri.toString(), options);
				}

				int imgWidth = options.outWidth;
				int imgHeight = options.outHeight;
				// Only the longer side is compared with its bound, so a tall image is scaled by
				// height alone.
				if (imgWidth > imgHeight) {
					scale = Math.round((float) imgWidth / (float) maxWidth);
				} else {
					scale = Math.round((float) imgHeight / (float) maxHeight);
				}

				if (scale == 0)
					scale = 1;

				options.inJustDecodeBounds = false;
				// BitmapFactory rounds inSampleSize down to a power of two, so a computed 6
				// decodes at a quarter of each side.
				options.inSampleSize = scale;
				if(uri.toString().indexOf("content")!=-1){
					try (InputStream in = contentResolver.openInputStream(uri)) {
						bitmap = BitmapFactory.decodeStream(in, null, options);
					}
				}else{
					try (InputStream in = new FileInputStream(new File(uri.toString()))) {
						bitmap = BitmapFactory.decodeStream(in, null, options);
					}
				}
			}
			catch(OutOfMemoryError e){
				e.printStackTrace();
			}
			if (bitmap != null) {
				return new BitmapDrawable(bitmap);
			}
		}
		return null;
	}

	/**
	 * 从Path加载Drawable，网络地址先下载到缓存目录
	 */
	public static Drawable loadDrawableFromPath(String path, String cacheDir) {
		// Same download step as loadDrawableFromUrl, but decodes at full size with
		// Drawable.createFromPath and no bounds.
		if (path != null && path.toLowerCase().startsWith("http")) {
			String localFilePath = ResourceFiles.getLocalPath(path, cacheDir);
			File localFile = new File(localFilePath);
			if (!localFile.exists()) {
				ensureCacheDirs();
				if (!ResourceFiles.download(path, localFilePath)) {
					return null;
				}
			}
			path = localFilePath;
		}
		
		Drawable drawable = null;
		try{
			drawable = Drawable.createFromPath(path);
			if (drawable == null) {
				Log.e("AsyncImageLoader", "图片文件被损坏 null");
				BrokenFileCleaner.deleteFile(path);
			}
		}catch(OutOfMemoryError e){
			Log.e("AsyncImageLoader", "Out of memory", e);
			System.gc();
		}catch(Exception e){
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * Lazily created on first call; all callers share one executor and one cache.
	 */
	public static AsyncImageLoader getInstance(){
		if(instance == null)
			instance = new AsyncImageLoader();
		return instance;	
	}
	
	private AsyncImageLoader(){
	}

	/**
	 * 获取指定URL的Path
	 * 
	 * @param url
	 *            传入的url地址
	 */
	public final static String getImagePath(String url){
		// Gives the same result as getImageFilePath.
		return ResourceFiles.getLocalPath(url, imageDir);
	}

	/**
	 * A fixed location on external storage; ensureCacheDirs creates it before any download.
	 */
	public final static String cacheDir = Environment.getExternalStorageDirectory() +   
										"/Android/data/com.example.android.wallpaper/cache/"; 
	public final static String imageDir = ThemeStorage.IMAGE_DIR; 
	/**
	 * The .nomedia marker keeps the media scanner from indexing the cache; cacheDir already ends
	 * with a slash, so the path holds a double slash, which File accepts.
	 */
	public final static String noMediaFile = cacheDir + "/.nomedia"; 
		
	/**
	 * Runs only before a download. The mkdirs results are ignored, and an IOException while
	 * creating the marker is only printed.
	 */
	private static void ensureCacheDirs() {
		try{
			File dir = new File(cacheDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			dir = new File(imageDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			File noMediaMarker = new File(noMediaFile);
			if(!noMediaMarker.exists()){
				noMediaMarker.createNewFile();
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	 
	/**
	 * 获取完整尺寸图片的存储路径
	 */
	public final static String getImageFilePath(String url) {
		return ResourceFiles.getLocalPath(url, imageDir);
	}
	 
	public final static String getCacheFilePath(String url) {
		return ResourceFiles.getLocalPath(url, cacheDir);
	}
		
	/**
	 * 获取带有尺寸的cache存储路径
	 */
	public final static String getSizedCachePath(String url, int w, int h) {
		// For w 100 and h 80 the key is the cache path followed by _100x80, so each size of one
		// URL is cached separately.
		return ResourceFiles.getLocalPath(url, cacheDir) + "_" + w + "x" + h;
	}
	
	/**
	 * Adds the same suffix to a raw key, as requestSizedDrawable does; it never equals a
	 * getSizedCachePath key for the same URL.
	 */
	public final static String getSizedKey(String key, int w, int h) {
		return key + "_" + w + "x" + h;
	}
	
	public final static String getCachePath(String url) {
		return ResourceFiles.getLocalPath(url, cacheDir);
	}
		
	// 请求Drawable图片  
	public final Drawable requestDrawable(final Context context, final String url,   
							final ImageLoadCallback imageCallback, final int w, final int h,   
										final String cacheDir, final int mode) {  
		// 键值 保存于HashMap中  
		final String keyString = getSizedCachePath(url, w, h);  
		// 尝试从HashMap中获取图片  
		try {  
			// A hit with a live Drawable returns it at once; any exception while reading the map
			// is printed and treated as a miss.
			if (drawableCache.containsKey(keyString)) {  
				// 从弱引用中获取数据  
				WeakReference reference = (WeakReference) drawableCache.get(keyString);  
				// 判断是否为空  
				Drawable drawable = (Drawable) reference.get();  
				if (drawable != null) { // 如果不为空  
					return drawable; // 直接返回图片  
				}  
			}  
		} catch (Exception e) {  
			e.printStackTrace();  
		}  
		  
		final PendingCallbackNotifier callbackWrapper = new PendingCallbackNotifier(this, keyString, cacheDir, mode);  

		// Only the first request for a pending key starts a task; later ones replace the stored
		// callback, so only the latest callback per key is kept.
		if (!pendingCallbacks.containsKey(keyString)) {  
			// 创建一个获取图片的任务,并添加进执行池中.  
			
			final CachedImageLoadTask bkTask = new CachedImageLoadTask(this, context, url, w, h, keyString, callbackWrapper);
			executor.execute(bkTask);
		}  
		  
		// 关联回调函数，当获取完图片后采取调用  
		pendingCallbacks.put(keyString, imageCallback);  
		// Null tells the caller the image is still loading.
		return null;  
	}  
	
	public final Drawable requestDrawableWithCallback(final Context context, final String url,   	
				final ImageCallback imageCallback, final int w, final int h) {  
		// 键值 保存于HashMap中  
		final String keyString = getSizedCachePath(url, w, h);  
		// 尝试从HashMap中获取图片  
		if (drawableCache.containsKey(keyString)) {  
			// 从弱引用中获取数据  
			WeakReference reference = (WeakReference) drawableCache.get(keyString);  
			// 判断是否为空  
			Drawable drawable = (Drawable) reference.get();  
			if (drawable != null) { // 如果不为空  
				return drawable; // 直接返回图片  
			}  
		}  
		
		final SizedImageCallback callbackWrapper = new SizedImageCallback(this, imageCallback, keyString);  
		// Unlike requestDrawable there is no pending check, so each call queues its own task even
		// for the same key.
		final SizedImageLoadTask bkTask = new SizedImageLoadTask(this, context, url, w, h, keyString, callbackWrapper);
		executor.execute(bkTask);
		return null;  
	}  
	
	public final Drawable getCachedDrawable(final String url) {  
		// 键值 保存于HashMap中  
		final String keyString = ResourceFiles.getLocalPath(url, cacheDir);  
		
		//如果已经加载过
		try {
			if (drawableCache.containsKey(keyString)) {  
				// 从弱引用中获取数据  
				WeakReference reference = (WeakReference) drawableCache.get(keyString);  
				// May return null when the Drawable has been collected.
				return (Drawable) reference.get();  
			}  
		} catch (Exception e) {  
			e.printStackTrace();  
		}  
		return null;
	}  
	public final Drawable getSizedDrawable(final String url,int w, int h) {  
		// Builds the same key as requestDrawable, so it finds images loaded there.
		return getCachedDrawableByKey(getSizedCachePath(url, w, h));
	}  
	
	public final Drawable requestDrawableFromUrl(  
			final String url, final ImageCallback imageCallback) {  
		// Keyed by the unsized cache path, matching getCachedDrawable.
		final String keyString = ResourceFiles.getLocalPath(url, cacheDir);
		
		// 尝试从HashMap中获取图片  
		if (drawableCache.containsKey(keyString)) {  
			// 从弱引用中获取数据  
			WeakReference reference = (WeakReference) drawableCache.get(keyString);  
			// 判断是否为空  
			Drawable drawable = (Drawable) reference.get();  
			if (drawable != null) { // 如果不为空  
				return drawable; // 直接返回图片  
			}  
		}  
		
		final UrlImageCallback callbackWrapper = new UrlImageCallback(this, imageCallback, url);  
		final UrlImageLoadTask bkTask = new UrlImageLoadTask(this, url, keyString, callbackWrapper);
		executor.execute(bkTask);
		return null;  
	}  
	
	public final Drawable requestSizedDrawable(final Context context, final String url,   
			final ImageCallback imageCallback, final int w, final int h) {
		// Keyed by the raw URL plus size rather than by a path.
		final String keyString = getSizedKey(url, w, h);
		
		if (drawableCache.containsKey(keyString)) {  
			// 从弱引用中获取数据  
			WeakReference reference = (WeakReference) drawableCache.get(keyString);  
			// 判断是否为空  
			Drawable drawable = (Drawable) reference.get();  
			if (drawable != null) { // 如果不为空  
				return drawable; // 直接返回图片  
			}  
		}  		

		final ResizeImageCallback callbackWrapper = new ResizeImageCallback(this, imageCallback, keyString);  
		final ResizeImageLoadTask bkTask = new ResizeImageLoadTask(this, context, url, w, h, keyString, callbackWrapper);
		executor.execute(bkTask);
		return null;  
	}  
	
	public final Drawable getCachedDrawableByKey( String key) {
		// 尝试从HashMap中获取图片  
        try {
			if (drawableCache.containsKey(key)) {  
			        // 从弱引用中获取数据  
			        WeakReference reference = (WeakReference) drawableCache.get(key);  
			        return (Drawable) reference.get();		
			}  
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
	}
	
	public final Drawable requestImageDrawable(final String url, final ImageCallback imageCallback)
	{
		// Keyed by the full-size image-directory path, which getCacheImg checks first.
		final String keyString = ResourceFiles.getLocalPath(url, imageDir);
		
		if (drawableCache.containsKey(keyString)) {  
			// 从弱引用中获取数据  
			WeakReference reference = (WeakReference) drawableCache.get(keyString);  
			// 判断是否为空  
			Drawable drawable = (Drawable) reference.get();  
			if (drawable != null) { // 如果不为空  
				return drawable; // 直接返回图片  
			}  
		}  	
		
		FullImageCallback callbackWrapper = new FullImageCallback(this, imageCallback, keyString);
		FullImageLoadTask bkTask = new FullImageLoadTask(this, url, keyString, callbackWrapper);
		executor.execute(bkTask);
				
		return null;
	}
	
	/**
	 * 取内存缓存中的原图 (预览页加载的图片), 没有时返回null
	 */
	public final Bitmap getCacheImg(String url) {
		// Prefers the full-size entry and falls back to the cache-directory entry; a Drawable that
		// is not a BitmapDrawable gives null.
		Drawable drawable = getCachedDrawableByKey(getImageFilePath(url));
		if (drawable == null) {
			drawable = getCachedDrawable(url);
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		return null;
	}

	/**
	 * 后台把url的图片保存到path, 完成后向handler发送消息 (what 1, arg1 1成功/0失败, obj为path)
	 */
	public final void saveToLocal(String url, String path, android.os.Handler handler) {
		executor.execute(new SaveToLocalTask(url, path, handler));
	}

	@SuppressWarnings("unchecked")
	public final void clearCache() {
        if (drawableCache != null) {
        	// Detaching callbacks stops cached Drawables from holding on to the views they were
        	// drawn into.
        	for (WeakReference reference : (Collection<WeakReference>)drawableCache.values()) {
                Drawable drawable = (Drawable) reference.get();
                if (drawable != null) {
                	drawable.setCallback(null);
                }
        	}
        	drawableCache.clear();
        	// Pending callbacks are dropped along with the cached images.
        	if (pendingCallbacks != null) {
        		pendingCallbacks.clear();
        	}
        }
	}
}
