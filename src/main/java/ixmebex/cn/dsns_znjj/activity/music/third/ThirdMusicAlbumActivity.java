/*
 * Shows the albums of one music category as a list, either fetched page by page through
 * MusicResourceQuery or taken whole from an album list passed in the intent. onCreate reads the
 * intent, builds the list view, then either requests the first page or hands the passed list
 * straight to handleList. Pull-to-refresh and load-more both go through initData, which works out
 * the page number from how many albums are already held. handleList merges each result into
 * albumItems and decides whether load-more stays on. Tapping an album opens
 * ThirdMusicAudioActivity with that album and the resource type.
 */
package ixmebex.cn.dsns_znjj.activity.music.third;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.view.XListView;

import java.util.ArrayList;

public class ThirdMusicAlbumActivity extends SmartBaseActivity implements XListView.IXListViewListener{
    
    private XListView listview;
    /**
     * Albums gathered so far across all pages; stays null until the first handleList call creates
     * it.
     */
    private ArrayList<ThirdMusicAlbum> albumItems;
    private ThirdMusicAlbumAdapter adapter;
    
    private ThirdMusicCategory category;
    
    private int musicResourceType;
    
    /**
     * True only when no ALBUM_LIST extra was passed; setupView turns both pull gestures off when
     * this is false.
     */
    private boolean isNeedScrollLoad;

    private int pageSize = 20;
    /**
     * Starts at -1 and is set from the first item of each non-empty page; while it is not positive
     * it never turns load-more off.
     */
    private int totalCount = -1;
   
    private ArrayList<ThirdMusicAlbum> extraAlbumItems;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_third_music_album);
        Smart360Application.getInstance().activityList.add(this);
        getIntentData();
        setupView();
        addListeners();
        
        // A category with a non-empty id is fetched from the server. Otherwise the intent's list
        // is shown, and if that list is also null, handleList shows an empty list.
        if(category != null && !TextUtils.isEmpty(category.getId())){
            initTitle("返回", category.getName());
            showProgressDialogCanCancel(R.string.common_update_data);
            initData(false);
        }else{
            initTitle("返回", "听单");
            handleList(extraAlbumItems, false);
        }
    }
    
    
    private void initData(final boolean isRefresh){
        // With no category there is nothing to request, so the method only stops the list's
        // pending spinner.
        if(category == null){
            if(isRefresh){
                listview.stopRefresh();
            }else{
                listview.stopLoadMore();
            }
            return;
        }
        // The page number comes from the count already held. With 40 albums it is 40/20+1 = 3, and
        // with fewer than 20 it stays 1. handleList drops any albums it already holds, so a
        // repeated page adds nothing.
        int currentPage = 1;
        if (albumItems != null && albumItems.size() >= pageSize) {
            int count = albumItems.size();
            currentPage = count / pageSize + 1;
        }
        // A refresh always asks for page 1, and handleList puts any new albums at the top.
        if(isRefresh){
            currentPage = 1;
        }
        MusicResourceQuery.getInstance().getMusicResourceAlbum(category.getId(), 
                    currentPage, pageSize, false, musicResourceType, new MusicResourceQuery.IMusicResourceQueryCallbk() {
            
            // Every outcome dismisses the dialog and stops the indicator that matches this
            // request. Event 7 carries the page as an album list, event 8 shows a failure toast,
            // and other ids are ignored.
            @Override
            public void onEvent(int eventId, Object obj) {
                dismissProgressDialog();
                if(isRefresh){
                    listview.stopRefresh();
                }else{
                    listview.stopLoadMore();
                }

                switch (eventId) {
                case 7:
                    handleList((ArrayList<ThirdMusicAlbum>)obj, isRefresh);
                    break;
                case 8:
                    Commonutils.showToast(context, "获取数据失败");
                    break;
                default:
                    break;
                }
            }
        });
    }
    
    
    
    /**
     * A null page counts as empty. Duplicates are found with contains, which uses
     * ThirdMusicAlbum's equals.
     */
    private void handleList(ArrayList<ThirdMusicAlbum> data, boolean isRefresh){
        if(data == null){
            data = new ArrayList<ThirdMusicAlbum>();
        }
        if(!data.isEmpty()){
            totalCount = data.get(0).getTotalCount();
        }
        
        if(albumItems == null){
            albumItems = new ArrayList<ThirdMusicAlbum>();
        }
        
        if(isRefresh){
            // Walking the page backwards and inserting each album at index 0 keeps the page's
            // order at the top. For example, page [a,b,c] with b already held gives [a,c,...old].
            for (int i = data.size() - 1; i >= 0; i--) {
                ThirdMusicAlbum tempPkg = data.get(i);
                if(!albumItems.contains(tempPkg)){
                    albumItems.add(0, tempPkg);
                }
            }
        }else{
            for (int i = 0; i < data.size(); i++) {
                if(!albumItems.contains(data.get(i))){
                    albumItems.add(data.get(i));
                }
            }
        }
        
        // For the GCSBB type the load-more state is left as setupView set it, which is off.
        if(musicResourceType != MusicResourceQuery.MUSIC_RESOURCE_TYPE_GCSBB){
            if(isNeedScrollLoad && albumItems.size() >= pageSize){
                listview.setPullLoadEnable(true);
            }
            
            // This check comes second so it can override the one above. With a total of 20 and 20
            // albums held, load-more is turned on and then off again.
            if(totalCount > 0 && albumItems.size() >= totalCount){
                listview.setPullLoadEnable(false);
            }
        }
        adapter.changeData(albumItems);
    }

    /**
     * Relies on getIntentData having run first, because it reads musicResourceType and
     * isNeedScrollLoad.
     */
    private void setupView() {
        listview = (XListView) this.findViewById(R.id.third_music_album_listview);
        listview.setXListViewListener(this);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        if(musicResourceType == MusicResourceQuery.MUSIC_RESOURCE_TYPE_GCSBB){
            listview.setPullRefreshEnable(false);
        }
        listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ThirdMusicAlbumAdapter(context, null);
        listview.setAdapter(adapter);
        
        if(!isNeedScrollLoad){
            listview.setPullLoadEnable(false);
            listview.setPullRefreshEnable(false);
        }
    }

    private void addListeners() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted down by one before indexing. An out-of-range index, or a
                // null albumItems, throws; the exception is swallowed and the tap does nothing.
                int i = position - 1;
                ThirdMusicAlbum album = null;
                try {
                    album = albumItems.get(i);
                } catch (Exception e) {
                }
                
                if(album != null){
                    Intent intent = new Intent(context,ThirdMusicAudioActivity.class);
                    intent.putExtra("ALBUM_BEAN", album);
                    intent.putExtra("MUSIC_RESOURCE_TYPE", musicResourceType);
                    startActivity(intent);
                }
            }
        });
    }
    
    
    
    /**
     * If the intent carries ALBUM_LIST, scroll loading is turned off. MUSIC_RESOURCE_TYPE defaults
     * to 0.
     */
    @SuppressWarnings("unchecked")
    private void getIntentData(){
        category = (ThirdMusicCategory) getIntent().getSerializableExtra("CATEGORY_BEAN");
        musicResourceType = getIntent().getIntExtra("MUSIC_RESOURCE_TYPE",0);
        
        extraAlbumItems = (ArrayList<ThirdMusicAlbum>) getIntent().getSerializableExtra("ALBUM_LIST");
        if(extraAlbumItems != null){
            isNeedScrollLoad = false;
        }else{
            isNeedScrollLoad = true;
        }
    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left_btn:
            this.finish();
            break;
        default:
            break;
        }
    }
    

    /**
     * Clears the image loader's memory cache through the adapter once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.clearCache();
    }


    @Override
    public void onRefresh() {
        initData(true);
    }


    @Override
    public void onLoadMore() {
        initData(false);
    }
}
