/*
 * Activity that hosts one fragment in the frag_placer container, chosen by the fragment_id extra
 * of its launching intent, and keeps a reference so activity results reach that fragment.
 */
package com.ws.up.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ws.up.R;
import com.ws.up.ui.config.UIConfig;

/**
 * A generic fragment container, plays along with UiConfig.
 * */
public class ContainerActivity extends BaseActivity2{

  /**
   * Null until onCreate assigns it, which is why onActivityResult checks it before forwarding.
   */
  Fragment currentFragment = null;

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent intent){
    super.onActivityResult(requestCode, resultCode, intent);

    // Results are passed on by hand to the hosted fragment after the superclass has handled them.
    if(currentFragment != null)
      currentFragment.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_container);

    // Falls back to 1 when the launching intent carries no fragment_id extra.
    final int frag_id = this.getIntent().getIntExtra("fragment_id", 1);

    final android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    currentFragment = ((UIConfig.FragmentFactory) null).create(frag_id);
    ft.replace(R.id.frag_placer, currentFragment);
    // The commit is asynchronous, so the fragment attaches on a later pass of the main loop, not
    // before onCreate returns.
    ft.commit();
  }
}
