/*
 * Shows the splash layout and opens the game screen about one second later. The timer ticks every
 * 500 ms after a 3 ms delay and on the third tick, at about 1003 ms, posts a message; the handler
 * then starts Gobang on the main thread and cancels the timer. onPause finishes this activity, so
 * it leaves the back stack once the game screen covers it.
 */
package cn.gov.melnovio.gobang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动画面
 *
 */
public class Welcome extends Activity {

	private final Timer timer = new Timer();
	private int count = 0;
	private Handler handler;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.welcome);
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0x1234) { //判断消息是否为0X1234,是就显示游戏主界面
					Intent intent = new Intent(Welcome.this, Gobang.class);
					Welcome.this.startActivity(intent);
					timer.cancel(); //停止定时器
				}
			}		
		};
		//启动计时器,每隔500毫秒计数一次,第3次时发送一个空的message
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				count++;
				if (count == 3) {
					handler.sendEmptyMessage(0x1234);
				}
			}
		}, 3, 500);
	}
		
	@Override
	public void onPause() {
		//结束该Activity
		this.finish();
		timer.cancel(); //停止定时器
		super.onPause();
	}

}
