/*
 * Shows the wallpapers of one category: the header title comes from the catename extra, back
 * finishes the screen, and the list view is loaded with the item type, category id and url from
 * the intent, but only once it reports itself ready.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dy2088.R;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.myphone.mytheme.core.HiActivity;

import java.util.HashMap;

public class WallPaperClassifyActivity extends HiActivity {

    private HeaderView headerView;
    private WallPaperListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mywallpaper_theme_classify_detail);
        Intent intent = getIntent();
        String title = intent.getStringExtra("catename");
        // String concatenation makes a missing extra read as the text null rather than a null
        // reference.
        title = "" + title;
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setTitle(title);
        headerView.setGoBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerView.setMenuVisibility(View.INVISIBLE);

        listView=(WallPaperListView)findViewById(R.id.wplistview);
        // When the list view is missing or not ready, no load is started and the list stays empty.
        if(listView!=null && listView.isReady()){
            HashMap<String,Object> params=new HashMap<String, Object>();

            params.put("itemType", 2);
            params.put("cateid",getIntent().getStringExtra("cateid"));
            params.put("url",getIntent().getStringExtra("url"));

            listView.loadWithParams(params);
        }
    }
}
