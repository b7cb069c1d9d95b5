/*
 * Runs the ball-moving game screen: onCreate shares one GameService between the board view and the
 * preview view, loads the stored high score and three sound effects, and starts MusicService. A
 * touch either selects a bead, which starts a blinking timer, or asks the service for a path from
 * the selected bead to the touched cell. Each animation is a Timer whose ticks post numbered
 * messages to handler, which moves, blinks, clears or adds beads on the main thread. The end of a
 * move or an add calls autoScan, which chains to clearing, adding new beads or ending the game in
 * registerScore, and isFinish keeps new selections out while a move runs.
 */
package cn.gov.melnovio.gobang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.melnovio.gobang.domain.Bead;
import cn.gov.melnovio.gobang.service.GameService;
import cn.gov.melnovio.gobang.util.Constant;
import cn.gov.melnovio.gobang.util.DialogUtil;
import cn.gov.melnovio.gobang.util.FileUtil;
import cn.gov.melnovio.gobang.view.BeadView;
import cn.gov.melnovio.gobang.view.GameView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 五子连珠游戏
 */
public class Gobang extends Activity {
	private GameView gameView; //游戏区域
	private TextView histView; //显示历史最高分
	private TextView scoreView; //显示得分
	private BeadView beadView;
	private String histScore; //存放历史最高分
	private GameService gameService;
	private Timer timer;//定时器，用于完成小球移动
	private List<Point> points;//按顺序存放小球的运行路径
	private List<Bead> prepareBeads;//按顺序存放出现失败时，重新产生的小球
	private boolean isFlag; //图片是否显示
	private int cursor = 0;//记录移动的顺序
	private boolean isFinish = true;//用户点击出售移动
	private Vibrator vibrator;//游戏结束时震动
	private MediaPlayer[] medias; //声效
	private boolean isPlaySound = true;
	private boolean isPlayMusic = true;
	
	private Intent musicService;
	
	public Gobang() {
		isFlag = true;
		medias = new MediaPlayer[3];
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		gameView = findViewById(R.id.game_view);
		histView = findViewById(R.id.hist_view);
		beadView = findViewById(R.id.bead_view);
		scoreView = findViewById(R.id.score_view);
		gameService = new GameService(this, gameView.getBeadBoard());
		gameView.setGameService(gameService);
		beadView.setGameService(gameService);
		histScore = FileUtil.read(this); //读取历史最高分
		// A null read falls back to "0", so the Integer.valueOf parse in registerScore has a
		// number to work with on the first game.
		histScore = histScore == null ? "0" : histScore;
		histView.setText(getString(R.string.higtScore) + histScore);
		
		//加载音效文件
		for (int i = 0; i < medias.length; i++) {
			// Slot i plays Constant.MUSICS[i]; the code below starts slot 0 on selection, slot 1
			// when a line is cleared and slot 2 when no path exists.
			medias[i] = MediaPlayer.create(this, Constant.MUSICS[i]);
			medias[i].setAudioStreamType(AudioManager.STREAM_MUSIC); //设置成音乐
		}
		//震动效果
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		gameView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				//只响应按下事件
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					float event_x = event.getX(); //屏幕X坐标
					float event_y = event.getY(); //屏幕Y坐标
					Bead bead = gameService.getSelectedBead(event_x, event_y);
					// A bead with a bitmap is an occupied cell and can be selected only while
					// isFinish is true; a cell without a bitmap can only be a move target.
					if (bead != null && bead.getBitmap() != null && isFinish) {
						gameView.setSelectedBead(bead);
						// startAnim overwrites the timer field, so the previous selection's blink
						// timer is cancelled before the new one starts; tapping another bead
						// simply moves the selection.
						if (timer != null) {
							timer.cancel();
						}
						if (isPlaySound) {
							medias[0].start();
						}
						startAnim(Constant.FLAG_1, Constant.TIME_1);
					} else if (gameView.getSelectedBead() != null && bead != null) {
						// Stops the selection blink before the path is tried; both outcomes below
						// leave it stopped.
						timer.cancel();
						//得到移动路径
						points = gameService.getPath(
								gameView.getSelectedBead(), bead);
						//至少一个点
						if (points != null && points.size() > 0) {
							// From here until the clear or add chain sets isFinish back to true,
							// touching a bead can no longer start a new selection.
							isFinish = false;
							gameView.setMoveBead(bead);
							startAnim(Constant.FLAG_2, Constant.TIME_2);
						} else { //没有成功
							// A null or empty path means no move: the failure sound plays and the
							// selection is dropped, leaving the bead where it was.
							if (isPlaySound) {
								medias[2].start();
							}
							gameView.setSelectedBead(null);
							gameView.postInvalidate();	
						}		
					} else {
						// Any other touch, such as an empty cell with nothing selected, clears the
						// selection.
						gameView.setSelectedBead(null);
					}
				}
				// Returning true keeps later events of the gesture coming to this listener, though
				// only ACTION_DOWN acts.
				return true;
			}
		});
		musicService = new Intent(this, MusicService.class);
		//启动音乐
		startService(musicService);
	}
	
	/**
	 * Timer tasks run on the timer's own thread, so they only post messages; the handler applies
	 * every view change on the main thread. Each call replaces the field, so any earlier timer
	 * still running must already be cancelled; a task ends only its own timer, never a newer one.
	 */
	private synchronized void startAnim(final int which, long time) {
		final Timer timer = this.timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				Message msg = new Message();
				//如果产生事件是点击则每隔n毫秒产生一次消息
				if (which == Constant.FLAG_1) {
					handler.sendEmptyMessage(4883); //发消息通知界面进行重绘
				} else if (which == Constant.FLAG_2) { //移动的时候进入
					msg.what = 4884;
					// cursor walks the path one point per tick: with three points, ticks send
					// points 0, 1 and 2, the fourth sends null, resets cursor and stops, and the
					// handler then scans the moved bead.
					if (points.size() > cursor) {
						msg.obj = points.get(cursor++); //产生一个消息
						handler.sendMessage(msg);
					} else {
						cursor = 0;
						msg.obj = null;
						handler.sendMessage(msg);
						timer.cancel();
					}
				} else if (which == Constant.FLAG_3) { //消除的时候
					msg.what = 4885;
					// The post-increment lets cursor values 0 through 5 pass, so six blink toggles
					// are sent before the seventh tick sends null, which makes the handler clear
					// the line.
					if (cursor++ <= 5) {
						msg.obj = true;
						handler.sendMessage(msg);
					} else { //如果走完所有路径
						cursor = 0;
						msg.obj = null; //封转成null
						handler.sendMessage(msg); //再次处理一次
						timer.cancel();		//停止Timer							
					}
				} else if (which == Constant.FLAG_4) { //添加小球的时候
					msg.what = 4886;
					// Places prepared beads one per tick like the path walk; the closing null
					// makes the handler scan the new beads with TYPE_1.
					if (prepareBeads.size() > cursor) {
						msg.obj = prepareBeads.get(cursor++);
						handler.sendMessage(msg);
					} else {
						cursor = 0;
						msg.obj = null;
						handler.sendMessage(msg);
						timer.cancel();
					}
				}
			}
			
		}, 0, time); //n毫秒执行的
	}
	
	/**
	 * Created with the activity on the main thread, it applies what timer ticks request: 4883 and
	 * non-null 4885 toggle the blink, 4884 moves a bead one point, 4886 places one bead, and a
	 * null payload ends the move, clear or add step.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4883) {
				isFlag = !isFlag;
				gameView.setIsFlag(isFlag);
			} else if (msg.what == 4884) {
				Point point = (Point)msg.obj;
				if (point != null) {
					gameView.moveBead(point);
				} else {
					autoScan(Constant.TYPE_2);
				}
			} else if (msg.what == 4885) {
				if (msg.obj != null) {
					isFlag = !isFlag;
					gameView.setIsFlag(isFlag);
				} else {
					// Runs once after the six toggles; only a positive currentScore updates the
					// total shown and toasts the gain.
					gameService.clearBead();
					//刷新界面
					gameView.postInvalidate();
					if (gameService.currentScore > 0) {						
						scoreView.setText(String.valueOf(gameService.totalScore));
						Toast.makeText(Gobang.this, "+" + gameService.currentScore, 100).show();
					}
					// Ends the chain after a clear, so a move that completes a line adds no new
					// beads before the player moves again.
					isFinish = true;
				}
			}  else if (msg.what == 4886) {
				Bead bead = (Bead)msg.obj;
				if (bead != null) {
					gameView.createBead(bead);
				} else { //已经产生完毕
					autoScan(Constant.TYPE_1);
				}
			}
		}
		
	};
	
	//type=0表示一个新产生的小球，=1表示一个移动过的小球
	private void autoScan(int type) {
		//如果本次扫描中出现5位相同的
		if (gameService.scanSuccess(type)) {
			// A line found by either scan starts the blink-and-clear animation, and isFinish stays
			// false until its last message.
			startAnim(Constant.FLAG_3, Constant.TIME_3);//产生图像爆炸效果
			if (isPlaySound) {
				medias[1].start();
			}
		} else { //新产生的小球，并没有造成5个及5个以上的同色
			// No line: after new beads (TYPE_1) the game ends only when no empty cell is left;
			// after a move (TYPE_2) the service prepares new beads, and getting none also ends the
			// game.
			switch (type) {
			case Constant.TYPE_1:
				//没有空位了
				if (gameService.getEmptyBeads().size() == 0) {
					registerScore(); //注册得分
				} else {
					isFinish = true; //允许用户继续点击
					//重新绘制
					beadView.postInvalidate();
					gameView.postInvalidate();
				}
				break;
			case Constant.TYPE_2:
				// Kept in a field because the FLAG_4 task reads it tick by tick on the timer
				// thread.
				prepareBeads = gameService.loadGoBead();
				if (prepareBeads != null && prepareBeads.size() > 0) {
					startAnim(Constant.FLAG_4, Constant.TIME_4);
				} else {
					registerScore();
				}
				break;
			}
		}
	}
	
	/**
	 * Ends a game: vibrates, shows the total, stores it when it beats histScore, then resets the
	 * service and redraws; for histScore "120" and a total of 150, "150" is written and shown.
	 */
	private void registerScore() {
		vibrator.vibrate(1000); //震动
		Toast.makeText(Gobang.this, "本次累计得分：" + gameService.totalScore, 0).show();
		isFinish = true;
		//如果得分超过了历史最高分
		if (gameService.totalScore > Integer.valueOf(histScore).intValue()) {
			histScore = String.valueOf(gameService.totalScore);
			FileUtil.write(Gobang.this, String.valueOf(gameService.totalScore)); //写入
			histView.setText(getString(R.string.higtScore) + gameService.totalScore); //刷新
		}
		gameService.reset();
		scoreView.setText(String.valueOf(gameService.totalScore));
		gameView.postInvalidate();
		beadView.postInvalidate();
	}

	/**
	 * Each submenu's group 0 is made single-choice, so checking one item unchecks the other; the
	 * open items start checked, matching music and effects being on at start.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//添加音乐设置子列表
		SubMenu music = menu.addSubMenu("音乐设置").setIcon(R.drawable.silent_mode_off);
		//添加关闭音乐菜单项
		music.add(0, Constant.MUSIC_CLOSE, 0, "关闭音乐").setChecked(false);
		//添加开启音乐菜单项
		music.add(0, Constant.MUSIC_OPEN, 0, "开启音乐").setChecked(true);
		//添加单选列表菜单项
		music.setGroupCheckable(0, true, true);
		
		//添加音效设置子列表
		SubMenu sub = menu.addSubMenu("音效设置").setIcon(R.drawable.silent_mode_off);
		//添加关闭音效菜单项
		sub.add(0, Constant.SOUND_EFFECT_CLOSE, 0, "关闭音效").setChecked(false);
		//添加开启音效菜单项
		sub.add(0, Constant.SOUND_EFFECT_OPEN, 0, "开启音效").setChecked(true);
		//添加单选列表菜单项
		sub.setGroupCheckable(0, true, true);
		
		menu.add(0, Constant.EXIT_SYSTEM, 0, "退出系统").setIcon(R.drawable.menu_close);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Music items only broadcast to MusicService, which pauses or resumes its player, while
		// isPlayMusic remembers the choice for onPause and onResume; effect items only set
		// isPlaySound, which is checked before each sound.
		switch (item.getItemId()) {
		case Constant.MUSIC_CLOSE:
			item.setChecked(!item.isChecked());
			isPlayMusic = false;
			Intent intent = new Intent();
			intent.setAction(Constant.MUSIC_ACTION);
			intent.putExtra("which", Constant.MUSIC_CLOSE); //音乐时的常量
			this.sendBroadcast(intent);
			break;
		case Constant.MUSIC_OPEN:
			item.setChecked(!item.isChecked());
			isPlayMusic = true;
			intent = new Intent();
			intent.setAction(Constant.MUSIC_ACTION);
			intent.putExtra("which", Constant.MUSIC_OPEN); //音乐时的常量
			this.sendBroadcast(intent);
			break;
		case Constant.SOUND_EFFECT_CLOSE:
			item.setChecked(!item.isChecked());
			isPlaySound = false;
			break;
		case Constant.SOUND_EFFECT_OPEN:
			item.setChecked(!item.isChecked());
			isPlaySound = true;
			break;
		case Constant.EXIT_SYSTEM:
			finish();
			break;
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = false;
		// Back is consumed and a confirmation dialog shown instead of leaving the activity at
		// once.
		if (keyCode  == KeyEvent.KEYCODE_BACK) {
			 DialogUtil.showDialog(this, "您确定要退出五子连珠游戏？");
			 value = true;
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}

	@Override
	public void onPause() {
		// Pauses the service's music while this screen is hidden.
		if (isPlayMusic) {
			Intent intent = new Intent();
			intent.setAction(Constant.MUSIC_ACTION);
			intent.putExtra("which", Constant.MUSIC_CLOSE); //音乐时的常量
			this.sendBroadcast(intent);
		}		
		super.onPause();
	}

	@Override
	protected void onResume() {
		// isPlayMusic keeps music switched off from the menu from restarting when the screen comes
		// back.
		if (isPlayMusic) {
			Intent intent = new Intent();
			intent.setAction(Constant.MUSIC_ACTION);
			intent.putExtra("which", Constant.MUSIC_OPEN); //音乐时的常量
			this.sendBroadcast(intent);
		}		
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		// Cancels the current animation timer so no tick posts after the activity is gone, then
		// frees the effect players and stops MusicService, whose onDestroy releases the music
		// player.
		if (timer != null) {
			timer.cancel();
		}
		for (MediaPlayer player :medias) {
			player.release();
		}
		if (musicService != null) {
			this.stopService(musicService);
		}		
		super.onDestroy();
	}
}
