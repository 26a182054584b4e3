/*
 * Shows the scene screen: it titles the page, turns the title bar's right-hand image into a
 * visible add icon, and hands that image view to the SceneFragment it places in scene_container.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.fragment.SceneFragment;

public class SceneActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_scene);
        initTitle("场 景");
        setVisibility(View.VISIBLE);
        initData();
        findViewById( R.id.scene_container );
    }

    private void initData() {
        FragmentTransaction transaction= getFragmentManager().beginTransaction();
        ImageView addSecene= (ImageView) findViewById( R.id.base_title_right_iv );
        addSecene.setImageDrawable( getResources().getDrawable( R.drawable.add_air_control ) );
        addSecene.setVisibility( View.VISIBLE );
        // The fragment gets the title image view through its constructor, after the icon and
        // visibility have been set above.
        transaction.replace( R.id.scene_container,new SceneFragment(addSecene) );
        transaction.commit();
    }
}
