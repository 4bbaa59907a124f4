/*
 * Timer task that on each tick updates the canvas, then asks for a repaint only while the shared
 * static running flag is set.
 */
package unnamed;

import java.util.TimerTask;

/**
 * 定时器类
 */
public final class RepaintTask extends TimerTask {

    /**
     * 重绘控件
     */
    private HelicopterWarCanvas panel;

    /**
     * 构造方法
     *
     * @param panel 绘面控件
     */
    public RepaintTask(HelicopterWarCanvas panel) {
        this.panel = panel;
    }

    /**
     * 任务具体执行内容
     */
    @Override
    public final void run() {
        panel.update();
        // The update still runs when the flag is off; only the repaint is skipped.
        if(HelicopterWarCanvas.running)
            panel.repaint();
    }
}
