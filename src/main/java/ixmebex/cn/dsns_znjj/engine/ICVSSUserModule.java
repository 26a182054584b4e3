package ixmebex.cn.dsns_znjj.engine;

import com.eques.icvss.api.ICVSSListener;
import com.eques.icvss.api.ICVSSUserInstance;

/**
 * Holds the one cat-eye SDK instance of the app. The first caller's listener receives every
 * message of the SDK (CatEyeUtils hands itself over).
 */
public class ICVSSUserModule {
    private static ICVSSUserModule module;
    private final ICVSSUserInstance icvss;

    private ICVSSUserModule(ICVSSListener listener) {
        icvss = new ICVSSUserInstance(listener);
    }

    public static synchronized ICVSSUserModule getInstance(ICVSSListener listener) {
        if (module == null) {
            module = new ICVSSUserModule(listener);
        }
        return module;
    }

    public ICVSSUserInstance getIcvss() {
        return icvss;
    }
}
