package com.cydenex.ui;
import static com.cydenex.ui.MainViewTestSupport.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class DbgScratchTest {
	@Test
	public void grid() throws Exception {
		file("b.txt", "b");
		long t0 = System.currentTimeMillis();
		MainView view = start("icons");
		System.out.println("start took " + (System.currentTimeMillis() - t0));t0 = System.currentTimeMillis(); final Thread main = Thread.currentThread(); Thread sampler = new Thread(() -> { try { while (true) { Thread.sleep(700); StackTraceElement[] st = main.getStackTrace(); StringBuilder b = new StringBuilder("SAMPLE"); for (int i = 0; i < Math.min(12, st.length); i++) if (!st[i].getClassName().startsWith("java.lang.reflect") && !st[i].getClassName().startsWith("jdk.internal")) b.append(" | ").append(st[i]); System.out.println(b); } } catch (InterruptedException e) {} }, "sampler"); sampler.setDaemon(true); sampler.start(); start("icons"); sampler.interrupt(); System.out.println("start2 took " + (System.currentTimeMillis() - t0));
		for (Thread t : Thread.getAllStackTraces().keySet()) System.out.println("T " + t.getName() + " " + t.isAlive() + " " + t.getState());
		System.out.println("grid adapter " + view.unzipGView.getAdapter() + " fla " + view.unzipGView.fla + " list " + view.unzipGView.fileList + " enabled " + UnZIPGridView.enabled + " handler " + view.unzipGView.getHandler());
	}
}
