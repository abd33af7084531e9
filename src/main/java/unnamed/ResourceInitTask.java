/*
 * Finds which resources the loader is missing and installs them when run. If the param is offline,
 * its native resource list is passed as the defaults; otherwise null is passed.
 */
package unnamed;

import com.lanvatia.cube.param.CoreCreateParam;

import java.util.List;

public class ResourceInitTask implements Runnable {


    public final CoreExecutor loader;
    public final CoreCreateParam param;

    public ResourceInitTask(CoreExecutor loader,CoreCreateParam param) {

        this.param = param;
        this.loader=loader;
    }

    @Override
    public void run() {
        List<String> defaultResList=null;
        //如果是离线就设置默认的资源
        if(!param.isOnline()){
            defaultResList= param.getNativeResources();
        }
        List<String> missresList = CoreExecutor.findMissingResources(loader,defaultResList);
        CoreExecutor.installResources(loader,missresList);
    }

}
