// Stand-in for the SlidingMenu library's SlidingFragmentActivity (jfeinstein10, obfuscated build):
// a support FragmentActivity whose content is wrapped in a SlidingMenu, with the left menu frame
// (id "id_left_menu_frame" of the app's resources) behind it.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu slidingMenu;
    private boolean menuAttached;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    private void attachMenu() {
        if (!menuAttached) {
            menuAttached = true;
            super.setContentView(slidingMenu, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        slidingMenu.setContent(view);
        attachMenu();
    }

    public void setBehindContentView(View view) {
        slidingMenu.setMenu(view);
        attachMenu();
    }

    /**
     * Puts the left menu frame (id "id_left_menu_frame") behind the content; the app then fills it
     * with a fragment. A frame already in the content layout is moved there, else one is made.
     */
    public void a() {
        int id = getResources().getIdentifier("id_left_menu_frame", "id", getPackageName());
        View frame = id != 0 ? findViewById(id) : null;
        if (frame == null) {
            frame = new FrameLayout(this);
            frame.setId(id != 0 ? id : View.generateViewId());
        }
        setBehindContentView(frame);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back closes an open menu first.
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu != null && slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
