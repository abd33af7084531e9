/*
 * Defines a recorder lifecycle contract: three control calls, four state queries and a comparison
 * against another state.
 */
package unnamed;

public interface RecorderState {

    void prepare(); //准备 plan

    void pause();//中断,暂停

    void clear();//取消

    boolean isRunning();

    boolean isReady();

    boolean isBusy();

    boolean isFinish();

    boolean matches(RecorderState other); //检测状态
}
