package com.ws.up.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ws.sdk.WsSdk;
import com.ws.up.R;
import com.ws.up.ui.config.UIConfig;
import com.ws.up.ui.frags.pages.WelcomeFragment;

/**
 * A generic fragment container, plays along with UiConfig.
 * */
public class LaunchActivity extends BaseActivity2{

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The lighting core (CoreData, links, storage) starts here; later calls do nothing.
    WsSdk.initialize(getApplication(), null);
    setContentView(R.layout.act_container);

    // The welcome type is reset before any fragment is built from the factory.
    WelcomeFragment.setWelcomeType(0);

    // Defaults to fragment id 13 when the intent carries no fragment_id.
    final int frag_id = this.getIntent().getIntExtra("fragment_id", 13);

    final android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    final Fragment frag = ((UIConfig.FragmentFactory) null).create(frag_id);
    ft.replace(R.id.frag_placer, frag);
    ft.commit();
  }

  @Override
  public void onResume(){
    super.onResume();
    // LaunchRunnable starts the main screen and closes this one, so it is not resumed again.
    uiHandler.post(new LaunchRunnable(this));
  }
}
