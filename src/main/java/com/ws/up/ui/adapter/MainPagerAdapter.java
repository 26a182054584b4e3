/*
 * Supplies the pages of a swipeable view pager: the page count is the size of the list passed in,
 * while each page is a new fragment chosen by its position.
 */
package com.ws.up.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ws.up.ui.color.ColorFragment;
import com.ws.up.ui.frags.BaseFragment2;
import com.ws.up.ui.frags.pages.InteractionFragment;
import com.ws.up.ui.frags.pages.SceneFragment2;
import com.ws.up.ui.frags.pages.SettingsFragment;

import java.util.ArrayList;

/**
 * 滑动页面配置适配器.
 */
public class MainPagerAdapter extends FragmentPagerAdapter{

  private ArrayList fragments;

  public MainPagerAdapter(final FragmentManager fm, final ArrayList l){
    super(fm);
    fragments = l;
  }

  @Override
  public int getCount(){
    // For example, a list of 3 entries shows only the color, interaction and scene pages, because
    // positions 0 to 2 are the only ones requested.
    return fragments.size();
  }

  @Override
  public Fragment getItem(int position){

    BaseFragment2 fragment=null;

    // Positions 0 to 3 map to the color, interaction, scene and settings pages; any other position
    // leaves fragment null and returns it.
    switch(position){
      case 0:
        fragment = new ColorFragment();
        break;
      case 1:
        fragment = new InteractionFragment();
        break;
      case 2:
        fragment = new SceneFragment2();
        break;
      case 3:
        fragment = new SettingsFragment();
        break;
    }

    return fragment;
  }
}
