/*
 * Runs on the processor's thread. It first makes the offscreen EGL context current, then takes
 * frames one by one, passes each frame's timestamp, size, picture type and bytes to the adapter,
 * and clears the frame. Any exception, including the interrupt from stop, ends the loop, and
 * adapter and EGL resources are then released on this same thread.
 */
package cn.gartevo.xhealth.frame;

import cn.gartevo.xhealth.camerahandler.FrameData;
import cn.gartevo.xhealth.gl.EglOffscreen;

/**
 * 数据帧处理器
 *
 */
final class FrameWorker implements Runnable {
	private FrameProcessor processor;

	
	/**
	 * 初始化工作者线程
	 */
	FrameWorker(FrameProcessor processor) {
		this.processor = processor;
	}

	/**
	 * 处理数据帧队列里的帧
	 */
	@Override
	public final void run() {
		
		//使该线程具备有效OpenGL上下文环境
		EglOffscreen.makeCurrent();
		
		boolean flag = true;
		FrameData data = null;
		while(flag) {
			
			try
			{
				//获取数据帧
				while(data == null) {
					// take blocks until a frame arrives; the cast assumes every queued item is a
					// FrameData.
					data = (FrameData) processor.frameQueue.take();
				}
				
				//传递数据到适配器处理
				processor.adapter.dataProcess(data.getTimestamp(), data.getWidth(), data.getHeight(), data.getPicType(), data.getData());
				
				//清除数据帧
				data.clear();
				// Resetting data makes the next pass take a new frame instead of reprocessing this
				// one.
				data = null;
			}
			catch (Exception e)	{
				flag = false;
			}
		}
		
		//释放适配器资源
		processor.adapter.releaseResource();
				
		//释放离屏EGL资源
		EglOffscreen.release();
	}
}
