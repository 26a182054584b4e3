/*
 * When the MediaPlayer finishes preparing, this moves the playing flag from the previous song to
 * the song at the service's current index. It then enables the visualizer, starts playback and
 * tells the callback which song is now current.
 */
package com.ws.up.ui.service;

import android.media.MediaPlayer;

import com.ws.up.frame.CoreData;

/**
 * 播放准备器回调
 */
class PlayerPreparedListener implements MediaPlayer.OnPreparedListener
{
/**MusicPlayService Service对象 */
final MusicPlayService  service   ;

/**初始化一个新创建的 PlayerPreparedListener 对象
 * @param owner 所有者
 */
PlayerPreparedListener(MusicPlayService owner)
{
    super();
    service = owner;
}

@Override
public void onPrepared(final MediaPlayer mp)
{
    try
    {
        // A 100 ms pause comes before playback starts. An interruption is only reported, and the
        // rest of the method still runs.
        Thread.sleep(100);
    }
    catch (InterruptedException e)
    {
        CoreData.reportThrowable(e);
    }
    
    if (service.currentSong != null)
    {
        service.currentSong.playing = false;
    }
    
    service.currentSong = service.getSong(service.currentIndex);
    
    if (service.currentSong != null)
    {
        service.currentSong.playing = true;
    }
    
    if (service.visualizer != null)
    {
        service.visualizer.setEnabled(true);
    }
    
    mp.start();

    // 通知回调
    if (service.callback != null)
    {
        service.callback.onSongChanged((Song) service.playlist.get(service.currentIndex));
    }
}
}
