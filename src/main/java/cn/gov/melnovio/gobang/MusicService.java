/*
 * Plays the looping background track for as long as the service runs, started and stopped by
 * Gobang. onCreate registers MusicReceiver for Constant.MUSIC_ACTION broadcasts, whose "which"
 * extra pauses or resumes the same player; onDestroy stops and releases the player and unregisters
 * the receiver.
 */
package cn.gov.melnovio.gobang;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;

import cn.gov.melnovio.gobang.util.Constant;

/**
 * 设计背景音乐播放的的服务
 *
 */
public class MusicService extends Service {

	MediaPlayer mediaPlayer;
	MusicReceiver musicReceiver;
	
	@Override
	public IBinder onBind(Intent intent) {

		// Returns null: the service is only started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		musicReceiver = new MusicReceiver();
		//定义一个IntentFilter
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.MUSIC_ACTION);
		this.registerReceiver(musicReceiver, filter);
		mediaPlayer = MediaPlayer.create(this, R.raw.game);	
		mediaPlayer.setLooping(true); //循环播放
		mediaPlayer.start();
		super.onCreate();
	}
	

	@Override
	public void onDestroy() {
		if (mediaPlayer.isPlaying()) { //如果正在播放
			mediaPlayer.stop(); //停止
		}
		mediaPlayer.release();
		this.unregisterReceiver(musicReceiver);
		super.onDestroy();
	}


	class MusicReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as -1; values matching neither case are ignored.
			int which = intent.getIntExtra("which", -1);
			switch (which) {
			case Constant.MUSIC_CLOSE:
				mediaPlayer.pause();
				break;
			case Constant.MUSIC_OPEN:
				mediaPlayer.start();
				break;
			}
		}
		
	}
}
