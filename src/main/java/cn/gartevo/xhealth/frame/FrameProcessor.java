/*
 * Runs a worker thread that takes frames from a shared blocking deque and passes them to a
 * CorePlatformAdapter. init must run before start, which sets up offscreen EGL and then starts the
 * thread. stop interrupts the thread, after which the worker releases the adapter and EGL.
 */
package cn.gartevo.xhealth.frame;

import android.content.Context;

import cn.gartevo.xhealth.callback.CorePlatformAdapter;
import cn.gartevo.xhealth.gl.EglOffscreen;

import java.util.concurrent.LinkedBlockingDeque;

public final class FrameProcessor {
	/** 平台适配器 */
	CorePlatformAdapter adapter;
	/**
	 * adapter and frameQueue are package-private so FrameWorker reads them directly; the queue is
	 * raw and the worker casts each item to FrameData.
	 */
	LinkedBlockingDeque frameQueue;
	private Thread thread;
	
	
	
	/**
	 * 开始处理数据帧
	 */
	public final void start() {
		
		//初始化OpenGL依赖
		EglOffscreen.initialize();
		
		//正式开启线程
		thread.start();
	}

	
	
	
	/**
	 * 停止帧处理
	 */
	public final void stop() {
		
		// The interrupt makes the worker's blocking take throw, which ends its loop. With thread
		// set to null, start needs a fresh init before it can run again.
		thread.interrupt();
		thread = null;
	}
	

	
	/**
	 * 初始化
	 * @param frameQueue 数据帧队列
	 */
	public final void init(Context context, LinkedBlockingDeque frameQueue) {
		this.frameQueue = frameQueue;
		
		//实例化并初始化处理线程及任务
		this.thread = new Thread(new FrameWorker(this));
		
		//实例化平台适配器
		this.adapter = new CorePlatformAdapter();
	}	
}
