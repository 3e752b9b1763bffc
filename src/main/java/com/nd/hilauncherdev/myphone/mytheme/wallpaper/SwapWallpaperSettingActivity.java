/*
 * Settings screen for wallpaper swapping with two rows. Tapping the network row flips its checkbox
 * and saves the new value to WallpaperPrefs at once; tapping the size row opens a SizePickerDialog
 * with the cache count options and a CacheSizeCallback bound to this activity. onCreate reads both
 * stored values and shows them.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy2088.R;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.myphone.mytheme.core.HiActivity;
import com.nd.hilauncherdev.myphone.mytheme.dialog.SizePickerDialog;
import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperPrefs;

public class SwapWallpaperSettingActivity extends HiActivity implements View.OnClickListener {
    
    Context context;
    private HeaderView headerView;
    private RelativeLayout netLayout;
    private RelativeLayout sizeLayout;
    private CheckBox checkBox;
    TextView sizeText;
    String sizeLabel;
    WallpaperPrefs prefs= null;
    private String cacheSize;
    private boolean oneClickDownload= false;

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id == R.id.netLayout){
            checkBox.setChecked(!checkBox.isChecked());
            // Saved after the toggle, so the stored value always equals the checkbox now shown.
            prefs.saveBoolean("settings_wallpaper_one_click_change_2g3g_download", checkBox.isChecked());
        }else if(id == R.id.sizeLayout){
            SizePickerDialog.show(context, prefs.getCacheCountOptions(context), new CacheSizeCallback(this));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.swap_wallpaper_setting_view);
        context=this;

        headerView =(HeaderView)findViewById(R.id.headerView);
        headerView.setTitle(getResources().getString(R.string.swap_wallpaper_wallpaper_setting));
        headerView.setGoBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        netLayout = (RelativeLayout)findViewById(R.id.netLayout);
        sizeLayout = (RelativeLayout)findViewById(R.id.sizeLayout);
        checkBox = (CheckBox)findViewById(R.id.checkbox);
        sizeText = (TextView)findViewById(R.id.sizeTv);

        netLayout.setOnClickListener(this);
        sizeLayout.setOnClickListener(this);

        prefs=new WallpaperPrefs(context);

        // Falls back to "50" when no size has been stored.
        cacheSize =prefs.getString("wallpaper_cache_size","50");
        oneClickDownload=prefs.getBoolean("settings_wallpaper_one_click_change_2g3g_download");

        // The stored size is substituted into the message resource, for example "50" into its
        // format placeholder.
        sizeText.setText(String.format(context.getResources().getString(R.string.swap_wallpaper_cache_message_size), cacheSize));
        checkBox.setChecked(oneClickDownload);
    }
}
