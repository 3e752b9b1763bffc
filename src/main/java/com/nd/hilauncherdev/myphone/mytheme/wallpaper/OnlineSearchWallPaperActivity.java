/*
 * Runs wallpaper search in two modes: hot mode fetches a randomly chosen page of hotwords for a
 * word cloud, and search mode pages through results for the typed keyword into a
 * WallpaperListAdapter. search() takes the searching flag, sets the page for the mode and starts a
 * SearchTask on BackgroundRunner; loadData fetches and filters the data, and results arrive as
 * Messages on handler, which passes them to handleSearchResult to fill the adapter and switch
 * between the cloud, the list and the status views. mode and pages are shared by the UI callbacks
 * and the load path, and the back key steps from search mode back to hot mode.
 */
package com.nd.hilauncherdev.myphone.mytheme.wallpaper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dy2088.R;
import com.nd.hilauncherdev.common.util.BackgroundRunner;
import com.nd.hilauncherdev.common.util.NetworkUtils;
import com.nd.hilauncherdev.framework.ViewFactory;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.myphone.mytheme.core.HiActivity;
import com.nd.hilauncherdev.myphone.mytheme.core.HiAnalytics;
import com.nd.hilauncherdev.myphone.mytheme.data.SearchResultPage;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;
import com.nd.hilauncherdev.myphone.mytheme.util.MiscUtil;
import com.nd.hilauncherdev.myphone.mytheme.util.ThemeLoader;
import com.nd.hilauncherdev.myphone.mytheme.util.WallpaperUtil;
import com.nd.hilauncherdev.myphone.mytheme.view.HotwordCloudView;
import com.nd.hilauncherdev.myphone.mytheme.wallpaper.view.WallpaperListAdapter;

import java.util.ArrayList;

public class OnlineSearchWallPaperActivity extends HiActivity {

    Context context;
    WallpaperListAdapter searchAdapter;
    EditText searchInput;

    ImageView cleanButton;
    ImageView searchButton;

    String keyword;
    private String[] hotwords;
    private HotwordCloudView hotwordCloud;
    private ListView resultList;

    private View networkBreakView;
    private View noNetworkView;
    private View waitView;

    LinearLayout waitLayout;
    private View searchLoadingView;

    private HeaderView headerView;
    private View bottomLayout;

    private FrameLayout gridLayout;
    private TextView messageText;
    private TextView refreshButton;

    /**
     * Mode values double as indexes into hintTexts and pages, so they must stay 0 and 1.
     */
    final int modeHot=0;
    final int modeSearch=1;
    int mode=modeHot;
    private int[] hintTexts=new int[] { R.string.myphone_ring_text_we_search,R.string.myphone_ring_text_search_result };
    /**
     * Current page for each mode, indexed by mode.
     */
    int[] pages=new int[]{ 1, 1 };

    /**
     * Hot pages are drawn from 1 to 19: Math.random() times 19 lies in [0, 19), the cast gives 0
     * to 18, and adding 1 shifts that range.
     */
    private final int randomPageMax=19;
    /**
     * msgSuccess, msgNetworkBreak and msgEmpty are compared with msg.what; clearFlag with arg1 and
     * endFlag with arg2 in handleSearchResult.
     */
    private final int msgSuccess=0;
    private final int msgNetworkBreak=1;
    private final int clearFlag=99;
    private final int endFlag=999;
    private final int msgEmpty=2;
    /**
     * True from search() until the no-network exit or the load task clears it; clearSearch and the
     * back key also check it.
     */
    boolean searching=false;

    /**
     * When true, a result that leaves the adapter empty also shows the empty-search toast.
     */
    boolean showEmptyHint=false;
    /**
     * Lets the first hideAllViews call keep the hotword cloud visible.
     */
    private boolean firstLoad= true;

    private Toast toast;

    /**
     * Created on the UI thread, so results posted here may update views.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            handleSearchResult(msg);
        }
    };

    /**
     * Also resets the adapter, so showLoading and showNoNetwork drop earlier results.
     */
    private void hideAllViews(){
        waitView.setVisibility(View.GONE);
        if(!firstLoad) hotwordCloud.setVisibility(View.GONE);
        firstLoad = false;
        searchLoadingView.setVisibility(View.GONE);
        if(searchAdapter!=null) searchAdapter.reset();
        resultList.setVisibility(View.GONE);
        networkBreakView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
    }

    /**
     * One Toast is reused, so a new message replaces the shown one instead of queuing behind it.
     */
    private void showToast(int text){
        if(toast==null){
            toast=Toast.makeText(this, text, Toast.LENGTH_SHORT);
        }else{
            toast.setText(text);
        }
        toast.show();
    }

    private final int historyLimit= 16;
    
    /**
     * The searching flag lets only one load run at a time. Whoever sets it must clear it, or every
     * later search is silently ignored; the no-network exit and SearchTask clear it.
     */
    final void search(int newMode, boolean newSearch){
    	if (searching) {
    		return;
    	}
    	
    	// Set before the network check so a second call during the check also returns early; the
    	// no-network branch clears it again.
    	searching = true;
    	
    	if(!NetworkUtils.isNetworkAvailable(this)){
            searching=false;
            showNoNetwork();
            return;
        }

        mode=newMode;
        if(mode==modeHot){
            if(newSearch){
                showLoading();
                // A new hot search jumps to a random page; a non-new hot search keeps the current
                // page.
                pages[modeHot]=(int)(Math.random()*randomPageMax)+1;
            }
        }else{
            if(newSearch){
                showLoading();
                // A new keyword search starts at page 1; a non-new call leaves pages[modeSearch]
                // as it is.
                pages[modeSearch]=1;
            }
            bottomLayout.setVisibility(View.GONE);
        }
        
        BackgroundRunner.execute(new SearchTask(this));
    }
    
    private void handleSearchResult(Message msg){
    	// A still-visible wait layout is hidden 900 ms after a result arrives.
    	if (View.GONE != waitLayout.getVisibility()) {
    		handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitLayout.setVisibility(View.GONE);
                }
            }, 900);
    	}
    	
        // Without an SD card every view is hidden except the wait view, and the message's items
        // are not added.
        if(!MiscUtil.isSdCardAvailable()){
            hideAllViews();
            waitView.setVisibility(View.VISIBLE);
            return;
        }

        int result=msg.what;
        ArrayList<WallpaperItem> items=(ArrayList<WallpaperItem>)msg.obj;

        // clearFlag comes with page 1 of a search, so a new search replaces old results while
        // later pages append.
        if(msg.arg1==clearFlag){
            searchAdapter.reset();
        }

        // endFlag marks the last page, and the adapter is paused.
        if(msg.arg2==endFlag){
            searchAdapter.setPaused(true);
        }

        if(items!=null && items.size()>0) searchAdapter.addItems(items);

        if(showEmptyHint && searchAdapter.getItemCount()==0){
            showToast(R.string.myphone_wp_text_search_isnull);
        }

        // On a network break, items from this message were already added above; only the status
        // views change.
        if(result==msgNetworkBreak){
            waitView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
            searchLoadingView.setVisibility(View.GONE);
            networkBreakView.setVisibility(View.VISIBLE);
            showToast(R.string.myphone_hint_network_break);
        }else if(result==msgSuccess){
            waitView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
            searchLoadingView.setVisibility(View.GONE);
            networkBreakView.setVisibility(View.GONE);

            messageText.setText(hintTexts[mode]);

            // Only hot mode fills the cloud and stamps lastSearchTime, which isHotwordRefreshing
            // reads.
            if(mode!=modeSearch){
                hotwordCloud.setWordCount(hotwords.length);
                hotwordCloud.setWords(hotwords);
                lastSearchTime=System.currentTimeMillis();
            }
        }else if(result==msgEmpty){
            waitView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
            searchLoadingView.setVisibility(View.GONE);
            networkBreakView.setVisibility(View.VISIBLE);
        }

        searchLoadingView.setVisibility(View.GONE);
        searchAdapter.notifyDataSetChanged();

        // Any items at all switch to the list and hide the cloud and the refresh bar.
        if(searchAdapter.getItemCount()>0){
            hotwordCloud.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            networkBreakView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);

            resultList.setVisibility(View.VISIBLE);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Posted 100 ms later so the jump to the top comes after the data change
                    // above.
                    resultList.setSelection(0);
                }
            }, 100);
        }else{
            hotwordCloud.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        }

    }

    private void showNoNetwork(){
        hideAllViews();
        noNetworkView.setVisibility(View.VISIBLE);
    }

    private void showLoading(){
        hideAllViews();
        searchLoadingView.setVisibility(View.VISIBLE);
    }

    // Loads hotwords in hot mode, otherwise the current page of search results
    final SearchLoadResult loadData(){
        // The default result has success false, and is what comes back when the request throws.
        // Hot mode stores the words in hotwords and succeeds only when at least one arrived;
        // search mode keeps only items with both a name and an image URL, so a page of 20 with 3
        // lacking URLs yields 17 items and success true, and a page where all are dropped fails.
        SearchLoadResult result=new SearchLoadResult(this);
        try {
            if(mode==modeHot){
                String[] words=ThemeLoader.getHotwords(context, pages[modeHot]);
                if(words!=null && words.length>0){
                    hotwords=words;
                    result.success=true;
                }
            }else{
                SearchResultPage page=ThemeLoader.searchWallpapers(context, keyword, pages[modeSearch]);
                // Built separately and swapped in only at the end, so an exception midway still
                // returns the untouched default result.
                SearchLoadResult pageResult=new SearchLoadResult(this);
                // Page 1 means a fresh search, so the handler is told to clear old results.
                if(pages[modeSearch]==1){
                    pageResult.clearFlag=clearFlag;
                }
                pageResult.endFlag=page.endFlag;
                ArrayList<WallpaperItem> list=new ArrayList<WallpaperItem>();
                for(int i=0; page.items!=null && i<page.items.size(); i++){
                    WallpaperItem item=(WallpaperItem)page.items.get(i);
                    if(!TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(item.imageUrl)){
                        list.add(item);
                    }
                }
                pageResult.items=list;
                pageResult.success=list.size()>0;
                result=pageResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void clearSearch(){
        // Ignored while a search is running or once the adapter's loading is off. It returns to hot
        // mode on the same page, without the loading view.
        if(!searching && searchAdapter.isLoadingEnabled()){
            cleanButton.setVisibility(View.INVISIBLE);
            searchInput.setText("");
            searchAdapter.reset();
            searchAdapter.notifyDataSetChanged();
            keyword="";
            search(modeHot, false);
        }
    }

    // True while the hotword cloud was refreshed less than 750 ms ago
    boolean isHotwordRefreshing(){
        // For example, refreshed at time t, a call at t+500 gives true and at t+800 false; with
        // lastSearchTime still 0 it is false.
        return System.currentTimeMillis()-lastSearchTime<750;
    }

    private void showSearchContentEmptyToast(){
        showToast(R.string.myphone_ring_text_searchcontentisnull);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("OnlineSearchWallPaperActivity", "onCreate");

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myphone_wallpaper_search);
        context=this;

        messageText=(TextView)findViewById(R.id.message_tv);
        // mode starts as hot mode, so the first hint is the hot-mode text.
        messageText.setText(hintTexts[mode]);

        gridLayout=(FrameLayout)findViewById(R.id.wp_gridview_layout);
        waitLayout=(LinearLayout)findViewById(R.id.wait_layout2);
        
        waitView=MiscUtil.createSdNotExistView(this, gridLayout);

        noNetworkView=ViewFactory.createStatusView(this, gridLayout, ViewFactory.TYPE_NO_NETWORK);
        
        networkBreakView=ViewFactory.createStatusView(this, gridLayout, ViewFactory.TYPE_NET_BREAK);
        searchLoadingView=ViewFactory.createStatusView(this, gridLayout, ViewFactory.TYPE_LOADING);
        // The net-break status view carries its retry button as its tag; retry reruns the current
        // mode as a new search.
        Button networkBreakRetryButton=(Button)networkBreakView.getTag();
        networkBreakRetryButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                search(mode, true);
            }
        });

        searchInput=(EditText)findViewById(R.id.wp_search_input);
        searchInput.addTextChangedListener(textWatcher);

        hotwordCloud = (HotwordCloudView)findViewById(R.id.searchhotwordCloudView);

        resultList=(ListView)findViewById(R.id.listView);
        WallpaperUtil.setListViewFriction(resultList);

        searchAdapter=new WallpaperListAdapter(this, resultList);
        searchAdapter.setEventType(4);
        searchAdapter.setListener(new SearchListListener(this));
        resultList.setAdapter(searchAdapter);
        resultList.setVerticalScrollBarEnabled(false);

        headerView=(HeaderView)findViewById(R.id.headerView);
        headerView.setTitle(getResources().getString(R.string.myphone_wp_search_title));
        headerView.setGoBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerView.setMenuVisibility(View.INVISIBLE);

        bottomLayout=findViewById(R.id.myphone_bottom_rl);
        refreshButton=(TextView)findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh always returns to hot mode with a fresh random page.
                search(modeHot, true);
            }
        });

        cleanButton =(ImageView)findViewById(R.id.btn_clean_searchinput);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearch();
            }
        });

        hotwordCloud.setOnWordClickListener(new HotwordClickListener(this));

        searchButton=(ImageView)findViewById(R.id.wp_search_btn_ctv);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input only shows a toast; a non-empty one starts page 1 of a keyword
                // search.
                keyword=searchInput.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    search(modeSearch, true);
                }else{
                    showSearchContentEmptyToast();
                }
            }
        });
        // The keyboard's search key (imeOptions actionSearch) searches like the search button.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchButton.performClick();
                    return true;
                }
                return false;
            }
        });

        // At start mode is hot, so a network check passes into a new hot search, which picks a
        // random page.
        if(!NetworkUtils.isNetworkAvailable(this)){
            showNoNetwork();
        }else search(mode, true);
        
        // Screen-open analytics event.
        HiAnalytics.submitEvent(this, 5000);
    }

    private TextWatcher textWatcher=new TextWatcher(){
        public void afterTextChanged(Editable s) {
            String tempKeyword = s.toString();

            // keyword follows the input live, so the search button and clearSearch read the latest
            // text; unchanged text is skipped.
            if(tempKeyword.equals(keyword)) return;
            keyword=tempKeyword;

            // The clean button is visible only while there is text to clear.
            if(tempKeyword.length()>0){
                cleanButton.setVisibility(View.VISIBLE);
            }else {
                cleanButton.setVisibility(View.INVISIBLE);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };

    /**
     * Time in ms of the last successful hotword load, read by isHotwordRefreshing.
     */
    long lastSearchTime =0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In hot mode back leaves the screen. In search mode it is swallowed while a load runs or
        // adapter loading is off; with results showing it clears them and returns to hot mode,
        // otherwise it leaves.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            if(mode==modeHot) return super.onKeyDown(keyCode, event);
            if(!searching && searchAdapter.isLoadingEnabled()){
                if(resultList.getVisibility()==View.VISIBLE){
                    searchAdapter.reset();
                    searchAdapter.notifyDataSetChanged();
                    // An empty success message with no items sends handleSearchResult down its
                    // empty branch, which brings back the cloud and refresh bar. mode is still
                    // search here, so the cloud words are left as they were.
                    Message msg=handler.obtainMessage(msgSuccess);
                    msg.arg1=0;
                    msg.obj=null;
                    handleSearchResult(msg);
                    searchInput.setText("");
                    keyword="";
                    cleanButton.setVisibility(View.INVISIBLE);
                    mode=modeHot;
                    // Rewrites the hint for hot mode, since handleSearchResult set it while mode
                    // was still search.
                    messageText.setText(hintTexts[mode]);
                    return true;
                }
                else return super.onKeyDown(keyCode, event);
            }else return true;
        }else return super.onKeyDown(keyCode, event);
    }
}
