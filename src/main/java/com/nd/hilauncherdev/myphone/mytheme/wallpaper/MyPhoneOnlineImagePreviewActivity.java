/*
 * Previews a list of wallpaper items passed in the launching intent, showing them in a Gallery
 * whose selected position sets currentItem and drives the bottom action bar. A tap on that bar
 * either broadcasts a save request and then polls CacheRecords through checkRunnable on the shared
 * handler to show progress, or, once the item is downloaded, sets the saved file as the system
 * wallpaper on a background thread and posts the outcome back to the UI thread. The selection
 * listener, the click handler and the polling runnable all read and write currentItem,
 * needsDownload and retryCount. Crop sends the image's file path to CropImageActivity, and share
 * hands the item's URL to WallpaperUtil.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.BackgroundRunner;
import com.nd.hilauncherdev.framework.ViewFactory;
import com.nd.hilauncherdev.myphone.mytheme.core.HiActivity;
import com.nd.hilauncherdev.myphone.mytheme.core.HiAnalytics;
import com.nd.hilauncherdev.myphone.mytheme.data.AsyncImageLoader;
import com.nd.hilauncherdev.myphone.mytheme.data.WallpaperSavePath;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;
import com.nd.hilauncherdev.myphone.mytheme.util.CacheRecords;
import com.nd.hilauncherdev.myphone.mytheme.util.MiscUtil;
import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;
import com.nd.hilauncherdev.myphone.mytheme.view.CropImageActivity;
import com.nd.hilauncherdev.myphone.mytheme.view.MainScrollView;
import com.nd.hilauncherdev.myphone.mytheme.view.PreviewControlView;
import com.nd.hilauncherdev.myphone.mytheme.view.ScrollViewListener;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.WallpaperDetailTabView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyPhoneOnlineImagePreviewActivity extends HiActivity implements View.OnClickListener, ScrollViewListener {

    public static HashMap imageCache= new HashMap();
    Context context;

    private Gallery gallery;
    private OnlineImageGalleryAdapter galleryAdapter;
    List wallpapers;
    WallpaperItem currentItem ;
    private ImageView cropButton;
    public MainScrollView scrollView;
    private View loadingView;
    private View networkErrorView;

    LinearLayout infoLayout;
    LinearLayout downloadingLayout;
    TextView actionButton;
    RelativeLayout actionLayout;
    private TextView downloadingText;
    TextView progressText;
    ProgressBar downloadingProgress;
    LayoutInflater inflater;
    private View favLayout;
    View shareLayout;
    /**
     * Index into wallpapers of the shown item; it starts from the intent extra and is then set by
     * each gallery selection.
     */
    int currentIndex=0;
    private PreviewControlView previewControlView;
    private WallpaperDetailTabView detailTabView;

    /**
     * Needs wallpapers and currentIndex already set and checked, since it sizes imageIds from
     * wallpapers and selects currentIndex. The action-bar views are looked up only after this
     * returns in onCreate, so nothing here may touch them directly.
     */
    private void initViews(){
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cropButton=(ImageView)findViewById(R.id.iv_crop);
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Crop goes ahead only while the loader still has a cached bitmap for the URL;
                // CropImageActivity gets the image's file path, not the bitmap.
                Bitmap bmp=AsyncImageLoader.getInstance().getCacheImg(currentItem.imageUrl);
                if(bmp!=null){
                    Intent intent=new Intent(context, CropImageActivity.class);
                    intent.putExtra("image_path", AsyncImageLoader.getImageFilePath(currentItem.imageUrl));
                    intent.putExtra("isOnlineWallpaper", true);
                    startActivity(intent);
                }else{
                    MiscUtil.showToast(context, getResources().getString(R.string.myphone_wp_custom_image_loading_fail));
                }
            }
        });

        gallery=(Gallery)findViewById(R.id.detail_image_large);
        // urlList feeds the gallery with image URLs. The imageIds array gets each item's id, not
        // its URL. Both keep the order of wallpapers, so a gallery position indexes wallpapers
        // directly.
        ArrayList<String> urlList=new ArrayList<String>();
        imageIds = new String[wallpapers.size()];
        for(int j=0;j<wallpapers.size();j++) {
            urlList.add(((WallpaperItem)wallpapers.get(j)).imageUrl);
            this.imageIds[j]=((WallpaperItem)wallpapers.get(j)).id;
        }
        galleryAdapter=new OnlineImageGalleryAdapter(this, gallery);
        galleryAdapter.addItems(urlList);// 设置url
        gallery.setAdapter(this.galleryAdapter);
        gallery.setSelection(currentIndex);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
                // Because the adapter received the URLs in list order, position maps straight to a
                // wallpapers index.
                currentIndex = position;
                currentItem = (WallpaperItem) wallpapers.get(currentIndex);
                // Each selection recomputes the action bar for the new item, which also stops any
                // progress polling left from the previous item.
                refreshActionState();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

        RelativeLayout previewLayout= (RelativeLayout) findViewById(R.id.previewLayout);
        loadingView= MiscUtil.createSdNotExistView(this, previewLayout);
        loadingView.setVisibility(View.GONE);

        networkErrorView= ViewFactory.createStatusView(this, previewLayout, ViewFactory.TYPE_NO_NETWORK);
        networkErrorView.setVisibility(View.GONE);

        previewControlView= (PreviewControlView) findViewById(R.id.preview_control_view);
        previewControlView.setGallery(gallery);

        scrollView=(MainScrollView)findViewById(R.id.detailScrollView);
        scrollView.setScrollViewListener(this);

        detailTabView= (WallpaperDetailTabView) findViewById(R.id.wallpaper_tabview);
        // While the tab view is hidden, the onNewIntent, onPause and onResume forwards below do
        // nothing.
        detailTabView.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the surrounding layout does not
     * shift when crop is toggled.
     */
    final void setCropVisibility(int visibility){
        cropButton.setVisibility(visibility);
    }
    
    /**
     * Shown while the preview file is not yet on disk: the bar is disabled with a pressed-looking
     * background and a loading label, and crop and share are hidden.
     */
    final void showLoading(){
    	infoLayout.setVisibility(View.VISIBLE);
        downloadingLayout.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
        setCropVisibility(View.INVISIBLE);

        actionButton.setBackgroundResource(R.drawable.common_btn_orange_pressed);
        actionButton.setText("加载中..");
        actionLayout.setEnabled(false);
        shareLayout.setVisibility(View.INVISIBLE);
    }
    
    /**
     * needsDownload is set here (and when a download completes) from CacheRecords, and onClick
     * reads it to choose between download and apply. Crop and share are shown only for downloaded items.
     */
    final void updateActionButton(){
        infoLayout.setVisibility(View.VISIBLE);
        downloadingLayout.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
        actionLayout.setEnabled(true);
        // With no current item only the label changes; the bar stays enabled and needsDownload
        // keeps its previous value.
        if(currentItem==null) actionButton.setText("出错..");
        else{
            actionButton.setBackgroundResource(R.drawable.common_btn_orange_selector);
        // The key is the file path derived from the image URL, the same key that onClick marks as
        // downloading and checkRunnable polls.
        if(CacheRecords.getInstance(context).isDownloaded(AsyncImageLoader.getImageFilePath(currentItem.imageUrl))){
            needsDownload = false;
            actionButton.setText(R.string.common_button_apply);
            setCropVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
        }else{
            needsDownload = true;
            actionButton.setText(R.string.common_button_download);
            setCropVisibility(View.INVISIBLE);
            shareLayout.setVisibility(View.INVISIBLE);
        }
        }
    }

    // Shows the apply/download state once the preview image file is on disk, the loading state otherwise
    private void refreshActionState(){
        // checkRunnable reads currentItem at run time, so a pending poll left running would start
        // reporting the newly selected item's progress.
        handler.removeCallbacks(checkRunnable);
        if(currentItem==null){
            infoLayout.setVisibility(View.VISIBLE);
            downloadingLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            setCropVisibility(View.INVISIBLE);
            actionButton.setText("");
            actionLayout.setEnabled(false);
            shareLayout.setVisibility(View.INVISIBLE);
            // Forcing needsDownload true keeps a tap from taking the apply branch, which would
            // dereference the null item.
            needsDownload = true;
            actionButton.setText("出错..");
        }else{
            String path=AsyncImageLoader.getImageFilePath(currentItem.imageUrl);
            if(new File(path).exists()) updateActionButton();
            else showLoading();
        }
    }
    
    @Override
    public void onClick(View v) {
    	int id=v.getId();
        if(id == R.id.actionLayout){
            if(needsDownload){
                if(currentItem!=null){
                    
                    // Download event; eventType comes from the launching intent and is sent as a
                    // string.
                    HiAnalytics.submitEvent(this, 7000, eventType+"");
                    
                    String path=AsyncImageLoader.getImageFilePath(currentItem.imageUrl);
                    // The download itself is not done here: a broadcast asks a receiver to save
                    // the image to this path, and progress is read back through CacheRecords.
                    Intent intent=new Intent("com.baidu91.android.wallpaper.save_paper");
                    intent.putExtra("image_path", path);
                    sendBroadcast(intent);
                    CacheRecords.getInstance(context).markDownloading(path);
                    infoLayout.setVisibility(View.GONE);
                    downloadingLayout.setVisibility(View.VISIBLE);
                    // Resetting retryCount gives each download its full number of polls; post runs
                    // the first check on the UI thread without delay.
                    retryCount=0;

                    handler.post(checkRunnable);
                }
            }else{
                // Disabled so repeated taps cannot start overlapping apply attempts; every path
                // below re-enables it on the UI thread.
                actionLayout.setEnabled(false);
                // Apply reads the saved file from WallpaperSavePath: the preview file that the
                // download recorded.
                final String path= WallpaperSavePath.getSavePath(currentItem);

                
                HiAnalytics.submitEvent(this, 7001, eventType+"");
                
                File file=new File(path);

                // With no saved file the image is saved first after a 300 ms delay; the bar stays
                // disabled until the loader reports to handler, and the user must tap again to
                // apply.
                if(!file.exists()){
                    MiscUtil.showToast(context, context.getResources().getString(R.string.myphone_online_no_wallpaper));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AsyncImageLoader.getInstance().saveToLocal(currentItem.imageUrl, path, handler);
                        }
                    }, 300);
                }else{
                    // setStream does blocking file and system I/O, so it runs off the UI thread;
                    // view changes go back through handler.
                    BackgroundRunner.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // try-with-resources closes the input stream even when setStream
                                // throws.
                                try (FileInputStream in = new FileInputStream(path)) {
                                    WallpaperManager.getInstance(context).setStream(in);
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MiscUtil.showToast(context, getResources().getString(R.string.myphone_online_wallpaper_set_as));
                                        actionLayout.setEnabled(true);
                                    }
                                }, 400);
                            } catch (Throwable e) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        actionLayout.setEnabled(true);
                                        MiscUtil.showToast(context, getResources().getString(R.string.myphone_online_wallpaper_set_failed));
                                    }
                                }, 400);
                            }
                        }
                    });
                }
            }
        }else if(id == R.id.shareLayout){
        	if (currentItem != null){
        		// The share template's {0} placeholder is replaced by the item name, for example
        		// name Sea turns "{0} wallpaper" into "Sea wallpaper".
        		String text = getResources().getString(R.string.share_txt).replace("{0}", currentItem.name);
        		// The scroll view's parent is the view handed to WallpaperUtil along with the URL
        		// and text.
        		WallpaperUtil.shareWallpaperFile(this, (View)scrollView.getParent(), currentItem.imageUrl, text);
        		
                HiAnalytics.submitEvent(this, 7003, eventType+"");
        	}
        }
	}

    /**
     * Created during construction on the UI thread, so posted runnables may touch views. Its one
     * message is saveToLocal's result: the button, disabled by the apply tap, takes taps again.
     */
    Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            actionLayout.setEnabled(true);
        }
    };

    /**
     * Number of polls since the last download tap; checkRunnable compares it with maxRetries.
     */
    int retryCount=0;
    /**
     * With a 25 ms interval and 10 tries, the first run plus nine delayed runs give up after about
     * 225 ms if CacheRecords never reports the file as downloaded.
     */
    private final long checkIntervalMs=25;
    private final int maxRetries=10;
    /**
     * Starts true so the first tap downloads unless updateActionButton or checkRunnable finds the
     * file recorded.
     */
    boolean needsDownload=true;


    /**
     * Runs on the UI thread via handler and reschedules itself until the file is recorded as
     * downloaded or retries run out.
     */
    Runnable checkRunnable=new Runnable() {
        @Override
        public void run() {
            if(currentItem!=null){
                CacheRecords records=CacheRecords.getInstance(context);
                String path=AsyncImageLoader.getImageFilePath(currentItem.imageUrl);
                if(records.isDownloaded(path)){
                    needsDownload = false;
                    downloadingText.setText(R.string.common_button_download_completed);
                    actionButton.setText(R.string.common_button_apply);
                    actionLayout.setEnabled(true);
                    infoLayout.setVisibility(View.VISIBLE);
                    downloadingLayout.setVisibility(View.GONE);
                    setCropVisibility(View.VISIBLE);
                    shareLayout.setVisibility(View.VISIBLE);
                }else{
                    String progressStr= records.getProgress(path);
                    // An empty progress string counts as 0; otherwise it is parsed as a percent,
                    // for example "42" sets the bar, whose max is 100, to 42 and the label to 42%.
                    downloadingProgress.setProgress(progressStr.equals("")? 0: Integer.parseInt(progressStr));
                    progressText.setText(progressStr.equals("")?"0%":progressStr+"%");
                    retryCount++;
                    if(retryCount<maxRetries) handler.postDelayed(checkRunnable, checkIntervalMs);
                    else{
                        MiscUtil.showToast(context, getResources().getString(R.string.myphone_wallpaper_download_failed));
                        infoLayout.setVisibility(View.VISIBLE);
                        downloadingLayout.setVisibility(View.GONE);
                        actionButton.setText(R.string.common_button_download);
                        actionLayout.setEnabled(true);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.myphone_wp_online_imagepreview);
        context=this;
        inflater=this.getLayoutInflater();
        Intent intent=getIntent();
        currentIndex = intent.getIntExtra("currentImageIndex",0);
        wallpapers=new ArrayList();
        eventType = intent.getIntExtra("eventType", 0);
        // Each parcelable is written into a fresh Parcel, rewound, and read back through
        // WallpaperItem.CREATOR, so the list holds WallpaperItem objects whatever concrete type
        // was sent; recycle returns the Parcel to the pool.
        ArrayList<Parcelable> parcelables=intent.getParcelableArrayListExtra("listResult");
        for(Parcelable parcelable :parcelables){
            Parcel parcel=Parcel.obtain();
            parcel.setDataPosition(0);
            parcelable.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            wallpapers.add(WallpaperItem.CREATOR.createFromParcel(parcel));
            parcel.recycle();
        }

        // An empty list or an index past the end closes the screen at once; the return keeps
        // initViews from running on bad data.
        if(wallpapers==null || wallpapers.size()==0 || currentIndex>wallpapers.size()-1){
            Toast.makeText(this, getResources().getString(R.string.myphone_loading_fail), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        currentItem=(WallpaperItem)wallpapers.get(currentIndex);

        initViews();
        actionLayout=(RelativeLayout)findViewById(R.id.actionLayout);
        infoLayout=(LinearLayout)findViewById(R.id.buttom_info);
        downloadingLayout=(LinearLayout)findViewById(R.id.buttom_downloading);
        downloadingText=(TextView)findViewById(R.id.downloading_text);
        progressText=(TextView)findViewById(R.id.progress_text);
        actionButton=(TextView)findViewById(R.id.btn_action);
        downloadingProgress=(ProgressBar)findViewById(R.id.downloading_progressBar);
        // Matches the 0 to 100 percent values read from CacheRecords.
        downloadingProgress.setMax(100);

        actionLayout.setOnClickListener(this);
        favLayout=findViewById(R.id.favLayout);
        favLayout.setOnClickListener(this);
        // onClick has no branch for this view's id, so taps on it do nothing.
        favLayout.setVisibility(View.INVISIBLE);
        shareLayout=findViewById(R.id.shareLayout);
        shareLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(detailTabView !=null) detailTabView.onDestroy();
        // Stops any pending progress poll so it cannot run against a destroyed activity.
        handler.removeCallbacks(checkRunnable);
        AsyncImageLoader.getInstance().clearCache();
    }

    /**
     * Filled in initViews with each item's id, in the same order as wallpapers.
     */
    private String[] imageIds=null;
    /**
     * Read from the launching intent, default 0, and attached to each analytics event.
     */
    int eventType = 0;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Tab-view lifecycle calls are forwarded only while it is visible, and it starts hidden.
        if(detailTabView !=null && detailTabView.getVisibility()==View.VISIBLE) detailTabView.onIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(detailTabView !=null && detailTabView.getVisibility()==View.VISIBLE) detailTabView.onHide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(detailTabView !=null && detailTabView.getVisibility()==View.VISIBLE) detailTabView.onShow();
    }

}
